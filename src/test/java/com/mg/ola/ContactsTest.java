package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.BuddyListItem;
import unnamed.Category;
import unnamed.SettingsStore;
import unnamed.GroupedList;
import unnamed.MainCanvas;
import unnamed.ProfileScreen;

/**
 * Contacts jobs (J-jobs §2 B) as alice does them on the contacts tab: the contacts menu on the left soft key, a row's
 * "Khác" slot (RIGHT, FIRE) and a group header's menu button (RIGHT, FIRE). One logged-in MIDlet for the class; the tests
 * run in name order and each one starts from what the one before left.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ContactsTest {
    private static MainCanvas tabs;
    static GroupedList tree;

    /**
     * The tests share this one MIDlet, and groups must be loaded before the contacts tab is
     * opened.
     */
    @BeforeClass
    public static void openContacts() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
        until(() -> groups() != null);
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // home "Chat"
        tabs = (MainCanvas) OlaApp.await(MainCanvas.class);
        // Child 1 of the tab's root is the tree. Section g, from 1 up, lists group g - 1.
        tree = (GroupedList) tabs.contactsTab.getRoot().getChild(1);
    }

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    /** B1: carol logs in: her row turns online and moves first, and a "came online" event pops up; she logs out: offline. */
    @Test
    public void a_buddyLoggingInAndOutChangesHerRowAndPopsAnEvent() throws Exception {
        // With nobody online, bob's row is first.
        assertSame(row("bob"), tree.getItemAt(1, 0));
        ServerConnectionTest.RawClient carol = login("carol");
        until(() -> row("carol").getBuddy().getType() == 2);
        assertSame(row("carol"), tree.getItemAt(1, 0));
        // listPopup is a private static field of com.mg.ola.MainCanvas, not of unnamed.MainCanvas.
        Field f = com.mg.ola.MainCanvas.class.getDeclaredField("listPopup");
        f.setAccessible(true);
        assertSame(row("carol").getBuddy(), field(field(f.get(null), "current"), "item"));
        carol.close();
        until(() -> row("carol").getBuddy().getType() == 0);
    }

    /** B2: "Đổi thông điệp", then "Ẩn nick" and "Hiện nick" from the contacts menu: bob sees the text, then alice offline and online. */
    @Test
    public void b_ownStatusTextAndInvisibleReachBuddies() throws Exception {
        ServerConnectionTest.RawClient bob = login("bob");
        menu(5); // "Đổi thông điệp"
        OlaApp.type("di choi");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Đồng ý"
        // Lower-cased because the field may capitalise "di choi". The last part is alice's state.
        assertEquals("alice|di choi|2", buddyStatus(bob).toLowerCase()); // the field may capitalise
        // The same entry toggles between "Ẩn nick" and "Hiện nick".
        menu(4); // "Ẩn nick"
        assertEquals("alice|di choi|0", buddyStatus(bob).toLowerCase());
        menu(4); // "Hiện nick"
        assertEquals("alice|di choi|2", buddyStatus(bob).toLowerCase());
        bob.close();
        // bob's row must be offline before the next test starts.
        until(() -> row("bob").getBuddy().getType() == 0);
    }

    /** B3: "Chỉ hiện nick online" hides the offline rows and is saved; "Hiện đầy đủ" shows them again. */
    @Test
    public void c_onlineOnlyHidesOfflineRowsAndIsSaved() throws Exception {
        // Position 3 toggles the setting. carol is offline since a_.
        menu(3);
        assertFalse(row("carol").isVisible());
        // A fresh SettingsStore loaded from storage shows that the setting was saved, not just
        // applied.
        SettingsStore saved = new SettingsStore();
        saved.load();
        assertTrue(saved.getBoolean(SettingsStore.ONLINE_ONLY));
        menu(3);
        assertTrue(row("carol").isVisible());
    }

    /** B4: group menu "Thêm Nick" on "Bạn bè", nick dave, the group picked, "Thêm Nick": dave's row joins the group. */
    @Test
    public void d_addBuddyToGroup() throws Exception {
        groupMenu("Bạn bè", 1);
        OlaApp.type("dave");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Đồng ý": the group picker
        OlaApp.await(unnamed.NickChangeScreen.class);
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // the only group, then "Thêm Nick"
        until(() -> row("dave") != null);
        // The group now holds 3 rows: bob, carol and dave.
        assertEquals(3, groups()[0].getItems().length);
        assertTrue(OlaApp.texts(OlaApp.alert()).startsWith("Thêm Nick thành công!"));
    }

    /** B6: carol's "Xóa Nick", "Có": her row and her place in the group go. */
    @Test
    public void e_deleteBuddy() throws Exception {
        rowMenu("carol", 0);
        OlaApp.press(OlaApp.FIRE); // "Có"
        // carol's row goes at once, with no wait.
        assertNull(row("carol"));
        assertEquals(2, groups()[0].getItems().length);
    }

    /** B7: bob's "Đổi tên hiển thị": his row shows the new name. */
    @Test
    public void f_renameBuddyDisplayName() throws Exception {
        rowMenu("bob", 2);
        // The expected alias "Bobby" means the typed "by" follows the text the field already
        // holds.
        OlaApp.type("by");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE);
        until(() -> "Bobby".equals(row("bob").getBuddy().getAlias()));
    }

    /** B8 rule: with one group left, "Xóa nhóm" is refused. */
    @Test
    public void g_lastGroupIsNotDeleted() throws Exception {
        groupMenu("Bạn bè", 0);
        assertTrue(OlaApp.texts(OlaApp.alert()).startsWith("Danh sách chat phải có ít nhất 1 nhóm!"));
        assertEquals("Bạn bè", groups()[0].getName());
    }

    /** B8: "Thêm nhóm", "Đổi tên nhóm" and "Xóa nhóm" on the new, empty group. */
    @Test
    public void h_addRenameAndDeleteGroup() throws Exception {
        addGroup("Moi");
        groupMenu("Moi", 3);
        OlaApp.type("x");
        // As above, the field's "Moi" plus the typed "x" gives "Moix".
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE);
        until(() -> header("Moix") >= 0);
        assertEquals(-1, header("Moi"));
        // The rename's notice would take the keys of the next group menu.
        settle();
        groupMenu("Moix", 0);
        until(() -> header("Moix") < 0);
        assertTrue(OlaApp.texts(OlaApp.alert()).startsWith("Xóa nhóm thành công!"));
    }

    /** B8 rule: a group that holds nicks is not deleted, even when there are other groups. */
    @Test
    public void i_groupHoldingNicksIsNotDeleted() throws Exception {
        addGroup("Gia dinh");
        groupMenu("Bạn bè", 0);
        assertTrue(OlaApp.texts(OlaApp.alert()).startsWith("Không thể xóa nhóm có chứa nick!"));
        // "Bạn bè" is still the first group, in tree row 1.
        assertEquals(1, header("Bạn bè"));
    }

    /** B5: bob's "Chuyển đến nhóm", "Gia dinh", "Chuyển Nick": he leaves "Bạn bè" for "Gia dinh". */
    @Test
    public void j_moveBuddyToAnotherGroup() throws Exception {
        rowMenu("bob", 1);
        OlaApp.await(unnamed.NickChangeScreen.class);
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Bạn bè", "Gia dinh", then "Chuyển Nick"
        // header() returns the group index + 1, so 1 is subtracted to index the array.
        Category moved = groups()[header("Gia dinh") - 1];
        assertEquals("bob", moved.getItems()[0].getTitle());
        assertEquals(1, groups()[0].getItems().length);
        assertSame(row("bob"), tree.getItemAt(header("Gia dinh"), 0)); // the list is rebuilt
        until(() -> OlaApp.alert() != null && OlaApp.texts(OlaApp.alert()).startsWith("Chuyển Nick thành công!"));
    }

    /** B10: bob's "Xem thông tin" opens his profile from the server. */
    @Test
    public void k_viewBuddyProfile() throws Exception {
        rowMenu("bob", 4);
        ProfileScreen profile = (ProfileScreen) OlaApp.await(ProfileScreen.class);
        String texts = OlaApp.texts(profile.getRoot());
        assertTrue(texts, texts.contains("Tên: Bobby|")); // the display name alice gave him
        assertTrue(texts, texts.contains("Bạn bè: 2|"));
    }

    // ---- helpers ----

    static Category[] groups() {
        return ServerMessageHandler.getInstance().getBuddyList().getGroups();
    }

    /** The row of this nick in the contacts tree, or null. */
    static BuddyListItem row(String nick) {
        // Group sections start at 1 in the tree, so this runs 1..groups.length inclusive.
        for (int g = 1; g <= groups().length; g++) {
            for (int i = 0; i < tree.getRowSize(g); i++) {
                BuddyListItem item = (BuddyListItem) tree.getItemAt(g, i);
                if (item.getBuddy().getTitle().equals(nick)) {
                    return item;
                }
            }
        }
        return null;
    }

    /** The tree row (group index + 1) of the group with this name, or -1. */
    static int header(String name) {
        Category[] groups = groups();
        for (int i = 0; i < groups.length; i++) {
            if (groups[i].getName().equals(name)) {
                // The +1 skips tree section 0, so the first group gives 1.
                return i + 1;
            }
        }
        return -1;
    }

    /** Opens the contacts menu (left soft key) and picks the entry at this position of its 3x3 grid. */
    static void menu(int position) throws InterruptedException {
        // A dialog would take LEFT_SOFT. Position 5, for example, gives 1 DOWN and 2 RIGHT.
        settle();
        OlaApp.press(OlaApp.LEFT_SOFT);
        for (int i = 0; i < position / 3; i++) {
            OlaApp.press(OlaApp.DOWN);
        }
        for (int i = 0; i < position % 3; i++) {
            OlaApp.press(OlaApp.RIGHT);
        }
        OlaApp.press(OlaApp.FIRE);
    }

    /** A buddy row's menu ("Khác" slot): 0 "Xóa Nick", 1 "Chuyển đến nhóm", 2 "Đổi tên hiển thị", 4 "Xem thông tin". */
    static void rowMenu(String nick, int entry) throws Exception {
        settle();
        OlaApp.focusRow(tree, row(nick));
        // RIGHT moves to the row's "Khác" slot and FIRE opens its menu. A group header uses the
        // same keys.
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE);
        pick(entry);
    }

    /** A group header's menu: 0 "Xóa nhóm", 1 "Thêm Nick", 2 "Thêm nhóm", 3 "Đổi tên nhóm". */
    static void groupMenu(String group, int entry) throws Exception {
        settle();
        OlaApp.focusRow(tree, tree.getHeaderAt(header(group)));
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE);
        pick(entry);
    }

    static void addGroup(String name) throws Exception {
        groupMenu("Bạn bè", 2);
        OlaApp.type(name);
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE);
        until(() -> header(name) >= 0);
    }

    /** Waits for the menu to show, then moves down to the entry and picks it. */
    private static void pick(int entry) throws Exception {
        Field f = unnamed.GuiManager.class.getDeclaredField("currentPopup");
        f.setAccessible(true);
        // The DOWN presses count from the first entry only once the popup is current. Before that
        // they would go to the screen.
        until(() -> f.get(null) != null);
        for (int i = 0; i < entry; i++) {
            OlaApp.press(OlaApp.DOWN);
        }
        OlaApp.press(OlaApp.FIRE);
    }

    /** Closes a notice with its "Đóng" button, or waits, until no dialog is up (a dialog takes the keys while it shows). */
    static void settle() throws InterruptedException {
        // This lasts at most 10 s. A dialog without "Đóng" is just waited out.
        long end = System.currentTimeMillis() + 10000;
        while (OlaApp.alert() != null && System.currentTimeMillis() < end) {
            if (OlaApp.texts(OlaApp.alert()).contains("Đóng|")) {
                OlaApp.press(OlaApp.FIRE);
            }
            Thread.sleep(100);
        }
        // The extra 500 ms runs even with no dialog, so every caller pays it.
        Thread.sleep(500);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    static void until(Check check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.ok()) {
            // The check runs at least once. After 10 s the test fails with "timed out". Exceptions
            // from the check propagate.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    static Object field(Object o, String name) throws Exception {
        // Walks up the superclasses since the field may be declared in a parent. The first match
        // wins.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    static ServerConnectionTest.RawClient login(String user) throws IOException {
        ServerConnectionTest.RawClient c = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        // Every test user's password is the nick plus "123", as with alice123 and bob123.
        c.login(user, user + "123");
        return c;
    }

    /** The next presence change the raw client hears: "nick|status text|online state". */
    static String buddyStatus(ServerConnectionTest.RawClient c) throws IOException {
        DataInputStream d;
        do {
            d = c.next();
        } while (d.readShort() != 113);
        // The leading int and the alias are read only to move the stream on. For example, the
        // result is "alice|di choi|2".
        d.readInt();
        String nick = d.readBoolean() ? d.readUTF() : null;
        String alias = d.readBoolean() ? d.readUTF() : null;
        String status = d.readBoolean() ? d.readUTF() : null;
        return nick + "|" + status + "|" + d.readShort();
    }
}
