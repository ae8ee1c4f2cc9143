package com.mg.ola;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.BuddyListItem;
import unnamed.Category;
import unnamed.GroupedList;
import unnamed.MainCanvas;

/**
 * Yahoo through the Ola server (A8 and the Yahoo side of B1, B2, C2): alice signs in to Yahoo as alice_y from the home
 * "Yahoo" gadget; bob is a raw client signed in to Yahoo as bob_y (stubs/olastub/yahoo.txt). The tests run in name
 * order and each one starts from what the one before left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class YahooTest {
    private static MainCanvas tabs;
    private static ServerConnectionTest.RawClient bob;

    @BeforeClass
    public static void logIn() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
        bob = ContactsTest.login("bob");
        // bob signs in to Yahoo as bob_y, so that alice_y has an online buddy.
        bob.send(frame(91, "bob_y", "bobpass"));
        tabs = MainCanvas.getInstance();
    }

    @AfterClass
    public static void stop() throws Exception {
        bob.close();
        OlaApp.server.stop();
    }

    /** A8: a wrong password gets the code's error and the form stays; the right one opens tab 10 with the aliases. */
    @Test
    public void a_wrongPasswordThenSignInOpensYahooBuddyTab() throws Exception {
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.DOWN, OlaApp.DOWN, OlaApp.RIGHT, OlaApp.RIGHT,
                OlaApp.FIRE); // home "Yahoo": the sign-in form, focus on "Yahoo ID"
        // Tag 9 is the sign-in form. The typing must wait until it has the focus.
        ContactsTest.until(() -> tabs.yahooTab != null && "9".equals(ContactsTest.field(tabs, "currentTag")));
        OlaApp.type("alice_y");
        OlaApp.press(OlaApp.DOWN);
        OlaApp.type("alicepazz");
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Đăng nhập"
        ContactsTest.until(() -> OlaApp.alert() != null
                && OlaApp.texts(OlaApp.alert()).startsWith("Sai tên đăng nhập hoặc mật khẩu!"));
        ContactsTest.settle();
        assertNull(tabs.yahooContactsTab);
        // "alicepazz" minus "zz" plus "ss" below makes "alicepass".
        OlaApp.press(OlaApp.UP, OlaApp.UP, OlaApp.UP, -8, -8); // back to the password, clear "zz"
        OlaApp.type("ss");
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE);
        // Tag 10 is the Yahoo buddy tab, which opens only on a right password.
        ContactsTest.until(() -> tabs.yahooContactsTab != null && "10".equals(ContactsTest.field(tabs, "currentTag")));
        ContactsTest.until(() -> "Bob Trần".equals(row("bob_y").getBuddy().getAlias()));
        assertNull(tabs.yahooTab);
        assertNull(OlaApp.alert()); // the wait dialog went with the form
        Category[] groups = ServerMessageHandler.getInstance().getYahooBuddyList().getGroups();
        assertEquals("Bạn bè", groups[0].getName());
        assertEquals("Gia đình", groups[1].getName());
        // Tree group 0 holds alice's own row, so the buddy groups start at 1. bob_y, online, leads
        // the first group.
        assertSame(row("bob_y"), tree().getItemAt(1, 0)); // online first
        // Type 0 is how an offline buddy shows here, and 2 an online one.
        assertEquals(0, row("carol_y").getBuddy().getType());
        // buddyStatus reads id, status text and type, joined with "|".
        assertEquals("alice_y||2", ContactsTest.buddyStatus(bob));
    }

    /** B1: bob_y signs out of Yahoo and in again: his row follows. */
    @Test
    public void b_buddyPresenceChangesHisRow() throws Exception {
        assertEquals(2, row("bob_y").getBuddy().getType());
        // Frame 3 with no arguments signs bob_y out, and his type drops to 0.
        bob.send(frame(3));
        ContactsTest.until(() -> row("bob_y").getBuddy().getType() == 0);
        bob.send(frame(91, "bob_y", "bobpass"));
        ContactsTest.until(() -> row("bob_y").getBuddy().getType() == 2);
    }

    /** B2: alice's Yahoo status from the list's first row reaches bob_y; its icon hides her and shows her again. */
    @Test
    public void c_ownStatusAndInvisibleReachBuddy() throws Exception {
        ContactsTest.settle();
        // Row 0, 0 is alice's own row, which holds the status field and the invisible icon.
        OlaApp.focusRow(tree(), tree().getItemAt(0, 0));
        OlaApp.press(OlaApp.RIGHT);
        OlaApp.type("di choi");
        OlaApp.press(OlaApp.FIRE);
        assertEquals("alice_y|di choi|2", ContactsTest.buddyStatus(bob).toLowerCase()); // the field may capitalise
        OlaApp.press(OlaApp.LEFT, OlaApp.FIRE); // the online / invisible icon
        assertEquals("alice_y||0", ContactsTest.buddyStatus(bob));
        OlaApp.press(OlaApp.FIRE);
        assertEquals("alice_y|di choi|2", ContactsTest.buddyStatus(bob).toLowerCase());
    }

    /** C2: alice chats with bob_y from his row; the line reaches him as a Yahoo message and his answer shows. */
    @Test
    public void d_chatWithYahooBuddyBothWays() throws Exception {
        ContactsTest.settle();
        OlaApp.focusRow(tree(), row("bob_y"));
        OlaApp.press(OlaApp.FIRE); // "Chat"
        // The chat opens with focus on the tab bar, so up and down land in the input field.
        OlaApp.press(OlaApp.UP, OlaApp.DOWN); // from the tab bar into the input field
        OlaApp.type("hello yahoo");
        OlaApp.press(OlaApp.FIRE);
        // The field capitalises the first letter, so bob_y receives "Hello yahoo".
        assertArrayEquals(new String[] {"alice_y", "Hello yahoo"}, bob.readMessage(111));
        bob.send(frame(27, "alice_y", "hi from yahoo"));
        unnamed.ChatViewController chat = tabs.chatTab.chatMenu;
        ContactsTest.until(() -> ChatTest.shown(chat).endsWith("2:hi from yahoo|"));
        assertEquals("bob_y", chat.getChat().number);
        assertEquals(1, chat.getChat().flag);
    }

    /** A8: "Đăng xuất" in the Yahoo menu signs out: the sign-in form is back and bob_y sees alice_y go. */
    @Test
    public void e_signOutReturnsToSignInForm() throws Exception {
        ContactsTest.settle();
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.LEFT, OlaApp.FIRE); // the tab bar: from "Chat" to "Yahoo"
        ContactsTest.until(() -> "10".equals(ContactsTest.field(tabs, "currentTag")));
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.DOWN, OlaApp.FIRE); // menu: "Đăng xuất"
        ContactsTest.until(() -> tabs.yahooTab != null && "9".equals(ContactsTest.field(tabs, "currentTag")));
        assertNull(tabs.yahooContactsTab);
        // After the sign-out bob_y sees alice_y at type 0 with her last status text kept.
        assertEquals("alice_y|di choi|0", ContactsTest.buddyStatus(bob).toLowerCase());
    }

    static GroupedList tree() {
        // Child 1 of the Yahoo tab root is the buddy tree. The tab exists only while signed in.
        return (GroupedList) tabs.yahooContactsTab.getRoot().getChild(1);
    }

    static BuddyListItem row(String id) {
        GroupedList tree = tree();
        // Starts at group 1 to skip alice's own row. Returns null when no row has the id.
        for (int g = 1; g < tree.getRowCount(); g++) {
            for (int i = 0; i < tree.getRowSize(g); i++) {
                BuddyListItem item = (BuddyListItem) tree.getItemAt(g, i);
                if (item.getBuddy().getTitle().equals(id)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** A request frame: its id, then strings (flag and UTF) and shorts. */
    static ByteArrayOutputStream frame(int id, Object... args) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeShort(id);
        for (Object a : args) {
            if (a instanceof String) {
                d.writeBoolean(true);
                d.writeUTF((String) a);
            } else {
                d.writeShort((Short) a);
            }
        }
        return b;
    }
}
