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
    static MainCanvas tabs;
    static GroupedList tree;

    @BeforeClass
    public static void openContacts() throws Exception {
        AdvertsTest.listen();
        OlaApp.startLoggedIn("alice", "alice123");
        ContactsTest.until(() -> ContactsTest.groups() != null);
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // home "Chat"
        tabs = (MainCanvas) OlaApp.await(MainCanvas.class);
        tree = (GroupedList) tabs.contactsTab.getRoot().getChild(1);
        ContactsTest.tree = tree;
    }

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    static ChatViewController chat() {
        return tabs.chatTab == null ? null : tabs.chatTab.chatMenu;
    }

    /** B9: "Chat với ..." with no nick is refused ("Vui lòng điền đầy đủ thông tin!"); with dave it opens his chat. */
    @Test
    public void a_chatWithATypedNick() throws Exception {
        ContactsTest.menu(2); // "Chat với ..."
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE);
        assertTrue(OlaApp.alert() instanceof unnamed.PopupDialog);
        assertNull(chat());
        OlaApp.press(OlaApp.UP);
        OlaApp.type("dave");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE);
        ContactsTest.until(() -> chat() != null && "dave".equals(chat().getChat().number));
    }

    static Object tooltip() throws Exception {
        java.lang.reflect.Field f = com.mg.ola.MainCanvas.class.getDeclaredField("dialog");
        f.setAccessible(true);
        return f.get(null);
    }

    /** Opens the menu of the current screen (left soft key) and picks the entry at this position of its 3-column grid. */
    static void menu(int position) throws Exception {
        ContactsTest.menu(position);
    }

    /** B9 from the chat list: the chat menu's "Danh sách chat", then the list's "Chat với ...", carol. */
    @Test
    public void b_chatWithATypedNickFromTheChatList() throws Exception {
        menu(0); // the chat's menu: "Danh sách chat"
        assertEquals("Danh sách chat|Danh bạ|dave||", OlaApp.texts(OlaApp.screen().getRoot()));
        menu(0); // "Chat với ..."
        OlaApp.type("carol");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE);
        ContactsTest.until(() -> chat() != null && "carol".equals(chat().getChat().number));
    }

    /** B10: bob's profile: "Xóa Nick" and "Có" take him out of the contacts; "Thêm Nick" and the group put him back. */
    @Test
    public void c_addAndRemoveFromProfile() throws Exception {
        tabs.showById("2");
        tabs.show();
        Thread.sleep(500);
        ContactsTest.rowMenu("bob", 4); // "Xem thông tin"
        ProfileScreen profile = (ProfileScreen) OlaApp.await(ProfileScreen.class);
        GroupedList list = (GroupedList) ContactsTest.field(profile, "list");
        for (int i = 0; i < 20 && list.findFocusedItem(4) < 0; i++) {
            OlaApp.press(OlaApp.DOWN);
        }
        assertEquals("Xóa Nick|Cầu hôn|", OlaApp.texts(list.getItemAt(4, 0)));
        OlaApp.press(OlaApp.FIRE); // "Xóa Nick"
        assertEquals("Bạn có muốn xóa @bob ra khỏi danh sách? |Có|Không|", OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.FIRE); // "Có"
        ContactsTest.until(() -> ContactsTest.row("bob") == null);
        assertEquals("Thêm Nick|Cầu hôn|", OlaApp.texts(list.getItemAt(4, 0)));
        OlaApp.press(OlaApp.FIRE); // "Thêm Nick"
        OlaApp.await(unnamed.NickChangeScreen.class);
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE);
        ContactsTest.until(() -> ContactsTest.row("bob") != null);
    }
}
