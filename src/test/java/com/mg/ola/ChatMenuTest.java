package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.ChatViewController;
import unnamed.GroupedList;
import unnamed.MainCanvas;
import unnamed.ProfileScreen;

/** The rest of contacts and 1:1 chat as alice does them (B9, B10, C3, C5, C6); bob and carol on raw clients. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatMenuTest {
    /**
     * These are shared by the tests, which run in name order, each starting from the screen the
     * one before left.
     */
    static MainCanvas tabs;
    static GroupedList tree;

    @BeforeClass
    public static void openContacts() throws Exception {
        AdvertsTest.listen();
        OlaApp.startLoggedIn("alice", "alice123");
        // The tree has no rows to act on until the buddy groups have arrived from the server.
        ContactsTest.until(() -> ContactsTest.groups() != null);
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // home "Chat"
        tabs = (MainCanvas) OlaApp.await(MainCanvas.class);
        tree = (GroupedList) tabs.contactsTab.getRoot().getChild(1);
        // ContactsTest's helpers (row, rowMenu, settle) read its static tree, so it must point at
        // this class's tree.
        ContactsTest.tree = tree;
    }

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    /**
     * Null while no chat tab exists, e.g. before a_ opens one or after a chat is blocked or
     * closed.
     */
    static ChatViewController chat() {
        return tabs.chatTab == null ? null : tabs.chatTab.chatMenu;
    }

    /** B9: "Chat với ..." with no nick is refused ("Vui lòng điền đầy đủ thông tin!"); with dave it opens his chat. */
    @Test
    public void a_chatWithATypedNick() throws Exception {
        ContactsTest.menu(2); // "Chat với ..."
        // Pressing DOWN and FIRE with the field still empty must be refused.
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE);
        assertTrue(OlaApp.alert() instanceof unnamed.PopupDialog);
        assertNull(chat());
        // UP goes back into the nick field before typing.
        OlaApp.press(OlaApp.UP);
        OlaApp.type("dave");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE);
        ContactsTest.until(() -> chat() != null && "dave".equals(chat().getChat().number));
    }

    /** The next 1:1 message a raw client gets: "sender:text:sticker". */
    static String received(ServerConnectionTest.RawClient c) throws Exception {
        java.io.DataInputStream d;
        do {
            // Messages whose leading short is not 111 are read and discarded.
            d = c.next();
        } while (d.readShort() != 111);
        // The fields between the id and the sender are read only to move the stream on, so their
        // order must match what the server writes.
        d.readLong();
        d.readShort();
        // Each optional string is preceded by a boolean. When it is false the value is null and
        // shows as "null" in the result.
        String sender = d.readBoolean() ? d.readUTF() : null;
        short sticker = d.readShort();
        d.readInt();
        d.readInt();
        d.readInt();
        // For example, a_'s sticker arrives as "alice:Hihi:1" and the emoticon line as
        // "alice::p:0".
        return sender + ":" + (d.readBoolean() ? d.readUTF() : null) + ":" + sticker;
    }

    /** The chat view's messages, each "kind:sticker:text|". */
    static String shown() throws Exception {
        // The private field "chatList" is read by reflection. Section 2 holds the message rows.
        GroupedList list = (GroupedList) ContactsTest.field(chat(), "chatList");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getRowSize(2); i++) {
            unnamed.MenuSection m = (unnamed.MenuSection) ContactsTest.field(list.getItemAt(2, i), "model");
            for (int j = 0; j < m.getEntryCount(); j++) {
                // For example, "1:0:Hihi|" is section id 1, entry id 0, text "Hihi". One row may
                // add several entries.
                b.append(m.id).append(':').append(m.getEntry(j).id).append(':').append(m.getEntry(j).text).append('|');
            }
        }
        return b.toString();
    }

    /** Opens the menu of the current screen (left soft key) and picks the entry at this position of its 3-column grid. */
    static void menu(int position) throws Exception {
        ContactsTest.menu(position);
    }

    /** B9 from the chat list: the chat menu's "Danh sách chat", then the list's "Chat với ...", carol. */
    @Test
    public void b_chatWithATypedNickFromTheChatList() throws Exception {
        menu(0); // the chat's menu: "Danh sách chat"
        // This waits for the chat list, whose only row is the chat with dave that a_ opened.
        ContactsTest.until(() -> OlaApp.texts(OlaApp.screen().getRoot()).equals("Danh sách chat|Danh bạ|dave||"));
        menu(0); // "Chat với ..."
        OlaApp.type("carol");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE);
        ContactsTest.until(() -> chat() != null && "carol".equals(chat().getChat().number));
    }

    /** B10: bob's profile: "Xóa Nick" and "Có" take him out of the contacts; "Thêm Nick" and the group put him back. */
    @Test
    public void c_addAndRemoveFromProfile() throws Exception {
        // ContactsTest.rowMenu acts on the contacts tree, so tab "2" is shown first and given time
        // to paint.
        tabs.showById("2");
        tabs.show();
        Thread.sleep(500);
        ContactsTest.rowMenu("bob", 4); // "Xem thông tin"
        ProfileScreen profile = (ProfileScreen) OlaApp.await(ProfileScreen.class);
        GroupedList list = (GroupedList) ContactsTest.field(profile, "list");
        // This presses at most 20 times until section 4 has a focused item. If it never does, the
        // assert below fails instead of looping.
        for (int i = 0; i < 20 && list.findFocusedItem(4) < 0; i++) {
            OlaApp.press(OlaApp.DOWN);
        }
        assertEquals("Xóa Nick|Cầu hôn|", OlaApp.texts(list.getItemAt(4, 0)));
        OlaApp.press(OlaApp.FIRE); // "Xóa Nick"
        assertEquals("Bạn có muốn xóa @bob ra khỏi danh sách? |Có|Không|", OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.FIRE); // "Có"
        // The removal goes through the server, so this waits for it rather than checking at once.
        ContactsTest.until(() -> ContactsTest.row("bob") == null);
        assertEquals("Thêm Nick|Cầu hôn|", OlaApp.texts(list.getItemAt(4, 0)));
        OlaApp.press(OlaApp.FIRE); // "Thêm Nick"
        OlaApp.await(unnamed.NickChangeScreen.class);
        // As in ContactsTest.d_addBuddyToGroup: the only group, then "Thêm Nick".
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE);
        ContactsTest.until(() -> ContactsTest.row("bob") != null);
    }

    /** C3: a "Kul" sticker and an emoticon from the input bar reach bob; bob's sticker shows in alice's chat. */
    @Test
    public void d_stickersAndEmoticons() throws Exception {
        ServerConnectionTest.RawClient bob = ContactsTest.login("bob");
        // A dialog takes the keys while it shows, so any notice raised by bob's login is closed
        // first.
        ContactsTest.settle();
        tabs.openContact("bob", 0);
        OlaApp.press(OlaApp.UP, OlaApp.DOWN, OlaApp.DOWN); // the input field, then the bar below it
        OlaApp.press(OlaApp.FIRE, OlaApp.FIRE); // the first icon: "Kul" stickers; the first sticker
        assertEquals("alice:Hihi:1", received(bob)); // the sticker's number + 1
        OlaApp.press(OlaApp.UP, OlaApp.DOWN, OlaApp.DOWN, OlaApp.RIGHT, OlaApp.FIRE); // the second icon: emoticons
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // the second emoticon goes into the field
        OlaApp.press(OlaApp.UP, OlaApp.FIRE); // the field: send
        assertEquals("alice::p:0", received(bob));
        // The short 3 sent here shows as entry id 2 below, one less, just as the first sticker
        // went out as 1.
        MePageTest.send(bob, 26, "alice", "Bibi", (short) 3);
        // Entry id -1 is what a plain text line shows, as in e_messageMenu's expected text.
        ContactsTest.until(() -> shown().equals("1:0:Hihi|1:-1::p|2:2:Bibi|"));
        bob.close();
    }

    /** Focuses the last message in the chat: from the input field up into the chat, then down to the message. */
    static void focusMessage() throws Exception {
        GroupedList list = (GroupedList) ContactsTest.field(chat(), "chatList");
        unnamed.Widget field = (unnamed.Widget) ContactsTest.field(chat(), "inputField");
        unnamed.Widget bar = (unnamed.Widget) ContactsTest.field(chat(), "gridView");
        // This takes at most 4 presses: UP while the bar below has focus, DOWN otherwise, until
        // the input field has it.
        for (int i = 0; i < 4 && !field.isFocused(); i++) {
            OlaApp.press(bar.isFocused() ? OlaApp.UP : OlaApp.DOWN);
        }
        // From the input field, UP enters the message list.
        OlaApp.press(OlaApp.UP);
        // Moves down to the last row of section 2, with at most 9 presses.
        for (int i = 0; i < 9 && list.findFocusedItem(2) < list.getRowSize(2) - 1; i++) {
            OlaApp.press(OlaApp.DOWN);
        }
    }

    /** The option menu that shows, slides in or slides away; null when none. */
    static Object shownMenu() throws Exception {
        // currentPopup is a static field, hence the null target.
        return MediaTest.field(unnamed.GuiManager.class, null, "currentPopup");
    }

    /** Waits, as a user who sees it, until the last menu has slid away: until then it takes the keys. */
    static void menuClosed() throws Exception {
        // A menu still sliding away stays in currentPopup and would swallow keys sent now.
        ContactsTest.until(() -> shownMenu() == null);
    }

    /** FIRE on the focused part of the message; returns the options its menu shows. */
    static String options() throws Exception {
        // Waits first so this FIRE does not land in a menu that is still sliding away.
        menuClosed();
        OlaApp.press(OlaApp.FIRE);
        ContactsTest.until(() -> shownMenu() != null);
        return OlaApp.texts(shownMenu());
    }

    /** A long press of the pointer on the link in the last message; returns the options its menu shows. */
    static String longPressLink() throws Exception {
        GroupedList list = (GroupedList) ContactsTest.field(chat(), "chatList");
        unnamed.MenuSection m = (unnamed.MenuSection) ContactsTest.field(list.getItemAt(2, list.getRowSize(2) - 1), "model");
        unnamed.ItemSet text = m.getEntry(m.getEntryCount() - 1).getTextItem();
        unnamed.ObjectList items = (unnamed.ObjectList) ContactsTest.field(text, "items");
        unnamed.Item link = null;
        for (int i = 0; i < items.size(); i++) {
            // Items of type 3 are what this method presses as the link. If there are several, the
            // last one wins.
            if (((unnamed.Item) items.get(i)).getType() == 3) {
                link = (unnamed.Item) items.get(i);
            }
        }
        menuClosed();
        // Adding 1 puts the point one pixel inside the link's top-left corner. The link's
        // coordinates are relative to the text item's offset.
        int x = text.getOffsetX() + link.getX() + 1, y = text.getOffsetY() + link.getY() + 1;
        OlaApp.canvas().pointerPressed(x, y);
        // The pointer is held 1.5 s between press and release so that it counts as a long press.
        Thread.sleep(1500);
        OlaApp.canvas().pointerReleased(x, y);
        ContactsTest.until(() -> shownMenu() != null);
        return OlaApp.texts(shownMenu());
    }

    /** C5: bob's message with a nick and a link: "Mở link" (checked by the server), copy the nick, the text, the link, "Xem ME", "Chat". */
    @Test
    public void e_messageMenu() throws Exception {
        ServerConnectionTest.RawClient bob = ContactsTest.login("bob");
        ContactsTest.settle();
        tabs.openContact("bob", 0);
        // The line holds a nick, a link and plain text, so each part's menu can be checked.
        bob.chat("alice", "hoi @carol xem http://ola.example/tin nhe");
        ContactsTest.until(() -> shown().endsWith("2:-1:hoi @carol xem http://ola.example/tin nhe|"));
        focusMessage(); // on its first part: the nick
        assertEquals("Đóng|Xem ME|Chat|Sao chép toàn bộ nội dung|Sao chép tên Nick|", options());
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE);
        assertEquals("carol", unnamed.Config2.clipboard);
        options();
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE);
        assertEquals("hoi @carol xem http://ola.example/tin nhe", unnamed.Config2.clipboard);
        menuClosed();
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // the link: "Mở link"
        AdvertsTest.awaitOpened("http://ola.example/tin");
        assertEquals("Đóng|Mở link|Sao chép toàn bộ nội dung|Sao chép Link|", longPressLink());
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // the release left the focus on "Đóng"
        assertEquals("http://ola.example/tin", unnamed.Config2.clipboard);
        menuClosed();
        // LEFT moves the focus from the link back to the nick.
        OlaApp.press(OlaApp.LEFT);
        options();
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Chat"
        ContactsTest.until(() -> "carol".equals(chat().getChat().number));
        // "Chat" switched the view to carol's chat, so bob's is reopened for "Xem ME".
        tabs.openContact("bob", 0);
        focusMessage();
        options();
        OlaApp.press(OlaApp.FIRE); // "Xem ME"
        ContactsTest.until(() -> tabs.meTab != null && OlaApp.texts(tabs.meTab.getRoot()).startsWith("carol|"));
        bob.close();
    }

    static boolean hasChat(String nick) {
        // A conversation is matched by its number, which holds the nick.
        unnamed.ObjectList chats = ServerMessageHandler.getInstance().getConversations();
        for (int i = 0; i < chats.size(); i++) {
            if (nick.equals(((unnamed.ChatTab) chats.get(i)).number)) {
                return true;
            }
        }
        return false;
    }

    /** Picks the entry at this position of the 3-column grid menu that shows. */
    static void pick(int position) throws Exception {
        // Unlike ContactsTest.pick, this does not wait on currentPopup, only sleeps. Position 7,
        // for example, gives 2 DOWN and 1 RIGHT.
        Thread.sleep(300);
        for (int i = 0; i < position / 3; i++) {
            OlaApp.press(OlaApp.DOWN);
        }
        for (int i = 0; i < position % 3; i++) {
            OlaApp.press(OlaApp.RIGHT);
        }
        OlaApp.press(OlaApp.FIRE);
    }

    /** C6: carol's chat menu: "Xem ... Thông tin", "Mời chat nhóm", "Cài đặt", "Thao tác": block and unblock, "Đóng". */
    @Test
    public void f_chatMenu() throws Exception {
        ServerConnectionTest.RawClient carol = ContactsTest.login("carol");
        ContactsTest.settle();
        tabs.openContact("carol", 0);
        menu(1); // "Xem ..."
        pick(0); // "Thông tin"
        ContactsTest.until(() -> OlaApp.screen() instanceof ProfileScreen && OlaApp.texts(OlaApp.screen().getRoot()).contains("|Tên: Carol|"));
        tabs.openContact("carol", 0);
        menu(4); // "Mời chat nhóm"
        assertEquals("Nhóm |Tạo tên nhóm chat|Đồng ý|Hủy|", OlaApp.texts(OlaApp.alert()));
        OlaApp.type("ban");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE);
        // Waits until the open chat has type 2, the type of the group made from carol's chat.
        ContactsTest.until(() -> chat().getChat().type == 2);
        assertEquals("Nhóm ban", chat().getChat().title);
        assertEquals(176, carol.next().readShort()); // the invitation
        tabs.openContact("carol", 0);
        menu(6); // "Cài đặt"
        assertTrue(OlaApp.await(unnamed.SettingsScreen.class) instanceof unnamed.SettingsScreen);
        tabs.openContact("carol", 0);
        menu(7); // "Thao tác"
        pick(1); // "Chặn nick"
        assertEquals("Bạn có muốn chặn thông điệp từ @carol không? |Có|Không|", OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.FIRE); // "Có"
        // Blocking closes the chat and drops the conversation, leaving the chat list on screen.
        ContactsTest.until(() -> chat() == null && !hasChat("carol"));
        ContactsTest.until(() -> OlaApp.texts(OlaApp.screen().getRoot()).startsWith("Danh sách chat|")); // back on the chat list
        carol.chat("alice", "con do khong");
        java.io.DataInputStream d;
        do {
            d = carol.next();
        } while (d.readShort() != 101);
        assertEquals(41, d.readInt()); // "alice không nhận tin nhắn của bạn!"
        // The line from the blocked nick creates no conversation.
        assertTrue(!hasChat("carol"));
        tabs.openContact("carol", 0);
        menu(7);
        pick(2); // "Mở Nick"
        // Gives the unblock time to reach the server before carol writes again.
        Thread.sleep(500);
        carol.chat("alice", "gio thi sao");
        // Only the new line shows, since the blocked one was never kept.
        ContactsTest.until(() -> shown().equals("2:-1:gio thi sao|"));
        menu(8); // "Đóng"
        ContactsTest.until(() -> chat() == null && !hasChat("carol"));
        carol.close();
    }
}
