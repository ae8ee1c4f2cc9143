/*
 * Lets the user pick one of the buddy list's type-0 groups and either add a nick to it or move the
 * nick into it. The screen is its own list model, so the list reads its column count, row count
 * and labels from this class. The list rows come from the nicks field in server order, and
 * onCommand uses the selected row as an index back into that same list. Moving the nick updates
 * the local store, saves it, refreshes the contacts tab and closes the screen before the server is
 * told.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.ServerMessageHandler;
import com.mg.ola.UiFactory;

/**
 * Screen for adding a nick to a group or moving it to another group.
 */
public class NickChangeScreen extends BaseScreen implements ItemProvider, MenuItemListener {
    private TextField header;
    private ListView selector;
    private ObjectList nicks = new ObjectList();
    private String nickName;

    /**
     * @param nickName  the buddy nick to add or move
     * @param cmdType   2 moves the nick, any other value adds it
     */
    public NickChangeScreen(String nickName, int cmdType) {
        this.nickName = nickName;

        // Collect the groups whose id is 0
        Category[] groups = ServerMessageHandler.getInstance().getBuddyList().getGroups();
        // The filter tests getType(). The matching Category objects are kept in their original
        // order, so a row index in the list equals an index into nicks.
        for (int i = 0; i < groups.length; i++) {
            if (groups[i].getType() == 0) nicks.add(groups[i]);
        }

        // For example, a 240-pixel screen with a MENU_WIDTH of 160 gives (240 - 160 - 20) >> 1 =
        // 30. The same value is used for panelH.
        int panelW = (Config2.screenWidth - UiFactory.MENU_WIDTH - 20) >> 1;
        int panelH = panelW;

        // Field holding the nick
        header = UiFactory.createTextInput(null, nickName,
            UiFactory.SIDE_MARGIN, 2, 0);
        // The field keeps the nick but is never shown.
        header.setVisible(false);

        // Group list
        selector = UiFactory.createDefaultScrollPanel();
        // setModel comes before rebuild, so the list is built from getCount, indexOf and getLabel.
        selector.setModel(this);
        selector.rebuild();
        Widget listPanel = UiFactory.createMenuPanel(selector);

        // Bottom button — label and command depend on the action
        int btnType = 1;
        String btnLabel = "Thêm Nick";
        // The third argument to createButton matches the ids that onCommand tests: 1 adds the nick
        // and 2 moves it.
        if (cmdType == 2) {
            btnType = 2;
            btnLabel = "Chuyển Nick";
        }
        Widget btn = UiFactory.createButton(12, btnLabel, btnType, this);
        btn.setWidth(UiFactory.SIDE_MARGIN);

        // Assemble root
        Container mainPanel = new Container();
        mainPanel.setWidth(Config2.screenWidth);
        mainPanel.setHeight(Config2.screenHeight);
        mainPanel.getRoot().add(header);
        mainPanel.getContent().addChild(UiFactory.createFramedPanel(listPanel));
        mainPanel.getRoot().add(btn);

        // The layout arranges the children of mainPanel's root, which are the header, the framed
        // list and the button.
        LinearLayout layout = new LinearLayout(1, true);
        layout.setBounds(10, panelW, 10, panelH);
        layout.setGap(10);
        layout.layoutItems(mainPanel.getRoot());

        rootWidget.addChild(mainPanel);
        rootWidget.setBackgroundPainter(UiFactory.getBottomBar());
        setCommands(null, null, new ImageRegion(GameState.getPlatform().getBackSoftKeyImage()));
    }

    public void navigateBack() { closeWithCode(20); }

    protected void onHide() {
        selector.setInteractive(true);
        super.onHide();
    }

    protected void onShow() {
        super.onShow();
        selector.setInteractive(true);
    }

    protected boolean onMenuKey() {
        MainCanvas.getInstance().navigateTo(24);
        return true;
    }

    /**
     * The list has one column, and its row count is the number of collected groups.
     */
    public int getCount() { return 1; }

    public int indexOf(ListView list, int row) {
        return nicks.size();
    }

    public String getLabel(int row, int slot) {
        return ((Category) nicks.get(slot)).getName();
    }

    public Widget getItemAt(int row, int slot) { return null; }

    public int getItemWidth(int slot) { return UiFactory.MENU_WIDTH; }

    public int getSelected() { return 30; }

    public int getItemHeight(int slot) { return 2; }

    public void onCommand(MenuItem entry) {
        // Column 0's selection is used directly as an index into nicks, so the list must hold at
        // least one group.
        int selected = selector.getSelection(0);
        Category targetGroup = (Category) nicks.get(selected);
        int action = entry.getId();
        String groupName = targetGroup.getName();

        if (action == 1) {
            // Add the nick to the chosen group
            UiFactory.createLoadingDialog().show();
            AppState.getInstance().renameBuddy(nickName, groupName);
        } else if (action == 2) {
            // Move the nick to the chosen group, save and refresh
            GroupStore store = ServerMessageHandler.getInstance().getBuddyList();
            // pos[0] is the group index and pos[1] is the item index within that group. The item
            // is fetched before removeBuddy, so its reference survives the removal.
            int[] pos = store.findPosition(nickName);
            Category curGroup = store.getGroups()[pos[0]];
            BuddyData nick = curGroup.getItems()[pos[1]];
            // The destination is looked up with type 0, which is the same type the constructor
            // filtered on.
            Category destGroup = store.findOrCreateGroup(groupName, 0);
            store.removeBuddy(curGroup, pos[1]);
            store.addBuddy(destGroup, nick);
            StoreManager chat = com.mg.ola.MainCanvas.chatScreen;
            // The whole group array is saved after the move, under the chat screen's index.
            chat.getProfileStore().saveItems(store.getGroups(), chat.index);
            MainCanvas main = MainCanvas.getInstance();
            main.contactsTab.refresh();
            main.close();
            UiFactory.createWaitDialog("Chuyển Nick thành công!").show();
            // The server is notified only after the local store has been updated and saved.
            AppState.getInstance().changeNick(nickName, groupName);
        }
    }
}
