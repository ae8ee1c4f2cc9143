package com.mg.ola;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.BuddyData;
import unnamed.BuddyListItem;
import unnamed.Category;
import unnamed.ChatViewController;
import unnamed.GroupedList;
import unnamed.HomeController;
import unnamed.MainCanvas;

/**
 * Group-chat jobs (J-jobs §2 D) as alice does them, with bob and carol on raw socket clients. One logged-in MIDlet for
 * the class; the tests run in name order and each one starts from what the one before left. Chat-menu entries are
 * picked with the call the chat menu makes (ChatViewController.onCommand with the entry's id).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GroupChatTest {
    private static MainCanvas tabs;
    private static ServerConnectionTest.RawClient bob;
    private static String bobGroup;

    @BeforeClass
    public static void logIn() throws Exception {
        OlaApp.start();
        // Before the MIDlet logs in, alice makes a group on a second connection (request 31,
        // answer 175), so a_ finds it among her groups after login.
        ServerConnectionTest.RawClient early = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        early.login("alice", "alice123"); // alice, on another phone, made a group before
        // With an empty member list, the group holds alice alone.
        send(early, 31, "Nhóm cũ", new String[0]);
        read(early, 175);
        early.close();
        Thread.sleep(500);
        OlaApp.acceptTerms();
        OlaApp.logIn("alice", "alice123");
        OlaApp.await(HomeController.class);
        bob = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        bob.login("bob", "bob123");
        // The test waits for the group categories of the contacts before opening the tab.
        ContactsTest.until(() -> ContactsTest.groups() != null);
        Thread.sleep(1000);
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // home "Chat": the contacts tab
        tabs = (MainCanvas) OlaApp.await(MainCanvas.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        bob.close();
        OlaApp.server.stop();
    }

    /** D2: the group chats alice is in show under "Chat Nhóm" in her contacts after login. */
    @Test
    public void a_myGroupChatsShowInContacts() throws Exception {
        Category groups = ServerMessageHandler.getInstance().getBuddyList().getChatGroupCategory();
        assertEquals("Chat Nhóm", groups.getName());
        BuddyData[] rows = groups.getItems();
        assertEquals(1, rows.length);
        assertEquals("Nhóm cũ", rows[0].getAlias());
    }

    /** D1: in bob's chat, "Mời chat nhóm", a name: the group chat opens, bob is invited, accepts, and alice sees him join. */
    @Test
    public void b_createGroupFromChatAndInvitedBuddyJoins() throws Exception {
        GroupedList tree = (GroupedList) tabs.contactsTab.getRoot().getChild(1);
        OlaApp.focusRow(tree, row(tree, "bob"));
        OlaApp.press(OlaApp.FIRE); // "Chat" on bob's row
        chat().onCommand(21); // "Mời chat nhóm": the name popup, "Nhóm " filled in
        OlaApp.type("ban");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Đồng ý"
        // Bob gets the invitation as message 176: the group code first, then the inviter.
        DataInputStream invite = read(bob, 176);
        String code = str(invite);
        assertEquals("alice", str(invite));
        // Request 33 with the code accepts the invitation. Answer 177 repeats the code and then
        // the key used on bob's group lines.
        send(bob, 33, code);
        DataInputStream joined = read(bob, 177);
        assertEquals(code, str(joined));
        bobGroup = str(joined);
        ContactsTest.until(() -> ChatTest.shown(chat()).contains("bob vừa vào nhóm"));
        assertEquals(2, chat().getChat().type);
        // This is the popup's "Nhóm " followed by the typed "ban".
        assertEquals("Nhóm ban", chat().getChat().title);
    }

    /** D3: alice's line reaches bob as a group message; his line shows in her group chat, each line headed by its sender. */
    @Test
    public void c_chatInGroupReachesMembers() throws Exception {
        OlaApp.press(OlaApp.UP, OlaApp.DOWN); // from the tab bar into the input field
        OlaApp.type("hi all");
        OlaApp.press(OlaApp.FIRE);
        assertArrayEquals(new String[] {bobGroup, "alice", "Hi all"}, groupLine(bob)); // the field capitalises
        // Request 35 carries the group key, the text and a short 1.
        send(bob, 35, bobGroup, "chao ca nhom", (short) 1);
        // Each line shows as index:@sender : text, with alice's line first and bob's second.
        ContactsTest.until(() -> ChatTest.shown(chat()).endsWith("|1:@alice : Hi all|2:@bob : chao ca nhom|"));
    }

    /** D3 with media: the link the media store hands the open group chat reaches bob as a media line; his shows in hers. */
    @Test
    public void cm_mediaInGroupReachesMembers() throws Exception {
        String link = "#\u001b/media/1/bien.png#";
        chat().onReceive("/media/1/bien.png", 0, null); // as the store's "Gửi Media" does
        assertArrayEquals(new String[] {bobGroup, "alice", link}, groupLine(bob));
        // Bob sends the same path with request 29, so both lines show the same wrapped link.
        send(bob, 29, bobGroup, "/media/1/bien.png");
        ContactsTest.until(() -> ChatTest.shown(chat()).endsWith("|1:@alice : " + link + "|2:@bob : " + link + "|"));
    }

    /** D5: "Thành viên": a line lists the members. */
    @Test
    public void d_membersListed() throws Exception {
        chat().onCommand(24);
        ContactsTest.until(() -> ChatTest.shown(chat()).contains("Danh sách các thành viên: @alice, @bob|"));
    }

    /** D4: "Mời thêm", "Khác", carol's nick: carol gets the invitation. */
    @Test
    public void e_inviteMoreByNick() throws Exception {
        ServerConnectionTest.RawClient carol = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        carol.login("carol", "carol123");
        chat().onCommand(25);
        // The popup must be up before keys reach it.
        ContactsTest.settle();
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Khác"
        OlaApp.type("carol");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Đồng ý"
        DataInputStream invite = read(carol, 176);
        // The group code is skipped, and only the inviter is checked.
        str(invite);
        assertEquals("alice", str(invite));
        carol.close();
    }

    /** D6: "Rời nhóm": the chat closes and bob is told alice left. */
    @Test
    public void f_leaveGroup() throws Exception {
        // This is entry 38. Bob's next group line is a system line with no sender.
        chat().onCommand(38);
        assertArrayEquals(new String[] {bobGroup, null, "alice đã rời nhóm"}, groupLine(bob));
        // This is the chat tab's private list of conversations. None of its entries may still
        // carry the group's key.
        unnamed.ObjectList chats = (unnamed.ObjectList) ContactsTest.field(tabs.chatTab, "conversations");
        for (int i = 0; i < chats.size(); i++) {
            assertTrue(!bobGroup.equals(((unnamed.ChatTab) chats.elementAt(i)).number));
        }
    }

    /** D7: bob makes a group with alice; the invitation dialog names him; she answers "Có": the group chat opens, bob sees her join. */
    @Test
    public void g_answerInvitation() throws Exception {
        // Bob makes a group with alice as member, and answer 175 brings its key.
        send(bob, 31, "Nhóm bob", new String[] {"alice"});
        String key = str(read(bob, 175));
        ContactsTest.until(() -> OlaApp.alert() instanceof unnamed.CreateGroupDialog);
        assertTrue(OlaApp.texts(OlaApp.alert()).contains("bob muốn mời bạn tham gia chat nhóm. Bạn có đồng ý không? |"));
        OlaApp.press(OlaApp.FIRE); // "Có"
        ContactsTest.until(() -> key.equals(chat().getChat().number));
        assertEquals("Nhóm bob", chat().getChat().title);
        assertArrayEquals(new String[] {key, null, "alice vừa vào nhóm"}, groupLine(bob));
    }

    /** D1 from contacts: menu "Chat Nhóm", bob and carol ticked, left soft key, a name: both are invited. */
    @Test
    public void h_createGroupFromContacts() throws Exception {
        ServerConnectionTest.RawClient carol = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        carol.login("carol", "carol123");
        // Start from the contacts tab, since g_ left the group chat open.
        tabs.showById("2"); // the contacts tab
        ContactsTest.menu(0); // "Chat Nhóm": rows can be ticked
        GroupedList tree = (GroupedList) tabs.contactsTab.getRoot().getChild(1);
        OlaApp.focusRow(tree, row(tree, "bob"));
        OlaApp.press(OlaApp.FIRE);
        OlaApp.focusRow(tree, row(tree, "carol"));
        OlaApp.press(OlaApp.FIRE, OlaApp.LEFT_SOFT); // the name popup, "Nhóm " filled in
        OlaApp.type("xyz");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Đồng ý"
        DataInputStream invite = read(carol, 176);
        str(invite);
        assertEquals("alice", str(invite));
        // Carol is read first. Bob's read drops any other frames waiting for him, such as lines
        // from earlier groups.
        invite = read(bob, 176);
        str(invite);
        assertEquals("alice", str(invite));
        carol.close();
    }

    /** D7 "Không": the invitation is turned down and bob is told so; alice stays out of the group. */
    @Test
    public void i_declineInvitation() throws Exception {
        // The screens of the earlier invitations must settle before bob's new group arrives.
        ContactsTest.settle();
        send(bob, 31, "Nhóm hai", new String[] {"alice"});
        String key = str(read(bob, 175));
        ContactsTest.until(() -> OlaApp.alert() instanceof unnamed.CreateGroupDialog);
        // RIGHT moves the focus from "Có" to "Không".
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Không"
        assertArrayEquals(new String[] {key, null, "alice không nhận lời mời"}, groupLine(bob));
    }

    static ChatViewController chat() {
        return tabs.chatTab.chatMenu;
    }

    /**
     * Row group 0 is never searched. The method returns null when no row has the nick.
     */
    static BuddyListItem row(GroupedList tree, String nick) {
        for (int g = 1; g < tree.getRowCount(); g++) {
            for (int i = 0; i < tree.getRowSize(g); i++) {
                Object item = tree.getItemAt(g, i);
                if (item instanceof BuddyListItem && ((BuddyListItem) item).getBuddy().getTitle().equals(nick)) {
                    return (BuddyListItem) item;
                }
            }
        }
        return null;
    }

    // ---- raw client frames ----

    /** Sends a request: each argument a string, a string array or a short. */
    static void send(ServerConnectionTest.RawClient c, int id, Object... args) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        // A frame is the request id as a short, then each argument in order.
        d.writeShort(id);
        for (Object a : args) {
            if (a instanceof String) {
                // A string is a true flag followed by UTF. str() reads it back the same way, with
                // false meaning null.
                d.writeBoolean(true);
                d.writeUTF((String) a);
            } else if (a instanceof String[]) {
                // An array is its length as an int, then each element written as a string.
                d.writeInt(((String[]) a).length);
                for (String s : (String[]) a) {
                    d.writeBoolean(true);
                    d.writeUTF(s);
                }
            } else {
                // Any other argument must be a Short. An int literal would box to Integer and fail
                // this cast, so callers write (short).
                d.writeShort((Short) a);
            }
        }
        c.send(b);
    }

    /** Skips other messages until one with this id; returns its arguments. */
    static DataInputStream read(ServerConnectionTest.RawClient c, int id) throws IOException {
        DataInputStream d;
        // Frames with other ids are consumed and lost, so a later read cannot see them.
        do {
            d = c.next();
        } while (d.readShort() != id);
        return d;
    }

    /** Skips to the next group line (178); returns its group key, sender (null: a system line) and text. */
    static String[] groupLine(ServerConnectionTest.RawClient c) throws IOException {
        DataInputStream d = read(c, 178);
        String key = str(d);
        // The fields around the sender are read only to keep the stream aligned: a long and a
        // short before it, a short and three ints after it.
        d.readLong();
        d.readShort();
        String sender = str(d);
        d.readShort();
        d.readInt();
        d.readInt();
        d.readInt();
        return new String[] {key, sender, str(d)};
    }

    static String str(DataInputStream d) throws IOException {
        return d.readBoolean() ? d.readUTF() : null;
    }
}
