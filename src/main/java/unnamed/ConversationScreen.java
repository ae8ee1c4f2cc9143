/*
 * Shows one post and its comments as a two-group GroupedList, and handles replying, reactions,
 * deletion, media and loading more comments. The screen is its own data model. Group 0 holds one
 * row per PostEntry in conversation: index 0 is drawn as the post and the rest as comments. Group
 * 1 holds a single PullRefreshItem. The edited flag of a PostEntry, tracked through selectedIndex,
 * decides which row is rebuilt with an inline ChatPanel. Sending goes to the parent MePageScreen
 * when there is one, otherwise to AppState, and scroll callbacks drive the pull item.
 */
package unnamed;

import com.mg.ola.MainCanvas;
import com.mg.ola.UiFactory;

public class ConversationScreen extends BaseScreen implements
        ChildProvider,
        MenuItemListener,
        SelectMenuListener,
        ItemActionListener,
        CellListener,
        ScrollListener,
        CommandIdListener,
        FieldListener {

    /**
     * Row i of group 0 matches message i of conversation, so every insert or remove on one must be
     * done on the other with the same index.
     */
    GroupedList messageList;
    /**
     * Index in group 0 of the message whose edited flag is set and whose row shows the reply
     * input, or -1 when no row has it open; removing a row above it shifts it down by one.
     */
    private int selectedIndex = -1;
    MessageThread conversation;
    /**
     * Recipients of the message last chosen for reply; each ChatPanel built in getChildAt receives
     * them.
     */
    private ObjectList replyMessage;
    unnamed.MainCanvas controller = unnamed.MainCanvas.getInstance();
    /**
     * Set only when getChildAt builds the group 1 row with Config2.pullRefreshEnabled on; while it
     * is null, every scroll and resize hook that reads it does nothing.
     */
    private PullRefreshItem pullRefresher;

    public ConversationScreen(MessageThread conv) {
        super();
        String title = "Bình luận ";
        conversation = conv;
        ScreenTitleBar titleBar = UiFactory.createCancelBox(title, null, null);
        messageList = new GroupedList(Config2.screenWidth, computeListHeight());
        messageList.rowStyle = 2;
        messageList.setSpacing(5, 5, 0);
        messageList.setPosition(0, ScreenTitleBar.titleHeight);
        messageList.setDataModel(this);
        messageList.setListener(this);
        messageList.setRowListener(this);
        // Rebuild runs after the data model and listeners are set because it pulls rows through
        // getCount, getGroupSize and getChildAt.
        messageList.rebuild();
        rootWidget.addChild(titleBar);
        rootWidget.addChild(messageList);
    }

    private static int computeListHeight() {
        return Config2.screenHeight - ScreenTitleBar.titleHeight;
    }

    /**
     * Takes fresh thread data after loadMoreComments, turns off loading indicator 1 and rebuilds
     * every row; any failure is only printed.
     */
    public void setConversation(MessageThread aConversation) {
        try {
            HomeController.getInstance().stopLoading(1);
            conversation = aConversation;
            messageList.rebuild();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the input of the focused row in group 0, so it assumes that row is the one with the
     * reply panel open.
     */
    private ChatPanel currentInputField() {
        Object placeholder = null;
        int focusedItemIndex = messageList.findFocusedItem(0);
        ThreadRowPanel thread = (ThreadRowPanel) messageList.getItemAt(0, focusedItemIndex);
        return thread.getInputField();
    }

    /**
     * After the pull item refreshes, the list is made taller than its normal height by exactly the
     * pull item's height.
     */
    public void updateScrollOffset() {
        if (pullRefresher != null) {
            pullRefresher.refresh();
            messageList.setHeight(
                    computeListHeight() + pullRefresher.getHeight());
        }
    }

    /**
     * recipientKind is the ChatPanel selection and is stored as timeout recipientKind + 1, so
     * selection 0 gives 1; packetTag may be null, as the send command passes.
     */
    private void sendMessage(int recipientKind, String message, String packetTag) {
        int messageIndex = messageList.findFocusedItem(0);
        PostEntry rep = null;
        rep = conversation.getMessageAt(messageIndex);
        // The reply is tied to the replied-to message through that message's timestamp, read
        // before its row is closed.
        long messageTime = rep.timestamp;
        rep.edited = false;
        messageList.refreshItemAt(0, messageIndex);
        System.out.println("[strContent]" + message);
        {
            Post messageData = new Post();
            messageData.setSender(Config2.userName);
            messageData.setContent(message);
            messageData.setTimeout((short) (recipientKind + 1));
            messageData.setTag(packetTag);
            PostEntry newMessage = new PostEntry(messageData);
            // Index 1 is the first comment slot, just below the post at index 0, so the new
            // comment appears at the top of the comments and every later index shifts by one.
            conversation.insertMessage(newMessage, 1);
            messageList.insertItemAt(0, 1, false);
            messageList.scrollTo(messageList.getLastIndex(), 0);
        }
        // The row that held the input was closed above, so no row has it open now.
        selectedIndex = -1;
        if (parent != null) {
            MePageScreen mePage = (MePageScreen) parent;
            mePage.appendOutgoing(recipientKind, message, packetTag, messageTime);
        } else {
            AppState.getInstance().sendMessage(message, messageTime, packetTag, (short) recipientKind);
        }
    }

    public int getSpacing(int position, int column) {
        return 2;
    }

    /**
     * Group 1 always has one row, the pull item; any other group index is treated as the message
     * group. getCount fixes the number of groups at 2.
     */
    public int getGroupSize(int rowIndex) {
        int m;
        if (rowIndex == 1) {
            m = 1;
        } else {
            m = conversation.getMessageCount();
        }
        return m;
    }

    public int getCount() {
        return 2;
    }

    /**
     * Rows are rebuilt from the current PostEntry flags whenever the list asks, so a row's look
     * changes only after refreshItemAt or replaceItemAnimated rebuilds it.
     */
    public ListItem getChildAt(int rowIndex, int itemIndex) {
        int contentWidth = messageList.getWidth() - 4;
        if (rowIndex == 1) {
            // With pull-to-refresh off, a plain PullRefreshItem still fills the row but is not
            // kept, so the scroll hooks stay inactive.
            if (Config2.pullRefreshEnabled) {
                pullRefresher = new PullRefreshItem(contentWidth);
                return pullRefresher;
            } else {
                return new PullRefreshItem(contentWidth);
            }
        }
        PostEntry conItem = conversation.getMessageAt(itemIndex);
        ChatPanel chatMeInput = null;
        // Only a message with edited set gets a ChatPanel; 12 and 13 are the values
        // onCommand(MenuItem) treats as send and cancel.
        if (conItem.edited) {
            chatMeInput = new ChatPanel(contentWidth - 4,
                    new int[]{7, 8, 9, 10, 11},
                    12,
                    13,
                    replyMessage,
                    this,
                    this);
        }
        ThreadRowPanel container;
        if (itemIndex == 0) {
            container = new ThreadPostPanel(conItem, true, chatMeInput, contentWidth);
            container.setMessageMenu(MessageMenu.getInstance());
            container.setStatusHandler(this);
            container.setAttachmentHandler(this, 15);
        } else {
            // A comment is told whether it is the last row, index messageCount - 1; with 5
            // messages only index 4 gets true.
            container = new ThreadCommentPanel(conItem, itemIndex == conversation.getMessageCount() - 1, chatMeInput, contentWidth);
            container.setMessageMenu(MessageMenu.getInstance());
            container.setStatusHandler(this);
            container.setAttachmentHandler(this, 15);
        }
        return container;
    }

    public ListItem getGroupHeader(int columnIndex) {
        return null;
    }

    /**
     * Turns on loading indicator 1, then asks for history spanning the first and last loaded
     * messages' timestamps with kind 6. If reading the thread throws, the indicator is turned off
     * again.
     */
    private void loadMoreComments() {
        try {
            HomeController.getInstance().startLoading(1);
            long startTime = conversation.getFirstMessage().timestamp;
            long endTime = conversation.getMessageAt(conversation.getMessageCount() - 1).timestamp;
            AppState.getInstance().requestHistory(startTime, endTime, (short) 6);
            System.out.println("[ViewMoreComment]" + startTime + "," + endTime);
        } catch (Exception ex) {
            HomeController.getInstance().stopLoading(1);
            ex.printStackTrace();
        }
    }

    /**
     * Handles the title bar and reply panel commands by id; ids not listed are ignored.
     */
    public void onCommand(MenuItem cmd) {
        int cmdId = cmd.getId();
        switch (cmdId) {
            case 1: // Exit
                if (parent != null) {
                    pop(true);
                } else {
                    unnamed.MainCanvas canvas = unnamed.MainCanvas.getInstance();
                    canvas.showHomeScreen();
                }
                break;
            case 13: // Cancel ME
                // Relies on selectedIndex pointing at the open row; that row is closed with
                // animation and the index cleared.
                PostEntry message = conversation.getMessageAt(selectedIndex);
                message.edited = false;
                messageList.replaceItemAnimated(0, selectedIndex, true);
                selectedIndex = -1;
                final CloseDialogTask task = new CloseDialogTask(messageList);
                task.show();
                GuiManager.hideKeyboard();
                break;
            case 12: // Send ME
                ChatPanel currMessage = currentInputField();
                // Empty or whitespace-only text keeps the panel open with an error and returns
                // before the keyboard is hidden.
                if (StringUtil.isEmpty(currMessage.getText())
                        || StringUtil.isBlank(currMessage.getText())) {
                    currMessage.showEmptyError();
                    return;
                }
                int messageType = currMessage.getSelection();
                sendMessage(messageType, currMessage.getText(), null);
                GuiManager.hideKeyboard();
                break;

            case 7:
                unnamed.MainCanvas.showMenu(this);
                break;
            case 8:
                unnamed.MainCanvas.showHelpMenu(this);
                break;
            case 14:
                loadMoreComments();
                break;
        }
    }

    /**
     * Applies a row action to the focused message in group 0; codes arrive here directly or
     * through onCommand(int).
     */
    public void onItemAction(int action) {
        int currentME = messageList.findFocusedItem(0);
        System.out.println("currentME = " + currentME);
        PostEntry messageObj = conversation.getMessageAt(currentME);
        if (action == 2) {
            UiFactory.createLoadingDialog().show();
            // Code 2 shows a loading dialog and requests history from this message's timestamp,
            // with an end of 0 and kind 0.
            AppState.getInstance().requestHistory(messageObj.timestamp, 0L, (short) 0);
        } else if (action == 4) {
            // Codes 4 and 3 are opposites: 4 sends reaction 1, sets replyCount to 1 and raises
            // maxMentions, while 3 sends 0, sets 0 and lowers it. The row is rebuilt before the
            // icon is set, so the icon lands on the new row.
            AppState.getInstance().setReaction(messageObj.timestamp, (short) 1);
            messageObj.replyCount = 1;
            messageObj.maxMentions++;
            messageList.refreshItemAt(0, currentME);
            ThreadRowPanel noti = (ThreadRowPanel) messageList.getItemAt(0, currentME);
            noti.getStatusBar().updateStateIcon(3);
        } else if (action == 3) {
            AppState.getInstance().setReaction(messageObj.timestamp, (short) 0);
            messageObj.replyCount = 0;
            messageObj.maxMentions--;
            messageList.refreshItemAt(0, currentME);
            ThreadRowPanel view = (ThreadRowPanel) messageList.getItemAt(0, currentME);
            view.getStatusBar().updateStateIcon(4);
        } else if (action == 5) {
            // The entry is removed from AppState, the thread and the list, and then selectedIndex
            // is corrected. Removing the open row clears it; removing a row above it moves it up
            // by one, so open row 6 with row 2 removed gives 5.
            AppState.getInstance().removeEntry(messageObj.timestamp);
            conversation.removeMessageAt(currentME);
            messageList.removeItem(0, currentME, true);
            if (selectedIndex == currentME) {
                selectedIndex = -1;
            } else if (selectedIndex > currentME) {
                selectedIndex--;
            }
        } else if (action == 0) {
            // Code 0 downloads the message's media at the screen position of its icon, with code
            // 5.
            IconPainter blob = messageObj.tagStyle;
            int imgX = blob.getX();
            int imgY = blob.getY();
            MediaRef media = blob.media;
            unnamed.MainCanvas.getInstance().downloadMedia(media.url, media.mediaType, imgX, imgY, (short) 5);
        } else if (action == 15) {
            // Code 15 marks the message read, rebuilds its row and shows its subtitle.
            messageObj.read = true;
            messageList.replaceItemAnimated(0, currentME, true);
            ThreadRowPanel t = (ThreadRowPanel) messageList.getItemAt(0, currentME);
            t.getSubtitleLabel().setVisible(true);
        } else if (action == 1) {
            System.out.println("[ReplyME]");
            // Code 1 opens the reply input on the focused row; recipients are captured first
            // because getChildAt passes them into the new ChatPanel.
            replyMessage = messageObj.collectRecipients();
            if (selectedIndex != -1) {
                ListItem previousMessage = null;
                int meReplyHeight = 0;
                // The open row's height is kept, the row is rebuilt closed, and its old height is
                // put back so it starts the animation at full size; prevH holds the closed height
                // it shrinks to.
                previousMessage = messageList.getItemAt(0, selectedIndex);
                meReplyHeight = previousMessage.getHeight();
                System.out.println("meReplyHeight = " + meReplyHeight);
                PostEntry msgME = conversation.getMessageAt(selectedIndex);
                msgME.edited = false;
                messageList.replaceItemAnimated(0, selectedIndex, false);

                previousMessage = messageList.getItemAt(0, selectedIndex);
                int prevH = previousMessage.getHeight();
                previousMessage.setHeight(meReplyHeight);
                previousMessage = null;

                // Mirror step: the focused row's closed height currH is kept and the row is
                // rebuilt open. meReplyHeight then takes its open height, and currH is put back so
                // the row grows from its closed size.
                previousMessage = messageList.getItemAt(0, currentME);
                int currH = previousMessage.getHeight();
                messageObj.edited = true;
                messageList.replaceItemAnimated(0, currentME, false);
                meReplyHeight = messageList.getItemAt(0, currentME).getHeight();
                messageList.getItemAt(0, currentME).setHeight(currH);
                messageList.relayout();

                HeightAnimator anim = new HeightAnimator(messageList);
                // The first target is the upper row and the last argument is that row's final
                // height. With the open row above (selected 2, focused 5), the upper row shrinks
                // to prevH; otherwise the focused upper row grows to meReplyHeight.
                if (currentME > selectedIndex) {
                    anim.setTargets(messageList.getItemAt(0, selectedIndex),
                            messageList.getItemAt(0, currentME), prevH);
                } else {
                    anim.setTargets(messageList.getItemAt(0, currentME),
                            messageList.getItemAt(0, selectedIndex), meReplyHeight);
                }
                // Rows strictly between the two also move during the animation: for rows 2 and 5
                // these are 3 and 4, and adjacent rows pass none.
                if (Math.abs(currentME - selectedIndex) > 1) {
                    int start = currentME < selectedIndex ? currentME : selectedIndex;
                    int stop = currentME > selectedIndex ? currentME : selectedIndex;
                    ObjectList list = new ObjectList();
                    for (int i = start + 1; i < stop; i++) {
                        list.add(messageList.getItemAt(0, i));
                    }
                    anim.setItems(list);
                }
                anim.start();
                selectedIndex = currentME;
            } else {
                messageObj.edited = true;
                selectedIndex = currentME;
                messageList.replaceItemAnimated(0, selectedIndex, true);
            }
            // Content shorter than the screen is stretched to the screen height.
            if (messageList.getContentHeight() < Config2.screenHeight) {
                messageList.resizeContent(messageList.getContentWidth(), Config2.screenHeight);
            }
            final CloseDialogTask task = new CloseDialogTask(messageList);
            task.show();
        }
    }

    /**
     * Group 1 is the pull item, so tapping it loads more comments. In group 0 only a selectable
     * header acts: the current user's own name calls startLogin with null, and any other name
     * opens the options that handleMenuChoice handles.
     */
    public void onItemSelected(GroupedList container, int row, int itemIndex) {
        System.out.println("[ME] select at :" + row + "," + itemIndex);
        if (row == 1) {
            loadMoreComments();
            return;
        }

        ThreadRowPanel selectedPanel = (ThreadRowPanel) container.getItemAt(row, itemIndex);
        final TextLabel focus = selectedPanel.getHeaderText();
        if (focus.isSelectable()) {
            final String name = focus.getLines()[0];
            if (StringUtil.equals(name, Config2.userName)) {
                unnamed.MainCanvas.getInstance().startLogin(null);
            } else {
                UiFactory.createOptionsScreen(this,
                        null,
                        null,
                        new String[]{"Xem ME", "Chat", "Sao chép", "Xem thông tin"}).show();
            }
        }
    }

    /**
     * Grid tag 1 inserts an icon by its index at x, y, and tag 2 inserts a text label; other tags
     * only clear the alerts.
     */
    public void onSlotPicked(final CellGrid source, int x, int y, int slotIndex) {
        GuiManager.getAlert().clearAll();
        // insert the picked entry into the current input field
        int code = source.getTag();
        if (code == 1) {
            ChatIconGrid list = (ChatIconGrid) source.getModel();
            short xIndex = (short) list.getIndex(x, y);
            this.currentInputField().selectItem(xIndex);
        } else if (code == 2) {
            SmallIconGrid list = (SmallIconGrid) source.getModel();
            String xEntry = list.getLabel(x, y);
            this.currentInputField().selectItem(xEntry);
        }
    }

    public void onAttach(final TextField source) {
    }

    public void onDetach(final TextField source) {
    }

    /**
     * Shows the keyboard, then scrolls up when the input's bottom falls under it. With screen
     * height 320 and keyboard 120 the limit is 200, so an input at y 180 with height 40 overshoots
     * by 20 and the scroll position drops by 20.
     */
    public void onShow(TextField row) {
        final ChatPanel chatInput = this.currentInputField();
        GuiManager.showKeyboard(row, 0, 1);
        if (chatInput.getY() + chatInput.getHeight() > Config2.screenHeight - VirtualKeyboard.height) {
            messageList.scrollTo(messageList.getLastIndex(), messageList.getScrollPosition()
                    - (chatInput.getY() + chatInput.getHeight() - (Config2.screenHeight - VirtualKeyboard.height)));
        }
    }

    public void onEnter(final TextField source) {
    }

    public void onHide(final TextField source) {
    }

    public void onFocus(final TextField source) {
    }

    public void onLeave(final TextField source) {
    }

    public void onBlur(final TextField source) {
    }

    public void onHeaderSelected(GroupedList list, int index) {
    }

    public void onItemFocused(GroupedList list, int row, int column) {
    }

    public void onItemAction(GroupedList list, int row, int column, boolean checked) {
    }

    /**
     * The threshold is the negative of the overflow: content 900 tall in a 600 list gives -300, so
     * y -320 shows the release hint and y -280 the pull hint.
     */
    public void onScrollTo(Container container, int x, int y) {
        if (pullRefresher != null) {
            if (y < -(messageList.getContentHeight() - computeListHeight())) {
                pullRefresher.showReleaseHint();
            } else {
                pullRefresher.showPullHint();
            }
        }
    }

    public void onScrollStart(Container container, int x, int y) {
        System.out.println("[start]" + x + "," + y);
    }

    public void onScrollStop(Container container, int x, int y) {
        System.out.println("[stop]" + x + "," + y);
        // A load starts when scrolling stops only while the pull item's state is 1.
        if (pullRefresher != null && pullRefresher.state == 1) {
            loadMoreComments();
        }
    }

    public void onScrollRelease(Container container, int x, int y) {
        System.out.println("............[Release]" + x + "," + y);
        // Needs the same overscroll past the threshold, content taller than the list, and a pull
        // item not already in state 1. The list then returns to its normal height, undoing
        // updateScrollOffset.
        if (pullRefresher != null
                && y < -(messageList.getContentHeight() - computeListHeight())
                && messageList.getContentHeight() > messageList.getHeight()
                && pullRefresher.state != 1) {
            pullRefresher.showLoading();
            messageList.setHeight(computeListHeight());
        }
    }

    /**
     * Acts on the focused message in group 0 and matches choices by exact text; "Đóng" and unknown
     * choices do nothing.
     */
    public void handleMenuChoice(int parent, String choice) {
        int currentIndex = messageList.findFocusedItem(0);
        PostEntry conItem = conversation.getMessageAt(currentIndex);
        if (choice.equals("Sao chép")) {
            Config2.clipboard = conItem.content;
        } else if (choice.equals("Xem ME")) {
            final String name = conItem.sender;
            unnamed.MainCanvas.getInstance().startLogin(name);
            // The progress indicator is placed at half the screen width on the bottom edge.
            MainCanvas.showProgress(Config2.screenWidth >> 1, Config2.screenHeight, 1);
        } else if (choice.equals("Chat")) {
            unnamed.MainCanvas.getInstance().openContact(conItem.sender, 0);
        } else if (choice.equals("Xem thông tin")) {
            unnamed.MainCanvas.getInstance().sendToServer(conItem.sender);
        } else if (choice.equals("Đóng")) {
        }
    }

    public void onOptionSelected(int parent, String choice) {
        handleMenuChoice(parent, choice);
    }

    /**
     * onCommand(int), onOptionSelected and onGesture only forward to onItemAction,
     * handleMenuChoice and onSlotPicked.
     */
    public void onCommand(int action) {
        onItemAction(action);
    }

    public void onGesture(CellGrid source, int x, int y, int slotIndex) {
        onSlotPicked(source, x, y, slotIndex);
    }
}
