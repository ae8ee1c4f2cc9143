/*
 * Runs the main tabbed screen of the client as a lazily created singleton, and serves as the
 * listener for its menus, dialogs, camera and GUI events. Each tab screen is created on demand by
 * an open method and placed in the tab bar at a position given by its fixed rank in tabOrder.
 * pushHistory removes a tab and nulls its field, so the next open call builds it again.
 * showTabBar, hideTabBar and popViewController share savedScreen, queuedScreen and resumePending
 * to return to the screen that was showing before the tab bar opened. pendingSend carries a media
 * send from the send menu through picking or capturing to the screen that delivers it.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.Ola5MIDlet;
import com.mg.ola.ServerMessageHandler;
import com.mg.ola.TextFormat;
import com.mg.ola.UiFactory;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Singleton, built only through getInstance, whose tab fields stay null until the matching open
 * method runs. Its public methods either switch tabs or forward a request to AppState, usually
 * after showing a loading dialog.
 */
public class MainCanvas extends NavigationController
    implements GuiListener, SelectMenuListener, DialogTimeoutListener,
        MenuItemListener, CellListener, CameraListener
{
    /**
     * Tab ranks sorted in ascending order; a slot's index is also the tab bar position of that
     * tab. Example: with ranks 0 and 4 present the array is [0,4,15,...]; inserting rank 3 finds
     * slot 1, shifts to [0,3,4,15,...] and inserts the controller at position 1.
     */
    private int[] tabOrder = new int[15];
    public static int firstImageWidth;
    public static int secondImageWidth;
    /**
     * Read from the tab bar in the constructor, after its background painter has been set.
     */
    public static int topBarHeight;
    /**
     * Logo width plus half of TabBar.itemSpacing; updateBadgeText uses it as the text width of the
     * chat tab item.
     */
    public static int panelWidth;
    /**
     * Built once on the first showMenu call and reused after that; only its listener changes
     * between calls.
     */
    private static CellGrid sharedMenu;
    private ImageSource assets = GameState.getPlatform();
    /**
     * This and the other tab screen fields below are null until their open method runs, and
     * pushHistory sets them back to null when it removes their tab.
     */
    public BuddyChatScreen contactsTab;
    public YahooLoginForm yahooTab;
    public BuddyChatScreen yahooContactsTab;
    public MePageScreen meTab;
    public ConversationController chatTab;
    public RssScreen newspaperTab;
    public PageViewScreen photoViewTab;
    public RoomListScreen chatRoomTab;
    public MediaDownloadScreen downloadTab;
    public MediaStoreScreen mediaStoreTab;
    public GameTabScreen gameStoreTab;
    public VipStockScreen vipStoreTab;
    public EggSmashScreen eggSmashTab;
    /**
     * Replaced on every sendMediaData call and set to null by stopMediaSend.
     */
    public DownloadProgressItem mediaSender;
    static MainCanvas instance;
    /**
     * Sent by onOptionSelected when "Xem thông tin" is picked, then cleared.
     */
    private String pendingInfoTarget;
    /**
     * Describes a media send in progress: x selects where received data goes in receiveMessage (1
     * me tab, 2 chat view, 3 sendFile), and y holds the userId given to showSendMenu. Null means
     * no send is pending, and most send paths do nothing in that case.
     */
    public Point pendingSend;
    /**
     * Screen that popViewController restores once the tab bar has been hidden; it is filled by the
     * first showTabBar call.
     */
    private BaseScreen savedScreen;
    /**
     * Screen captured by a later showTabBar while savedScreen was still set; hideTabBar moves it
     * into savedScreen.
     */
    private BaseScreen queuedScreen;
    /**
     * Set by hideTabBar; popViewController restores savedScreen only while this is true, then
     * clears it.
     */
    private boolean resumePending;

    private MainCanvas() {
        // 15 marks a free slot; tab order values are always lower
        for(int i = 0; i < tabOrder.length; i++) {
            tabOrder[i] = 15;
        }
        // The tab bar background must be set before its height is read into topBarHeight further
        // down.
        getTabBar().setBackgroundPainter(new SingleImageSkin(assets.getTabBarBreakImage()));
        Image image1 = assets.getFirstImage();
        Image image2 = assets.getSecondImage();
        // The widths are stored statically so other code can read them without the images.
        firstImageWidth = image1.getWidth();
        secondImageWidth = image2.getWidth();
        bottomImageItem = UiFactory.createBottomImageItem(image1);
        topImageItem = UiFactory.createImageItem(image2);
        setSoftKeys(bottomImageItem, null, topImageItem);
        topBarHeight = tabBar.getHeight();
        panelWidth = GameState.getPlatform().getLogo().getWidth() + (TabBar.itemSpacing >> 1);
        // Devices with a pointer get a hidden toggle title bar. Devices without one start with the
        // tab bar hidden instead.
        if (Config2.hasPointer) {
            setTitleBar(new ToggleImageItem(1, this));
            titleBar.setVisible(false);
        }
        else {
            tabBar.setVisible(false);
        }
        // Registers this instance as the GUI listener, so onStateChanged, onResume and onIdle
        // arrive here.
        GuiManager.setListener(this);
    }

    /**
     * Shows hints 0 and 1 before the base class shows the screen, then turns the loading flag on.
     * onHide undoes both steps and also dismisses hint 4.
     */
    protected void onShow() {
        if (com.mg.ola.MainCanvas.hints != null) {
            com.mg.ola.MainCanvas.hints.show(0, 100, true);
            com.mg.ola.MainCanvas.hints.show(1, 70, false);
        }
        super.onShow();
        com.mg.ola.MainCanvas.setLoading(true);
    }

    protected void onHide() {
        super.onHide();
        com.mg.ola.MainCanvas.setLoading(false);
        if (com.mg.ola.MainCanvas.hints != null) {
            com.mg.ola.MainCanvas.hints.dismiss(0);
            com.mg.ola.MainCanvas.hints.dismiss(1);
            com.mg.ola.MainCanvas.hints.dismiss(4);
        }
    }

    /**
     * The first call runs the private constructor; later calls return the same object unless
     * setInstance replaced it.
     */
    public static MainCanvas getInstance() {
        if (instance == null) {
            instance = new MainCanvas();
        }
        return instance;
    }

    public static void setInstance(MainCanvas screen) {
        instance = screen;
    }

    /**
     * Each switch to a tab also hides the tab bar without animation, which sets resumePending in
     * hideTabBar.
     */
    public void showById(String tag) {
        super.showById(tag);
        hideTabBar(false);
    }

    public void showController(BaseScreen screen) {
        super.showController(screen);
        hideTabBar(false);
    }

    public void setDisplayOn(boolean on) {
        tabBar.setVisible(on);
    }

    /**
     * Key code -1 is handled here only if the base class did not consume it and the tab bar is
     * visible. With a title bar (pointer devices) it sends HomeController idle; otherwise it hides
     * the tab bar. Either way the key counts as consumed.
     */
    public boolean handleKey(int key) {
        boolean result = super.handleKey(key);
        boolean tabbarVisible = isTabBarVisible();
        if (!result && tabbarVisible && key == -1) {
            if (titleBar != null) {
                HomeController.getInstance().onIdle();
            }
            else {
                hideTabBar(true);
            }
            result = true;
        }
        return result;
    }

    /**
     * While the tab bar is visible, back means going idle instead of popping a screen; the hints
     * are dismissed first in both cases.
     */
    protected boolean goBack() {
        if (com.mg.ola.MainCanvas.hints != null) {
            com.mg.ola.MainCanvas.hints.dismiss(0);
            com.mg.ola.MainCanvas.hints.dismiss(1);
        }
        if (isTabBarVisible()) {
            HomeController.getInstance().onIdle();
            return true;
        }
        return super.goBack();
    }

    /**
     * With the tab bar visible there are two cases. If a hide is pending and a screen was saved,
     * that screen is shown again and the saved state is cleared. Otherwise key -4 is passed to the
     * tab bar, and a pending tab switch is applied if the bar handles it. Either way the event is
     * consumed and the base class pop is skipped.
     */
    protected boolean popViewController() {
        if (com.mg.ola.MainCanvas.hints != null) {
            com.mg.ola.MainCanvas.hints.dismiss(0);
            com.mg.ola.MainCanvas.hints.dismiss(1);
        }
        if (isTabBarVisible()) {
            if (resumePending && savedScreen != null) {
                showController(savedScreen);
                show();
                showTabBar(false);
                getTabBar().setEnabled(true);
                // Both values are cleared together, so the next showTabBar saves a fresh screen.
                resumePending = false;
                savedScreen = null;
            }
            else if (getTabBar().handleKey(-4)) {
                applyPendingSwitch();
            }
            return true;
        }
        return super.popViewController();
    }

    /**
     * Hides the tab bar first so that selectTab(24) runs with the bar closed, then dismisses hint
     * 2.
     */
    public void showHomeScreen() {
        MainCanvas.getInstance().hideTabBar(false);
        selectTab(24);
        if (com.mg.ola.MainCanvas.hints != null) {
            com.mg.ola.MainCanvas.hints.dismiss(2);
        }
    }

    /**
     * On first use the grid is configured and rebuilt, then its measured size is written back so
     * it stays fixed on later calls. Each call wraps the shared grid in a new dialog that closes
     * on any key.
     */
    public static final void showMenu(CellListener listener) {
        if (sharedMenu == null) {
            sharedMenu = new CellGrid(0, 0);
            sharedMenu.setAutoLayout(true);
            sharedMenu.setGridId(2);
            sharedMenu.setCursorOffset(5, 5, 5, 5);
            sharedMenu.setCursorSpacing(5, 5);
            sharedMenu.setRowHeight(60);
            sharedMenu.setBackgroundPainter(new NinePatchSkin(GameState.getPlatform().getActionSheetBorderImages()));
            sharedMenu.setDecoration(new SmallIconGrid(5, 5, 5, 5, 5, 5));
            // The rebuild must come before getWidth/getHeight so that the sizes are measured from
            // the laid-out cells.
            sharedMenu.rebuild();
            sharedMenu.setWidth(sharedMenu.getWidth());
            sharedMenu.setHeight(sharedMenu.getHeight());
        }
        sharedMenu.setListener(listener);
        TimedDialog dialog = new TimedDialog();
        dialog.closeOnKey = true;
        dialog.setContent(sharedMenu);
        dialog.onShow();
    }

    /**
     * Shows the contacts tab, then configures it, so contactsTab must already exist from
     * openContactsTab; otherwise these calls throw NullPointerException.
     */
    public static final void openContacts(int listenerId, DataCallback callback) {
        getInstance().showById("2");
        getInstance().contactsTab.setMode(listenerId);
        getInstance().contactsTab.setListener(callback);
        getInstance().show();
    }

    /**
     * Same pattern as openContacts for the chat tab, so openChatTab must have run first.
     */
    public static final void openChat(int listenerId, DataCallback callback) {
        getInstance().showById("1");
        getInstance().chatTab.onModeChange(listenerId);
        getInstance().chatTab.setCallback(callback);
        getInstance().show();
    }

    /**
     * Shows a loading dialog and starts the camera encoding task for the given command type;
     * onOptionSelected calls it with pendingSend.x.
     */
    public static final void showAlert(int commandType) {
        UiFactory.createLoadingDialog().onShow();
        new CameraEncodingTask(commandType).start();
    }

    /**
     * Uses a 225x225 list in minimal mode, unless the screen is taller than 240 pixels. Example:
     * screenHeight 320 gives 225x285 with minimal false. Unlike showMenu, a new list is built on
     * every call.
     */
    public static final void showHelpMenu(CellListener listener) {
        boolean minimal = true;
        int width = 225;
        int height = 225;
        if (Config2.screenHeight > 240) {
            height = 285;
            minimal = false;
        }
        ArrowScrollBar menu = new ArrowScrollBar(width, height, minimal);
        menu.setScrollMode(1);
        menu.setCursorOffset(5, 5, 5, 5);
        menu.setCursorSpacing(5, 5);
        menu.setRowHeight(60);
        menu.setBackgroundPainter(new NinePatchSkin(GameState.getPlatform().getActionSheetBorderImages()));
        menu.setDecoration(new ChatIconGrid(5, 5, 5, 5, 5, 5));
        menu.setListener(listener);
        menu.rebuild();
        TimedDialog dialog = new TimedDialog();
        dialog.closeOnKey = true;
        dialog.setContent(menu);
        dialog.onShow();
    }

    /**
     * For a known tag whose tab exists, removes the tab, its rank in tabOrder and the field, so
     * the matching open method builds it fresh next time. Each tag/rank pair matches the one used
     * by its open method, for example "1" with rank 3. For an unknown tag, or a tag whose tab is
     * absent, nothing is removed, but the screen still switches to the entry from popHistory.
     */
    public void pushHistory(String tag) {
        if (tag.equals("6") && photoViewTab != null) {
            removeById("6");
            removeTabOrder(12);
            photoViewTab = null;
        }
        else if (tag.equals("1") && chatTab != null) {
            removeById("1");
            removeTabOrder(3);
            chatTab = null;
        }
        else if (tag.equals("4") && newspaperTab != null) {
            removeById("4");
            removeTabOrder(5);
            newspaperTab = null;
        }
        else if (tag.equals("3") && meTab != null) {
            removeById("3");
            removeTabOrder(4);
            meTab = null;
        }
        else if (tag.equals("7") && chatRoomTab != null) {
            removeById("7");
            removeTabOrder(8);
            chatRoomTab = null;
        }
        else if (tag.equals("8") && mediaStoreTab != null) {
            removeById("8");
            removeTabOrder(7);
            mediaStoreTab = null;
        }
        else if (tag.equals("5") && downloadTab != null) {
            removeById("5");
            removeTabOrder(11);
            downloadTab = null;
        }
        else if (tag.equals("11") && gameStoreTab != null) {
            removeById("11");
            removeTabOrder(10);
            gameStoreTab = null;
        }
        else if (tag.equals("9") && yahooTab != null) {
            removeById("9");
            removeTabOrder(1);
            yahooTab = null;
        }
        else if (tag.equals("10") && yahooContactsTab != null) {
            removeById("10");
            removeTabOrder(2);
            yahooContactsTab = null;
        }
        else if (tag.equals("14") && eggSmashTab != null) {
            removeById("14");
            removeTabOrder(6);
            eggSmashTab = null;
        }
        else if (tag.equals("12") && vipStoreTab != null) {
            removeById("12");
            removeTabOrder(9);
            vipStoreTab = null;
        }
        showById(popHistory());
        show();
    }

    /**
     * The newspaper tab gets its theme applied, and the photo tab is cleared with the backdrop
     * skin removed. Every other screen gets the bottom bar painter as backdrop.
     */
    protected void onSwitched(BaseScreen screen) {
        if (getCurrent().equals(newspaperTab)) {
            newspaperTab.applyTheme();
        }
        else if (screen.equals(photoViewTab)) {
            photoViewTab.clear();
            backdrop.setSkin((Skin) null);
        }
        else {
            backdrop.setBackgroundPainter(UiFactory.getBottomBar());
        }
    }

    /**
     * Replaces the soft keys with the help icon, shows both bars and hint 3, then remembers the
     * current screen for popViewController.
     */
    public void showTabBar(boolean animated) {
        super.showTabBar(animated);
        setSoftKeys(UiFactory.createHelpIcon(), null, null);
        tabBar.setVisible(true);
        if (titleBar != null) {
            titleBar.setVisible(true);
        }
        if (com.mg.ola.MainCanvas.hints != null) {
            com.mg.ola.MainCanvas.hints.show(3, 10, false);
        }
        // The first capture goes to savedScreen; while that is still set, a newer screen goes to
        // queuedScreen so the first one is not overwritten.
        if (savedScreen == null) {
            savedScreen = current;
        }
        else {
            queuedScreen = current;
        }
    }

    /**
     * Swaps hint 3 for a shorter showing of hint 0 and installs the message/status commands. It
     * then marks a resume as pending so the next popViewController with the bar visible can
     * restore savedScreen.
     */
    public void hideTabBar(boolean animated) {
        if (com.mg.ola.MainCanvas.hints != null) {
            com.mg.ola.MainCanvas.hints.dismiss(3);
            com.mg.ola.MainCanvas.hints.show(0, 20, false);
        }
        super.hideTabBar(animated);
        setCommands(UiFactory.createMessageIcon(), null, UiFactory.createStatusIcon());
        tabBar.setVisible(true);
        if (titleBar != null) {
            titleBar.setVisible(false);
        }
        resumePending = true;
        // A screen queued while savedScreen was taken becomes the one to restore next.
        if (queuedScreen != null) {
            savedScreen = queuedScreen;
            queuedScreen = null;
        }
    }

    /**
     * After the base class inserts the tab item at index, the item gets the badge image and the
     * tag as an int. The tag must be a decimal string, or parseInt throws NumberFormatException.
     * findTabById depends on these numeric tags.
     */
    public void insertController(ViewEntry entry, String tag, int index) {
        super.insertController(entry, tag, index);
        MarqueeItem tabItem = (MarqueeItem) getTabBar().getContainer().getChildAt(index);
        tabItem.setBadge(GameState.getPlatform().getBadgeImage());
        tabItem.setTag(Integer.parseInt(tag));
    }

    /**
     * Same decoration as insertController, applied to the last child, which is where the base
     * class appended the new tab.
     */
    public void addController(ViewEntry entry, String tag) {
        super.addController(entry, tag);
        Widget container = getTabBar().getContainer();
        MarqueeItem tabItem = (MarqueeItem) container.getChildAt(container.getCount() - 1);
        tabItem.setBadge(GameState.getPlatform().getBadgeImage());
        tabItem.setTag(Integer.parseInt(tag));
    }

    /**
     * Linear scan over the tab items comparing their numeric tags; returns null when no tab has
     * that tag.
     */
    public MarqueeItem findTabById(String tag) {
        int tabKey = Integer.parseInt(tag);
        Widget container = getTabBar().getContainer();
        int count = container.getCount();
        for(int i = 0; i < count; i++) {
            MarqueeItem tabItem = (MarqueeItem) container.getChildAt(i);
            if (tabItem.getTag() == tabKey) {
                return tabItem;
            }
        }
        return null;
    }

    /**
     * A null chat clears the chat tab caption, the home status and the info popup. Otherwise the
     * conversation is refreshed and the badge is recomputed from the server's unread count.
     */
    public void showMessage(ChatTab chat) {
        MarqueeItem tabItem = findTabById("1");
        if (chat == null) {
            tabItem.setCaption((String) null);
            HomeController.getInstance().setStatus((String) null, false);
            com.mg.ola.MainCanvas.setInfoPopup(false);
            return;
        }
        chatTab.refreshConversation(chat);
        updateUnreadBadge();
    }

    /**
     * The unread conversation count becomes the tab caption and the home status. Example: 5 shows
     * "5", 150 shows "+99", and 0 clears both and hides the info popup. The badge frame images are
     * set only when the count is positive.
     */
    public void updateUnreadBadge() {
        MarqueeItem tabItem = findTabById("1");
        int unreadCount = ServerMessageHandler.getInstance().countUnreadConversations();
        if (unreadCount > 0) {
            if (unreadCount > 99) {
                tabItem.setCaption("+99");
                HomeController.getInstance().setStatus("+99", true);
            }
            else {
                tabItem.setCaption(String.valueOf(unreadCount));
                HomeController.getInstance().setStatus(String.valueOf(unreadCount), true);
            }
            tabItem.setFrameImages(assets.getBadgeLeft(), assets.getBadgeMiddle(), assets.getBadgeRight());
            com.mg.ola.MainCanvas.setInfoPopup(true);
        }
        else {
            tabItem.setCaption((String) null);
            HomeController.getInstance().setStatus((String) null, false);
            com.mg.ola.MainCanvas.setInfoPopup(false);
        }
    }

    /**
     * Removes the first slot holding value by shifting every later slot left by one; nothing
     * changes if the value is absent.
     */
    private void removeTabOrder(int value) {
        for(int i = 0; i < tabOrder.length; i++) {
            if (tabOrder[i] == value) {
                System.arraycopy(tabOrder, i + 1, tabOrder, i, tabOrder.length - (i + 1));
                break;
            }
        }
    }

    /**
     * The loop stops at the first slot with a larger rank. Free slots hold 15, so a new highest
     * rank lands just after the used slots. An equal rank already present is skipped over, so a
     * duplicate goes after it. The slot index becomes the tab position, with an append when it is
     * at or past the current tab count.
     */
    private void insertTab(ViewEntry entry, String tag, int value) {
        int i;
        for(i = 0; i < tabOrder.length; i++) {
            if (tabOrder[i] > value) {
                System.arraycopy(tabOrder, i, tabOrder, i + 1, tabOrder.length - (i + 1));
                tabOrder[i] = value;
                break;
            }
        }
        // If no slot held a larger rank, i ends at tabOrder.length, which is not below getCount(),
        // so the tab is appended.
        if (i < getCount()) {
            insertController(entry, tag, i);
        }
        else {
            addController(entry, tag);
        }
    }

    /**
     * Like every open method below, it builds the screen only when its field is null, so repeated
     * calls are harmless. Rank 0 puts contacts ahead of any other tab.
     */
    public void openContactsTab() {
        if (contactsTab == null) {
            contactsTab = new BuddyChatScreen(0);
            ViewEntry entry = new ViewEntry(contactsTab,
                GameState.getPlatform().getContactsIcon(), "Danh bạ");
            insertTab(entry, "2", 0);
        }
    }

    public void openYahooTab() {
        if (yahooTab == null) {
            yahooTab = new YahooLoginForm();
            ViewEntry entry = new ViewEntry(yahooTab,
                GameState.getPlatform().getYahooIcon(), "Yahoo");
            insertTab(entry, "9", 1);
        }
    }

    /**
     * Shares the icon and caption text of the login tab but uses rank 2 and tag "10"; onRelogin
     * removes this tab and opens tag "9" instead.
     */
    public void openYahooContactsTab() {
        if (yahooContactsTab == null) {
            yahooContactsTab = new BuddyChatScreen(1);
            ViewEntry entry = new ViewEntry(yahooContactsTab,
                GameState.getPlatform().getYahooIcon(), "Yahoo");
            insertTab(entry, "10", 2);
        }
    }

    public void openMeTab() {
        if (meTab == null) {
            meTab = new MePageScreen();
            ViewEntry entry = new ViewEntry(meTab,
                GameState.getPlatform().getMeIcon(), "ME");
            insertTab(entry, "3", 4);
        }
    }

    public void openEggSmashTab() {
        if (eggSmashTab == null) {
            eggSmashTab = new EggSmashScreen();
            ViewEntry entry = new ViewEntry(eggSmashTab,
                GameState.getPlatform().getEggIcon(), "Đập Trứng");
            insertTab(entry, "14", 6);
        }
    }

    /**
     * Returns true only when this call created the chat tab. False means it already existed and
     * owner was ignored.
     */
    public boolean openChatTab(ObjectList owner) {
        if (chatTab == null) {
            chatTab = new ConversationController(owner);
            ViewEntry entry = new ViewEntry(chatTab,
                GameState.getPlatform().getImageAb(), "Chat");
            insertTab(entry, "1", 3);
            return true;
        }
        return false;
    }

    public void openNewspaperTab() {
        if (newspaperTab == null) {
            newspaperTab = new RssScreen();
            ViewEntry entry = new ViewEntry(newspaperTab,
                GameState.getPlatform().getReportIcon(), "Đọc báo");
            insertTab(entry, "4", 5);
        }
    }

    public void openChatRoomTab(BaseScreen parent) {
        if (chatRoomTab == null) {
            chatRoomTab = new RoomListScreen(parent);
            ViewEntry entry = new ViewEntry(chatRoomTab,
                GameState.getPlatform().getRoomIcon(), "Phòng chat");
            insertTab(entry, "7", 8);
        }
    }

    public void openDownloadTab() {
        if (downloadTab == null) {
            downloadTab = new MediaDownloadScreen();
            ViewEntry entry = new ViewEntry(downloadTab,
                GameState.getPlatform().getDownloadIcon(), "Tải xuống");
            insertTab(entry, "5", 11);
        }
    }

    /**
     * When a send is pending, the new media store opens in the mode given by pendingSend.x. An
     * existing store keeps its mode.
     */
    public void openMediaStoreTab(MediaCategory[] data) {
        if (mediaStoreTab == null) {
            mediaStoreTab = new MediaStoreScreen(data);
            if (pendingSend != null) {
                mediaStoreTab.setTabMode(pendingSend.x);
            }
            ViewEntry entry = new ViewEntry(mediaStoreTab,
                GameState.getPlatform().getMediaIcon(), "Kho Media");
            insertTab(entry, "8", 7);
        }
    }

    public void openGameStoreTab() {
        if (gameStoreTab == null) {
            gameStoreTab = new GameTabScreen();
            ViewEntry entry = new ViewEntry(gameStoreTab,
                GameState.getPlatform().getGameIcon(), "Kho Game");
            insertTab(entry, "11", 10);
        }
    }

    public void openVipStoreTab() {
        if (vipStoreTab == null) {
            vipStoreTab = new VipStockScreen();
            ViewEntry entry = new ViewEntry(vipStoreTab,
                GameState.getPlatform().getVipIcon(), "Kho VIP");
            insertTab(entry, "12", 9);
        }
    }

    /**
     * Rank 12 is the highest in use, so the photo tab always sits last among the tabs.
     */
    private void openPhotoTab() {
        if (photoViewTab == null) {
            photoViewTab = new PageViewScreen();
            ViewEntry entry = new ViewEntry(photoViewTab,
                GameState.getPlatform().getPhotoIcon(), "Xem ảnh");
            insertTab(entry, "6", 12);
        }
    }

    /**
     * Only media of kind 1 is opened in the photo tab; other kinds are ignored.
     */
    public void onPhotoReceived(MediaFile photo) {
        if (photo.kind == 1) {
            pendingSend = null; // a photo shown in the photo tab is not on its way anywhere
            openPhotoTab();
            photoViewTab.openPageData(photo);
            showById("6");
            show();
        }
    }

    /**
     * Builds a separate page view instead of using the photo tab, seeded with the pending send's x
     * and y; does nothing when no send is pending.
     */
    public void sendPhoto(MediaFile photo) {
        if (pendingSend != null) {
            PageViewScreen screen = new PageViewScreen();
            screen.openPageData(photo);
            screen.setState(pendingSend.x, pendingSend.y);
            screen.show();
        }
    }

    /**
     * Same as sendPhoto but with an already decoded image; onCaptured uses it after a successful
     * capture.
     */
    public void sendPhotoImage(MediaFile photo, Image image) {
        if (pendingSend != null) {
            PageViewScreen screen = new PageViewScreen();
            screen.openPageWithImage(photo, image);
            screen.setState(pendingSend.x, pendingSend.y);
            screen.show();
        }
    }

    public void onDownloadItem(MediaFile item) {
        if (downloadTab != null) {
            downloadTab.saveMedia(item);
        }
    }

    /**
     * Routes received data by pendingSend.x: 1 goes to the me tab and shows it, 2 goes to the open
     * chat view if any, and 3 goes to sendFile. pendingSend is cleared after dispatch, so the
     * Point(1,1) that sendFile sets on the x == 3 path does not outlive this call.
     */
    public void receiveMessage(String name, int frameId, byte[] data, boolean which) {
        if (pendingSend.x == 1) {
            meTab.receiveMessage(name, frameId, data, which);
            showById("3");
            show();
        }
        else if (pendingSend.x == 2) {
            if (chatTab != null && chatTab.chatMenu != null) {
                chatTab.chatMenu.onReceive(name, frameId, data);
            }
        }
        else if (pendingSend.x == 3) {
            sendFile(name, frameId, data, which);
        }
        pendingSend = null;
    }

    /**
     * With the me tab open, the data goes there, and composing starts first when no entry is
     * selected. Without the me tab, a standalone compose screen 10 pixels narrower than the screen
     * takes the file.
     */
    public void sendFile(String name, int frameId, byte[] data, boolean which) {
        if (meTab != null) {
            pendingSend = new Point(1, 1);
            if (!meTab.hasSelectedEntry()) {
                meTab.startComposing(false);
            }
            meTab.receiveMessage(name, frameId, data, which);
            showById("3");
            show();
        }
        else {
            ComposeScreen screen = new ComposeScreen(Config2.screenWidth - 10);
            screen.attachFile(name, frameId, data);
            screen.onShow();
        }
    }

    public void sendRaw(String name, int frameId, byte[] data) {
        ChatInviteAction action = new ChatInviteAction(name, frameId, data, false);
        action.showSendMenu();
    }

    /**
     * Creates a new progress item, then picks the AppState upload by mediaType: 1 sendPhotoData, 3
     * sendFileData, 2 sendAudioData. Any other value uploads nothing but still shows the progress
     * item.
     */
    public void sendMediaData(byte[] data, int mediaType, boolean which, short commandId) {
        mediaSender = new DownloadProgressItem();
        if (mediaType == 1) {
            AppState.getInstance().sendPhotoData(data, which, commandId);
        }
        else if (mediaType == 3) {
            AppState.getInstance().sendFileData(data, which, commandId);
        }
        else if (mediaType == 2) {
            AppState.getInstance().sendAudioData(data, which, commandId);
        }
        mediaSender.onShow();
    }

    public void stopMediaSend() {
        AppState.getInstance().stopSending();
        mediaSender = null; // the upload is over: later failures are not its own
    }

    /**
     * Uses the MIDP platformRequest with a tel: URI; any exception is only printed, so callers get
     * no failure signal.
     */
    public void callNumber(String number) {
        try {
            ((MIDlet) Ola5MIDlet.getInstance()).platformRequest("tel:" + number);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type 0 sets the primary presence to 2 with the new status text and sends it, then refreshes
     * the contacts tab. It also forwards the text to the phone only when shouldNotify is set, the
     * setting at NOTIFY_INDEX is 1 and the text is not null. Type 1 sets the secondary presence
     * and nickname and refreshes yahooContactsTab. Other types do nothing.
     */
    public void updateContact(String value, int type, boolean shouldNotify) {
        if (type == 0) {
            GameState.presence = 2;
            GameState.statusMessage = value;
            AppState.getInstance().updatePhone(GameState.statusMessage);
            if (contactsTab != null) {
                contactsTab.selectFirst();
            }
            if (shouldNotify && GameState.scores[SettingsStore.NOTIFY_INDEX] == 1 && GameState.statusMessage != null) {
                AppState.getInstance().sendToPhone(GameState.statusMessage);
            }
        }
        else if (type == 1) {
            GameState.yahooPresence = 2;
            GameState.yahooStatusMessage = value;
            AppState.getInstance().updateNickname(GameState.yahooStatusMessage, GameState.yahooPresence);
            if (yahooContactsTab != null) {
                yahooContactsTab.selectFirst();
            }
        }
    }

    /**
     * Level 0 sets the primary presence to 1 and sends only the level. Level 1 sets the secondary
     * presence to 1 with an empty nickname text. Each refreshes its contact list if that tab
     * exists.
     */
    public void updateLevelMode(int level) {
        if (level == 0) {
            GameState.presence = 1;
            AppState.getInstance().sendLevel(GameState.presence);
            if (contactsTab != null) {
                contactsTab.selectFirst();
            }
        }
        else if (level == 1) {
            GameState.yahooPresence = 1;
            AppState.getInstance().updateNickname("", GameState.yahooPresence);
            if (yahooContactsTab != null) {
                yahooContactsTab.selectFirst();
            }
        }
    }

    /**
     * Restores presence 2 with the stored status text. For level 0, an empty text sends only the
     * level, otherwise the text is sent. The phone notification here needs no shouldNotify flag,
     * only the setting and a non-empty text.
     */
    public void updatePhoneMode(int level) {
        if (level == 0) {
            GameState.presence = 2;
            if (StringUtil.isEmpty(GameState.statusMessage)) {
                AppState.getInstance().sendLevel(GameState.presence);
            }
            else {
                AppState.getInstance().updatePhone(GameState.statusMessage);
            }
            if (contactsTab != null) {
                contactsTab.selectFirst();
            }
            if (GameState.scores[SettingsStore.NOTIFY_INDEX] == 1 && !StringUtil.isEmpty(GameState.statusMessage)) {
                AppState.getInstance().sendToPhone(GameState.statusMessage);
            }
        }
        else if (level == 1) {
            GameState.yahooPresence = 2;
            AppState.getInstance().updateNickname(GameState.yahooStatusMessage, GameState.yahooPresence);
            if (yahooContactsTab != null) {
                yahooContactsTab.selectFirst();
            }
        }
    }

    public void openUnsupportedFeature() {
        showFeatureUnavailable();
    }

    /**
     * The callback is set before enqueueing so that status reports for this message reach
     * SmsStatusListener.
     */
    public void sendSms(String text, String number, short commandId) {
        System.out.println("[SendSMS]" + text + " " + number);
        UiFactory.createLoadingDialog().onShow();
        SmsSender.getInstance().setCallback(SmsStatusListener.getInstance());
        SmsSender.enqueueSms(text, number, commandId);
    }

    public void callHotline() {
        callNumber("1900000000");
    }

    /**
     * This and the other request methods below show a loading dialog before sending, so the dialog
     * is already up while the reply is awaited.
     */
    public void requestProfile() {
        UiFactory.createLoadingDialog().onShow();
        AppState.getInstance().sendCommand((short) 23);
    }

    public void requestHistory() {
        UiFactory.createLoadingDialog().onShow();
        AppState.getInstance().sendCommand((short) 24);
    }

    public void requestSync() {
        UiFactory.createLoadingDialog().onShow();
        AppState.getInstance().sync();
    }

    public void requestSyncAll() {
        UiFactory.createLoadingDialog().onShow();
        AppState.getInstance().syncAll();
    }

    public void openSupport() {
        new TransferKenScreen().setParentScreen(GuiManager.getCurrentScreen());
    }

    public void requestStatus() {
        UiFactory.createLoadingDialog().onShow();
        AppState.getInstance().sendCommand((short) 25);
    }

    public void requestBalance() {
        UiFactory.createLoadingDialog().onShow();
        AppState.getInstance().sendCommand((short) 26);
    }

    /**
     * Shows a message dialog instead of the loading dialog, then asks for the store from the given
     * date string.
     */
    public void updateVipStore(String date) {
        UiFactory.createMessageDialog("Đang cập nhật kho VIP...").onShow();
        AppState.getInstance().requestVipStore(date);
    }

    public void showVipStoreUpdate() {
        HomeController.getInstance().startLoading(17);
        AppState.getInstance().refreshVip();
    }

    /**
     * Only ConnectionNotFoundException is caught and printed; runtime exceptions from
     * platformRequest still reach the caller.
     */
    public void openPlatformUrl(String url) {
        try {
            ((MIDlet) Ola5MIDlet.getInstance()).platformRequest(url);
        }
        catch(ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * If a toast is showing, the user confirms the download in a dialog instead. Types 2 and 3 are
     * rejected as unavailable. Otherwise the download tab is ensured, media already saved under
     * the same title is uploaded from there, and anything else is announced with a toast.
     */
    public void downloadMedia(String title, int type, int mediaId, int contentType, short commandId) {
        System.out.println("[DOWNLOAD MEDIA] " + title);
        if (com.mg.ola.MainCanvas.isToastShowing()) {
            DownloadConfirmDialog dialog = new DownloadConfirmDialog(title, type, mediaId, contentType, commandId);
            dialog.onShow();
        }
        else if (type == 3 || type == 2) {
            showFeatureUnavailable();
        }
        else {
            openDownloadTab();
            if (downloadTab != null) {
                SavedMedia state = downloadTab.findMediaByName(title);
                if (state != null) {
                    MediaDownloadScreen.uploadMedia(state);
                    return;
                }
            }
            com.mg.ola.MainCanvas.showToast(title, mediaId, contentType, commandId);
        }
    }

    /**
     * Stops transfers on the server side first, then closes the notice and lets the download tab
     * react if it exists.
     */
    public void onStopDownloads() {
        AppState.getInstance().stopDownloads();
        com.mg.ola.MainCanvas.closeNotice();
        if (downloadTab != null) {
            downloadTab.onMediaClosed();
        }
    }

    public void openMediaStore() {
        HomeController.getInstance().startLoading(6);
        AppState.getInstance().openStore();
    }

    /**
     * onOptionSelected passes pendingSend.y as value and pendingSend.x as index.
     */
    public void openPageWithScreen(int value, int index, BaseScreen parent) {
        MediaPickerScreen screen = new MediaPickerScreen(value, index);
        screen.setParentScreen(parent);
        screen.show();
    }

    /**
     * The credentials and presence are written to Config2 and GameState before AppState.login
     * reads them back from there. The optional loading dialog is set to progress 100.
     */
    public static void login(String username, String password, short level, boolean showProgress) {
        System.out.println("[Login] ........................... ");
        if (showProgress) {
            TimedDialog dialog = UiFactory.createLoadingDialog();
            dialog.setProgress(100);
            dialog.onShow();
        }
        Config2.userName = username;
        Config2.password = password;
        GameState.presence = level;
        AppState.getInstance().login(Config2.userName, Config2.password, GameState.presence,
            GameState.createDeviceInfo());
    }

    /**
     * pushHistory removes tab "10" and switches to the popped entry, which showById("9") then
     * overrides after logout and reopening the login tab.
     */
    public void onRelogin() {
        pushHistory("10");
        AppState.getInstance().logout();
        openYahooTab();
        showById("9");
        show();
    }

    /**
     * With a dialog, the shutdown task is registered at once. Without one, it is scheduled with a
     * delay value of 25.
     */
    public void showLoading(boolean showDialog) {
        if (showDialog) {
            UiFactory.createLoadingDialog().onShow();
        }
        DelayedTask task = new ShutdownTask();
        if (showDialog) {
            task.register();
        }
        else {
            task.schedule(25);
        }
    }

    public void showFeatureUnavailable() {
        UiFactory.createWaitDialog("Chức năng này vẫn chưa hỗ trợ!").onShow();
    }

    public void sendToServer(String value) {
        HomeController.getInstance().startLoading(15);
        AppState.getInstance().sendRequest(value);
    }

    /**
     * contactsTab must exist, since it is used without a null check; the chat view scrolls only if
     * it is open.
     */
    public void sendChatLine(String roomId) {
        contactsTab.removeBuddy(roomId);
        if (chatTab != null && chatTab.chatMenu != null) {
            chatTab.chatMenu.scrollIfActive(roomId);
        }
    }

    /**
     * Removes the room locally from the contacts and chat tabs before asking the server to leave
     * it.
     */
    public void leaveRoom(String roomId) {
        contactsTab.removeBuddy(roomId);
        if (chatTab != null) {
            chatTab.removeConversationByNumber(roomId);
        }
        System.out.println("[Client][QuitChatRoom]" + roomId);
        AppState.getInstance().leaveRoom(roomId);
    }

    public void sendChatMessage(String body) {
        new NickChangeScreen(body, 1).navigateBack();
    }

    public void openLink(String userId, String url) {
        if (newspaperTab == null) {
            HomeController.getInstance().startLoading(2);
            if (url == null) {
                AppState.getInstance().load(null, (short) 2);
            }
            else if (url.toLowerCase().indexOf("rss://") == 0) {
                String feedUrl = url.substring(6);
                AppState.getInstance().load(feedUrl, (short) 2);
            }
            else {
                AppState.getInstance().sendLink(url, userId);
            }
        }
        else {
            if (url == null) {
                newspaperTab.navigate((String) null);
                return;
            }
            if (url.toLowerCase().indexOf("rss://") == 0) {
                openNewspaperTab();
                newspaperTab.navigate(url.substring(6));
            }
            else {
                AppState.getInstance().sendLink(url, userId);
            }
        }
    }

    public void openContact(String userId, int buddyType) {
        loadContact(userId, buddyType);
        showById("1");
        show();
    }

    /**
     * Uses the buddy's title as the conversation key and then switches to the chat tab.
     */
    public void onBuddyReceived(BuddyData buddy) {
        addBuddyConversation(buddy.getTitle(), buddy.getState(), buddy.getPresence(), buddy.getKind(),
            buddy.getAlias(), buddy.getStatusText(), buddy.getFlags());
        showById("1");
        show();
    }

    /**
     * An unknown buddy gets status 0, group -1 and type -1, with buddyType passed through as its
     * flags. A known buddy's presence and kind fill the group and type arguments.
     */
    public void loadContact(String userId, int buddyType) {
        BuddyData buddy = ServerMessageHandler.getInstance().findBuddy(userId, buddyType);
        if (buddy == null) {
            addBuddyConversation(userId, 0, -1, -1, null, null, buddyType);
        }
        else {
            addBuddyConversation(userId, buddy.getState(), buddy.getPresence(), buddy.getKind(),
                buddy.getAlias(), buddy.getStatusText(), buddy.getFlags());
        }
    }

    /**
     * Gets or creates a kind 1 conversation keyed by userId and stores the values in its fields:
     * order from status, priority from groupId, badge from buddyType and flag from flags. If the
     * chat tab exists, its view is retargeted, or created when absent, and refreshed; without the
     * tab only the conversation is updated.
     */
    private void addBuddyConversation(String userId, int status, int groupId, int buddyType,
            String alias, String phone, int flags) {
        ChatTab chat = ServerMessageHandler.getInstance().getOrCreateConversation(1, userId);
        chat.updateTitle(userId, status, alias, phone);
        chat.order = status;
        chat.priority = groupId;
        chat.badge = buddyType;
        chat.flag = flags;
        if (chatTab != null) {
            if (chatTab.chatMenu != null) {
                chatTab.chatMenu.setChat(chat);
            }
            else {
                chatTab.chatMenu = new ChatViewController(chat);
            }
            chatTab.refresh();
        }
    }

    /**
     * Keys a kind 2 conversation by the contact's phone and titles it with the email, then shows
     * the chat tab.
     */
    public void onContactEvent(ContactDetails info) {
        ChatTab chat = ServerMessageHandler.getInstance().getOrCreateConversation(2, info.phone);
        chat.title = info.email;
        if (chatTab != null) {
            if (chatTab.chatMenu != null) {
                chatTab.chatMenu.setChat(chat);
            }
            else {
                chatTab.chatMenu = new ChatViewController(chat);
            }
            chatTab.refresh();
        }
        showById("1");
        show();
    }

    /**
     * Same steps as onContactEvent, but keyed by roomId and titled with the given text.
     */
    public void updateChatRoomText(String roomId, String title) {
        ChatTab chat = ServerMessageHandler.getInstance().getOrCreateConversation(2, roomId);
        chat.title = title;
        if (chatTab != null) {
            if (chatTab.chatMenu != null) {
                chatTab.chatMenu.setChat(chat);
            }
            else {
                chatTab.chatMenu = new ChatViewController(chat);
            }
            chatTab.refresh();
        }
        showById("1");
        show();
    }

    /**
     * A pending send is switched to mode 2 so a later receiveMessage routes to the chat view. An
     * unknown chatId gets status -1 and zeros. The payload is handed over only if the chat view
     * exists after the conversation update.
     */
    public void onContactData(String senderId, int mediaType, byte[] payload, String chatId) {
        if (pendingSend != null) {
            pendingSend.x = 2;
        }
        BuddyData buddy = ServerMessageHandler.getInstance().findBuddy(chatId, 0);
        if (buddy != null) {
            addBuddyConversation(chatId, buddy.getState(), buddy.getPresence(),
                buddy.getKind(), buddy.getAlias(), buddy.getStatusText(), buddy.getFlags());
        }
        else {
            addBuddyConversation(chatId, -1, 0, 0, null, null, 0);
        }
        if (chatTab != null && chatTab.chatMenu != null) {
            chatTab.chatMenu.onReceive(senderId, mediaType, payload);
        }
    }

    /**
     * Unlike the other chat tab lookups, this one tolerates a missing tab.
     */
    public void updateBadgeText(String text) {
        MarqueeItem tabItem = findTabById("1");
        if (tabItem != null) {
            tabItem.setText(text, panelWidth);
        }
    }

    /**
     * roomId must parse as a long, or NumberFormatException is thrown before anything is sent. The
     * room setting is sent, a kind 3 conversation is titled and shown, and publicRoomId is
     * recorded only at the end.
     */
    public void setChatRoomName(String roomId, String name) {
        long sessionId = Long.parseLong(roomId);
        AppState.getInstance().sendRoomSetting(sessionId);
        ChatTab chat = ServerMessageHandler.getInstance().getOrCreateConversation(3, roomId);
        chat.title = name;
        if (chatTab != null) {
            if (chatTab.chatMenu != null) {
                chatTab.chatMenu.setChat(chat);
            }
            else {
                chatTab.chatMenu = new ChatViewController(chat);
            }
            chatTab.refresh();
        }
        showById("1");
        show();
        GameState.publicRoomId = sessionId;
    }

    /**
     * publicRoomId is set to -1 to mark that no public room is active.
     */
    public void stopChatRoom(long roomId) {
        AppState.getInstance().stopRoom(roomId);
        GameState.publicRoomId = -1L;
    }

    /**
     * Stops and deletes the room on the server. It then finds the first kind 3 conversation whose
     * key equals the decimal form of roomId and removes it from the chat tab, if that tab exists,
     * before clearing publicRoomId.
     */
    public void removeChatRoom(long roomId) {
        AppState.getInstance().stopRoom(roomId);
        AppState.getInstance().deleteRoom(roomId);
        String roomKey = String.valueOf(roomId);
        ChatTab found = null;
        ObjectList conversations = ServerMessageHandler.getInstance().getConversations();
        if (conversations != null) {
            int count = conversations.size();
            for(int i = 0; i < count; i++) {
                ChatTab chat = (ChatTab) conversations.get(i);
                if (chat != null && chat.matches(3, roomKey)) {
                    found = chat;
                    break;
                }
            }
        }
        if (found != null && chatTab != null) {
            chatTab.removeConversation(found);
        }
        GameState.publicRoomId = -1L;
    }

    /**
     * Requests the room history while showing both loading indicators, then ensures the me tab,
     * switches to it and hides the tab bar through showHomeScreen.
     */
    public void joinChatRoom(long roomId) {
        UiFactory.createLoadingDialog().onShow();
        AppState.getInstance().requestHistory(roomId, 0L, (short) 6);
        HomeController.getInstance().startLoading(1);
        openMeTab();
        showById("3");
        showHomeScreen();
    }

    /**
     * Without a me tab, the page is requested from the server and freshLoad is set; the tab is not
     * opened here. With the tab, it is shown directly.
     */
    public void openMeSection() {
        if (meTab == null) {
            HomeController.getInstance().startLoading(1);
            AppState.getInstance().requestPage(null, 0L, (short) 21);
            MePageScreen.freshLoad = true;
        }
        else {
            showById("3");
            showHomeScreen();
        }
    }

    /**
     * Same split as openMeSection: without the me tab a page for name is requested, otherwise the
     * page opens at once with session 0.
     */
    public void startLogin(String name) {
        if (meTab == null) {
            HomeController.getInstance().startLoading(1);
            AppState.getInstance().requestPage(name, 0L, (short) 1);
            MePageScreen.freshLoad = true;
        }
        else {
            sendLogin(name, 0L);
        }
    }

    /**
     * Requires meTab to exist.
     */
    public void sendLogin(String userId, long sessionId) {
        meTab.openPage(userId, sessionId);
    }

    /**
     * userId 2 and 3 are rejected before anything is stored, so only userId 1 reaches a menu,
     * which has three options. Any other value sets pendingSend but shows nothing.
     */
    public void showSendMenu(int userId, int mediaOption) {
        if (userId == 3 || userId == 2) {
            showFeatureUnavailable();
        }
        else {
            pendingSend = new Point(mediaOption, userId);
            if (userId == 1) {
                SelectMenu screen = UiFactory.createSelectMenu(this, null, null,
                    new String[] { "Gửi từ kho media", "Chụp hình", "Gửi từ thẻ nhớ" });
                screen.show();
            }
            else if (userId == 3) {
                SelectMenu screen = UiFactory.createSelectMenu(this, null, null,
                    new String[] { "Gửi từ thẻ nhớ" });
                screen.show();
            }
            else if (userId == 2) {
                SelectMenu screen = UiFactory.createSelectMenu(this, null, null,
                    new String[] { "Gửi từ thẻ nhớ" });
                screen.show();
            }
        }
    }

    /**
     * Command id 2 clears every screen through GuiManager, and id 1 sends HomeController idle;
     * other ids are ignored.
     */
    public void onCommand(MenuItem button) {
        int id = button.getId();
        if (id == 2) {
            GuiManager.clearAll();
        }
        else if (id == 1) {
            HomeController.getInstance().onIdle();
        }
    }

    /**
     * Dispatches on the option text, so these strings must match the labels passed to
     * createSelectMenu exactly. Each send option does something only while pendingSend is set;
     * "Đóng" drops the pending send.
     */
    public void onOptionSelected(int index, String item) {
        if (item.equals("Gửi từ kho media")) {
            if (pendingSend != null) {
                openMediaStore();
            }
        }
        else if (item.equals("Gửi từ thẻ nhớ")) {
            if (pendingSend != null) {
                openPageWithScreen(pendingSend.y, pendingSend.x, null);
            }
        }
        else if (item.equals("Chụp hình")) {
            if (pendingSend != null) {
                showAlert(pendingSend.x);
            }
        }
        else if (item.equals("Đóng")) {
            pendingSend = null;
        }
        else if (item.equals("Xem thông tin")) {
            sendToServer(pendingInfoTarget);
            pendingInfoTarget = null;
        }
    }

    public void onGesture(CellGrid menu, int groupId, int itemIndex, int itemId) {
    }

    /**
     * Decides by the dialog's own code, not the code argument: 7 schedules the shutdown task
     * without a dialog and shows notification 6; anything else reports a timeout.
     */
    public void onTimeout(TimedDialog source, int code) {
        if (source.getCode() == 7) {
            MainCanvas.getInstance().showLoading(false);
            UiFactory.createNotificationDialog(6, ServerMessageHandler.getInstance()).onShow();
        }
        else {
            UiFactory.createWaitDialog("Hết thời gian thực thi!").onShow();
        }
    }

    /**
     * Passes the new size to each contact list and the room list that currently exists.
     */
    public void onSizeChanged(int width, int height) {
        if (contactsTab != null) {
            contactsTab.refreshGroups(width, height);
        }
        if (yahooContactsTab != null) {
            yahooContactsTab.refreshGroups(width, height);
        }
        if (chatRoomTab != null) {
            chatRoomTab.refreshList(width, height);
        }
    }

    public void onNoop() {
    }

    public void onNoopB() {
    }

    /**
     * The camera is closed before the error dialog is shown; onCaptureFailed and onCancelled also
     * close it first.
     */
    public void onError(int value) {
        com.mg.ola.MainCanvas.closeCamera();
        UiFactory.createWaitDialog("Xảy ra lỗi trong quá trình chụp ảnh!").onShow();
    }

    public void onCaptureFailed() {
        com.mg.ola.MainCanvas.closeCamera();
        UiFactory.createWaitDialog(Strings.CAPTURE_FAILED).onShow();
    }

    public void onCancelled() {
        com.mg.ola.MainCanvas.closeCamera();
    }

    /**
     * Closes the camera and remembers the capture path, with null stored as the text "null",
     * saving only when it differs from GameState.cameraEncoding. The data is decoded scaled to the
     * screen size and handed to sendPhotoImage. If decoding yields no image, or runs out of memory
     * before an upload started, the raw bytes are uploaded with command 15 instead.
     */
    public void onCaptured(byte[] fileData, String path) {
        System.out.println("[CAPTURE]....................... " + path);
        com.mg.ola.MainCanvas.closeCamera();
        if (path == null) {
            path = "null";
        }
        if (!StringUtil.sameText(GameState.cameraEncoding, path)) {
            com.mg.ola.MainCanvas.settings.put(SettingsStore.CAPTURE_KEY, path);
            com.mg.ola.MainCanvas.settings.save();
        }
        boolean failed = false;
        try {
            Image image = TextFormat.loadScaledImage(fileData, Config2.screenWidth, Config2.screenHeight);
            if (image != null) {
                MediaFile info = new MediaFile();
                info.imageData = fileData;
                sendPhotoImage(info, image);
            }
            else {
                failed = true;
                UiFactory.createLoadingDialog().onShow();
                AppState.getInstance().sendPhotoData(fileData, false, (short) 15);
            }
        }
        catch(OutOfMemoryError e) {
            // failed is set only after the decode returned null and just before that upload
            // starts, so an OutOfMemoryError inside it does not start a second upload.
            if (!failed) {
                UiFactory.createLoadingDialog().onShow();
                AppState.getInstance().sendPhotoData(fileData, false, (short) 15);
            }
        }
    }

    // GuiListener: touch/keypad switch, end of a key hold, long key hold
    public void onStateChanged(int oldState, int newState) {
        // Both state values are forwarded as the width and height arguments of onSizeChanged.
        onSizeChanged(oldState, newState);
    }

    public void onResume() {
        onNoop();
    }

    public void onIdle() {
        onNoopB();
    }

    // status changes from the contacts tab ("Đổi thông điệp", level menu)
    public void openContactWithFlag(String value, int type, boolean shouldNotify) {
        updateContact(value, type, shouldNotify);
    }

    /**
     * Routes to updatePhoneMode; openPrimaryPage below routes to updateLevelMode.
     */
    public void openSecondaryPage(int level) {
        updatePhoneMode(level);
    }

    public void openPrimaryPage(int level) {
        updateLevelMode(level);
    }
}
