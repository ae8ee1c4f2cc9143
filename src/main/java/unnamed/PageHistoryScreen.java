/*
 * Shows the navigator's stored pages as a two-group list. Group 0 is one header row that opens a
 * HistoryScreen, and group 1 has one row per ChannelRef. The screen is both the list's data model
 * and its listener. Selecting a page row passes its ChannelRef and on-screen position to the
 * navigator. An item action saves the focused index in selectedIndex and pops a menu: "Xóa"
 * deletes the entry and "Sửa" opens an edit dialog whose OK writes the text back. Both changes
 * then hand pageList back through navigator.setList, so selectedIndex must be set by showItemMenu
 * before either handler runs.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;
import javax.microedition.lcdui.Image;

public class PageHistoryScreen extends ScreenStack implements ChildProvider,
        SelectMenuListener, MenuItemListener, FocusListener, ItemActionListener {

    /**
     * Backs group 1, where row index cid is used directly as the index into this list; when null,
     * group 1 has no rows.
     */
    private ObjectList pageList;
    private TextField titleField;
    private TextField urlField;
    private GroupedList menuList;
    /**
     * Index of the focused row in group 1, read later by the delete handler and by the edit
     * dialog's OK handler.
     */
    private int selectedIndex;
    private MenuSource navigator;
    private Image pageIcon;   // item icon
    private Image headerIcon; // header icon
    private Image emptyIcon = GameState.getPlatform().getEmptyIcon();


    public PageHistoryScreen(MenuSource navigator) {
        this.navigator = navigator;
        setPageList(navigator.getTopList());
        ImageSource platform = GameState.getPlatform();
        this.pageIcon = platform.getPageIcon();
        this.headerIcon = platform.getHeaderIcon();
        ScreenTitleBar title = UiFactory.createConfirmBox("Trang ưa thích", null, null);
        // The height leaves room for the title bar above the list.
        menuList = new GroupedList(Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
        menuList.setDataModel(this);
        menuList.setListener((ItemActionListener) this);
        // Built only after the data model and listener are set, so group sizes and rows come from
        // this screen.
        menuList.rebuild();

        Widget pane = new Widget(Config2.screenWidth, Config2.screenHeight);
        pane.add(title);
        pane.add(menuList);

        LinearLayout l = new LinearLayout(1, false);
        l.layoutItems(pane);
        rootWidget.addChild(pane);
        rootWidget.setBackgroundColor(0xffffff);
        setCommands(null, null, UiFactory.createNoticeIcon());
    }

    protected boolean onMenuKey() {
        // when the base class does not handle it, pass event 17 to the main canvas
        if (!super.onMenuKey()) {
            MainCanvas.getInstance().onBackKey(17);
        }
        // Always reports the key as consumed, whether or not the base class handled it.
        return true;
    }

    public void showItemMenu(boolean editable) {
        // Looks up the focused row in group 1, the page group, so later commands act on that
        // ChannelRef.
        selectedIndex = menuList.findFocusedItem(1);
        SelectMenu menu;
        if (editable) {
            menu = UiFactory.createOptionsScreen(this, null, null,
                    new String[]{"Sửa", "Xóa"});
        } else {
            menu = UiFactory.createOptionsScreen(this, null, null,
                    new String[]{"Sửa", "Xóa"});
        }
        menu.popUp();
    }

    public void showEditForm(ChannelRef r) {
        final int gap = 5;
        final int paddingTop = gap;
        final int paddingLeft = gap, paddingRight = gap, paddingBottom = gap;
        final int m = gap;
        // Leaves 20 px of screen width for the dialog's margins; on a 240 px screen the dialog is
        // 220 wide and each field 210 after 5 px padding on both sides.
        int w = Config2.screenWidth - 20, h = 80;
        int fieldWidth = w - paddingLeft - paddingRight;
        titleField = UiFactory.createTextInput(null, r.title, fieldWidth, 2, 0);
        titleField.focus();
        urlField = UiFactory.createTextInput(null, r.channelId, fieldWidth, 2, 0);
        // Ids 1 and 2 are how onCommand tells OK from Cancel.
        MenuItem ok = UiFactory.createButton(9, Strings.okLabel, 1, this);
        MenuItem cancel = UiFactory.createButton(9, Strings.cancelLabel, 2, this);

        Widget inner = new Widget();
        inner.add(titleField);
        inner.add(urlField);
        LinearLayout l = new LinearLayout(1, true);
        l.setSpacing(m);

        l.layoutItems(inner);
        TimedDialog form = UiFactory.createDialog(null, inner, ok, null, cancel,
                new Insets(paddingTop, paddingLeft, paddingBottom, paddingRight, m),
                h, w);
        form.show();
    }

    private boolean canNavigate(int groupId) {
        return navigator.isGroupOnly();
    }

    public void setPageList(ObjectList homePages) {
        this.pageList = homePages;
    }

    public int getGroupSize(int groupId) {
        // The header group always has exactly one row.
        if (groupId == 0) return 1;
        return pageList == null ? 0 : pageList.size();
    }

    public ListItem getChildAt(int gid, int cid) {
        int iw = Config2.screenWidth;
        ListItem c = new ListItem();

        if (gid == 0) { // header group
            // A disabled, unfocusable placeholder fills the header row's trailing slot.
            MenuItem trailing = new MenuItem(emptyIcon, -1, null);
            trailing.setEnabled(false);
            trailing.setFocusable(false);
            c.add(trailing);
            c.setBorderColor(0xEDEAEA);
            String headerLabel = "Các trang đã xem";
            MarqueeLabel labelHeader = new MarqueeLabel(headerLabel, iw, FontManager.fontNormal, false);
            ImageRegion headerImg = new ImageRegion(headerIcon);
            c.layoutItems(headerImg, labelHeader, trailing);

            headerImg.setVisible(true);
            // The hand overlay sits at the icon's right edge, halfway down; a 16x16 icon gives dx
            // 16, dy 8.
            int dy = headerImg.getHeight() >> 1;
            int dx = headerImg.getWidth();
            headerImg.setOverlayImage(GuiManager.getHandImage(), dx, dy);
            return c;
        }
        // create labels and icon
        ChannelRef r = (ChannelRef) pageList.get(cid);
        String text = r.title;
        MarqueeLabel label = new MarqueeLabel(text, iw, FontManager.fontNormal, false);
        ImageRegion icon = new ImageRegion(pageIcon);
        icon.setVisible(true);
        int dy = icon.getHeight() >> 1;
        int dx = icon.getWidth();
        icon.setOverlayImage(GuiManager.getHandImage(), dx, dy);

        // Unread entries get no trailing item; other entries get a hidden divider.
        MenuItem trailing = null;
        if (!r.unread) {
            trailing = UiFactory.createDividerItem();
            trailing.setVisible(false);
        }
        c.layoutItems(icon, label, trailing);

        // Only page rows register this focus listener, which the ListItem casts in onFocusGained
        // and onFocusLost rely on.
        c.setListener(this);
        c.setBorderColor(0xEDEAEA);
        return c;
    }

    public int getCount() {
        // One header group plus one page group.
        return 2;
    }

    public ListItem getGroupHeader(int i) {
        return null;
    }

    public int getSpacing(int gid, int cid) {
        return 0;
    }

    public void onHeaderSelected(GroupedList list, int menuId) {
    }

    public void onItemFocused(GroupedList list, int lastGid, int lastMid) {
    }

    public void onItemSelected(GroupedList list, int gid, int cid) {
        // The single header row opens the history screen instead of a page.
        if (gid == 0 && cid == 0) {
            push(new HistoryScreen(navigator, pageIcon, emptyIcon), true);
            return;
        }
        Widget focused = list.getItemAt(gid, cid);
        ChannelRef r = (ChannelRef) pageList.get(cid);
        navigator.onItemSelected(r, focused.getX(), focused.getY());
    }

    public void onItemAction(GroupedList list, int gid, int cid, boolean longTouch) {
        showItemMenu(canNavigate(cid));
    }

    public void onOptionSelected(int groupId, String command) {
        if (command.equals("Xóa")) {
            // The entry is removed from the model first, so after removeItem the row count again
            // matches getGroupSize.
            pageList.removeAt(selectedIndex);
            navigator.setList(pageList);
            menuList.removeItem(1, selectedIndex, true);
        } else if (command.equals("Sửa")) {
            showEditForm((ChannelRef) pageList.get(selectedIndex));
        }
    }

    public void onFocusGained(Widget c) {
        // Shows or hides focus on the row's trailing item together with the row.
        ListItem w = (ListItem) c;
        Widget trailing = w.getTrailing();
        if (trailing != null) {
            trailing.setFocused(true);
        }
    }

    public void onFocusLost(Widget focused) {
        Widget trailing = ((ListItem) focused).getTrailing();
        if (trailing != null) {
            trailing.setFocused(false);
        }
    }

    public void onCommand(MenuItem source) {
        int id = source.getId();
        // OK overwrites the selected entry's title and channelId with the field text, redraws that
        // row, hands the list to the navigator and closes the dialog.
        if (id == 1) {
            ChannelRef c = (ChannelRef) pageList.get(selectedIndex);
            c.title = titleField.getText();
            c.channelId = urlField.getText();
            menuList.refreshItemAt(1, selectedIndex);
            this.navigator.setList(pageList);
            GuiManager.clearAll();
        } else if (id == 2) {
            // Cancel closes the dialog and discards the edits.
            GuiManager.clearAll();
        }
    }

}
