/*
 * Receives server events (the class implements two listener interfaces) and turns each one into
 * changes on the MainCanvas singleton, GameState fields, stored settings and follow-up AppState
 * requests. One shared instance holds two buddy lists and the list of chat conversations. Incoming
 * chat, media, chat-group and public-room messages go through getOrCreateConversation and then
 * routeMessage, which decides whether the visible chat view or only the conversation model
 * receives them. onLoggedIn builds buddyList and sends the requests whose answers arrive at the
 * other handlers, so it must run before the handlers that read buddyList without a null check.
 * Failures funnel into onRequestFailed, which clears loading state and chooses an alert.
 */
package com.mg.ola;

import unnamed.MenuItemListener;
import unnamed.AppState;
import unnamed.BaseScreen;
import unnamed.BuddyData;
import unnamed.ContactDetails;
import unnamed.CardTopUpScreen;
import unnamed.Category;
import unnamed.Cell;
import unnamed.ChatTab;
import unnamed.ServerCommand;
import unnamed.ComposeScreen;
import unnamed.Config2;
import unnamed.SettingsStore;
import unnamed.ConversationController;
import unnamed.CreateGroupDialog;
import unnamed.ErrorDialog;
import unnamed.MediaFile;
import unnamed.GroupStore;
import unnamed.GuiManager;
import unnamed.HomeController;
import unnamed.LoginScreen;
import unnamed.MainCanvas;
import unnamed.MediaEntry;
import unnamed.MenuEntry;
import unnamed.MenuItem;
import unnamed.MessageThread;
import unnamed.NewGameDialog;
import unnamed.NoteListScreen;
import unnamed.Notification;
import unnamed.NotificationScreen;
import unnamed.ObjectList;
import unnamed.Post;
import unnamed.Note;
import unnamed.ProfileScreen;
import unnamed.MediaCategory;
import unnamed.ResultListener;
import unnamed.RoundRobinCells;
import unnamed.SmsTopUpScreen;
import unnamed.RoomInfo;
import unnamed.StringUtil;
import unnamed.TimedDialog;
import unnamed.TradeSendForm;
import unnamed.TransferKenScreen;
import unnamed.UserProfile;
import unnamed.VipIcon;
import unnamed.VipPurchaseScreen;
import unnamed.VipShopScreen;
import unnamed.WaitScreen;
import unnamed.Widget;

/**
 * Implements both listener interfaces so one object can be passed to dialogs (the notification and
 * error dialog calls below pass it) and also receive the server callbacks.
 */
public class ServerMessageHandler implements MenuItemListener, ResultListener {

    /**
     * Lazily created shared instance returned by getInstance; setInstance can replace it.
     */
    private static ServerMessageHandler handler;
    /**
     * Primary contact list (service 0). It is first assigned in onLoggedIn and rebuilt there on
     * every login; findBuddy, onBuddyListRevision and onChatGroupMessage dereference it without a
     * null check.
     */
    private GroupStore buddyList;
    /**
     * Contact list for service 1, created fresh in onYahooLoggedOn; findBuddy reads it when asked
     * for service 1.
     */
    private GroupStore yahooBuddyList;
    /**
     * ChatTab objects for every conversation seen so far. It stays null until
     * getOrCreateConversation first needs it, and readers here treat null as an empty list.
     */
    private ObjectList conversations;

    private ServerMessageHandler() {
    }

    /**
     * Not synchronized: the first caller creates the instance and every later call returns the
     * same object.
     */
    public static ServerMessageHandler getInstance() {
        if (handler == null) {
            handler = new ServerMessageHandler();
        }
        return handler;
    }

    /**
     * Passing null makes the next getInstance call build a new, empty handler with no buddy lists
     * or conversations.
     */
    public static void setInstance(ServerMessageHandler shandler) {
        handler = shandler;
    }

    public GroupStore getBuddyList() {
        return buddyList;
    }

    public GroupStore getYahooBuddyList() {
        return yahooBuddyList;
    }

    /**
     * Service 1 selects yahooBuddyList; any other value, including 0, selects buddyList. The
     * chosen list is used directly, so it must already exist for that service.
     */
    public BuddyData findBuddy(String buddyNumber, int service) {
        GroupStore book = null;
        book = (service == 1 ? yahooBuddyList : buddyList);
        return book.getBuddy(buddyNumber);
    }

    /**
     * Returns the conversation that matches the type and key, or creates one. Callers here use
     * type 1 keyed by a sender number, type 2 keyed by a conference key and type 3 keyed by a
     * public room id written as decimal text. The search is linear and stops at the first ChatTab
     * whose matches() accepts the pair, so a duplicate pair never gets a second tab.
     */
    public ChatTab getOrCreateConversation(int chatType, String chatNumber) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        ChatTab conversation = null;
        if (conversations != null) {
            int size = conversations.size();
            for (int i = 0; i < size; i++) {
                ChatTab cv = (ChatTab) conversations.elementAt(i);
                if (cv.matches(chatType, chatNumber)) {
                    conversation = cv;
                    break;
                }
            }
        }
        // A new tab is appended to the end of the shared list and the whole list is handed to the
        // canvas. When openChatTab reports false, the existing chat tab's selection is cleared.
        if (conversation == null) {
            conversation = new ChatTab(chatType, chatNumber);
            if (conversations == null) {
                conversations = new ObjectList();
            }
            conversations.addElement(conversation);
            if (mainCanvas.openChatTab(conversations) == false) {
                mainCanvas.chatTab.clearSelection();
            }
        }

        return conversation;
    }

    /**
     * Delivers one message along one of three paths. If the main canvas is on screen with the chat
     * tab showing this conversation, the chat view adds it with the notify argument false and no
     * showMessage call follows. If the chat view is bound to this conversation but not visible, it
     * adds the message with notify true. Otherwise only the conversation model gets it. In both of
     * the last two cases showMessage(conversation) runs afterwards. The timeout handed on is
     * always the caller's value minus one, so -1 arrives as -2.
     */
    private void routeMessage(ChatTab conversation, int type, String number, int status, String data, int timeout, ServerCommand[] adID) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        // Every condition is needed, in this order: each null check comes before the dereference
        // that follows it. The final equals test makes sure the open chat view belongs to this
        // conversation.
        if (GuiManager.getCurrentScreen().equals(mainCanvas)
                && mainCanvas.chatTab != null
                && mainCanvas.getCurrentTab().equals(mainCanvas.chatTab)
                && mainCanvas.chatTab.chatMenu != null
                && conversation.equals(mainCanvas.chatTab.chatMenu.getChat()) == true) {
            System.out.println("[Receive]" + data + "," + status);
            mainCanvas.chatTab.chatMenu.addOrMergeMessage(type, number, status, data, timeout - 1, adID, false);
        } else {
            // This path reads mainCanvas.chatTab without checking it for null.
            if (mainCanvas.chatTab.chatMenu != null
                    && conversation.equals(mainCanvas.chatTab.chatMenu.getChat()) == true) {
                System.out.println("[ReceiveWithNotify]" + data + "," + status);
                mainCanvas.chatTab.chatMenu.addOrMergeMessage(type, number, status, data, timeout - 1, adID, true);
            } else {
                System.out.println("[ReceiveUnderground]," + status);
                conversation.addOrMergeMessage(type, number, status, data, timeout - 1, adID, true);
            }
            mainCanvas.showMessage(conversation);
        }
    }

    public ObjectList getConversations() {
        return conversations;
    }

    /**
     * Counts conversations whose hasUnread() is true; returns 0 when no conversation has been
     * created yet.
     */
    public int countUnreadConversations() {
        int ret = 0;
        if (conversations != null) {
            int size = conversations.size();
            for (int i = 0; i < size; i++) {
                ChatTab conv = (ChatTab) conversations.elementAt(i);
                if (conv.hasUnread()) {
                    ret++;
                }
            }

        }
        return ret;
    }

    /**
     * Empties the list in place rather than dropping it, so getConversations keeps returning the
     * same object.
     */
    public void clearConversations() {
        conversations.removeAllElements();
    }

    /**
     * Adds the buddy to the contacts tab under the given alias. It then tells an open chat view
     * the buddy's title and shows a success dialog over the main canvas.
     */
    public void setBuddyAlias(BuddyData buddy, String alias) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.contactsTab.addBuddy(alias, buddy);
        ConversationController convTab = mainCanvas.chatTab;
        if (convTab != null && convTab.chatMenu != null) {
            convTab.chatMenu.onBuddyAdded(buddy.getTitle());

        }
        mainCanvas.show();
        TimedDialog dialog = UiFactory.createWaitDialog("Thêm Nick thành công!");
        dialog.onShow();
    }

    /**
     * Service 0 updates the contacts tab and the chat tab, and service 1 updates only the second
     * contacts tab. For either service, the open chat view gets the same status array at the end.
     */
    public void onBuddyStatusChanged(BuddyData[] buddies, short service) {
        System.out.println("[Server][ChangeStatus]" + buddies.length);
        ObjectList events = null;
        MainCanvas mainCanvas = MainCanvas.getInstance();
        if (service == 0) {
            if (mainCanvas.contactsTab != null) {
                // updateStatuses returns the events it generated; showEvents below displays them,
                // and a missing tab leaves events null so nothing is shown.
                events = mainCanvas.contactsTab.updateStatuses(buddies);
            }
            if (mainCanvas.chatTab != null) {
                mainCanvas.chatTab.updateBuddies(buddies);
            }
        } else if (service == 1) {
            if (mainCanvas.yahooContactsTab != null) {
                events = mainCanvas.yahooContactsTab.updateStatuses(buddies);
            }

        }
        if (events != null) {
            com.mg.ola.MainCanvas.showEvents(events);
        }
        ConversationController convTab = mainCanvas.chatTab;
        if (convTab != null && convTab.chatMenu != null) {
            convTab.chatMenu.updateBuddies(buddies);
        }

    }

    /**
     * Received but produces no effect here.
     */
    public void onBinaryReceived(byte[] data, String number) {
    }

    public void onCodeReceived(int operation) {
    }

    public void onStatusCode(int status) {
    }

    /**
     * Only shows a timed confirmation; the contact view is not changed here.
     */
    public void onGroupDeleted(String groupName) {
        TimedDialog dialog = UiFactory.createWaitDialog("Xóa nhóm thành công!");
        dialog.onShow();
    }

    /**
     * Shows a dialog built from the game link, its size and the percentage the server sent.
     */
    public void onNewGameFound(String clientLink, long swfLength, int percentage) {
        System.out.println("[Server][FoundNewGameInStore]" + clientLink + "," + swfLength + "," + percentage);
        NewGameDialog dialog = new NewGameDialog(clientLink, swfLength, percentage);
        dialog.onShow();
    }

    /**
     * Logs each received cell's id and text, and hands the whole array to the RoundRobinCells
     * singleton.
     */
    public void onAdvertisementsReceived(int optionsid, Cell[] cells) {
        System.out.println("[Server][getAdvertismentInline]" + cells.length);
        for (int i = 0; i < cells.length; i++) {
            Cell ad = cells[i];
            System.out.println(String.valueOf(ad.getId()) + "," + ad.getText());
            RoundRobinCells.getInstance().setCells(cells);
        }
    }

    /**
     * Stores the balance in GameState.kenBalance before updating the on-screen counter, so later
     * readers of GameState see the same value.
     */
    public void onOlaCoinUpdated(long kens) {
        System.out.println("[Server][OlaCoin]" + kens);
        GameState.kenBalance = kens;
        com.mg.ola.MainCanvas.showKenCounter(kens);
    }

    /**
     * Persists the categories with their new revision before anything else, for any service, so
     * the next login (see onLoggedIn's loadItems) starts from this revision. Only service 0 also
     * merges them into buddyList. The contacts tab is refreshed and the chat tab reloads its
     * conversations for every service.
     */
    public void onBuddyListRevision(Category[] array, int newrev, short service) {
        System.out.println("[Server][BuddyListRevision]" + newrev + "," + (array == null ? "NULL" : array.length + ""));
        MainCanvas mainCanvas = MainCanvas.getInstance();
        com.mg.ola.MainCanvas.chatScreen.getProfileStore().saveItems(array, newrev);
        if (service == 0) {
            Category[] old = buddyList.getCategories();
            // With no old categories the server array is taken as is.
            if (old == null || old.length == 0) {
                buddyList.setCategories(array);
            } else if (old.length < 2) {
                // keep the single existing category at the front (type 1) or at the end (type 2)
                Category[] newarray = new Category[array.length + old.length];
                // Here old holds exactly one category, since length zero was handled above.
                // Example: old [H] with type 1 and array [A, B] gives [H, A, B]; with type 2 it
                // gives [A, B, H]; any other type drops H and uses [A, B].
                short type = old[0].getType();
                if (type == 1) {
                    newarray[0] = old[0];
                    System.arraycopy(array, 0, newarray, 1, array.length);
                } else if (type == 2) {
                    System.arraycopy(array, 0, newarray, 0, array.length);
                    newarray[newarray.length - 1] = old[0];
                } else {
                    newarray = array;
                }
                buddyList.setCategories(newarray);
            } else {
                // With two or more old categories, the head category and the chat-group category
                // are read before setCategories replaces them. They are then restored: the head at
                // index 0 and the chat group at the end.
                Category headCategory = buddyList.getHeadCategory();
                Category chatGroup = buddyList.getChatGroupCategory();
                buddyList.setCategories(array);
                if (headCategory != null) {
                    Category[] olds = new Category[1];
                    olds[0] = headCategory;
                    buddyList.insertCategories(olds, 0);
                }
                if (chatGroup != null) {
                    buddyList.addCategory(chatGroup);
                }
            }
            // Marks the merged list as belonging to service 0; this call is reached only for that
            // service.
            buddyList.setService(service);
        }
        mainCanvas.contactsTab.refreshView();
        if (mainCanvas.chatTab != null) {
            mainCanvas.chatTab.loadConversations();
        }

    }

    /**
     * Stops loading slot 2 of the home screen before opening the checked URL through the platform.
     */
    public void onUrlChecked(String securityKey, String url) {
        System.out.println("...............[URL CHECKED]..............." + securityKey + "," + url);
        HomeController.getInstance().stopLoading(2);
        MainCanvas.getInstance().openPlatformUrl(url);
    }

    /**
     * Opens the game store tab before filling it, then switches to the view with id "11" and shows
     * the canvas.
     */
    public void onMediaListReceived(MediaEntry[] records) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.openGameStoreTab();
        mainCanvas.gameStoreTab.setTabs(records);
        mainCanvas.showById("11");
        mainCanvas.show();
    }

    /**
     * openGameStoreTab is called first; the null check still guards the case where that call
     * leaves the tab unset.
     */
    public void onMediaMessageReceived(String time, String displayName, MediaFile[] media, ServerCommand[] adID) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.openGameStoreTab();
        if (mainCanvas.gameStoreTab != null) {
            mainCanvas.gameStoreTab.setDetail(time, displayName, media, adID);
        }
    }

    /**
     * Uses gameStoreTab without a null check, so the game store tab must already have been opened,
     * for example by onMediaListReceived.
     */
    public void onRoomMediaListReceived(long num, MediaEntry[] downloaded) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.gameStoreTab.refreshEntries(num, downloaded);
    }

    /**
     * Received but produces no effect here.
     */
    public void onRoomEvent(String eventType, long num) {
    }

    public void onEmptyPair(String confirmCode, String content) {
    }

    /**
     * The media arrives in a type 1 conversation keyed by the sender number. Both names passed to
     * updateTitle are null, so the title comes from the number and type alone. flag is reset to 0,
     * and the body is the media URL wrapped by Messages.wrapTag, routed as message type 2 with
     * timeout -1.
     */
    public void onMediaReceived(String number, short type, MediaFile media) {
        System.out.println("[ReceiveMedia]" + number + "," + media.toString());
        String buddyAlias = null;
        String alias = null;
        ChatTab conversation = getOrCreateConversation(1, number);
        conversation.updateTitle(number, type, buddyAlias, alias);
        conversation.flag = 0;
        routeMessage(conversation, 2, number, type, Messages.wrapTag(media.getUrl()), -1, null);
    }

    /**
     * Looks up the sender in the buddy list for the service given by flag, so flag 1 searches
     * yahooBuddyList. The buddy's title and alias, when found, go into the conversation title. The
     * post's timeout value is passed to routeMessage as the timeout, and the post's status as the
     * status.
     */
    public void onMessageReceived(Post message, short flag) {
        String number = message.getSender();
        String content = message.getContent();
        ServerCommand[] cmds = message.getCommands();
        short type = message.getTimeout();
        short status = message.getStatus();
        String alias = null;
        String buddyAlias = null;
        BuddyData buddy = findBuddy(number, (int) flag);
        if (buddy != null) {
            alias = buddy.getTitle();
            buddyAlias = buddy.getAlias();
        }
        ChatTab conversation = getOrCreateConversation(1, number);
        conversation.updateTitle(number, status, alias, buddyAlias);
        // Stores the service flag on the conversation, letting it remember which list the sender
        // belongs to.
        conversation.flag = flag;
        routeMessage(conversation, 2, number, status, content, type, cmds);
        // Vibrates for 10 only when the vibrate-and-sound setting is 1 and the text equals the
        // fixed greeting literal exactly.
        if ((GameState.scores[SettingsStore.vibrateandsound] == 1)
                && (StringUtil.isEqual(content, "Ola!!!"))) {
            GuiManager.startVibrate(10);
        }
    }

    /**
     * Each offline post is first delivered as a normal message, with service used as its flag.
     * Then every conversation gets one type 6 entry carrying the formatted time of the first post
     * in msgs sent by that conversation's number; the inner break stops after that first match.
     * Example: two posts from the same number give two messages but only one time entry, for the
     * earlier one in the array.
     */
    public void onOfflineMessagesReceived(Post[] msgs, short service) {
        System.out.println("[offlineMessage]" + msgs.length);
        for (int i = 0; i < msgs.length; i++) {
            onMessageReceived(msgs[i], service);
        }
        // conversations can still be null if msgs was empty, so the size falls back to 0.
        int size = conversations == null ? 0 : conversations.size();
        for (int i = 0; i < size; i++) {
            ChatTab conv = (ChatTab) conversations.elementAt(i);
            for (int j = 0; j < msgs.length; j++) {
                if (conv.number.equals(msgs[j].getSender())) {
                    conv.addMessage(6, conv.number, new MenuEntry(-1, StringUtil.formatDate(msgs[j].getTime(), "hh:mm dd/MM/yyyy")));
                    break;
                }
            }
        }
    }

    /**
     * Received but produces no effect here.
     */
    public void onRawData(byte[] data) {
    }

    public void onSessionEvent() {
    }

    /**
     * Renames the group in the contacts tab, returns to the main canvas and shows a success
     * dialog.
     */
    public void onGroupRenamed(String oldName, String newName) {
        System.out.println("[RenameOK]" + oldName + "->" + newName);
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.contactsTab.renameGroup(oldName, newName);
        mainCanvas.show();
        TimedDialog dialog = UiFactory.createWaitDialog("Đổi tên nhóm thành công!");
        dialog.onShow();
    }

    public void onStatusEvent(String description, short percentage) {
    }

    /**
     * Dispatches on the upload command. 11 hands the media to ComposeScreen, 15 and 16 download
     * the uploaded URL again with download codes 17 and 19, 10 sets the avatar, 8 sends the URL
     * through an open chat view, 20 only confirms, and any other value shows the media as a
     * received message. Codes 17 and 19 make onDownloadCompleted call sendPhoto instead of opening
     * the photo view.
     */
    public void onMediaUploaded(MediaFile media, short uploadCommand) {
        System.out.println("[UPLOAD MEDIA OK]");
        MainCanvas mainCanvas = MainCanvas.getInstance();
        if (uploadCommand == 11) {
            GuiManager.clearAll();
            ComposeScreen.onSendResult(media);
        } else if (uploadCommand == 15) {
            AppState.getInstance().requestDownload(media.getUrl(), (short) 17);
        } else if (uploadCommand == 16) {
            AppState.getInstance().requestDownload(media.getUrl(), (short) 19);
        } else if (uploadCommand == 10) {
            mainCanvas.meTab.setAvatar(media);
            GuiManager.clearAll();
        } else if (uploadCommand == 8) {
            if (mainCanvas.chatTab != null
                    && mainCanvas.chatTab.chatMenu != null) {
                mainCanvas.chatTab.chatMenu.sendMedia(media.getUrl(), media.kind, media.imageData);
            }
        } else if (uploadCommand == 20) {
            UiFactory.createWaitDialog("Đã gửi lên kho Media! ").onShow();
        } else {
            GuiManager.clearAll();
            mainCanvas.receiveMessage(media.getUrl(), media.kind, media.imageData, false);
        }
        // Cleared after every branch; onRequestFailed and onUploadProgress test mediaSender to
        // tell whether an upload is in progress.
        mainCanvas.mediaSender = null;
    }

    /**
     * If both topic and messages are null, the case is turned into failure code 34 with event type
     * 6. onRequestFailed then stops home loading slot 1 and, with no reason text, shows the fixed
     * "not found or used up" text from its code-34 case.
     */
    public void onCommentsReceived(Post topic, Post[] messages) {
        if (messages == null && topic == null) {
            onRequestFailed(34, null, null, (short) 6);
        } else {
            System.out.println("[ReceiveMEComments]");
            MessageThread thread = new MessageThread(topic, messages);
            MainCanvas.getInstance().meTab.showPopup(thread);
        }
    }

    /**
     * If a top-up screen is current it returns to its parent first, so the alert appears over the
     * previous screen.
     */
    public void onAlertReceived(String message) {
        BaseScreen curr = GuiManager.getCurrentScreen();
        if (curr instanceof CardTopUpScreen) {
            ((CardTopUpScreen) curr).returnToParent();
        }

        TimedDialog dialog = UiFactory.createWaitDialog(message);
        dialog.onShow();
    }

    public void onShortStringsEvent(short neededbytes, String[] status) {
    }

    public void onShortEvent(short percentage) {
    }

    public void onStringsEvent(String[] info) {
    }

    /**
     * Runs in three steps: an early exit while an upload is in progress, clearing the loading
     * state tied to failedEventType, and choosing the alert. A reason together with commands gives
     * an ErrorDialog. A blank reason with code 0 gives notification dialog 8. Any other case goes
     * through the returnCode switch, which may replace the text or pick a dialog.
     */
    public void onRequestFailed(int returnCode, String reason, ServerCommand[] adID, short failedEventType) {
        System.out.println("[Fail]" + reason + " with reason: " + returnCode);
        MainCanvas mainCanvas = MainCanvas.getInstance();
        // While an upload is in progress only event types 10 and 8 show the reason and clear
        // mediaSender. Every other type returns silently and leaves mediaSender set.
        if (mainCanvas.mediaSender != null) {
            if (failedEventType == 10 || failedEventType == 8) {
                TimedDialog dialog = UiFactory.createWaitDialog(reason);
                dialog.onShow();
                mainCanvas.mediaSender = null;
            }
            return;
        }
        HomeController home = HomeController.getInstance();
        // Each failed event type releases its own loading indicator: 1 and 21 stop the me tab and
        // home slot 1, 2 the newspaper tab and slot 2, 3, 4 and 22 the chat room tab and slot 4, 6
        // only slot 1, and 29 slot 16. Code 5 stops downloads; other types leave loading state
        // alone.
        switch (failedEventType) {
            case 1:
            case 21:
                if (mainCanvas.meTab != null) {
                    mainCanvas.meTab.stopLoading();
                }
                home.stopLoading(1);
                break;
            case 2:
                if (mainCanvas.newspaperTab != null) {
                    mainCanvas.newspaperTab.removeOverlay();
                }
                home.stopLoading(2);
                break;
            case 3:
            case 4:
            case 22:
                if (mainCanvas.chatRoomTab != null) {
                    mainCanvas.chatRoomTab.clearOverlay();
                }
                home.stopLoading(4);
                break;
            case 5:
                MainCanvas.getInstance().onStopDownloads();
                break;
            case 6:
                home.stopLoading(1);
                break;
            case 29:
                home.stopLoading(16);
                break;
            default:
                break;
        }
        if (reason != null && adID != null) {
            ErrorDialog dialog = new ErrorDialog(reason, adID);
            dialog.onShow();
        } else {
            // The default text is chosen only when the reason is blank and returnCode is 0. A
            // blank reason with a non-zero code falls through to the switch and may still get a
            // fixed message from it.
            boolean useDefaultMessage = false;
            if (StringUtil.isBlank(reason)) {
                if (returnCode == 0) {
                    useDefaultMessage = true;
                }
            }

            // message is only read on the non-default branch, so the default text assigned here is
            // not shown; notification dialog 8 is shown instead.
            String message = useDefaultMessage ? " - Lỗi không xác định." : reason;
            if (useDefaultMessage) {
                TimedDialog dialog = UiFactory.createNotificationDialog(8, ServerMessageHandler.getInstance());
                dialog.onShow();
            } else {
                TimedDialog dialog = null;
                // Known codes replace the server reason with a fixed text or pick a prepared
                // notification dialog. For codes 1, 38, 39 and 40 the dialog is set and the text
                // is ignored.
                switch (returnCode) {
                    case 1:
                        mainCanvas.showLoading(false);
                        dialog = UiFactory.createNotificationDialog(4, ServerMessageHandler.getInstance());
                        break;
                    case 2:
                        message = "Sai mã xác nhận!";
                        break;
                    case 3:
                        message = "Trùng tên đăng nhập!";
                        break;
                    case 4:
                        message = "Sai định dạng số điện thoại!";
                        break;
                    case 6:
                        message = "Thiếu thông tin!";
                        break;
                    case 7:
                        message = "Sai tên đăng nhập hoặc mật khẩu!";
                        // Code 7 on the login screen overwrites the saved options with
                        // save-password and auto-login off, keeps the notification setting and
                        // blanks the stored profile. If instead auto-login is on and the wait
                        // screen is current, a fresh login screen is shown.
                        if (GuiManager.getCurrentScreen() instanceof LoginScreen) {
                            com.mg.ola.MainCanvas.settings.saveLoginOptions(false, GameState.scores[SettingsStore.enablenotification] == 1, false, Config2.userName, Config2.userName);
                            com.mg.ola.MainCanvas.chatScreen.getProfileStore().saveProfile("", "");
                        } else if (GameState.scores[SettingsStore.autologin] == 1
                                && GuiManager.getCurrentScreen() instanceof WaitScreen) {
                            new LoginScreen().show();
                        }
                        break;
                    case 8:
                        message = "Nick không tồn tại!";
                        break;
                    case 14:
                        message = "Phòng đã đầy! ";
                        break;
                    case 24:
                        message = "Không được thực hiện cùng 1 hành động quá nhanh!";
                        break;
                    case 26:
                    case 27:
                    case 34:
                        message = "Nội dung không tồn tại hoặc đã hết";
                        // Only a failure of event type 21 also opens the me tab at view "3".
                        if (failedEventType == 21) {
                            mainCanvas.openMeTab();
                            mainCanvas.showById("3");
                            mainCanvas.show();
                        }
                        break;
                    case 29:
                        message = "Mất kết nối đến Yahoo!";
                        break;
                    case 30:
                        message = "Không thể kết nối đến Yahoo!";
                        break;
                    case 35:
                        message = "Nội dung không tồn tại hoặc đã hết";
                        AppState.getInstance().refreshContent();
                        break;
                    case 38:
                        dialog = UiFactory.createNotificationDialog(9, ServerMessageHandler.getInstance());
                        break;
                    case 39:
                        dialog = UiFactory.createNotificationDialog(11, ServerMessageHandler.getInstance());
                        break;
                    case 40:
                        dialog = UiFactory.createNotificationDialog(12, ServerMessageHandler.getInstance());
                        break;
                    default:
                        // Unknown codes keep the server's text. Only when that text is blank is a
                        // generic error dialog built from the code, so no empty wait dialog is
                        // shown.
                        if (StringUtil.isBlank(message)) {
                            dialog = UiFactory.createErrorDialog(returnCode, ServerMessageHandler.getInstance());
                        }
                        break;
                }
                // Every branch that set only a text ends up here as a timed wait dialog.
                if (dialog == null) {
                    dialog = UiFactory.createWaitDialog(message);
                }
                System.out.println("[Fail][ShowAlert]");
                dialog.onShow();
            }

        }
    }

    /**
     * Opens the chat room tab over the current screen, fills it with the members and switches to
     * view "7". Any Exception on the way is answered with a System.gc() call and a low-memory
     * dialog.
     */
    public void onPublicRoomMembers(long number, String title, BuddyData[] buddies) {
        System.out.println("[GetMemberOfPublicRoom]" + buddies.length);
        try {
            MainCanvas mainCanvas = MainCanvas.getInstance();
            BaseScreen curr = GuiManager.getCurrentScreen();
            mainCanvas.openChatRoomTab(curr);
            mainCanvas.chatRoomTab.setMembers(number, title, buddies);
            mainCanvas.showById("7");
            mainCanvas.show();
        } catch (Exception e) {
            System.gc();
            TimedDialog dialog = UiFactory.createWaitDialog("Điện thoại của bạn không đủ bộ nhớ để thực hiện tính năng này!");
            dialog.onShow();
        }
    }

    /**
     * Same flow as onPublicRoomMembers for the room list, without the exception handler, plus a
     * memory log line.
     */
    public void onPublicRoomListReceived(long[] numbers, String[] names) {
        System.out.println("[GetPublicRoomList]" + numbers.length);
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.openChatRoomTab(GuiManager.getCurrentScreen());

        mainCanvas.chatRoomTab.enterRoomList(numbers, names);

        mainCanvas.showById("7");

        mainCanvas.show();
        GuiManager.logMemory("[PublicRoom]");
    }

    /**
     * Rebuilds three parallel GameState arrays. labels and tags start with three fixed entries
     * (the current user name and two fixed tags), followed by the server ids and titles.
     * featureFlags is a fresh array, so the three fixed positions stay false and every server
     * entry is set to true. Example: two ids give labels of length 5 and flags [false, false,
     * false, true, true].
     */
    public void onMeTabListReceived(String[] ids, String[] titles) {
        System.out.println("[Server][GetSystemMeTabList]" + ids.length);
        String[] systemIds = new String[]{Config2.userName, "#ola", "#daptrung"};
        String[] systemTitles = new String[]{"Cá nhân", "#ola", "#daptrung"};
        GameState.labels = new String[ids.length + systemIds.length];
        GameState.tags = new String[titles.length + systemTitles.length];
        GameState.featureFlags = new boolean[GameState.labels.length];
        System.arraycopy(systemIds, 0, GameState.labels, 0, systemIds.length);
        System.arraycopy(ids, 0, GameState.labels, systemIds.length, ids.length);
        System.arraycopy(systemTitles, 0, GameState.tags, 0, systemTitles.length);
        System.arraycopy(titles, 0, GameState.tags, systemTitles.length, titles.length);
        for (int i = systemTitles.length; i < GameState.featureFlags.length; i++) {
            GameState.featureFlags[i] = true;
        }

    }

    /**
     * Setting soundEnabled false here means onConnectedNotified no longer starts an update check
     * after this login.
     */
    public void onLoggedIn(String imageServerApi, String proxyServerApi, short statusCode, String statusMessage) {
        System.out.println("[Server][Logon]");
        GameState.soundEnabled = false;
        WaitScreen.reset();
        GameState.getPlatform().reset();
        MainCanvas mainCanvas = MainCanvas.getInstance();
        // Tells the chat screen which account is active before its profile and history stores are
        // read below.
        com.mg.ola.MainCanvas.chatScreen.onAccountChanged(Config2.userName, com.mg.ola.MainCanvas.settings.accountKey);

        // Loads the stored VIP icons that onVipIconRevision saved, before contacts are drawn.
        byte[] data = com.mg.ola.MainCanvas.settings.getVipIconData();
        Drawer.getInstance().loadIcons(data);

        com.mg.ola.MainCanvas.settings.saveLoginOptions(
                (GameState.scores[SettingsStore.savepassword] == 1),
                (GameState.scores[SettingsStore.enablenotification] == 1),
                (GameState.scores[SettingsStore.autologin] == 1),
                Config2.userName,
                Config2.userName);
        // The password is stored only when the save-password setting is 1; otherwise the saved
        // profile is blanked.
        if (GameState.scores[SettingsStore.savepassword] == 1) {
            com.mg.ola.MainCanvas.chatScreen.getProfileStore().saveProfile(Config2.userName, Config2.password);
        } else {
            com.mg.ola.MainCanvas.chatScreen.getProfileStore().saveProfile("", "");
        }
        GameState.statusMessage = com.mg.ola.MainCanvas.chatScreen.getProfileStore().loadTitle();
        // With presence 2 the stored status message is pushed as the user's own contact text.
        if (GameState.presence == 2) {
            mainCanvas.updateContact(GameState.statusMessage, 0, false);
        }
        // buddyList is rebuilt from the stored categories on every login, with service 0. This is
        // the point after which findBuddy and the buddy-list merge can rely on it.
        Category[] list = com.mg.ola.MainCanvas.chatScreen.getProfileStore().loadItems();
        buddyList = new GroupStore();
        buddyList.setCategories(list);
        buddyList.setService((short) 0);
        com.mg.ola.MainCanvas.chatScreen.getHistoryStore().restoreNames();
        com.mg.ola.MainCanvas.chatScreen.getHistoryStore().clearHistory();
        mainCanvas.openContactsTab();
        mainCanvas.showById("2");
        HomeController.getInstance().show();
        System.out.println("[Client][User status]" + statusCode);
        System.out.println("[Client][User status message]" + statusMessage);
        System.out.println("[Client][BuddyListRevision]" + com.mg.ola.MainCanvas.chatScreen.index);
        System.out.println("[Client][ConferenceListRevision]" + com.mg.ola.MainCanvas.chatScreen.offset);

        // Stores both server addresses before any follow-up request is sent.
        GameState.imageServerUrl = imageServerApi;
        GameState.proxyServerUrl = proxyServerApi;
        // Sends the start-up requests in this order. Each answer comes back to a handler here, for
        // example the me tab list to onMeTabListReceived, the buddy list sync to
        // onBuddyListRevision, the bot groups to onBotGroupReceived and the two menu ad requests
        // to onMenuAdvertisementsReceived. The stored revisions and offsets let the server send
        // only changes.
        AppState newCommands = AppState.getInstance();
        newCommands.requestSystemInfo();

        newCommands.requestMeTabList();

        System.out.println("[Client][downloadVIPIconResource]" + com.mg.ola.MainCanvas.settings.vipIconRevision);
        newCommands.downloadVipIcons(com.mg.ola.MainCanvas.settings.vipIconRevision);
        newCommands.syncBuddyList(com.mg.ola.MainCanvas.chatScreen.index);

        newCommands.requestBotGroups();
        newCommands.syncConferenceList(com.mg.ola.MainCanvas.chatScreen.offset);
        newCommands.requestMainMenuAds();
        newCommands.requestSubMenuAds();
        newCommands.requestOlaCoin();
        newCommands.requestVipInfo();
        newCommands.requestNotificationCount(com.mg.ola.MainCanvas.settings.notificationRevision);
        // An alert tagged 100 is the connection-progress dialog whose title onConnecting and
        // related handlers update; it is removed once login completes.
        Widget alert = GuiManager.getAlert();
        if (alert != null && alert.getTag() == 100) {
            GuiManager.clearAll();
        }
    }

    /**
     * With no new version available, the wait screen goes on to the login step.
     */
    public void onNoNewVersion() {
        System.out.println("[Server][NoNewVersion]");
        WaitScreen.continueToLogin();
    }

    /**
     * Lets the wait screen offer the update, including whether it is critical.
     */
    public void onNewVersionFound(String versionNumber, String locationNumber, boolean isCritical) {
        System.out.println("[Server][FoundNewVersion]" + versionNumber + "," + locationNumber + isCritical);
        WaitScreen.showUpdatePrompt(versionNumber, locationNumber, isCritical);
    }

    public void onUserLeftPublicRoom(long number, String buddy) {
        System.out.println("........................... user quit publicroom: " + buddy);
    }

    /**
     * what 0 fills the main menu items and title, and what 1 the sub-menu ones. Other values are
     * only logged. list must not be null because its length is logged first.
     */
    public void onMenuAdvertisementsReceived(String title, ServerCommand[] list, short what) {
        System.out.println("[Server][GetMenuAdvertisment]" + list.length);
        if (what == 0) {
            GameState.menuItems = list;
            GameState.menuAdsTitle = title;
        } else if (what == 1) {
            GameState.subMenuItems = list;
            GameState.subMenuAdsTitle = title;
        }
    }

    /**
     * Inserts the groups at the front of buddyList when that list exists, then refreshes whichever
     * views exist.
     */
    public void onBotGroupReceived(Category[] groups) {
        System.out.println("[Server][GetSystemBotGroup]" + (groups == null ? 0 : groups.length));

        if (buddyList != null) {
            buddyList.insertCategories(groups, 0);
        }
        MainCanvas mainCanvas = MainCanvas.getInstance();
        if (mainCanvas.contactsTab != null) {
            mainCanvas.contactsTab.refreshView();
        }
        if (mainCanvas.chatTab != null) {
            mainCanvas.chatTab.loadConversations();
        }

    }

    /**
     * Only logged; the stored icons stay in use.
     */
    public void onNoNewVipIcon() {
        System.out.println("[Server][NoNewVipIconResource]");
    }

    /**
     * Messages for any room other than GameState.publicRoomId are dropped. Accepted ones go to the
     * type 3 conversation keyed by the room id as text, for example 42 becomes "42".
     */
    public void onPublicRoomMessage(long groupId, Post message) {
        System.out.println("[Server]..................[MessageFromPublicRoom]");

        if (GameState.publicRoomId != groupId) {
            System.out.println("[Return ............ ]" + groupId + "," + GameState.publicRoomId);
            return;
        }

        ChatTab conversation = getOrCreateConversation(3, groupId + "");

        String outText = message.getSender();
        ServerCommand[] adID = message.getCommands();
        short status = message.getStatus();
        short timeout = message.getTimeout();
        String content = message.getContent();
        routeMessage(conversation, 2, outText, status, content, timeout, adID);
    }

    /**
     * Opens the me tab first so that meTab exists when the entries are loaded.
     */
    public void onSystemMessagesReceived(String category, short hasNewMessage, Post[] entries) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.openMeTab();
        mainCanvas.meTab.loadEntries(category, hasNewMessage, entries);
    }

    /**
     * Removes only the reconnecting dialog, which onReconnecting tags 7; any other alert stays.
     */
    public void onReconnected() {
        System.out.println("[Server][notifyReconnectedOk]");
        Widget alert = GuiManager.getAlert();
        if (alert != null && alert.getTag() == 7) {
            GuiManager.clearAll();
        }

    }

    /**
     * Tag 7 lets onReconnected find and clear this dialog.
     */
    public void onReconnecting() {
        System.out.println("[Server][notifyReconnecting]");
        TimedDialog dialog = UiFactory.createMessageDialog("Đang kết nối lại đến Server ...");
        dialog.setTag(7);
        dialog.onShow();
    }

    /**
     * A pending relogin is cleared before login is called, so it runs once per connect. The stored
     * user name, password and presence are reused.
     */
    public void onConnectedNotified() {
        System.out.println("[NOTIFY CONNECTED ................ ]");
        if (GameState.reloginPending) {
            GameState.reloginPending = false;
            AppState appState = AppState.getInstance();
            appState.login(Config2.userName, Config2.password, GameState.presence, GameState.createDeviceInfo());
        }
        TimedDialog dialog = GuiManager.getAlert();
        if (dialog != null && dialog.getTag() == 100) {
            dialog.setTitle("Kết nối với máy chủ ...");
        }
        // soundEnabled is set false in onLoggedIn, so after a login no update check follows here.
        if (GameState.soundEnabled) {
            WaitScreen.checkForUpdate();
        }
    }

    /**
     * Stops home loading slot 6, opens the media store with the categories and shows view "8".
     */
    public void onMediaCategoriesReceived(MediaCategory[] categories) {
        HomeController home = HomeController.getInstance();
        home.stopLoading(6);
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.openMediaStoreTab(categories);
        mainCanvas.showById("8");
        mainCanvas.show();
    }

    /**
     * Uses mediaStoreTab without a null check, so onMediaCategoriesReceived must have opened it
     * first.
     */
    public void onRoomFilesReceived(long number, MediaFile[] records) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.mediaStoreTab.setFiles(number, records);
    }

    /**
     * Handles a menu choice by its id; most ids close all alerts first. Id 12 requests history
     * without clearing, while ids 9 and 14 only clear. Id 16 raises GameState.retries and asks for
     * the stored reward code again; resetRewardCode puts both values back.
     */
    public void onCommand(MenuItem entry) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        int value = entry.getId();
        if (value == 1) {
            GuiManager.clearAll();
            AppState.getInstance().giveAway();
        } else if (value == 3) {
            GuiManager.clearAll();
            AppState.getInstance().receiveBySms();
        } else if (value == 2) {
            GuiManager.clearAll();
            mainCanvas.onStopDownloads();
        } else if (value == 4) {
            GuiManager.clearAll();
            mainCanvas.stopMediaSend();
        } else if (value == 11) {
            GuiManager.clearAll();
            mainCanvas.requestProfile();
        } else if (value == 12) {
            mainCanvas.requestHistory();
        } else if (value == 9) {
            GuiManager.clearAll();
        } else if (value == 10) {
            GuiManager.clearAll();
            mainCanvas.callHotline();
        } else if (value == 14) {
            GuiManager.clearAll();
        } else if (value == 15) {
            GuiManager.clearAll();
            mainCanvas.requestSync();
        } else if (value == 16) {
            GuiManager.clearAll();
            GameState.retries++;
            System.out.println("[Client][GetRewardCodeAgain]" + GameState.rewardCode + "," + GameState.retries);
            AppState.getInstance().requestRewardCode(GameState.rewardCode, true, (short) 27);
        } else if (value == 18) {
            GuiManager.clearAll();
            MainCanvas.getInstance().openUnsupportedFeature();
        }
    }

    /**
     * Alerts are cleared first, so the screen read next and used as the dialog's parent is the one
     * under them.
     */
    public void onChatRoomInvite(String roomNumber, String title, String[] friendIds, String[] friendNames) {
        GuiManager.clearAll();
        SmsTopUpScreen dialog = new SmsTopUpScreen(roomNumber, title, friendIds, friendNames);
        BaseScreen parent = GuiManager.getCurrentScreen();
        dialog.setParent(parent);
    }

    /**
     * Stops home loading slot 15. If the profile's nick is a service 0 buddy with a non-empty
     * alias, that alias replaces profile.name before the profile screen opens over the current
     * screen.
     */
    public void onUserProfileReceived(UserProfile profile) {
        System.out.println("[Server][GetUserProfile]");
        HomeController home = HomeController.getInstance();
        home.stopLoading(15);

        BuddyData buddy = findBuddy(profile.nick, 0);
        if (buddy != null && !StringUtil.isEmpty(buddy.getAlias())) {
            profile.name = buddy.getAlias();
        }
        ProfileScreen profileScreen = new ProfileScreen(profile, GuiManager.getCurrentScreen());
        profileScreen.show();
    }

    /**
     * Only confirms; the contact lists are not changed here.
     */
    public void onNickChanged(String buddyNumber, String displayName) {
        TimedDialog dialog = UiFactory.createWaitDialog("Chuyển Nick thành công!");
        dialog.onShow();
    }

    /**
     * Adds the group to the contacts tab, returns to the main canvas and confirms.
     */
    public void onGroupAdded(String groupName) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.contactsTab.addGroup(groupName);
        mainCanvas.show();
        TimedDialog dialog = UiFactory.createWaitDialog("Thêm nhóm thành công!");
        dialog.onShow();
    }

    /**
     * Passes the aliases to the contacts tab only when that tab exists; the null check covers only
     * the log line, not the call.
     */
    public void onAliasesChanged(BuddyData[] buddies) {
        System.out.println("[Server][ChangeAliasForOlaBuddy]" + (buddies == null ? 0 : buddies.length));
        MainCanvas mainCanvas = MainCanvas.getInstance();
        if (mainCanvas.contactsTab != null) {
            mainCanvas.contactsTab.updateAliases(buddies);
        }
    }


    /**
     * Packs the new group into ContactDetails fields by position: the invitation key in name, the
     * conference key in phone, the chat name in email and the description in url. The contacts tab
     * gets it under buddyList's chat group name, or under a fixed name before any login has built
     * buddyList.
     */
    public void onChatGroupCreated(String invitationKey, String confKey, String chatName, String description) {
        System.out.println("[Server][CreateChatGroupOk]" + invitationKey + "," + confKey + "," + chatName + "," + description);
        ContactDetails info = new ContactDetails();
        info.name = invitationKey;
        info.phone = confKey;
        info.email = chatName;
        info.url = description;
        ContactDetails[] events = {info};
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.onContactEvent(info);
        String groupName = buddyList == null ? "Chat Nhóm" : buddyList.getChatGroupName();
        mainCanvas.contactsTab.setChatGroups(groupName, events);

    }

    /**
     * Replaces the contacts tab's chat groups with the received list, under the given group name.
     */
    public void onChatGroupListReceived(int offset, String groupName, ContactDetails[] firstGroup) {
        System.out.println("[Server][GetChatGroupList]" + offset + "," + groupName + "," + (firstGroup == null ? null : firstGroup.length + ""));
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.contactsTab.setChatGroups(groupName, firstGroup);
    }

    public void onChatGroupMembersReceived(String conferenceKey, BuddyData[] members) {
        System.out.println("[Server][GetChatGroupMembers]" + conferenceKey + "," + (members == null ? null : members.length + ""));
        StringBuffer buff = new StringBuffer();
        buff.append("Danh sách các thành viên: ");
        for (int i = 0; members != null && i < members.length; i++) {
            BuddyData buddy = members[i];
            buff.append('@');
            buff.append(buddy.getTitle());
            if (i < members.length - 1) {
                buff.append(", ");
            }
        }
        String data = buff.toString();
        ChatTab convertation = getOrCreateConversation(2, conferenceKey);
        routeMessage(convertation, 4, conferenceKey, -1, data, -1, null);
    }

    /**
     * Shows a dialog carrying the request code and description.
     */
    public void onChatRequestSent(String requestCode, String description) {
        CreateGroupDialog dialog = new CreateGroupDialog(description, requestCode);
        dialog.onShow();
    }

    /**
     * Uses the same field packing as onChatGroupCreated, without the description.
     */
    public void onChatGroupChanged(String invitationKey, String confKey, String chatName, String description) {
        GuiManager.clearAll();
        ContactDetails info = new ContactDetails();
        info.name = invitationKey;
        info.phone = confKey;
        info.email = chatName;
        MainCanvas.getInstance().onContactEvent(info);
    }

    /**
     * Delivers a chat group post to the type 2 conversation keyed by confKey. A post with no
     * sender becomes message type 4 and any other post type 2.
     */
    public void onChatGroupMessage(String confKey, Post message) {
        String outText = message.getSender();
        String content = message.getContent();
        ServerCommand[] adID = message.getCommands();
        short timeout = message.getTimeout();
        short status = message.getStatus();
        System.out.println("[MessageFromChatGroup]" + confKey + "," + outText + "," + content + "," + timeout);
        ChatTab conversation = getOrCreateConversation(2, confKey);

        // a conversation still titled with its key takes the chat group's name
        if (StringUtil.isEqual(conversation.title, conversation.number)) {
            // Reads buddyList without a null check. The matching item's title is the conference
            // key, and its alias becomes the title.
            Category convListGroup = buddyList.getChatGroupCategory();
            if (convListGroup != null) {
                BuddyData[] buddies = convListGroup.getItems();
                if (buddies != null) {
                    for (int i = 0; i < buddies.length; i++) {
                        if (StringUtil.isEqual(confKey, buddies[i].getTitle())) {
                            conversation.title = buddies[i].getAlias();
                            break;
                        }
                    }
                }
            }

        }
        int type;
        if (outText == null) {
            type = 4;
        } else {
            type = 2;
        }
        routeMessage(conversation, type, outText, status, content, timeout, adID);
    }


    /**
     * The content is wrapped by Messages.wrapTag and shown as a type 2 message with status and
     * timeout -1 in the group conversation.
     */
    public void onChatMessageSent(String conferenceKey, String outText, String content) {
        int type;
        content = Messages.wrapTag(content);
        type = 2;
        ChatTab convertation = getOrCreateConversation(2, conferenceKey);
        routeMessage(convertation, type, outText, -1, content, -1, null);
    }

    /**
     * Download codes 17, 18 and 19 send the file as a photo; any other code shows it in the photo
     * view. onMediaUploaded starts downloads with 17 and 19, so those re-downloads end up in
     * sendPhoto.
     */
    public void onDownloadCompleted(MediaFile media, short what) {
        System.out.println("[Server][CompleteDownload]" + media.toString());
        UiFactory.closeWaitDialog();
        try {
            com.mg.ola.MainCanvas.closeNotice();
            MainCanvas mainCanvas = MainCanvas.getInstance();
            mainCanvas.onDownloadItem(media);
            if (what != 17 && what != 18 && what != 19) {
                mainCanvas.onPhotoReceived(media);
                mainCanvas.photoViewTab.showPages(null, 0); // the photo tab: only this branch opens it
            } else {
                mainCanvas.sendPhoto(media);
            }
        } catch (OutOfMemoryError ex) {
            System.gc();
            TimedDialog dialog = UiFactory.createWaitDialog("Điện thoại của bạn không đủ bộ nhớ để thực hiện tính năng này!");
            dialog.onShow();
        } catch (Exception ex) {
            TimedDialog dialog = UiFactory.createWaitDialog(ex.getMessage());
            dialog.onShow();
        }
    }

    public void onTransferProgressEmpty(int offset, int start, int size, int total, short what) {
    }

    /**
     * Updates the download tab, if present, and the notice bar with the same size and total, for
     * example 512 of 2048.
     */
    public void onDownloadProgress(int offset, int start, int size, int total, short what) {
        GuiManager.log("[Download]" + size + "/" + total);
        MainCanvas mainCanvas = MainCanvas.getInstance();
        if (mainCanvas.downloadTab != null) {
            mainCanvas.downloadTab.setPosition(size, total);
        }
        com.mg.ola.MainCanvas.moveNotice(size, total);
    }

    /**
     * Leaves the purchase screen if it is current, sets GameState.paused to true and shows the
     * purchase text built by Messages.
     */
    public void onVipTransactionResult(String name, short value, long expored, long coins) {
        BaseScreen scr = GuiManager.getCurrentScreen();
        if (scr instanceof VipPurchaseScreen) {
            VipPurchaseScreen screen = (VipPurchaseScreen) scr;
            screen.navigateBack();
        }
        GameState.paused = true;
        String desc = Messages.vipBoughtMessage(name, value, expored, coins);
        TimedDialog dialog = UiFactory.createWaitDialog(desc);
        dialog.onShow();

    }

    /**
     * Clears alerts before reading the current screen. From the VIP shop the purchase screen opens
     * as the shop's child; from anywhere else it opens with no parent and moves to screen 18.
     */
    public void onVipInfoReceived(int[] vipInformation, long[] expiredTimes, short[] vipIcons, short vipPrice) {
        short price = vipPrice;
        GuiManager.clearAll();
        BaseScreen scr = GuiManager.getCurrentScreen();
        if (scr instanceof VipShopScreen) {
            VipShopScreen shop = (VipShopScreen) scr;
            VipPurchaseScreen dialog = new VipPurchaseScreen(vipInformation, expiredTimes, vipIcons, price, shop);
            scr.showChild(dialog, true);
        } else {
            VipPurchaseScreen dialog = new VipPurchaseScreen(vipInformation, expiredTimes, vipIcons, price, null);
            dialog.goToScreen(18);
        }
    }

    /**
     * The icons are applied and saved with the revision only when icon bytes came along;
     * onLoggedIn loads these bytes and sends the saved revision on the next login.
     */
    public void onVipIconRevision(int newRevision, VipIcon[] vipCache, byte[] data) {
        System.out.println("[Server][VipIconRevision]" + newRevision);
        if (data != null) {
            Drawer.getInstance().setIcons(vipCache);
            com.mg.ola.MainCanvas.settings.saveVipIcons(data, newRevision);
        }
    }

    /**
     * Sets GameState.paused to true and shows the text built by Messages for the received VIP.
     */
    public void onVipReceived(String name, short value, long expired) {
        GuiManager.log("[Server][receiveVip]");
        GameState.paused = true;
        String result = Messages.vipReceivedMessage(name, value, expired);
        TimedDialog dialog = UiFactory.createWaitDialog(result);
        dialog.onShow();
    }

    /**
     * The dialog text is the sender name, a colon and the amount, for example "nick1:50".
     */
    public void onKenReceived(long kens, String buddyName) {
        GuiManager.log("[Server][receiveKenFromSomeone]");
        String message = buddyName + ":" + kens;
        TimedDialog dialog = UiFactory.createWaitDialog(message);
        dialog.onShow();
    }

    /**
     * Shows the text built by Messages for a VIP sent to a buddy.
     */
    public void onVipSentOk(String buddyName, short value, long expired) {
        System.out.println("[Server][sendVipByKenOk]");
        String message = Messages.vipSentMessage(buddyName, value, expired);
        TimedDialog dialog = UiFactory.createWaitDialog(message);
        dialog.onShow();
    }

    public void onDownloadBusy(short mission) {
        TimedDialog dialog = UiFactory.createWaitDialog("Một File khác đang được download! Bạn có muốn tiếp tục? ");
        dialog.onShow();
    }

    public void onUploadBusy(short mission) {
        TimedDialog dialog = UiFactory.createWaitDialog("Một File khác đang được upload! Bạn có muốn tiếp tục? ");
        dialog.onShow();
    }

    /**
     * Shows notification dialog 2 with this handler as the listener argument; the reason code is
     * not used.
     */
    public void onDownloadFailed(int reason, short representedAction) {
        TimedDialog dialog = UiFactory.createNotificationDialog(2, this);
        dialog.onShow();
    }

    /**
     * Shows the memory text first and then closes the download notice.
     */
    public void onMemoryLow(short representedAction) {
        String message = "Không đủ bộ nhớ để tải Media";
        TimedDialog dialog = UiFactory.createWaitDialog(message);
        dialog.onShow();
        com.mg.ola.MainCanvas.closeNotice();
    }

    /**
     * Shows notification dialog 1 with this handler as the listener argument; the reason code is
     * not used.
     */
    public void onUploadFailed(int reason, short representedAction) {
        TimedDialog dialog = UiFactory.createNotificationDialog(1, this);
        dialog.onShow();
    }

    /**
     * Only reaches the sender while an upload is in progress; onMediaUploaded clears mediaSender
     * at the end.
     */
    public void onUploadProgress(int offset, int start, int size, int total, short representedAction) {
        System.out.println("..............................[Upload]" + size + "," + total);
        MainCanvas mainCanvas = MainCanvas.getInstance();
        if (mainCanvas.mediaSender != null) {
            mainCanvas.mediaSender.setProgress(size, total);
        }
    }

    public void onMediaEvent(short kens) {
    }

    /**
     * Puts the request into the buddy's type 1 conversation as message type 7, with the VIP level
     * as status. The body is comma-joined text in the order requestId, buddyNick, vipAvatar, kens,
     * expired, for example "r1,nick1,3,500,7".
     */
    public void onTradingVipIconRequested(String requestId, String buddyName, short vipLevel, String buddyNick, short vipAvatar, int kens, long expired) {
        System.out.println("[Server][RequestTradingVIPIcon]");
        String message = new StringBuffer(String.valueOf(requestId)).append(",").append(buddyNick).append(",").append(vipAvatar).append(",").append(kens).append(",").append(expired).toString();

        ChatTab convertation = getOrCreateConversation(1, buddyName);
        convertation.flag = 0;
        routeMessage(convertation, 7, buddyName, vipLevel, message, -1, null);
    }

    public void onUserVipInfoReceived(short vipLevel, int expired) {
        System.out.println("[Server][GetUserVIPInformation]" + vipLevel + "," + expired);
        MainCanvas mainCanvas = MainCanvas.getInstance();

        // With presence 2 the user's own entry is updated through a one-element status array
        // holding the new VIP level, and the events it returns are not shown.
        if (GameState.presence == 2) {
            BuddyData buddy = new BuddyData(Config2.userName);
            BuddyData[] buddies = {buddy};
            buddy.setState(vipLevel);
            if (mainCanvas.contactsTab != null) {
                mainCanvas.contactsTab.updateStatuses(buddies);
            }
        }

        GameState.vipLevel = vipLevel;
        GameState.vipDaysLeft = expired;
        if (mainCanvas.contactsTab != null) {
            mainCanvas.contactsTab.selectFirst();
        }

        // Warns only when a VIP level is held and expired is 1 or 2; zero, negative and larger
        // values stay silent.
        if (vipLevel > 0 && expired > 0 && expired <= 2) {
            TimedDialog dialog = UiFactory.createNotificationDialog(10, ServerMessageHandler.getInstance());
            dialog.onShow();
        }
    }

    /**
     * from 0 hides loading and shows notification 3; from 1 starts a relogin and shows
     * notification 5; other values do nothing.
     */
    public void onLoggedInElsewhere(short from) {
        System.out.println("[Server][LoginByAnother]");
        if (from == 0) {
            MainCanvas.getInstance().showLoading(false);
            TimedDialog dialog = UiFactory.createNotificationDialog(3, this);
            dialog.onShow();
        } else if (from == 1) {
            MainCanvas.getInstance().onRelogin();
            TimedDialog dialog = UiFactory.createNotificationDialog(5, this);
            dialog.onShow();
        }
    }

    /**
     * Passes the aliases to the second contacts tab only when that tab exists.
     */
    public void onYahooAliasesReceived(BuddyData[] buddies) {
        System.out.println("[Server][getYahooAlias]" + (buddies == null ? 0 : buddies.length));
        MainCanvas mainCanvas = MainCanvas.getInstance();
        if (mainCanvas.yahooContactsTab != null) {
            mainCanvas.yahooContactsTab.updateAliases(buddies);
        }
    }

    /**
     * Saves the service 1 options and user name (the password only when saving is on). It then
     * pushes view "9" onto the history before showing view "10", so going back returns there.
     * yahooBuddyList is rebuilt with service 1, and the alias request is answered by
     * onYahooAliasesReceived. Any Exception is only printed, so steps before it stay done.
     */
    public void onYahooLoggedOn(Category[] array) {
        System.out.println("[Server][YahooLogOn]" + (array == null ? 0 : array.length));
        try {
            com.mg.ola.MainCanvas.settings.saveYahooOptions((GameState.scores[SettingsStore.YSavePass] == 1), (GameState.scores[SettingsStore.YEnableNoti] == 1));
            if (GameState.scores[SettingsStore.YSavePass] == 1) {
                com.mg.ola.MainCanvas.chatScreen.getProfileStore().saveSecondaryProfile(GameState.yahooUser, GameState.yahooPassword);
            } else {
                com.mg.ola.MainCanvas.chatScreen.getProfileStore().saveSecondaryProfile(GameState.yahooUser, "");
            }
            MainCanvas mainCanvas = MainCanvas.getInstance();
            mainCanvas.pushHistory("9");
            yahooBuddyList = new GroupStore();
            yahooBuddyList.setCategories(array);
            yahooBuddyList.setService((short) 1);
            mainCanvas.openYahooContactsTab();
            mainCanvas.showById("10");
            mainCanvas.show();
            AppState newCommands = AppState.getInstance();
            newCommands.requestYahooAliases();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Updates the title of the tag-100 progress dialog, if shown, and the wait screen with the
     * same text.
     */
    public void onServerChanging(short serverDestination) {
        System.out.println("[Server][notifyChangingServer]");
        TimedDialog dialog = GuiManager.getAlert();
        if (dialog != null && dialog.getTag() == 100) {
            dialog.setTitle("Chuyển máy chủ ...");
        }
        WaitScreen.showMessage("Chuyển máy chủ ...");
    }

    /**
     * Same progress update as onServerChanging, with the connecting text.
     */
    public void onConnecting(short reason) {
        System.out.println("[Server][notifyConnecting]");
        TimedDialog dialog = GuiManager.getAlert();
        if (dialog != null && dialog.getTag() == 100) {
            dialog.setTitle("Đang kết nối ...");
        }
        WaitScreen.showMessage("Đang kết nối ...");
    }

    /**
     * Same progress update as onServerChanging, with the encryption text.
     */
    public void onEncrypting(short reason) {
        System.out.println("[Server][notifyEncryptingData]");
        TimedDialog dialog = GuiManager.getAlert();
        if (dialog != null && dialog.getTag() == 100) {
            dialog.setTitle("Mã hóa dữ liệu ...");
        }
        WaitScreen.showMessage("Mã hóa dữ liệu ...");
    }

    /**
     * Stops home loading slot 16, which the failure path also clears for event type 29. A new
     * screen is built each time: it is opened when no notification screen is current, and shown in
     * place otherwise.
     */
    public void onNotificationsReceived(Notification[] notifications, int total, short offset) {
        System.out.println("[Server][getNotificationList]" + (notifications == null ? 0 : notifications.length) + "," + total);
        HomeController controller = HomeController.getInstance();
        controller.stopLoading(16);
        NotificationScreen screen = new NotificationScreen();
        screen.setNotifications(notifications, total);
        if (!(GuiManager.getCurrentScreen() instanceof NotificationScreen)) {
            screen.open();
        } else {
            screen.show();
        }
    }

    /**
     * Passes the new count to the home screen badge.
     */
    public void onNewNotificationCount(int number) {
        System.out.println("[Server][getNumberOfNewNotification]" + number);
        HomeController controller = HomeController.getInstance();
        controller.setBadgeCount(number);
    }

    /**
     * Sets GameState.paused to true, moves from the trade form to screen 17 if that form is
     * current, then confirms.
     */
    public void onVipTradeSucceeded(String receiverName) {
        GameState.paused = true;
        BaseScreen curr = GuiManager.getCurrentScreen();
        if (curr instanceof TradeSendForm) {
            MainCanvas.getInstance().goToScreen(17);
        }
        TimedDialog dialog = UiFactory.createWaitDialog("Giao dịch VIP thành công!");
        dialog.onShow();
    }

    /**
     * Unlike the success handler, this sets GameState.paused back to false.
     */
    public void onVipTradeFailed(String name) {
        GameState.paused = false;
        TimedDialog dialog = UiFactory.createWaitDialog("Giao dịch VIP thất bại!");
        dialog.onShow();
    }

    public void onPrizeListReceived(String campaignId, Note[] prizes) {
        NoteListScreen tradingScreen = new NoteListScreen();
        tradingScreen.setPrizes(prizes);
    }

    public void onPrizeDetail(Note account, String[] friendIds, String[] friendNames) {
    }

    /**
     * Stores the price in GameState before showing the ticket screen; eggSmashTab must already
     * exist here.
     */
    public void onEggGamePriceReceived(long price) {
        System.out.println("[Server][getSingleEggEggGamePrice]" + price);
        GameState.eggPrice = price;
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.eggSmashTab.showTicketScreen(true);
    }

    /**
     * Passes the game number, reason and donated amount to the egg smash tab.
     */
    public void onEggGameStarted(String gameNumber, String reason, long kensDonated) {
        System.out.println("[Server][startSigleEggEggGame]" + gameNumber + "," + reason + "," + kensDonated);
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.eggSmashTab.sendTicket(gameNumber, reason, kensDonated);
    }

    /**
     * Resets the reward code and the retry count that onCommand id 16 increments.
     */
    public void resetRewardCode() {
        GameState.rewardCode = null;
        GameState.retries = 0;
    }

    /**
     * Opens the egg smash tab before filling its menu and showing view "14".
     */
    public void onTradingListReceived(short requestId, String[] articleIds, String[] articleNames) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.openEggSmashTab();
        mainCanvas.eggSmashTab.setMenuItems(articleIds, articleNames);
        mainCanvas.showById("14");
        mainCanvas.show();
    }

    /**
     * Fills the ticket list only when both the tab and its list exist; view "14" is shown either
     * way.
     */
    public void onTradingDataReceived(short id, String description, RoomInfo[] stockData) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.openEggSmashTab();
        if (mainCanvas.eggSmashTab != null && mainCanvas.eggSmashTab.ticketList != null) {
            mainCanvas.eggSmashTab.ticketList.loadRooms(description, stockData);
        }
        mainCanvas.showById("14");
        mainCanvas.show();
    }

    public void onTradingListEmpty(short requestId, String[] articleIds, String[] titles) {
    }

    public void onTradingItemEvent(short id, RoomInfo createdStock, String[] articleIds, short[] quantity) {
    }

    public void onSessionClosed() {
    }

    public void onMessagesFlagged(String groupName, Post[] messages, boolean flagged) {
    }

    /**
     * Shows the gift text built by Messages from the sender and amount.
     */
    public void onKenTransferred(String buddyNumber, long kenAmount) {
        String message = Messages.receivedGiftMessage(buddyNumber, kenAmount);
        TimedDialog dialog = UiFactory.createWaitDialog(message);
        dialog.onShow();
    }

    /**
     * Leaves the transfer screen if it is current, then confirms.
     */
    public void onKenSentOk() {
        BaseScreen curr = GuiManager.getCurrentScreen();
        if (curr instanceof TransferKenScreen) {
            ((TransferKenScreen) curr).returnToParent();
        }
        TimedDialog dialog = UiFactory.createWaitDialog("Chuyển KEN thành công!");
        dialog.onShow();
    }

    /**
     * Stops home loading slot 18, closes the wait dialog and sets GameState.paused to false before
     * opening the VIP store at view "12".
     */
    public void onVipListInStorageReceived(String ownerNumber, long amount, short period, String promotionDesc, long deadline, short[] articleIds, String[] articleNames, boolean[] isExpired) {
        System.out.println("[Server][GetVIPListInStorage]");
        HomeController home = HomeController.getInstance();
        home.stopLoading(18);
        UiFactory.closeWaitDialog();
        GameState.paused = false;
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.openVipStoreTab();
        mainCanvas.vipStoreTab.setVipList(ownerNumber, amount, period, promotionDesc, deadline, articleIds, articleNames, isExpired);
        mainCanvas.showById("12");
        mainCanvas.show();
    }

    /**
     * Unlike onChatRoomInvite, alerts are not cleared before the current screen becomes the
     * parent.
     */
    public void onGroupInvite(String groupNumber, String description, String[] ownerIds, String[] ownerNames) {
        CardTopUpScreen screen = new CardTopUpScreen(groupNumber, description, ownerIds, ownerNames);
        screen.setParent(GuiManager.getCurrentScreen());
    }

    /**
     * Each of these group handlers opens the newspaper tab first and then loads one kind of data;
     * this one loads publishers.
     */
    public void onGroupMembersAdded(String groupNumber, String description, String[] memberIds, String[] messages) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.openNewspaperTab();
        mainCanvas.newspaperTab.loadPublishers(groupNumber, description, memberIds, messages);
    }

    /**
     * Loads the received lists as categories of the newspaper tab.
     */
    public void onGroupMembersRemoved(String groupNumber, String description, String[] memberIds, String[] messages) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.openNewspaperTab();
        mainCanvas.newspaperTab.loadCategories(groupNumber, description, memberIds, messages);
    }

    /**
     * Loads the received lists as feeds of the newspaper tab.
     */
    public void onGroupMembersUpdated(String groupNumber, String description, String[] memberIds, String[] messages) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.openNewspaperTab();
        mainCanvas.newspaperTab.loadFeeds(groupNumber, description, memberIds, messages);
    }

    /**
     * Loads the posts as entries of the newspaper tab.
     */
    public void onGroupMessagesReceived(String groupNumber, String description, Post[] menuItems) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.openNewspaperTab();
        mainCanvas.newspaperTab.loadEntries(groupNumber, description, menuItems);
    }
}
