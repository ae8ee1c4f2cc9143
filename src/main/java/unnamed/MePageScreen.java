/*
 * Shows a scrolling page of posts ("ME" entries) as a three-group list. The header group has two
 * rows: a follow or join button, then either a compose panel or an empty-page prompt. The list
 * group has one row per entry in meList, and the footer holds a pull-to-refresh item.
 * openPageWithTitle requests a page and loadEntries later fills meList, either replacing the rows
 * or appending older ones when refreshing is set. cacheCurrentPage keeps up to five page snapshots
 * for back and forward keys. Menus, dialogs and input panels report back through onCommand(int),
 * onCommand(MenuItem), onOptionSelected and onConfirm, which all share the composing,
 * selectedIndex and refreshing state.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Image;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

/**
 * Acts as the list's data model through getCount, getGroupSize and getChildAt, and as the listener
 * for list items, scrolling, menus, text fields, icon grids and popup dialogs, so nearly every
 * user action returns to one of its methods.
 */
public class MePageScreen extends ScreenStack implements ChildProvider, SelectMenuListener, MenuItemListener, CommandIdListener, CellListener, ScrollListener, ItemActionListener, FieldListener, PopupListener {
    /**
     * Group indices for screenView; getGroupSize and getChildAt switch on these same values,
     * giving the header two rows, the list one row per entry and the footer one row.
     */
    private static final int PANEL_HEADER = 0;
    private static final int PANEL_LIST = 1;
    private static final int PANEL_FOOTER = 2;
    private static final int LP_BUTTON_SPACING = 2;
    private static final int EM_HEADER_PADDING = 5;
    private static final int EM_BUTTON_MIN_WIDTH = 120;
    private static final int EM_EMPTY_PADDING = 5;
    /**
     * Command id of the send button on the empty-page prompt; onCommand(MenuItem) maps it to
     * startComposing(false).
     */
    private static final int CMD_SEND_MESSAGE = 32;

    /**
     * Holds ProgressInfo snapshots keyed by page name; cacheCurrentPage caps it at five and
     * historyIndex marks the page now shown.
     */
    private ObjectList pageHistory = new ObjectList();
    private int historyIndex = 0;

    /**
     * openPageWithTitle sets this to true, and back or forward navigation sets it to false after
     * opening, so loadEntries caches a snapshot only for pages reached some other way.
     */
    public static boolean freshLoad;
    /**
     * Backing model of the list group: row col of PANEL_LIST is meList.getMessage(col).
     */
    Channel meList = new Channel();
    /**
     * True while a request for older entries is pending; loadEntries then appends to the existing
     * rows instead of clearing them, and resets the flag.
     */
    private boolean refreshing;
    GroupedList screenView;
    /**
     * Index of the entry whose inline reply panel is open (its edited flag is true), or -1 when
     * none is open; only one reply panel is open at a time.
     */
    private int selectedIndex = -1;
    /**
     * When true, header row 1 is built as a compose ChatPanel instead of the empty prompt or a
     * zero-height spacer.
     */
    boolean composing;
    /**
     * Conversation screen pushed on this stack; non-null means it is open, and handleDismiss sets
     * it back to null.
     */
    public ConversationScreen popupMenu;
    String title;
    ScreenTitleBar header;
    /**
     * pendingType and pendingName hold the media type and text while an upload runs, so
     * onDataReady can create the entry once the URL is known.
     */
    private int pendingType;
    private String pendingName;
    /**
     * Priority flag from receiveMessage, passed to sendMediaData on the next upload.
     */
    private boolean pendingSystem;
    /**
     * Counts deletions that left entries behind; once it exceeds 3, delete requests skip the
     * confirmation dialog, and it resets to 0 when the list empties.
     */
    private int actionCount;
    /**
     * Footer pull-to-refresh item; getChildAt sets it only when the list has entries.
     */
    private PullRefreshItem scrollBar;

    public static Image coverImage;
    public static Image thumbImage;

    public MePageScreen() {
        // Resources load before initViews, because building the views rebuilds the list and
        // creates rows at once.
        NumberFont.loadSheet();
        IconBadgeMenu.loadResources();
        initViews();
    }

    /**
     * The superclass gets the key first. Only unhandled keys are compared with the configurable
     * key codes in GameState.scores, which are indexed by SettingsStore constants.
     */
    protected boolean handleKeyEvent(int keyCode) {
        boolean handled = super.handleKeyEvent(keyCode);
        if (!handled) {
            if (keyCode == GameState.scores[SettingsStore.NEXT_PAGE]) {
                // Paging forward is blocked while the conversation popup is open. The
                // previous-page key instead closes the popup first and consumes the key.
                if (popupMenu != null) return false;
                if (hasNextPage()) {
                    nextPage();
                    handled = true;
                }
            } else if (keyCode == GameState.scores[SettingsStore.PREV_PAGE]) {
                if (popupMenu != null) {
                    pop(true);
                    return true;
                }
                if (hasPreviousPage()) {
                    previousPage();
                    handled = true;
                }
            } else if (keyCode == GameState.scores[SettingsStore.HOME]) {
                goHome();
                handled = true;
            } else if (keyCode == GameState.scores[SettingsStore.RELOAD]) {
                reopenCurrent();
                handled = true;
            } else if (keyCode == GameState.scores[SettingsStore.COMPOSE]) {
                startComposing(true);
                handled = true;
            } else if (keyCode == GameState.scores[SettingsStore.MESSAGES]) {
                openMessages();
                handled = true;
            } else if (keyCode == GameState.scores[SettingsStore.MARK]) {
                showMarkMenu();
                handled = true;
            } else if (keyCode == GameState.scores[SettingsStore.TOOLS]) {
                openTools();
                handled = true;
            } else if (keyCode == GameState.scores[SettingsStore.SELECT_NEXT]) {
                selectNextEntry();
                handled = true;
            }
            if (keyCode == GameState.scores[SettingsStore.SELECT_PREV]) {
                selectPrevEntry();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Builds a grid menu of actions. The category label comes from GameState.menuAdsTitle when
     * menu items exist, otherwise a fixed fallback. With the popup open it shows a short 2x3 set;
     * otherwise it shows the full set of eleven actions in a 3-column grid.
     */
    private void showMainMenu() {
        String category = null;
        if (GameState.menuItems != null) {
            category = GameState.menuAdsTitle;
        }
        if (category == null) {
            category = "Game";
        }
        if (popupMenu != null) {
            // Action ids match branches of onCommand(int). typeArray and labels line up with them
            // by index, and slots not assigned in typeArray stay 0.
            int[] actionIds = new int[]{15, 20, 21, 22, 25, 19};
            String[] labels = new String[]{"Trang tr\u01b0\u1edbc", "G\u1eedi ME", "Xem ME...", "Khoe \u1ea2nh", category, "Trang ch\u1ee7"};
            int typeArray[] = new int[6];
            typeArray[1] = 6;
            typeArray[2] = 7;
            typeArray[3] = 8;
            typeArray[4] = 12;
            typeArray[5] = 3;
            LevelGrid menu = new LevelGrid(GameState.getPlatform().getContext(), typeArray, actionIds, labels, 2, 3, this);
            com.mg.ola.MainCanvas.showScreen(menu);
            menu.showAll();
        } else {
            int[] actionIds = new int[]{20, 21, 22, 19, 17, 15, 25, 18, 16, 26, 24};
            String[] menuTexts = new String[]{"G\u1eedi ME", "Xem ME...", "Khoe \u1ea2nh", "Trang ch\u1ee7", "T\u1ea3i l\u1ea1i",
                    "Trang tr\u01b0\u1edbc", category, "L\u1ecbch s\u1eed", "\u0110\u00e1nh d\u1ea5u",
                    "C\u00e0i \u0111\u1eb7t", "\u0110\u00f3ng Tab"};

            int typeArray[] = new int[11];
            typeArray[0] = 6;
            typeArray[1] = 7;
            typeArray[2] = 8;
            typeArray[3] = 3;
            typeArray[4] = 2;
            typeArray[6] = 12;
            typeArray[7] = 4;
            typeArray[8] = 9;
            typeArray[9] = 14;
            typeArray[10] = 11;

            LevelGrid levelGrid = new LevelGrid(GameState.getPlatform().getContext(), typeArray, actionIds, menuTexts, 3, 3, this);
            com.mg.ola.MainCanvas.showScreen(levelGrid);
            levelGrid.showAll();
        }
    }

    /**
     * The back key never leaves this screen directly; it always opens the main menu and reports
     * the key as handled.
     */
    protected boolean onBackKey() {
        showMainMenu();
        return true;
    }


    /**
     * True only when a reply panel is open on a list entry and the compose row is not active.
     */
    public boolean hasSelectedEntry() {
        return (!composing && selectedIndex != -1);
    }

    /**
     * Checks whether page names the page now loaded; two nulls match, since a null name is the
     * home page.
     */
    public boolean logState(String page) {
        if (meList.getName() == null && page == null) return true;
        return StringUtil.equal(meList.getName(), page);
    }

    /**
     * Receives a page of posts. Automatic layout stays off while rows are changed and is turned
     * back on at the end for a single relayout. A null page gets the home title; otherwise a title
     * already set by openPageWithTitle is kept and the page name is only a fallback.
     */
    public void loadEntries(String page, short type, Post[] topics) {
        screenView.autoLayout = false;
        boolean updated = false;
        if (page == null) {
            title = "Trang ch\u1ee7";
        } else {
            if (title == null) {
                title = page;
            }
        }
        if (meList == null) meList = new Channel();
        // A normal load replaces everything: the open reply panel is closed by clearing its edited
        // flag, the selection is reset and all entries are dropped.
        if (!refreshing) {
            System.out.println("[RereshAllMe]");
            if (selectedIndex != -1) {
                meList.getMessage(selectedIndex).edited = false;
                selectedIndex = -1;
            }
            meList.clearMessages();
        }
        // Level and name are set on every load; level 1 means the user follows this page, and
        // getChildAt reads both when it builds the header button.
        meList.setLevel(type);
        meList.setName(page);

        PostEntry[] added = new PostEntry[topics.length];
        for (int i = 0; i < added.length; i++) {
            added[i] = new PostEntry(topics[i]);
            meList.addMessage(added[i]);
        }
        // Records the height of the current first list row before trimming, so a refresh can keep
        // the visible content steady after rows are removed.
        int heightDelta = 0;
        Widget overflow = screenView.getItemAt(PANEL_LIST, 0);
        if (overflow != null) heightDelta = overflow.getHeight();
        // Trims entries from index 0 until the count fits the MAX_ENTRIES setting, removing
        // matching rows without animation. For example, 70 entries plus 30 new with a limit of 80
        // removes 20.
        while (meList.getMessageCount() > GameState.scores[SettingsStore.MAX_ENTRIES]) {
            updated = true;
            meList.removeMessageAt(0);
            screenView.removeItem(PANEL_LIST, 0, false);
        }
        if (refreshing) {
            if (updated) {
                // Shifts the scroll offset by the new first row's height minus the old one. For
                // example, offset -400, new first row 60 and old 40 gives -380.
                int removedHeight = screenView.getItemAt(PANEL_LIST, 0).getHeight();
                screenView.scrollTo(screenView.getScrollIndex(), screenView.getScrollOffset() + removedHeight - heightDelta);
            }
            if (composing) {
                composing = false;
                screenView.refreshItemAt(PANEL_HEADER, 1);
            }
            // Only the new rows are appended. After appending, getGroupSize returns the full
            // count, so count minus added is the first new row: 30 rows with 10 added selects row
            // 20.
            screenView.appendItems(PANEL_LIST, added.length, false);
            screenView.getItemAt(PANEL_LIST, getGroupSize(PANEL_LIST) - added.length).setSelected(true);
            refreshing = false;
        } else {
            composing = false;
            // A full load rebuilds every group from the model. It records a history snapshot only
            // for a page not reached by back or forward.
            screenView.rebuild();
            if (freshLoad) cacheCurrentPage();
        }
        System.out.println("[NUMBEROFME]" + meList.getMessageCount());
        setTitle(title);
        meList.setTopic(title);
        refreshLayout();
        // Loading id 1 matches the startLoading(1) call in openPageWithTitle.
        HomeController.getInstance().stopLoading(1);

        MainCanvas launcher = MainCanvas.getInstance();
        // Makes this screen the launcher's current one. Then it either shows the home screen, when
        // neither the current nor the pending GUI screen is the launcher, or calls onShow.
        if (!launcher.getCurrent().equals(this)) {
            launcher.showById("3");
        }
        if (!GuiManager.getCurrentScreen().equals(launcher) && GuiManager.pendingScreen != launcher) {
            MainCanvas.getInstance().showHomeScreen();
        } else {
            onShow();
        }

        screenView.autoLayout = true;
        screenView.relayout();
        screenView.showFocused(true);
        GuiManager.logMemory("ME");
    }

    /**
     * Builds the view tree once; the null check makes the calls from openPageWithTitle cheap after
     * the first. The scroller fills the screen below the title bar and reserves titleHeight of top
     * space. This object is registered as scroll listener, item listener and data model, so
     * rebuild pulls its rows from getCount, getGroupSize and getChildAt.
     */
    private void initViews() {
        if (screenView == null) {
            Widget screenRoot = new Widget(Config2.screenWidth, Config2.screenHeight);
            header = UiFactory.createConfirmBox("Trang ch\u1ee7", null, null);
            screenView = new SwipeScroller(Config2.screenWidth, viewHeightOffset());
            screenView.scrollMode = 2;
            screenView.setTopSpace(0, ScreenTitleBar.titleHeight);
            screenView.setScrollListener(this);
            screenView.setListener(this);
            screenView.setDataModel(this);
            screenView.setSpacing(0, 0, 3);
            screenView.setPadding(EM_HEADER_PADDING, EM_HEADER_PADDING, 0);
            screenView.rebuild();
            screenRoot.addChild(header);
            screenRoot.addChild(screenView);
            rootWidget.addChild(screenRoot);
        }
    }

    /**
     * Maps a page id to a display title through the parallel arrays GameState.labels and
     * GameState.tags. If several labels match, the last one wins; with no match the id itself
     * becomes the title. A null page opens home.
     */
    public void openPage(String page, long milestone) {
        String title = null;
        if (page != null && GameState.labels != null && GameState.tags != null) {
            for (int i = 0; i < GameState.labels.length; i++) {
                if (page.equals(GameState.labels[i])) {
                    title = GameState.tags[i];
                }
            }
        }
        openPageWithTitle(page, title == null ? page : title, milestone);
    }

    /**
     * Records non-null pages in the history store with the current time, closes any popup and
     * starts a request. The rows shown are left alone until loadEntries runs. milestone is 0 for a
     * full page, and reopenLastEntry passes the last entry's timestamp instead.
     */
    public void openPageWithTitle(String page, String title, long milestone) {
        this.title = title;
        if (page != null) {
            ChannelRef history = new ChannelRef(title, page, System.currentTimeMillis(), false);
            com.mg.ola.MainCanvas.chatScreen.getHistoryStore().upsertEntry(history, 2);
        }
        if (popupMenu != null) {
            pop(true);
        }
        initViews();
        // refreshing is cleared here, so a caller that wants appending, such as reopenLastEntry,
        // must set it after this call.
        refreshing = false;
        freshLoad = true;
        onShown();
        HomeController.getInstance().startLoading(1);
        AppState.getInstance().requestPage(page, milestone, (short) 1);
    }

    public void onShown() {
    }

    public void stopLoading() {
        if (scrollBar != null) {
            scrollBar.refresh();
        }
    }

    /**
     * Refreshes the footer and, while the GUI runs, makes the scroller taller than the visible
     * area by the footer height plus 2. For example, base height 280 with a 30 px footer gives
     * 312. The popup's scroll offset is updated as well.
     */
    public void refreshLayout() {
        if (scrollBar != null) {
            scrollBar.refresh();
            if (GuiManager.isRunning()) {
                screenView.setHeight(viewHeightOffset() + scrollBar.getHeight() + 2);
            } else {
                screenView.setHeight(viewHeightOffset());
            }
        }
        if (popupMenu != null) {
            popupMenu.updateScrollOffset();
        }
    }

    /**
     * Keeps the field and the title bar text in step.
     */
    public void setTitle(String title) {
        this.title = title;
        header.setTitle(title);
    }

    /**
     * Closes the popup, keeps the priority flag for the next upload, and passes the notice to
     * whichever input panel is active: the compose row or the focused row's reply field.
     */
    public void receiveMessage(String path, int id, byte[] envelope, boolean priority) {
        if (popupMenu != null) pop(true);
        pendingSystem = priority;
        currentEntryView().setNotice(path, id, envelope);
    }

    /**
     * On an empty list it only sets composing and rebuilds, because the compose panel then
     * replaces the empty prompt in header row 1. When already composing it does nothing.
     */
    public void startComposing(boolean toEnd) {
        if (meList.getMessageCount() == 0) {
            composing = true;
            screenView.rebuild();
            return;
        }
        if (composing) return;
        // toEnd scrolls with scrollBy(0, 0); otherwise it uses scrollTo(0, 0).
        if (toEnd) {
            screenView.scrollBy(0, 0);
        } else {
            screenView.scrollTo(0, 0);
        }
        // Closes any open reply panel first, so only one input panel exists at a time;
        // currentEntryView depends on this.
        if (selectedIndex != -1) {
            meList.getMessage(selectedIndex).edited = false;
            screenView.refreshItemAt(PANEL_LIST, selectedIndex);
            selectedIndex = -1;
        }
        composing = true;
        // Swaps header row 1 to the compose panel with animation, which getChildAt builds because
        // composing is now true, then focuses it.
        screenView.replaceItemAnimated(PANEL_HEADER, 1, true);
        screenView.getItemAt(PANEL_HEADER, 1).setSelected(true);
    }

    /**
     * Adds the user's own outgoing post at the top. Closing the compose row leaves the indices
     * unchanged; otherwise an open reply panel's index moves down one because the new entry is
     * inserted at 0.
     */
    public void appendOutgoing(int level, String to, String content, long milestone) {
        if (composing) {
            composing = false;
            screenView.refreshItemAt(PANEL_HEADER, 1);
        } else if (selectedIndex != -1) {
            selectedIndex++;
        }
        Post reply = new Post();
        reply.setSender(Config2.userName);
        reply.setContent(to);
        // The post and the request both carry level + 1 as a short, so level 0 is sent as 1.
        reply.setTimeout((short) (level + 1));
        reply.setTag(content);
        PostEntry e = new PostEntry(reply);

        meList.insertMessage(e, 0);
        screenView.insertItem(PANEL_LIST, 0, false);
        AppState.getInstance().sendMessage(to, milestone, content, (short) (level + 1));
    }

    /**
     * When there is a payload but no label, the payload is uploaded first and the type and text
     * are kept; onDataReady then calls insertEntry with the uploaded file's URL as the label.
     * Otherwise the entry is inserted at once.
     */
    public void handleIncoming(int mediaType, String location, String label, int reaction, byte[] payload) {
        if (label == null && payload != null) {
            sendData(reaction, payload);
            pendingType = mediaType;
            pendingName = location;
        } else {
            insertEntry(mediaType, location, label);
        }
    }

    /**
     * Creates the user's post at the top of the list. With entries present, a non-compose send is
     * treated as a reply to the focused row: that row's timestamp becomes the milestone and its
     * panel closes. The first entry on an empty page triggers a full rebuild, because the header
     * prompt and footer change shape along with the list.
     */
    public void insertEntry(int mediaType, String location, String label) {
        boolean firstItem = false;
        long milestone = -1;
        if (meList.getMessageCount() > 0) {
            if (composing) {
                composing = false;
                screenView.refreshItemAt(PANEL_HEADER, 1);
            } else {
                // getFocusedPosition returns {group, index}, and the index is used directly as the
                // entry position.
                int layerIndex = screenView.getFocusedPosition()[1];
                PostEntry editing = meList.getMessage(layerIndex);
                milestone = editing.timestamp;
                editing.edited = false;
                screenView.refreshItemAt(PANEL_LIST, layerIndex);
                System.out.println("[ReloadAt] " + layerIndex);
            }
        } else {
            composing = false;
            firstItem = true;
        }
        System.out.println("[strContent]" + location + "," + label);
        Post created = new Post();
        created.setSender(Config2.userName);
        created.setContent(location);
        created.setTag(label);
        created.setTimeout((short) (mediaType + 1));

        PostEntry e = new PostEntry(created);
        meList.insertMessage(e, 0);
        if (!firstItem) {
            screenView.insertItem(PANEL_LIST, 0, false);
            screenView.scrollBy(screenView.getScrollIndex(), 0);
        }
        selectedIndex = -1;
        // A milestone found above sends a reply tied to that entry's timestamp; -1 sends a new
        // top-level post. For example, replying on a row with timestamp T calls
        // sendMessage(location, T, label, type + 1).
        if (milestone != -1) {
            AppState.getInstance().sendMessage(location, milestone, label, (short) (mediaType + 1));
        } else {
            AppState.getInstance().postNew(location, label, (short) (mediaType + 1));
        }
        if (firstItem) {
            screenView.rebuild();
        }
        screenView.setSelected(true);
    }

    public void sendData(int reaction, byte[] payload) {
        // The short 10 is passed to sendMediaData together with pendingSystem from the last
        // receiveMessage.
        MainCanvas.getInstance().sendMediaData(payload, reaction, pendingSystem, (short) 10);
    }

    public void onDataReady(MediaFile result) {
        insertEntry(pendingType, pendingName, result.getUrl());
    }

    /**
     * Returns the active input panel. While composing, it is child 0 of header row 1, as
     * getChildAt adds it; otherwise it is the input field of the focused row.
     */
    private ChatPanel currentEntryView() {
        ChatPanel roller;
        if (composing) {
            roller = (ChatPanel) screenView.getItemAt(PANEL_HEADER, 1).getChild(0);
        } else {
            int[] focusedIndex = screenView.getFocusedPosition();
            ThreadRowPanel threadRowPanel = (ThreadRowPanel) screenView.getItemAt(focusedIndex[0], focusedIndex[1]);
            roller = threadRowPanel.getInputField();
        }
        return roller;
    }

    private boolean hasNextPage() {
        if (historyIndex < pageHistory.size() - 1) return true;
        return false;
    }

    private boolean hasPreviousPage() {
        if (historyIndex > 0) return true;
        return false;
    }

    /**
     * Moves forward in the history and opens the stored page name, which openPage maps back to a
     * display title. freshLoad is cleared after openPage sets it, so the revisit does not truncate
     * the forward history.
     */
    private void nextPage() {
        if (hasNextPage()) {
            historyIndex++;
            if (historyIndex >= pageHistory.size())
                throw new RuntimeException("[NextMEPage] The operation failed!");
            ProgressInfo h = (ProgressInfo) pageHistory.get(historyIndex);
            System.out.println("[NextMePage]" + h.title);
            openPage(h.title, 0);
            freshLoad = false;
        }
    }

    private void previousPage() {
        if (hasPreviousPage()) {
            historyIndex--;
            if (historyIndex < 0) throw new RuntimeException("[PreviousMEPage] The operation failed!");
            ProgressInfo h = (ProgressInfo) pageHistory.get(historyIndex);
            System.out.println("[PreviousMePage]" + h.title);
            openPage(h.title, 0);
            freshLoad = false;
        }
    }

    /**
     * Records a snapshot of the loaded page. Forward entries past historyIndex are dropped first,
     * as a new visit replaces them, and any older snapshot of the same page name is removed, with
     * null matching null for home. The new snapshot is added at the end and becomes current.
     */
    private void cacheCurrentPage() {
        if (meList == null) return;
        if (hasNextPage()) {
            for (int i = pageHistory.size() - 1; i > historyIndex; i--) {
                ProgressInfo h = (ProgressInfo) pageHistory.get(i);
                System.out.println("[Remove]" + h.title);
                pageHistory.removeAt(i);
            }
        }
        String title = meList.getName();
        ProgressInfo h = null;
        boolean fresh = true;
        int size = pageHistory.size();
        for (int i = 0; i < size; i++) {
            h = (ProgressInfo) pageHistory.get(i);
            if (title == null) {
                if (h.title == null) {
                    pageHistory.removeAt(i);
                    break;
                }
            } else {
                if (title.equals(h.title)) {
                    pageHistory.removeAt(i);
                    break;
                }
            }
        }
        if (fresh) {
            h = new ProgressInfo();
            h.title = title;
        }
        // Stores the top position, the focused item, the scroll index and the scroll offset.
        h.start = screenView.getTop();
        h.end = screenView.findFocusedItem(h.start);
        h.step = screenView.getScrollIndex();
        h.extra = screenView.getScrollOffset();
        if (fresh) {
            pageHistory.add(h);
            historyIndex = pageHistory.size() - 1;
            // keep at most five cached pages
            if (historyIndex >= 5) {
                historyIndex = 4;
                pageHistory.removeAt(0);
            }
            System.out.println("[CachedMEPage]" + h.title + "," + pageHistory.size() + "," + historyIndex);
        }
    }

    /**
     * A null page is home. The progress indicator is placed at half the screen width, for example
     * x 120 on a 240 px screen.
     */
    public void goHome() {
        System.out.println("return to home page ");
        openPage(null, 0);
        com.mg.ola.MainCanvas.showProgress(Config2.screenWidth >> 1, Config2.screenHeight, 1);
    }

    /**
     * Scroller height below the title bar, for example 320 - 40 = 280.
     */
    private static int viewHeightOffset() {
        return Config2.screenHeight - ScreenTitleBar.titleHeight;
    }

    /**
     * Prompts for a page name; onConfirm handles action 1 by opening the page typed in.
     */
    private void showNewMeDialog() {
        PopupDialog dialog = new PopupDialog("ME kh\u00e1c", "");
        dialog.setMode(1);
        dialog.setListener(this);
        dialog.onShow();
    }

    /**
     * Asks again for the current page from the oldest loaded entry's timestamp. refreshing is set
     * after openPage because openPageWithTitle clears it, and loadEntries then appends the
     * results.
     */
    private void reopenLastEntry() {
        PostEntry last = meList.getMessage(meList.getMessageCount() - 1);
        openPage(meList.getName(), last.timestamp);
        refreshing = true;
    }

    private void openHelp() {
        AdvertMenu.showMenuItems();
    }

    /**
     * Lists every tag plus one extra entry for typing another page. Rows are the count divided by
     * 3, rounded up: 7 labels give 3 rows and 6 give 2. Action ids are 100 + index; onCommand(int)
     * maps 100 + labels.length to the typing dialog and other ids back to labels and tags.
     */
    private void showPickerMenu() {
        String[] tags = GameState.tags;
        String[] labels;
        if (tags != null) {
            labels = new String[tags.length + 1];
            for (int i = 0; i < tags.length; i++) {
                labels[i] = tags[i];
            }
            labels[labels.length - 1] = "ME kh\u00e1c";
        } else {
            labels = new String[1];
            labels[0] = "ME kh\u00e1c";
        }
        int rows = labels.length / 3 + 1;
        int cols = 3;
        if (labels.length % 3 == 0) {
            rows--;
        }
        int[] typeArray = new int[labels.length];
        int[] actionArray = new int[labels.length];
        for (int i = 0; i < typeArray.length; i++) {
            typeArray[i] = 7;
            actionArray[i] = 100 + i;
        }

        LevelGrid menu = new LevelGrid(GameState.getPlatform().getContext(), typeArray, actionArray, labels, rows, cols, this);
        com.mg.ola.MainCanvas.showScreen(menu);
        menu.showAll();
    }

    /**
     * The two options come back to onOptionSelected, which matches them by label text.
     */
    private void showMarkMenu() {
        UiFactory.createOptionsScreen(this, null, null,
                new String[]{"\u0110\u00e1nh d\u1ea5u ME n\u00e0y", "T\u1ea1o \u0111\u01b0\u1eddng d\u1eabn"}).start();
    }

    private void openTools() {
        UiFactory.createLoadingDialog().onShow();
        (new PageHistoryScreen(new FriendMenu())).showScreen(18);
    }

    private void noop() {
    }

    /**
     * Reloads the current page from its start, with milestone 0.
     */
    private void reopenCurrent() {
        openPage(meList.getName(), 0);
        com.mg.ola.MainCanvas.showProgress(Config2.screenWidth >> 1, Config2.screenHeight, 1);
    }

    private void openMessages() {
        MainCanvas.showAlert(3);
    }

    /**
     * Selects the first selectable top-level child and scrolls to offset 0.
     */
    private void selectNextEntry() {
        Widget root = screenView.getRootWidget();
        int count = root.getChildCountNow();
        for (int i = 0; i < count; i++) {
            Widget child = root.getChild(i);
            if (child.isSelectable()) {
                child.setSelected(true);
                screenView.scrollBy(screenView.getScrollIndex(), 0);
                break;
            }
        }
    }

    /**
     * Selects the last selectable child and scrolls to the bottom, where the offset is minus the
     * overflow: content 900 and layout 280 give -620.
     */
    private void selectPrevEntry() {
        Widget root = screenView.getRootWidget();
        for (int i = root.getChildCountNow() - 1; i >= 0; i--) {
            Widget child = root.getChild(i);
            if (child.isSelectable()) {
                child.setSelected(true);
                int targetY = -(screenView.getContentHeight() - screenView.getLayoutHeight());
                screenView.scrollBy(screenView.getScrollIndex(), targetY);
                break;
            }
        }
    }

    /**
     * Clears overlays and stops loading. The conversation screen is created and pushed only once;
     * later calls reuse it with the new conversation.
     */
    public void showPopup(MessageThread conversation) {
        GuiManager.clearAll();
        HomeController.getInstance().stopLoading(1);
        if (popupMenu == null) {
            popupMenu = new ConversationScreen(conversation);
            push(popupMenu, true);
        } else {
            popupMenu.setConversation(conversation);
        }
    }

    /**
     * popupMenu is cleared after the superclass handles the dismissal, so later popup checks see
     * no popup.
     */
    public boolean handleDismiss(boolean isCommand) {
        boolean val = super.handleDismiss(isCommand);
        popupMenu = null;
        return val;
    }

    public int getSpacing(int group, int col) {
        return LP_BUTTON_SPACING;
    }

    /**
     * Group 0 has 2 rows (button and compose/prompt), group 2 has 1 footer, and the list group has
     * one row per entry.
     */
    public int getGroupSize(int group) {
        if (group == 0) return 2;
        else if (group == 2) return 1;
        return meList.getMessageCount();
    }

    public int getCount() {
        return 3;
    }

    /**
     * Builds a row on demand. Width is the content width minus 4. Any exception while building
     * logs a stack trace and returns null for that row.
     */
    public ListItem getChildAt(int group, int col) {
        int width = screenView.getContentWidth() - 4;
        try {
            if (group == PANEL_LIST) {
                ChatPanel chatPanel = null;
                PostEntry msg = meList.getMessage(col);
                // Only the entry with an open reply panel gets a ChatPanel. Its command ids 7 to
                // 13 match branches of onCommand(MenuItem): 12 sends, 13 cancels, and 7 to 11 open
                // attachment pickers.
                if (msg.edited) {
                    chatPanel = new ChatPanel(width - 4, new int[]{7, 8, 9, 10, 11}, 12, 13, msg.collectRecipients(), this, this);
                }
                // Odd indices get the alternate row flag through col & 1, so rows alternate, for
                // example 0 plain, 1 alternate.
                ThreadRowPanel author = new ThreadRowPanel(msg, (col & 1) == 1, chatPanel, width);
                author.setStatusHandler(this);
                author.setStyle(RowStyle.getInstance());
                author.setAttachmentHandler(this, 27);
                return author;
            }
            if (group == PANEL_FOOTER) {
                ListItem footer = new ListItem();
                // On an empty list the footer is a zero-height, non-selectable placeholder;
                // otherwise it is a new PullRefreshItem kept in scrollBar.
                if (meList.getMessageCount() == 0) {
                    footer.setSelectable(false);
                    footer.setShadow(false);
                    footer.setBorder(false);
                    footer.setWidth(width);
                    footer.setHeight(0);
                    return footer;
                }
                scrollBar = new PullRefreshItem(width);
                return scrollBar;
            }
            // Header row 0 shows a follow or join button only on a topic page, meaning one not
            // owned by the user, not a hashtag and not flagged; clan pages use the clan labels.
            // Level 1 means following, so the button sends 31 (unpin) and otherwise 30 (pin).
            if (col == 0) {
                Widget topicButton = null;
                boolean noTopic = meList.isOwnedByUser();
                boolean noChannel = meList.isHashtag();
                boolean clientView = meList.isFlagged();
                boolean topicPage = !(noTopic || noChannel || clientView);
                if (topicPage) {
                    boolean following = meList.getLevel() == 1;
                    String label;
                    if (meList.isClan()) {
                        label = following ? "R\u1eddi Clan" : "Gia nh\u1eadp Clan";
                    } else {
                        label = following ? "Ng\u1eebng quan t\u00e2m" : "Quan t\u00e2m";
                    }
                    topicButton = UiFactory.createButton(following ? 9 : 1, label, following ? 31 : 30, this);
                    topicButton.setWidth(Config2.scale(EM_BUTTON_MIN_WIDTH));
                }
                ListItem header = new ListItem();
                if (topicButton != null) {
                    header.addChild(topicButton);
                    int left = EM_HEADER_PADDING, right = EM_HEADER_PADDING;
                    int top = 4, bottom = 4;
                    LinearLayout headerButtons = new LinearLayout(2, true);
                    headerButtons.setBounds(left, top, right, bottom);
                    headerButtons.layoutItems(header);
                    header.setWidth(width);
                    return header;
                }
                header.setShadow(false);
                header.setSelectable(false);
                header.setHeight(0);
                return header;
            }
            // The header group has only rows 0 and 1, so any other column yields null.
            if (col != 1) {
                return null;
            }
            ListItem emptyItem = new ListItem();
            // Without composing, an empty page gets a prompt with a send button wired to
            // CMD_SEND_MESSAGE, and a page with entries gets a zero-height spacer.
            if (!composing) {
                if (meList.getMessageCount() == 0) {
                    int topicPadding = EM_EMPTY_PADDING;
                    TextLabel helper = new TextLabel("Trang ME c\u1ee7a b\u1ea1n ch\u01b0a c\u00f3 n\u1ed9i dung! \u0110\u1ec3 g\u1eedi ME nh\u1ea5n v\u00e0o \u0111\u00e2y.",
                            width - (topicPadding << 1), true);
                    Widget sendButton = UiFactory.createButton(11, "G\u1eedi ME", CMD_SEND_MESSAGE, this);
                    sendButton.setWidth(UiFactory.BUTTON_HEIGHT);
                    emptyItem.setBackground(new PlacedDrawable(16777215, 11119017));
                    emptyItem.addChild(helper);
                    emptyItem.addChild(sendButton);
                    LinearLayout box = new LinearLayout(1, true);
                    box.setSpacing(3);
                    box.setBounds(topicPadding, topicPadding, topicPadding, topicPadding);
                    box.setMargin(topicPadding);
                    box.layoutItems(emptyItem);
                } else {
                    emptyItem.setSelectable(false);
                    emptyItem.setShadow(false);
                    emptyItem.setBorder(false);
                    emptyItem.setWidth(width);
                    emptyItem.setHeight(0);
                }
            } else {
                // The compose panel is prefilled with the page as recipient: the bare name for a
                // clan and "@" plus the name otherwise. There is no recipient on the home page,
                // where the name is null, or on the user's own page.
                ObjectList recipients = null;
                if (meList.getName() != null && !StringUtil.equal(Config2.userName, meList.getName())) {
                    recipients = new ObjectList();
                    if (meList.isClan()) {
                        recipients.add(new String(meList.getName()));
                    } else {
                        recipients.add(new String("@" + meList.getName()));
                    }
                }
                Widget chatPanel = new ChatPanel(width, new int[]{7, 8, 9, 10, 11}, 12, 13, recipients, this, this);
                chatPanel.setBackgroundPainter(new PlacedDrawable(15859418, 12248137));
                emptyItem.addChild(chatPanel);
                emptyItem.setWidth(width);
                emptyItem.setHeight(chatPanel.getHeight());
            }
            return emptyItem;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public ListItem getGroupHeader(int col) {
        return null;
    }

    /**
     * Handles commands from input panels, buttons and dialogs by id.
     */
    public void onCommand(MenuItem c) {
        int i = c.getId();
        if (i == 6) {
            openPage(null, 0);
        } else if (i == 5) {
            reopenLastEntry();
        } else if (i == 13) {
            // Cancel: an empty list only rebuilds. Otherwise it closes the compose row and focuses
            // the first entry, or closes the open reply panel. Both paths then start a
            // CloseDialogTask and hide the keyboard.
            if (meList.getMessageCount() == 0) {
                composing = false;
                screenView.rebuild();
                return;
            }
            if (composing) {
                composing = false;
                screenView.replaceItemAnimated(PANEL_HEADER, 1, true);
                screenView.getItemAt(PANEL_LIST, 0).setSelected(true);
            } else {
                meList.getMessage(selectedIndex).edited = false;
                screenView.replaceItemAnimated(PANEL_LIST, selectedIndex, true);
                selectedIndex = -1;
            }
            (new CloseDialogTask(screenView)).start();
            GuiManager.hideKeyboard();
        } else if (i == 12) {
            ChatPanel entry = currentEntryView();
            // Send rejects empty or blank text and shows an error in the panel. Otherwise it
            // passes the panel's selection, text, notice, state and data to handleIncoming.
            if (StringUtil.isEmpty(entry.getText()) || StringUtil.isBlank(entry.getText())) {
                entry.showEmptyError();
                return;
            }
            handleIncoming(entry.getSelection(), entry.getText(), entry.getNotice(), entry.getState(), entry.getData());
            GuiManager.hideKeyboard();
        } else if (i == 7) {
            ChatPanel entry = currentEntryView();
            // If something is already attached, it offers remove or replace options, which
            // onOptionSelected handles; otherwise it opens the picker.
            if (entry != null && entry.hasSelection()) {
                UiFactory.createOptionsScreen(this, null, "X\u00f3a Kul", new String[]{"Ch\u1ecdn Kul Kh\u00e1c"}).start();
            } else {
                MainCanvas.showHelpMenu(this);
            }
        } else if (i == 8) {
            MainCanvas.showMenu(this);
        } else if (i == 14) {
            nextPage();
        } else if (i == 15) {
            previousPage();
        } else if (i == 10) {
            MainCanvas.getInstance().showSendMenu(3, 1);
        } else if (i == 11) {
            MainCanvas.getInstance().showSendMenu(2, 1);
        } else if (i == 9) {
            ChatPanel entry = currentEntryView();
            if (entry != null && entry.hasStateIcon()) {
                UiFactory.createOptionsScreen(this, null, "X\u00f3a Media", new String[]{"Ch\u1ecdn Media Kh\u00e1c"}).start();
            } else {
                MainCanvas.getInstance().showSendMenu(1, 1);
            }
        } else if (i == 28) {
            // Confirmed delete from the dialog built in onCommand(int). An open reply panel below
            // the deleted row moves up one: selected 5 with row 2 deleted becomes 4. Deleting the
            // open row itself clears the selection.
            int focus = screenView.getFocusedPosition()[1];
            PostEntry m = meList.getMessage(focus);
            AppState.getInstance().removeEntry(m.timestamp);
            meList.removeMessage(m);
            if (selectedIndex == focus) {
                selectedIndex = -1;
            } else if (selectedIndex > focus) {
                selectedIndex--;
            }
            // Emptying the list needs a rebuild, because the header prompt and footer change;
            // otherwise only the row is removed with animation.
            if (meList.getMessageCount() == 0) {
                screenView.rebuild();
                actionCount = 0;
            } else {
                screenView.removeItem(PANEL_LIST, focus, true);
                actionCount++;
            }
            GuiManager.clearAll();
        } else if (i == 29) {
            GuiManager.clearAll();
        } else if (i == 30) {
            // Pin and unpin also set the level, so rebuilding header row 0 swaps the button to the
            // opposite action.
            AppState.getInstance().pin(meList.getName());
            meList.setLevel((short) 1);
            screenView.refreshItemAt(PANEL_HEADER, 0);
        } else if (i == 31) {
            AppState.getInstance().unpin(meList.getName());
            meList.setLevel((short) 0);
            screenView.refreshItemAt(PANEL_HEADER, 0);
        } else if (i == CMD_SEND_MESSAGE) {
            startComposing(false);
        }
    }

    /**
     * y is negative when the view is scrolled down. Past the bottom limit, which is minus the
     * overflow (content 900 and view 280 give -620), the footer switches to its release hint.
     */
    public void onScrollTo(Container c, int x, int y) {
        if (scrollBar != null) {
            int bottom = -(screenView.getContentHeight() - viewHeightOffset());
            if (y < bottom) {
                scrollBar.showReleaseHint();
            } else {
                scrollBar.showPullHint();
            }
        }
    }

    public void onScrollStart(Container c, int x, int y) {
        System.out.println("[start]" + x + "," + y);
    }

    /**
     * Stopping while the footer is in state 1 loads older entries through reopenLastEntry.
     */
    public void onScrollStop(Container c, int x, int y) {
        System.out.println("[stop]" + x + "," + y);
        if (scrollBar != null && scrollBar.state == 1) {
            reopenLastEntry();
        }
    }

    /**
     * A release past the bottom, when content is taller than the view, puts the footer into its
     * loading display, unless it is already in state 1, and shrinks the scroller back to its base
     * height.
     */
    public void onScrollRelease(Container c, int x, int y) {
        System.out.println("............[Release]" + x + "," + y);
        if (scrollBar != null && y < -(screenView.getContentHeight() - viewHeightOffset())) {
            if (screenView.getContentHeight() > screenView.getLayoutHeight()) {
                if (scrollBar.state != 1) {
                    scrollBar.showLoading();
                    screenView.setHeight(viewHeightOffset());
                }
            }
        }
    }

    public void onItemAction(GroupedList view, int group, int col, boolean firstTime) {
    }

    public void onItemFocused(GroupedList view, int group, int col) {
    }

    /**
     * Tapping the footer loads older entries. On a row with a visible header, the user's own name
     * opens the home page, and any other name opens an options menu handled by onOptionSelected.
     */
    public void onItemSelected(GroupedList view, int group, int col) {
        System.out.println("[ME] select at :" + group + "," + col);
        if (group == PANEL_FOOTER) {
            reopenLastEntry();
            if (scrollBar != null) {
                scrollBar.showLoading();
            }
            return;
        }
        ThreadRowPanel panel = (ThreadRowPanel) view.getItemAt(group, col);
        TextLabel header = panel.getHeaderText();
        if (header.isVisible()) {
            if (StringUtil.equal(header.getLines()[0], Config2.userName)) {
                openPage(null, 0);
            } else {
                UiFactory.createOptionsScreen(this, null, null,
                        new String[]{"Xem ME", "Chat", "Sao ch\u00e9p to\u00e0n b\u1ed9 n\u1ed9i dung",
                        "Xem th\u00f4ng tin"}).start();
            }
        }
    }

    public void onHeaderSelected(GroupedList view, int group) {
    }

    /**
     * Handles menu and grid actions by id. msg and menuIndex come from the focused list row; with
     * no entries, msg stays null and menuIndex stays 0.
     */
    public void onCommand(int i) {
        PostEntry msg = null;
        int menuIndex = 0;
        if (meList.getMessageCount() > 0) {
            menuIndex = screenView.findFocusedItem(PANEL_LIST);
            System.out.println("currentME = " + menuIndex);
            msg = meList.getMessage(menuIndex);
        }
        if (i == 0) {
            IconPainter mime = msg.tagStyle;
            int id = mime.getId();
            int kind = mime.getKind();
            MediaRef imageInfo = mime.media;
            MainCanvas.getInstance().downloadMedia(imageInfo.url, imageInfo.mediaType, id, kind, (short) 5);
        } else if (i == 2) {
            UiFactory.createLoadingDialog().onShow();
            HomeController.getInstance().stopLoading(1);
            AppState.getInstance().requestHistory(msg.timestamp, 0L, (short) 6);
        } else if (i == 4) {
            // Reactions send 1 to set or 0 to clear. The local counts on the entry are updated,
            // then the row is rebuilt and given status icon 3 or 4.
            AppState.getInstance().setReaction(msg.timestamp, (short) 1);
            msg.replyCount = 1;
            msg.maxMentions++;
            screenView.refreshItemAt(PANEL_LIST, menuIndex);
            ThreadRowPanel panel = (ThreadRowPanel) screenView.getItemAt(PANEL_LIST, menuIndex);
            panel.getStatusBar().updateStateIcon(3);
        } else if (i == 3) {
            AppState.getInstance().setReaction(msg.timestamp, (short) 0);
            msg.replyCount = 0;
            msg.maxMentions--;
            screenView.refreshItemAt(PANEL_LIST, menuIndex);
            ThreadRowPanel panel = (ThreadRowPanel) screenView.getItemAt(PANEL_LIST, menuIndex);
            panel.getStatusBar().updateStateIcon(4);
        } else if (i == 5) {
            // After more than three deletions have gone through the dialog, further ones run at
            // once. Otherwise the dialog's buttons return ids 28 and 29 to onCommand(MenuItem).
            if (actionCount > 3) {
                AppState.getInstance().removeEntry(msg.timestamp);
                meList.removeMessage(msg);
                if (selectedIndex == menuIndex) {
                    selectedIndex = -1;
                } else if (selectedIndex > menuIndex) {
                    selectedIndex--;
                }
                if (meList.getMessageCount() == 0) {
                    screenView.rebuild();
                } else {
                    screenView.removeItem(PANEL_LIST, menuIndex, true);
                }
            } else {
                UiFactory.createDialogWithButtons("B\u1ea1n c\u00f3 mu\u1ed1n x\u00f3a ME n\u00e0y? ", 28, 29, this).onShow();
            }
        } else if (i == 1) {
            System.out.println("[ReplyME]");
            if (composing) {
                composing = false;
                screenView.refreshItemAt(PANEL_HEADER, 1);
            }
            // Moving the reply panel from one row to another is animated. Each row is swapped
            // without animation, its new height is measured and its old height restored, and then
            // HeightAnimator moves between them with the upper row passed first.
            if (selectedIndex != -1) {
                int meReplyHeight = screenView.getItemAt(PANEL_LIST, selectedIndex).getLayoutHeight();
                System.out.println("meReplyHeight = " + meReplyHeight);
                meList.getMessage(selectedIndex).edited = false;
                screenView.replaceItemAnimated(PANEL_LIST, selectedIndex, false);
                int oldreplyMeHeight = screenView.getItemAt(PANEL_LIST, selectedIndex).getLayoutHeight();
                screenView.getItemAt(PANEL_LIST, selectedIndex).setHeight(meReplyHeight);
                int oldMeHeight = screenView.getItemAt(PANEL_LIST, menuIndex).getLayoutHeight();
                msg.edited = true;
                screenView.replaceItemAnimated(PANEL_LIST, menuIndex, false);
                int newMeHeight = screenView.getItemAt(PANEL_LIST, menuIndex).getLayoutHeight();
                screenView.getItemAt(PANEL_LIST, menuIndex).setHeight(oldMeHeight);
                screenView.relayout();
                HeightAnimator travel = new HeightAnimator(screenView);
                if (menuIndex > selectedIndex) {
                    travel.setTargets(screenView.getItemAt(PANEL_LIST, selectedIndex), screenView.getItemAt(PANEL_LIST, menuIndex), oldreplyMeHeight);
                } else {
                    travel.setTargets(screenView.getItemAt(PANEL_LIST, menuIndex), screenView.getItemAt(PANEL_LIST, selectedIndex), newMeHeight);
                }
                // Rows strictly between the two also move. For example, open row 2 and target row
                // 5 pass rows 3 and 4 to the animator.
                if (Math.abs(menuIndex - selectedIndex) > 1) {
                    int from = menuIndex < selectedIndex ? menuIndex : selectedIndex;
                    int to = menuIndex > selectedIndex ? menuIndex : selectedIndex;
                    ObjectList toResize = new ObjectList();
                    for (int j = from + 1; j < to; j++) {
                        toResize.add(screenView.getItemAt(PANEL_LIST, j));
                    }
                    travel.setItems(toResize);
                }
                travel.start();
                selectedIndex = menuIndex;
            } else {
                msg.edited = true;
                selectedIndex = menuIndex;
                screenView.replaceItemAnimated(PANEL_LIST, menuIndex, true);
            }
            (new CloseDialogTask(screenView)).start();
        } else if (i == 27) {
            // Marks the entry read, rebuilds its row and selects its subtitle label.
            msg.read = true;
            screenView.replaceItemAnimated(PANEL_LIST, menuIndex, true);
            ThreadRowPanel panel = (ThreadRowPanel) screenView.getItemAt(PANEL_LIST, menuIndex);
            panel.getSubtitleLabel().setSelected(true);
        } else if (i == 15) {
            if (popupMenu != null) {
                pop(true);
            } else {
                previousPage();
            }
        } else if (i == 14) {
            nextPage();
        } else if (i == 17) {
            reopenCurrent();
        } else if (i == 19) {
            goHome();
        } else if (i == 18) {
            openTools();
        } else if (i == 20) {
            // With the popup open, the popup is closed and composing scrolls to the top; otherwise
            // composing uses the toEnd scroll.
            if (popupMenu != null) {
                pop(true);
                startComposing(false);
            } else {
                startComposing(true);
            }
        } else if (i == 21) {
            showPickerMenu();
        } else if (i == 22) {
            openMessages();
        } else if (i == 16) {
            showMarkMenu();
        } else if (i == 23) {
            noop();
        } else if (i == 24) {
            MainCanvas.getInstance().pushHistory("3");
        } else if (i == 25) {
            openHelp();
        } else if (i == 26) {
            SettingsScreen intro = new SettingsScreen(1002, true);
            intro.back();
            intro.setAutoSave(false);
        } else if (i >= 100) {
            // actions from 100 on pick a ME page from the picker menu
            String[] tags = GameState.tags;
            String[] labels = GameState.labels;
            if (labels != null) {
                // The last picker action, 100 + labels.length, is the typing dialog; any lower id
                // indexes labels and tags at i - 100. Without labels, every picker action opens
                // the typing dialog.
                if (i == 100 + labels.length) {
                    showNewMeDialog();
                } else {
                    int index = i - 100;
                    openPageWithTitle(labels[index], tags[index], 0);
                    com.mg.ola.MainCanvas.showProgress(Config2.screenWidth >> 1, Config2.screenHeight, 1);
                }
            } else {
                showNewMeDialog();
            }
        }
    }

    public void onFocus(TextField child) {
    }

    public void onBlur(TextField child) {
    }

    /**
     * Leaving a text field reopens the menu.
     */
    public void onLeave(TextField child) {
        MainCanvas.showMenu(this);
    }

    public void onAttach(TextField child) {
    }

    /**
     * Scrolls so the input panel's bottom sits above the on-screen keyboard. For example, panel y
     * 250 and height 60 with screen 320 and keyboard 120 puts the bottom at 310, past the limit of
     * 200, so the offset drops by 110.
     */
    public void onShow(TextField child) {
        Widget entry = currentEntryView();
        GuiManager.setPointerPressed(child, 0, 1);
        if (entry.getY() + entry.getLayoutHeight() > Config2.screenHeight - VirtualKeyboard.keyboardHeight) {
            int pos = screenView.getScrollOffset();
            screenView.scrollBy(screenView.getScrollIndex(), pos - (entry.getY() + entry.getLayoutHeight() - (Config2.screenHeight - VirtualKeyboard.keyboardHeight)));
        }
    }

    public void onDetach(TextField child) {
    }

    public void onHide(TextField child) {
    }

    public void onEnter(TextField child) {
    }

    /**
     * Hides the popup layer, then the grid's tag picks the source: tag 1 passes an icon index as a
     * short, and tag 2 passes a label to the active input panel.
     */
    public void onGesture(CellGrid sender, int section, int kind, int item) {
        GuiManager.getPopupLayer().hide();
        int location = sender.getTag();
        if (location == 1) {
            short emoteType = (short) ((ChatIconGrid) sender.getModel()).getIndex(section, kind);
            currentEntryView().selectItem(emoteType);
        } else if (location == 2) {
            SmallIconGrid grid = (SmallIconGrid) sender.getModel();
            currentEntryView().selectItem(grid.getLabel(section, kind));
        }
    }

    /**
     * Option screens report labels, so actions are chosen by exact text match. me is null when the
     * list is empty.
     */
    public void onOptionSelected(int index, String label) {
        int currentME = screenView.findFocusedItem(PANEL_LIST);
        PostEntry me = meList.getMessageCount() > 0 ? meList.getMessage(currentME) : null;
        if (label.equals("\u0110\u00e1nh d\u1ea5u ME n\u00e0y")) {
            boolean mark = meList.isFlagged();
            System.out.println("[IsSystemLink]" + mark);
            // The bookmark stores the page topic, name, current time and flagged state in the
            // history store with type 1; openPageWithTitle uses type 2.
            ChannelRef history = new ChannelRef(meList.getTopic(), meList.getName(), Calendar.getInstance().getTime().getTime(), mark);
            com.mg.ola.MainCanvas.chatScreen.getHistoryStore().upsertEntry(history, 1);
        } else if (label.equals("T\u1ea1o \u0111\u01b0\u1eddng d\u1eabn")) {
            // The link dialog uses mode 2, which onConfirm handles by adding a home cell.
            PopupDialog dialog = new PopupDialog(meList.getTopic());
            dialog.setMode(2);
            dialog.setListener(this);
            dialog.onShow();
        } else if (label.equals("ME kh\u00e1c")) {
            PopupDialog dialog = new PopupDialog("ME kh\u00e1c", "");
            dialog.setMode(1);
            dialog.setListener(this);
            dialog.onShow();
        } else if (label.equals("Sao ch\u00e9p to\u00e0n b\u1ed9 n\u1ed9i dung")) {
            Config2.clipboard = me.content;
        } else if (label.equals("Xem ME")) {
            MainCanvas.getInstance().startLogin(me.sender);
            com.mg.ola.MainCanvas.showProgress(Config2.screenWidth >> 1, Config2.screenHeight, 1);
        } else if (label.equals("Chat")) {
            MainCanvas.getInstance().openContact(me.sender, 0);
        } else if (label.equals("Xem th\u00f4ng tin")) {
            MainCanvas.getInstance().sendToServer(me.sender);
        } else if (!label.equals("\u0110\u00f3ng")) {
            if (label.equals("Ch\u1ecdn Kul Kh\u00e1c")) {
                MainCanvas.showHelpMenu(this);
            } else if (label.equals("Ch\u1ecdn Media Kh\u00e1c")) {
                MainCanvas.getInstance().showSendMenu(1, 1);
            } else if (label.equals("X\u00f3a Kul")) {
                currentEntryView().reset();
            } else if (label.equals("X\u00f3a Media")) {
                currentEntryView().clearStateIcon();
            } else {
                String[] tags = GameState.tags;
                String[] labels = GameState.labels;
                // Without tag data, a wait dialog is shown instead of opening a page.
                if (tags == null || labels == null) {
                    String warning = "H\u1ec7 th\u1ed1ng \u0111ang b\u1eadn! Vui l\u00f2ng th\u1eed l\u1ea1i sau.";
                    UiFactory.createWaitDialog(warning).onShow();
                    return;
                }
                for (int i = 0; i < tags.length; i++) {
                    if (label.equals(tags[i])) {
                        openPageWithTitle(labels[i], tags[i], 0);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Action 2 adds a home cell with the page name as label and the entered text as subtitle, then
     * refreshes the home view. Action 1 opens the page typed in and shows progress at the dialog's
     * position.
     */
    public void onConfirm(PopupDialog dialog, String value) {
        int action = dialog.getAction();
        if (action == 2) {
            System.out.println("[EditingOk]");
            IconItem page = new IconItem();
            page.type = 12;
            page.span = 2;
            page.label = meList.getName();
            page.subtitle = value;
            page.icon = GameState.getPlatform().getIconId();
            HomeController.getInstance().addCell(page);
            HomeController.getInstance().onIdle();
            HomeController.getInstance().refreshSelection();
        } else if (action == 1) {
            openPage(value, 0);
            com.mg.ola.MainCanvas.showProgress(dialog.getX(), dialog.getY(), 1);
        }
    }

    public void onCancel(PopupDialog dialog) {
    }

    /**
     * Routes an uploaded avatar file through the same path as any pending media upload.
     */
    public void setAvatar(MediaFile result) {
        onDataReady(result);
    }
}
