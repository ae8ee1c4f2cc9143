/*
 * A chat screen that shows one conversation at a time as a three-section grouped list above an
 * input bar, and sends what the user types, picks or attaches to the server. The constructor
 * builds the widgets, and setChat swaps in a ChatTab, saving and restoring each tab's unsent
 * draft. New messages from either side go through ChatTab.addOrMergeMessage, and the int it
 * returns tells applyResult how to update the list. The back key opens a grid of command ids
 * chosen by chat type and flag, and those ids, like sub-grid and dialog choices, come back through
 * the onCommand overloads. The keyboard and focus callbacks move contentPanel up and down, sharing
 * the keyboardShown and panelRaised flags.
 */
package unnamed;

import com.mg.ola.ServerMessageHandler;
import com.mg.ola.GameState;
import com.mg.ola.Messages;
import unnamed.ScreenStack;
import com.mg.ola.UiFactory;
import javax.microedition.lcdui.Image;

public class ChatViewController extends BaseScreen
        implements ChildProvider, SelectMenuListener, MenuItemListener, CommandIdListener,
        CellListener, FocusListener, FieldListener, DataCallback, PopupListener
{
    /**
     * List whose data model is this object: section 0 is a header row, section 1 a notice cell and
     * section 2 the messages of the current chat.
     */
    GroupedList chatList;
    Widget contentPanel;
    ChatTab chat;
    TextField inputField;
    Widget gridView;
    /**
     * Set while the on-screen keyboard is up, so focus changes do not move the panel a second
     * time.
     */
    private boolean keyboardShown;
    /**
     * Set only when a focus gain raised the panel, so a focus loss lowers it just once.
     */
    private boolean panelRaised;
    /**
     * How far the panel rises to bring the icon row into view; set in the constructor from the
     * icon row's height plus the bottom margin.
     */
    private int inputBarOffset;
    private ScreenTitleBar headerBar;

    public ChatViewController(ChatTab chatTab) {
        int left = MainCanvas.firstImageWidth + 5;
        int right = MainCanvas.secondImageWidth + 5;
        int top = 4;
        int bottom = 5;
        int spacing = 4;
        headerBar = UiFactory.createCancelBox(chatTab.title, null, null);
        if (!Config2.hasPointer) {
            // Without a pointer the side margins drop from the side-image widths plus 5 to a plain
            // 5 px.
            left = (right = 5);
        }
        inputField = UiFactory.createTextInput("", "", Config2.screenWidth - left - right, 2, 0);
        inputField.editable = true;
        inputField.showCursor = true;
        inputField.emptyAllowed = true;
        inputField.wrap = true;
        inputField.secure = false;
        inputField.setListener((FieldListener) this);
        contentPanel = new Widget();
        contentPanel.setSize(Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
        // The list takes the height left below the title bar after the input field, the top margin
        // and the spacing are taken out.
        chatList = new GroupedList(Config2.screenWidth, Config2.screenHeight - inputField.getHeight() - top - spacing - ScreenTitleBar.titleHeight);
        chatList.setAlignment(1);
        chatList.scrollMode = 2;
        chatList.setPadding(5, 5, 0);
        chatList.setSpacing(0, 0, 5);
        chatList.setListener(this);
        chatList.setDataModel(this);
        ImageSource platform = GameState.getPlatform();
        Image[] images = new Image[5];
        int[] ids = new int[5];
        images[0] = platform.getImageBl();
        // Each icon is paired with a command id at the same index; the ids 7 to 11 are the values
        // onCommand(MenuItem) branches on.
        ids[0] = 7;
        images[1] = platform.getImageBm();
        ids[1] = 8;
        images[2] = platform.getImageBn();
        ids[2] = 11;
        images[3] = platform.getImageBo();
        ids[3] = 10;
        images[4] = platform.getImageBp();
        ids[4] = 9;
        gridView = UiFactory.createImageRow(images, ids, new Insets(0, 10, 0, 10), Config2.screenWidth - left - right, this);
        gridView.setAlignment(2);
        gridView.setEnabled(true);
        Widget inputBar = new Widget();
        inputBar.setBackgroundPainter(new NinePatchSkin(GameState.getPlatform().getActionSheetBorderImages()));
        inputBar.addChild(inputField);
        inputBar.addChild(gridView);
        LinearLayout layout = new LinearLayout(1, true);
        layout.setLayoutMode(3);
        layout.widthOf(spacing);
        layout.setBounds(top, left, bottom, right);
        layout.layoutItems(inputBar);
        contentPanel.addChild(chatList);
        contentPanel.addChild(inputBar);
        gridView.setListener(this);
        LinearLayout outerLayout = new LinearLayout(1, true);
        outerLayout.setLayoutMode(3);
        outerLayout.layoutItems(contentPanel);
        rootWidget.addChild(contentPanel);
        rootWidget.addChild(headerBar);
        // The panel starts just below the title bar; the keyboard and focus handlers move it away
        // from here and back.
        contentPanel.setPosition(0, ScreenTitleBar.titleHeight);
        rootWidget.setFocusable(true);
        inputBarOffset = gridView.getHeight() + bottom;
        // setChat must run after the list and header exist, because it sets the title, fills the
        // list and scrolls it.
        setChat(chatTab);

        // Widen the input bar past both screen edges and shift its children back inside
        inputBar.setPosition(-5, inputBar.getY());
        // For example, a 240 px wide bar becomes 250 px starting at x = -5, and every child moves
        // 5 px right, so its content stays where it was.
        inputBar.setWidth(inputBar.getWidth() + (5 << 1));
        for (int idx = 0, count = inputBar.getChildCount(); idx < count; idx++) {
            Widget child = inputBar.getChild(idx);
            child.setPosition(child.getX() + 5, child.getY());
        }
    }

    private void exitChat() {
        // Reads chat.number before closeTab, since closeTab sets chat to null.
        AppState.getInstance().deleteConversation(chat.number);
        closeTab();
    }

    protected boolean handleKeyPressed(int key) {
        // The base screen gets the key first; only keys it leaves unhandled that KeyMapper counts
        // as text are routed into the input field.
        boolean handled = super.handleKeyEvent(key);
        if (!handled && KeyMapper.isTextKey(key)) {
            inputField.setActive(true);
            handled = inputField.handleKey(key);
        }
        return handled;
    }

    protected boolean onBackKey() {
        // Dismisses the hint with the same id 4 that onCommand(17) dismisses.
        if (com.mg.ola.MainCanvas.hints != null) {
            com.mg.ola.MainCanvas.hints.show(4, 10, true);
        }
        String playerName = null;
        if (GameState.menuItems != null) {
            // The ads title is used only when menuItems is set, and falls back to "Game"; for flag
            // 1 chats it may be replaced by the sub-menu ads title.
            playerName = GameState.menuAdsTitle;
        }
        if (playerName == null) {
            playerName = "Game";
        }

        if (chat.type == 1) {
            if (chat.flag == 0) {
                // Ids and labels are matched by index, so both arrays must be changed together;
                // slot 0 keeps the default image value 0 because new int arrays start at zero.
                int[] cmdIds = {17, 26, 23, 19, 21, 22, 27, 36, 18};
                String[] cmdLabels = {"Danh sách chat", "Xem ...", "Cầu hôn", playerName, "Mời chat nhóm", "Giao dịch ...", "Cài đặt", "Thao tác", "Đóng"};
                int[] cmdImages = new int[9];
                cmdImages[1] = 7;
                cmdImages[2] = 16;
                cmdImages[3] = 12;
                cmdImages[4] = 13;
                cmdImages[5] = 15;
                cmdImages[6] = 14;
                cmdImages[7] = 7;
                cmdImages[8] = 11;
                // Nine entries fill a 3 by 3 grid; each chosen id is sent to onCommand(int).
                LevelGrid grid = new LevelGrid(GameState.getPlatform().getPanelImage(), cmdImages, cmdIds, cmdLabels, 3, 3, this);
                com.mg.ola.MainCanvas.showScreen(grid);
                grid.showAll();
            } else if (chat.flag == 1) {
                if (GameState.subMenuItems != null) {
                    playerName = GameState.subMenuAdsTitle;
                }
                int[] cmdIds = {17, 19, 27, 18};
                String[] cmdLabels = {"Danh sách chat", playerName, "Cài đặt", "Đóng"};
                int[] cmdImages = new int[4];
                cmdImages[1] = 12;
                cmdImages[2] = 14;
                cmdImages[3] = 11;
                LevelGrid grid = new LevelGrid(GameState.getPlatform().getPanelImage(), cmdImages, cmdIds, cmdLabels, 2, 3, this);
                com.mg.ola.MainCanvas.showScreen(grid);
                grid.showAll();
            }
        } else if (chat.type == 2) {
            int[] cmdIds = {17, 19, 24, 25, 38, 18};
            String[] cmdLabels = {"Danh sách chat", playerName, "Thành viên", "Mời thêm", "Rời nhóm", "Đóng"};
            int[] cmdImages = new int[6];
            cmdImages[1] = 12;
            cmdImages[2] = 13;
            cmdImages[3] = 15;
            cmdImages[4] = 7;
            cmdImages[5] = 11;
            LevelGrid grid = new LevelGrid(GameState.getPlatform().getPanelImage(), cmdImages, cmdIds, cmdLabels, 2, 3, this);
            com.mg.ola.MainCanvas.showScreen(grid);
            grid.showAll();
        } else {
            // Any type other than 1 or 2 only gets the chat list and close-tab entries.
            int[] cmdIds = {17, 18};
            String[] cmdLabels = {"Danh sách chat", "Đóng Tab"};
            int[] cmdImages = new int[2];
            cmdImages[1] = 11;
            LevelGrid grid = new LevelGrid(GameState.getPlatform().getPanelImage(), cmdImages, cmdIds, cmdLabels, 1, 3, this);
            com.mg.ola.MainCanvas.showScreen(grid);
            grid.showAll();
        }
        // Returns true in every branch, so the back key never reaches the base screen.
        return true;
    }

    public void scrollIfActive(String username) {
        if (chat.type == 1 && StringUtil.sameText(chat.number, username)) {
            // Rebuilds the header row of section 0, which shows or hides the add and block buttons
            // depending on whether the buddy is known.
            chatList.refreshItemAt(0, 0);
        }
    }

    public void handleMessages(BuddyData[] friends) {
        int i = 0;
        // Stops at the first buddy whose title matches the chat number; other buddies are skipped.
        while (i < friends.length) {
            String friendName = friends[i].getTitle();
            if (StringUtil.sameText(chat.number, friendName)) {
                int messageCount = chat.getMessageCount();
                int lastIndex = messageCount - 1;
                // On an empty chat lastIndex would be -1, so it is clamped to 0.
                if (lastIndex < 0) {
                    lastIndex = 0;
                }
                String messageText;
                if (friends[i].getType() == 2) {
                    String statusText = friends[i].getStatusText();
                    if (StringUtil.isEmpty(statusText)) {
                        messageText = Messages.onlineStatus(friendName, true);
                    } else {
                        messageText = Messages.quotedText(friendName, statusText);
                    }
                } else {
                    messageText = Messages.onlineStatus(friendName, false);
                }
                MenuEntry menuEntry = new MenuEntry(-1, messageText);
                MenuSection lastSection = chat.getMessage(lastIndex);
                // A status line is appended only when the last entry is not already a status entry
                // (id 4); otherwise it is written at the last index, so repeated status changes
                // reuse one row. For example, with 5 messages whose last has id 4, the new text
                // goes to index 4 and applyResult(3) refreshes that row.
                if (lastSection != null && lastSection.id != 4) {
                    chat.addMessage(4, friendName, menuEntry);
                    applyResult(1);
                } else {
                    chat.addMessageAt(4, friendName, menuEntry, lastIndex);
                    applyResult(3);
                }
                break;
            }
            i++;
        }
    }

    public void setChat(ChatTab chatTab) {
        if (chat != null) {
            // The outgoing tab keeps its unsent text in statusText, and it is restored when that
            // tab is shown again.
            chat.statusText = inputField.getDraft();
        }
        chat = chatTab;
        if (chatTab.type == 1) {
            headerBar.setTitle(chatTab.number);
            // The server is told about a private conversation only the first time the tab is
            // selected.
            if (!chatTab.selected) {
                AppState.getInstance().openConversation(chat.number);
                chatTab.selected = true;
            }
            MainCanvas.getInstance().updateBadgeText(chatTab.number);
        } else if (chatTab.type == 3) {
            headerBar.setTitle(new StringBuffer("[Phòng chat] ").append(chatTab.title).toString());
            MainCanvas.getInstance().updateBadgeText(chatTab.title);
        } else if (chatTab.type == 2) {
            headerBar.setTitle(chatTab.title);
            MainCanvas.getInstance().updateBadgeText(chatTab.title);
        }
        inputField.setDraft(chatTab.statusText);
        if (chat.hasUnread()) {
            chat.clearUnread();
            MainCanvas.getInstance().showMessage(chatTab);
        }
        chatList.rebuild();
        // A negative offset of content height minus view height scrolls to the bottom; for 800 px
        // of content in a 300 px view, the target is -500.
        chatList.moveViewport(chatList.getScrollY(), -(chatList.getContentHeight() - chatList.getHeight()));
        // Auto-scroll is turned on only when section 0 reports rows.
        chatList.setAutoScroll(chatList.getRowLength(0) > 0);
    }

    private void closeTab() {
        MainCanvas canvas = MainCanvas.getInstance();
        if (canvas.chatTab != null) {
            canvas.chatTab.removeConversation(chat);
            chat = null;
            if (canvas.chatTab != null) {
                // Pops this view while the chat tab still exists and drops its chat menu
                // reference.
                setLoading(true);
                canvas.chatTab.chatMenu = null;
            }
        }
        canvas.updateBadgeText("Chat");
    }

    public void onReceive(String text, int type, byte[] mediaData) {
        // A null text with media bytes means an attachment; anything else is sent as a text
        // message.
        if (text == null && mediaData != null) {
            sendData(type, mediaData);
        } else {
            GuiManager.clearAll();
            sendText(text);
            MainCanvas canvas = MainCanvas.getInstance();
            // After a text is sent, the GUI stack is cleared and the canvas shows the screen with
            // id "1" and redraws.
            canvas.showById("1");
            canvas.refresh();
        }
    }

    private void sendData(int imageId, byte[] mediaData) {
        MainCanvas.getInstance().sendMediaData(mediaData, imageId, false, (short) 8);
    }

    protected void onShow() {
        System.out.println("[ChatViewController] ShowNotify ");
        inputField.setActive(true);
    }

    public ChatTab getChat() {
        return chat;
    }

    /**
     * Action codes come from addOrMergeMessage: 1 means a message was appended, 3 means the last
     * one changed in place, and 2 means two rows were inserted at the end.
     */
    private void applyResult(int action) {
        chatList.setAutoScroll(true);
        // Focus is read before the list changes, because the final scroll to the bottom happens
        // only while the input field has focus.
        boolean isFieldFocused = inputField.isFocused();
        if (action == 1) {
            chatList.appendLastItem(2, false);
            // Keeps at most 30 messages: when the 31st arrives, index 0 is removed from the chat
            // and the list, leaving items 0 to 29.
            if (chat.getMessageCount() > 30) {
                chat.removeMessageAt(0);
                chatList.removeItem(2, 0, false);
                if (isFieldFocused) {
                    // Scrolls to the bottom minus 2 px and minus the height of the new last item
                    // (index 29), keeping the view steady after the top row is gone.
                    chatList.scrollTo(chatList.getScrollY(), -(chatList.getContentHeight() - chatList.getHeight() - 2 - chatList.getItemAt(2, 29).getHeight()));
                }
            }
        } else if (action == 3) {
            chatList.refreshItemAt(2, chat.getMessageCount() - 1);
        } else if (action == 2) {
            // Layout is paused so the two inserts cause one relayout instead of two.
            chatList.autoLayout = false;
            chatList.insertItemAt(2, chat.getMessageCount() - 2, false);
            chatList.insertItemAt(2, chat.getMessageCount() - 1, false);
            chatList.autoLayout = true;
            chatList.relayout();
        }
        if (isFieldFocused) {
            chatList.moveViewport(chatList.getScrollY(), -(chatList.getContentHeight() - chatList.getHeight()));
        }
    }

    private void sendText(String text) {
        int colorValue = GameState.vipLevel;
        // Text from onReceive is wrapped with Messages.wrapTag before it is stored, and is sent
        // only for private (type 1) and group (type 2) chats.
        int result = chat.addOrMergeMessage(1, null, colorValue, Messages.wrapTag(text), -1, null, false);
        applyResult(result);
        inputField.clear();
        if (chat.type == 1) {
            AppState.getInstance().sendPrivate(chat.number, text);
        } else if (chat.type == 2) {
            AppState.getInstance().sendGroup(chat.number, text);
        }
    }

    private void sendMessageAt(String text, int index) {
        // Empty or blank text is dropped only when index is negative (typed text); a preset
        // message with index 0 or more is still sent.
        if (StringUtil.isEmpty(text) || StringUtil.isBlankText(text)) {
            if (index < 0) {
                return;
            }
        }
        if (StringUtil.sameText(text, "ola")) {
            text = "Ola!!!";
        }

        System.out.println(new StringBuffer("[ConversationType]").append(chat.type).toString());
        int colorValue = GameState.vipLevel;
        int result = chat.addOrMergeMessage(1, null, colorValue, text, index, null, false);
        applyResult(result);
        inputField.clear();
        chat.statusText = "";
        // The server index is shifted by one: typed text (-1) goes as 0 and preset message i goes
        // as i + 1.
        short messageIndex = (short) (index + 1);
        if (chat.type == 1) {
            System.out.println(new StringBuffer("[Send]").append(chat.number).append(": ").append(text).toString());
            if (chat.flag == 0) {
                AppState.getInstance().sendChat(chat.number, text, messageIndex);
            } else {
                AppState.getInstance().sendMessage(chat.number, text);
            }
        } else if (chat.type == 3) {
            // Type 3 chats use a numeric chat number; Long.parseLong throws NumberFormatException
            // if it is not.
            AppState.getInstance().sendVipChat(Long.parseLong(chat.number), text, messageIndex);
        } else if (chat.type == 2) {
            System.out.println(new StringBuffer("[SendMessageFromChatGroup]").append(text).append(",").append(messageIndex).toString());
            AppState.getInstance().sendGroupChat(chat.number, text, messageIndex);
        }
    }

    public void addMessage(int kind, String sender, int color, String text, int index, ServerCommand[] parts, boolean flag) {
        int result = chat.addOrMergeMessage(kind, sender, color, text, index, parts, flag);
        applyResult(result);
    }

    public int getSpacing(int index, int rowIdx) {
        return 2;
    }

    /**
     * Only section 2 grows with the conversation; the header and notice sections always have one
     * row.
     */
    public int getGroupSize(int index) {
        if (index == 2) {
            return chat.getMessageCount();
        }
        return 1;
    }

    public int getCount() {
        return 3;
    }

    public ListItem getChildAt(int sectionIndex, int index) {
        // Rows are 4 px narrower than the list.
        int itemWidth = chatList.getWidth() - 4;
        boolean showNickOption = chat.type == 1;

        if (sectionIndex == 0) {
            ListItem headerItem = new ListItem();
            if (!showNickOption) {
                headerItem.setHeight(0);
                headerItem.setVisible(false);
                headerItem.setSelectable(false);
                headerItem.setSeparator(false);
                return headerItem;
            }
            boolean isBlocked = false;
            // The buddy lookup is done only for private chats with flag 0; for flag 1 the header
            // stays hidden.
            if (chat.flag == 0 && chat.type == 1) {
                isBlocked = ServerMessageHandler.getInstance().findBuddy(chat.number, chat.flag) == null;
            }
            if (isBlocked) {
                int itemSize = Config2.scale(100);
                // The buttons use ids 12 and 14, which onCommand(MenuItem) handles by sending the
                // add request and opening the block confirmation.
                Widget button1 = UiFactory.createButton(11, "Thêm Nick", 12, this);
                button1.setWidth(itemSize);
                int centerX = button1.getWidth() >> 1;
                int centerY = button1.getHeight() >> 1;
                button1.setCenter(GuiManager.getHandImage(), centerX, centerY);
                Widget button2 = UiFactory.createButton(11, "Chặn nick", 14, this);
                button2.setWidth(itemSize);
                centerX = button2.getWidth() >> 1;
                centerY = button2.getHeight() >> 1;
                button2.setCenter(GuiManager.getHandImage(), centerX, centerY);
                LinearLayout layout = new LinearLayout(2, true);
                // The gap is the row width minus both buttons; for a 236 px row and 100 px buttons
                // it is 36 px.
                layout.widthOf(itemWidth - itemSize * 2);
                headerItem.addChild(button1);
                headerItem.addChild(button2);
                layout.layoutItems(headerItem);
                headerItem.setWidth(itemWidth);
                headerItem.setHeight(headerItem.getHeight() + 5);
            } else {
                headerItem.setHeight(0);
                headerItem.setVisible(false);
                headerItem.setSelectable(false);
                headerItem.setSeparator(false);
            }
            return headerItem;
        } else if (sectionIndex == 1) {
            ListItem noticeItem = new ListItem();
            // Each build takes the next cell from the shared RoundRobinCells instance, so a
            // rebuild may show a different notice.
            Cell cell = RoundRobinCells.getInstance().next();
            Widget messageBox = new MessageBox(cell, itemWidth, 0);
            noticeItem.addChild(messageBox);
            noticeItem.setWidth(itemWidth);
            noticeItem.setHeight(messageBox.getHeight() + 5);
            return noticeItem;
        } else {
            MenuSection menuSection = chat.getMessage(index);
            // Section 2 rows are MenuItemView objects, which the "Sao chép" option relies on when
            // it casts the selected row.
            return new MenuItemView(menuSection, chat.flag, itemWidth);
        }
    }

    public ListItem getGroupHeader(int index) {
        return null;
    }

    public void onDetach(TextField textField) {
        setLoading(true);
        MainCanvas instance = MainCanvas.getInstance();
        instance.chatTab.chatMenu = null;
    }

    public void onLeave(TextField textField) {
        MainCanvas.showMenu(this);
    }

    public void onEnter(TextField textField) {
        String draft = inputField.getDraft();
        // Enter sends the draft as typed text (index -1), so an empty or blank draft is ignored.
        sendMessageAt(draft, -1);
    }

    public void onShow(TextField textField) {
        keyboardShown = true;
        GuiManager.showKeyboard(textField, 0, 1);
        int contentX = contentPanel.getX();
        // Raises the panel by the icon-row offset plus the keyboard height so the input bar stays
        // above the keyboard.
        int panelY = ScreenTitleBar.titleHeight - inputBarOffset;
        int targetY = panelY - VirtualKeyboard.keyboardHeight;
        contentPanel.moveTo(contentX, targetY);
    }

    public void onHide(TextField textField) {
        keyboardShown = false;
        int contentX = contentPanel.getX();
        // Lowers the panel back under the title bar, however it was raised.
        int targetY = ScreenTitleBar.titleHeight;
        contentPanel.moveTo(contentX, targetY);
    }

    public void onFocus(TextField textField) {}

    public void onBlur(TextField textField) {}

    public void onAttach(TextField textField) {}

    public void onOptionSelected(int itemId, String action) {
        // Options are matched by exact label text, so these strings must match the labels given to
        // the select menus and grids.
        if (action.equals("Gửi Media")) {
            String[] mediaOptions = {"Gửi từ kho media", "Gửi từ thẻ nhớ"};
            SelectMenu mediaPanel = UiFactory.createSelectMenu(this, null, null, mediaOptions);
            mediaPanel.show();
        } else if (action.equals("Sao chép")) {
            int selectedIndex = chatList.getSelectedIndex(2);
            MenuItemView itemView = (MenuItemView) chatList.getItemAt(2, selectedIndex);
            String quotedText = itemView.getFocusedLabel();
            // The clipboard is left as it was when the focused row has no label.
            if (quotedText != null) {
                Config2.clipboard = quotedText;
            }
        } else if (action.equals("Từ danh sách Chat")) {
            MainCanvas.openContacts(2, this);
        } else if (action.equals("Khác")) {
            PopupDialog inviteDialog = new PopupDialog("Mời thêm", "");
            inviteDialog.setMode(4);
            inviteDialog.setListener((PopupListener) this);
            inviteDialog.display();
        } else {
            MainCanvas canvas = MainCanvas.getInstance();
            if (action.equals("Đóng Tab")) {
                closeTab();
            } else if (action.equals("Thêm Nick")) {
                canvas.sendChatMessage(chat.number);
            } else if (action.equals("Xem ME")) {
                canvas.startLogin(chat.number);
                com.mg.ola.MainCanvas.showProgress(Config2.screenWidth >> 1, Config2.screenHeight, 1);
            } else if (action.equals("Xem thông tin")) {
                canvas.sendToServer(chat.number);
            }
        }
    }

    public void onCommand(MenuItem menuItem) {
        MainCanvas canvas = MainCanvas.getInstance();
        int commandId = menuItem.getId();
        if (commandId == 8) {
            MainCanvas.showMenu(this);
        } else if (commandId == 7) {
            MainCanvas.showHelpMenu(this);
        } else if (commandId == 10) {
            MainCanvas.getInstance().showSendMenu(3, 2);
        } else if (commandId == 9) {
            MainCanvas.getInstance().showSendMenu(2, 2);
        } else if (commandId == 11) {
            MainCanvas.getInstance().showSendMenu(1, 2);
        } else if (commandId == 12) {
            canvas.sendChatMessage(chat.number);
        } else if (commandId == 13) {
            canvas.sendChatLine(chat.number);
        } else if (commandId == 14) {
            // The ids 50 and 0 passed to the dialog are the ones this method handles below: 50
            // deletes and closes the chat, and 0 just clears the GUI.
            TimedDialog confirmDialog = UiFactory.createConfirmDialog(Messages.blockConfirmMessage(chat.number), 50, 0, this);
            confirmDialog.display();
        } else if (commandId == 50) {
            exitChat();
            GuiManager.clearAll();
        } else if (commandId == 0) {
            GuiManager.clearAll();
        }
    }

    public void onFocusGained(Widget widget) {
        int widgetKind = widget.getTag();
        if (widgetKind == 2) {
            // Tag 2 raises the panel by inputBarOffset only when the keyboard has not already
            // moved it.
            if (!keyboardShown) {
                panelRaised = true;
                int contentX = contentPanel.getX();
                int contentY = ScreenTitleBar.titleHeight - inputBarOffset;
                contentPanel.moveTo(contentX, contentY);
            }
        } else if (widgetKind == 1) {
            GuiManager.hideKeyboard();
            Widget focusedItem = chatList.getFocusedItem();
            // When focus reaches the last child of the focused row, the list scrolls to its
            // bottom.
            if (focusedItem.getFocusIndex() == focusedItem.getChildCount() - 1) {
                int scrollX = chatList.getScrollY();
                int scrollY = -(chatList.getContentHeight() - chatList.getHeight());
                chatList.moveViewport(scrollX, scrollY);
            }
        }
    }

    public void onFocusLost(Widget widget) {
        System.out.println("[LostFocus]");
        if (widget.getTag() == 2) {
            // The panel is lowered only if a focus gain raised it and the keyboard is not holding
            // it up.
            if (!keyboardShown && panelRaised) {
                int contentX = contentPanel.getX();
                int contentY = ScreenTitleBar.titleHeight;
                contentPanel.moveTo(contentX, contentY);
                panelRaised = false;
            }
        }
    }

    public void onGesture(CellGrid grid, int col, int row, int eventType) {
        GuiManager.clearAll();
        inputField.setActive(true);
        int kind = grid.getTag();
        if (kind == 2) {
            SmallIconGrid fixedGrid = (SmallIconGrid) grid.getModel();
            String selectedLabel = fixedGrid.getLabel(col, row);
            // A tag 2 grid puts the chosen label into the input field instead of sending it.
            inputField.setText(selectedLabel);
        } else if (kind == 1) {
            GuiManager.hideKeyboard();
            ChatIconGrid iconGrid = (ChatIconGrid) grid.getModel();
            int selectedIndex = iconGrid.getIndex(col, row);
            String selectedMessage = com.mg.ola.OnionSprites.messages[selectedIndex];
            // The preset index is passed on, so sendMessageAt does not drop it as empty and the
            // server receives index + 1.
            sendMessageAt(selectedMessage, selectedIndex);
        }
    }

    public void onCommand(int actionId) {
        MainCanvas canvas = MainCanvas.getInstance();
        int[] levelIds;
        String[] levelMessages;
        int[] levelIcons;
        LevelGrid screen;

        if (actionId == 17) {
            if (com.mg.ola.MainCanvas.hints != null) {
                com.mg.ola.MainCanvas.hints.dismiss(4);
            }
            ((ConversationController) parent).handleDismiss(true);
        } else if (actionId == 15) {
            canvas.startLogin(chat.number);
            com.mg.ola.MainCanvas.showProgress(Config2.screenWidth >> 1, Config2.screenHeight, 1);
        } else if (actionId == 16) {
            canvas.sendToServer(chat.number);
        } else if (actionId == 18) {
            closeTab();
        } else if (actionId == 19) {
            if (chat.flag == 0) {
                AdvertMenu.showMenuItems();
            } else if (chat.flag == 1) {
                AdvertMenu.showSubMenuItems();
            }
        } else if (actionId == 23) {
            canvas.showFeatureUnavailable();
        } else if (actionId == 24) {
            AppState.getInstance().leaveGroup(chat.number);
        } else if (actionId == 25) {
            String[] memberOptions = {"Từ danh sách Chat", "Khác"};
            SelectMenu memberPanel = UiFactory.createSelectMenu(this, null, null, memberOptions);
            memberPanel.show();
        } else if (actionId == 20) {
            AppState.getInstance().resetNotice(chat.number);
        } else if (actionId == 27) {
            // Opens the settings screen with auto-save turned off.
            SettingsScreen settingsScreen = new SettingsScreen(1001, true);
            settingsScreen.back();
            settingsScreen.setAutoSave(false);
        } else if (actionId == 28) {
            TimedDialog blockDialog2 = UiFactory.createConfirmDialog(Messages.blockConfirmMessage(chat.number), 50, 0, this);
            blockDialog2.display();
        } else if (actionId == 26) {
            // Sub-grids list further command ids that come back into this same method when picked.
            levelIds = new int[]{16, 15, 20, 33, 34};
            levelMessages = new String[]{"Thông tin", "ME", "Kho VIP", "Kho ảnh", "Nhật ký"};
            levelIcons = new int[]{7, 7, 7, 7, 7};
            screen = new LevelGrid(GameState.getPlatform().getPanelImage(), levelIcons, levelIds, levelMessages, 2, 3, this);
            com.mg.ola.MainCanvas.showScreen(screen);
            screen.showAll();
        } else if (actionId == 22) {
            levelIds = new int[]{32, 30, 31};
            levelMessages = new String[]{"KEN", "VIP", "ngày VIP"};
            levelIcons = new int[]{7, 7, 7};
            screen = new LevelGrid(GameState.getPlatform().getPanelImage(), levelIcons, levelIds, levelMessages, 1, 3, this);
            com.mg.ola.MainCanvas.showScreen(screen);
            screen.showAll();
        } else if (actionId == 30) {
            GameState.tradeRecipient = chat.number;
            MainCanvas.getInstance().updateVipStore(Config2.userName);
        } else if (actionId == 31) {
            MainCanvas.getInstance().showFeatureUnavailable();
        } else if (actionId == 32) {
            GameState.tradeRecipient = chat.number;
            new TransferKenScreen().setParentScreen(GuiManager.getCurrentScreen());
        } else if (actionId == 21) {
            PopupDialog chatNamePopup = new PopupDialog("Tạo tên nhóm chat", "Nhóm ");
            chatNamePopup.setMode(3);
            chatNamePopup.setListener((PopupListener) this);
            chatNamePopup.display();
        } else if (actionId == 33) {
            MainCanvas.getInstance().showFeatureUnavailable();
        } else if (actionId == 34) {
            MainCanvas.getInstance().showFeatureUnavailable();
        } else if (actionId == 36) {
            // The same buddy lookup as the header row chooses between offering add (35) and remove
            // (37).
            boolean blockedNick = ServerMessageHandler.getInstance().findBuddy(chat.number, chat.flag) == null;
            if (blockedNick) {
                levelIds = new int[]{35, 28, 29};
                levelMessages = new String[]{"Thêm Nick", "Chặn nick", "Mở Nick"};
                levelIcons = new int[]{7, 7, 7};
                screen = new LevelGrid(GameState.getPlatform().getPanelImage(), levelIcons, levelIds, levelMessages, 1, 3, this);
                com.mg.ola.MainCanvas.showScreen(screen);
                screen.showAll();
            } else {
                levelIds = new int[]{37, 28, 29};
                levelMessages = new String[]{"Xóa Nick", "Chặn nick", "Mở Nick"};
                levelIcons = new int[]{7, 7, 7};
                screen = new LevelGrid(GameState.getPlatform().getPanelImage(), levelIcons, levelIds, levelMessages, 1, 3, this);
                com.mg.ola.MainCanvas.showScreen(screen);
                screen.showAll();
            }
        } else if (actionId == 29) {
            AppState.getInstance().unblockNick(chat.number);
        } else if (actionId == 35) {
            canvas.sendChatMessage(chat.number);
        } else if (actionId == 37) {
            canvas.sendChatLine(chat.number);
        } else if (actionId == 38) {
            canvas.leaveRoom(chat.number);
            // Leaving a room pops this view with false passed, where closing a tab passes true.
            setLoading(false);
        }
    }

    public void onDataLoaded(ObjectList dataList, int index) {
        int listSize = dataList.size();
        String[] names = new String[listSize];
        int idx = 0;
        // Only the titles of the loaded buddies are kept, in list order, as the invite list.
        for (int count = dataList.size(); idx < count; idx++) {
            BuddyData buddy = (BuddyData) dataList.get(idx);
            String buddyName = buddy.getTitle();
            names[idx] = buddyName;
        }
        MainCanvas.getInstance().showById("1");
        MainCanvas.getInstance().refresh();
        System.out.println("[Client][InviteChatGroup]");
        AppState.getInstance().inviteToGroup(chat.number, names);
    }

    public void onCancel() {
        MainCanvas.getInstance().showById("1");
        MainCanvas.getInstance().refresh();
    }

    public void onConfirm(PopupDialog dialog, String inputText) {
        int mode = dialog.getMode();
        // Mode 3 comes from the group-name popup: the new group is named with the entered text and
        // starts with the current chat partner. Mode 4 comes from the "Khác" invite popup and
        // invites the one entered name.
        if (mode == 3) {
            String[] recipientsOne = {chat.number};
            System.out.println("[Client][CreatChatGroup]");
            AppState.getInstance().createChatGroup(inputText, recipientsOne);
        } else if (mode == 4) {
            String[] recipientsTwo = {inputText};
            System.out.println("[Client][InviteChatGroup]");
            AppState.getInstance().inviteToGroup(chat.number, recipientsTwo);
        }
    }

    public void onCancel(PopupDialog popupDialog) {}
    

    public void addOrMergeMessage(int kind, String sender, int color, String text, int index, ServerCommand[] parts, boolean flag) {
        // Entry point for incoming messages; it passes straight to addMessage so the list is
        // updated through applyResult.
        addMessage(kind, sender, color, text, index, parts, flag);
    }

    public void onBuddyAdded(String username) {
        scrollIfActive(username);
    }

    public void updateBuddies(BuddyData[] friends) {
        handleMessages(friends);
    }

    public void sendMedia(String text, int type, byte[] mediaData) {
        onReceive(text, type, mediaData);
    }

    protected boolean handleKeyEvent(int key) {
        // The key override goes to handleKeyPressed, which asks the base class first and only then
        // the input field.
        return handleKeyPressed(key);
    }

    // leaves the chat view for the chat list (the view is pushed on ConversationController)
    private void setLoading(boolean animate) {
        pop(animate);
    }
}
