/*
 * Shows the list of open chats and passes the user's choices on to the main canvas. The
 * constructor binds a grouped list to this object, which serves one group whose rows are built
 * from the shared conversations list. A row's list position therefore equals its index in that
 * list, and removals and refreshes go through indexOf before touching the row. Buddy changes
 * arrive through updateBuddies and rewrite the matching rows in one batched relayout. The back key
 * opens a three-action menu answered in onCommand(int), while refresh pushes chatMenu on top and
 * closeChat dismisses it.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.ServerMessageHandler;
import com.mg.ola.UiFactory;

// Chat view controller (chat list screen)
public class ConversationController extends ScreenStack implements
        ChildProvider,
        SelectMenuListener,
        MenuItemListener,
        CommandIdListener,
        ItemActionListener,
        PopupListener {

    /**
     * Nothing in this class assigns it, so it stays 3 and onItemSelected always takes its opening
     * branch.
     */
    private int mode = 3;

    GroupedList conversationList;

    /**
     * Backing list for the visible rows; a row's index in the grouped list is its index here.
     */
    ObjectList conversations;
    public ChatViewController chatMenu;
    private ObjectList tempList = new ObjectList();

    private DataCallback callback;

    public ConversationController(ObjectList conversations) {
        int w = Config2.screenWidth;
        int h = Config2.screenHeight;
        int topPad = 5;
        int midPad = 5;
        int botPad = 0;
        ScreenTitleBar titleBar = UiFactory.createCancelBox("Danh sách chat", null, null);

        this.conversations = conversations;
        int canvasHeight = 0, titleHeight;
        titleHeight = ScreenTitleBar.titleHeight;
        canvasHeight = h - titleHeight;

        conversationList = new GroupedList(w, canvasHeight);
        conversationList.setPadding(topPad, midPad, botPad);
        conversationList.setDataModel(this);
        conversationList.setListener(this);
        conversationList.rebuild();

        Widget root = new Widget(w, h);

        root.add(titleBar);
        root.add(conversationList);

        LinearLayout layout = new LinearLayout(1, false);
        layout.layoutItems(root);

        this.rootWidget.addChild(root);
    }

    protected void onShow() {
        System.out.println("[ConversationViewController] show notify");
        super.onShow();
        // When nothing is pushed above the list, the info popup is turned off.
        if (current == null) {
            com.mg.ola.MainCanvas.setInfoPopup(false);
        }
    }

    public void refresh() {
        // The chat menu is taken off the top if it is showing and then pushed again, so the call
        // works whether or not it is open.
        if (isChatSelected()) {
            handleDismiss(false);
        }
        push(chatMenu, true);
    }

    public void closeChat(boolean wait) {
        if (isChatSelected()) {
            handleDismiss(wait);
        }
        MainCanvas.getInstance().updateBadgeText("Chat");
    }

    // True when the chat menu is the screen currently shown on top
    public boolean isChatSelected() {
        boolean flag = false;

        // By the equals contract, a null chatMenu yields false here rather than an exception.
        if(current != null && current.equals(chatMenu)) {
            flag = true;
        }

        return(flag);
    }

    protected boolean onBackKey() {
        boolean isBackHandled = super.onBackKey();
        if (!isBackHandled) {

            String lastMessage = null;
            // The advert title becomes the middle label only when menu items exist; otherwise, or
            // if that title is null, the label is "Game".
            if (GameState.menuItems != null) {
                lastMessage = GameState.menuAdsTitle;
            }
            if (lastMessage == null) {
                lastMessage = "Game";
            }
            LevelGrid menu = null;
            if (lastMessage != null) {
                // onCommand(int) handles action ids 1, 2 and 3: start a chat, show adverts, close
                // all chats.
                int actionIds[] = {1,2,3};
                String labels[] = {"Chat với ...", lastMessage,"Đóng hết"};
                int iconIds[] = {15, 12, 11};
                menu = new LevelGrid(GameState.getPlatform().getMenuImage(),
                        iconIds, actionIds, labels, 1, 3, this);
            }
            com.mg.ola.MainCanvas.showScreen(menu);
            menu.showAll();
            isBackHandled = true;
        }
        return isBackHandled;
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    protected boolean handleKeyEvent(int keyCode) {
        if ((mode == 2 || mode == 1)
                && (keyCode == -2 || keyCode == -1 || keyCode == -5 || keyCode == 10)) {
            return super.handleKeyEvent(keyCode);
        }
        return super.handleKeyEvent(keyCode);
    }

    public void onModeChange(int mode) {
    }

    public void clearSelection() {
        conversationList.appendLastItem(0, false);
    }

    public void refreshConversation(ChatTab chat) {
        conversationList.refreshItemAt(0, indexOf(chat));
    }

    /**
     * Linear search using equals; when the chat is absent it returns the list size, for example 3
     * for a three-item list.
     */
    private int indexOf(ChatTab data) {
        int i = 0;
        int sz = conversations.size();
        while (i < sz && !conversations.elementAt(i).equals(data)) {
            i++;
        }
        return i;
    }

    public void removeConversationByNumber(String str) {
        int j = conversations.size(); // current count of conversations
        for (int i = 0; i < j; i++) {
            ChatTab chat = (ChatTab) conversations.elementAt(i);
            // Stops at the first match, because removing a conversation shrinks the list and
            // leaves the cached count j stale.
            if (StringUtil.areEqual(str, chat.number)) {
                removeConversation(chat);
                break;
            }
        }
    }

    public void removeConversation(ChatTab friend) {
        MainCanvas canvas = MainCanvas.getInstance();

        // The position is taken before removal, because afterwards indexOf would not find the chat
        // and would return the size.
        int pos = indexOf(friend);
        conversations.removeElement(friend);

        // Type 3 chats are rooms whose number must parse as a long, or parseLong throws
        // NumberFormatException.
        if (friend.type == 3) {
            canvas.stopChatRoom(Long.parseLong(friend.number));
        }

        canvas.updateUnreadBadge();
        conversationList.removeItem(0, pos, false);
        // Hide the info popup once no conversation is left
        if (conversations.size() <= 0) {
            com.mg.ola.MainCanvas.setInfoPopup(false);
            canvas.pushHistory("1");
        }
    }

    public void stopChat() {

        ServerMessageHandler.getInstance().clearConversations();
    }

    /**
     * Removes each conversation whose number equals a buddy-list category name, then, if a chat
     * menu exists, hands it back its own chat.
     */
    public void loadConversations() {
        Category[] buddyList = ServerMessageHandler.getInstance().getBuddyList().getCategories();
        if (buddyList != null) {
            for (int i = 0; i < buddyList.length; i++) {
                removeConversationByNumber(buddyList[i].getName());
            }
        }
        if (chatMenu != null) {
            chatMenu.setChat(chatMenu.getChat());
        }
    }

    public void applyUpdates(BuddyData[] newChanged) {
        GroupedList list = conversationList;
        // Auto layout stays off during the batch so that refreshItemAt does not relayout each
        // time; one relayout follows at the end.
        list.autoLayout = false;
        if (newChanged != null) {
            for (int j = 0; j < newChanged.length; j++) {
                BuddyData buddy = newChanged[j];
                int numConv = conversations.size();
                for (int i = 0; i < numConv; i++) {
                    ChatTab conv = (ChatTab) conversations.elementAt(i);
                    // Only type 1 chats are matched, by comparing the chat number with the buddy's
                    // title, and every matching chat is updated, not just the first.
                    if(conv.type == 1){
                        if (StringUtil.areEqual(conv.number, buddy.getTitle())) {
                            conv.order = buddy.getState();
                            // The alias takes the place of the title whenever it is non-null.
                            conv.title = buddy.getAlias() != null ? buddy.getAlias() : buddy.getTitle();
                            conv.priority = buddy.getPresence();
                            list.refreshItemAt(0, i);
                        }
                    }
                }
            }
        }
        list.autoLayout = true;
        list.relayout();
    }

    // GroupedList data provider
    public int getSpacing(int view, int orientation) {
        return 2;
    }

    public int getGroupSize(int listId) {
        return conversations.size();
    }

    public int getCount() {
        return 1;
    }

    public ListItem getChildAt(int listId, int index) {
        // Builds a new row widget on every call, 4 pixels narrower than the screen.
        ChatTab data = (ChatTab) conversations.elementAt(index);
        int width = Config2.screenWidth - 4;

        return new ConversationRow(data, width, 1, this);
    }

    public ListItem getGroupHeader(int index) {
        return null;
    }

    // GroupedList callbacks
    public void onItemAction(GroupedList groupedList, int row, int col, boolean selected) {
    }

    public void onItemFocused(GroupedList groupedList, int row, int col) {
    }

    /**
     * With a single group, col is the index into conversations. Type 1 opens a contact, type 3
     * sets a room name and type 2 updates room text.
     */
    public void onItemSelected(GroupedList groupedList, int row, int col) {
        if (mode == 3) {
            ChatTab dt = (ChatTab) conversations.elementAt(col);
            MainCanvas canvas = MainCanvas.getInstance();
            if(dt.type == 1){
                canvas.openContact(dt.number, dt.flag);
            }else if(dt.type == 3){
                canvas.setChatRoomName(dt.number, dt.title);
            }else if(dt.type == 2){
                canvas.updateChatRoomText(dt.number, dt.title);
            }
        } else if (mode == 1) {

        }
    }

    public void onHeaderSelected(GroupedList groupedList, int row) {
    }

    public void onOptionSelected(int id, String key) {
        // Has the same effect as action 3 of the back-key menu: it clears all chats, shows no
        // message and pushes history entry "1".
        if (key.equals("Đóng hết")) {
            stopChat();
            MainCanvas m = MainCanvas.getInstance();
            m.showMessage((ChatTab) null);
            m.pushHistory("1");
        }
    }

    public void onCommand(MenuItem command) {
        if (command.getId() == 1) {
            // The second element of the focused position is the index within the single group,
            // which locates the chat to remove.
            int position = conversationList.getFocusedPosition()[1];
            ChatTab data = (ChatTab) conversations.elementAt(position);
            removeConversation(data);
        }
    }

    public void onCommand(int index) {
        if (index == 1) {
            // The dialog reports to onConfirm, which opens a contact with the entered value and
            // flag 0.
            PopupDialog nt = new PopupDialog("Chat với ...", null);
            nt.setListener(this);
            nt.show();
        } else if (index == 2) {
            AdvertMenu.showMenuItems();
        } else if (index == 3) {
            stopChat();
            MainCanvas m = MainCanvas.getInstance();
            m.showMessage((ChatTab) null);
            m.pushHistory("1");
        }
    }

    public void onConfirm(PopupDialog dlg, String value) {
        MainCanvas.getInstance().openContact(value,0);
    }

    public void onCancel(PopupDialog dlg) {
    }

    public void updateBuddies(BuddyData[] buddies) {
        applyUpdates(buddies);
    }
}
