package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import unnamed.MainCanvas;

/** F6: bookmark bob's ME page (over a stored bookmark list cut short) and carol's empty one, a home-grid shortcut to it, and
 *  the ME history (delete one, delete all). */
public class MeBookmarkTest {

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    @Test
    public void bookmarkShortcutAndHistory() throws Exception {
        // The login is done inside the test, since the class has no setup method.
        OlaApp.startLoggedIn("alice", "alice123");
        ServerConnectionTest.RawClient bob = ContactsTest.login("bob");
        // This is the same post request as in MePageTest: text, no second string, then a short.
        MePageTest.send(bob, 52, "Bob ME one", null, (short) 1);
        Thread.sleep(300);
        MainCanvas tabs = MainCanvas.getInstance();
        // The stored bookmark record is overwritten before anything is bookmarked, so bookmarking
        // has to cope with a list cut short.
        com.mg.ola.MainCanvas.chatScreen.getHistoryStore().writeRecord(1, new byte[] {0, 0, 0, 2, 0}); // the bookmarks cut short
        tabs.startLogin("bob");
        ContactsTest.until(() -> tabs.meTab != null && OlaApp.texts(tabs.meTab.getRoot()).startsWith("bob|"));
        tabs.meTab.onCommand(16); // the ME menu's "Đánh dấu"
        Thread.sleep(500);
        // currentPopup is private and static, so it is read by reflection; f is reused for the
        // later popups.
        java.lang.reflect.Field f = unnamed.GuiManager.class.getDeclaredField("currentPopup");
        f.setAccessible(true);
        assertEquals("Đóng|Đánh dấu ME này|Tạo đường dẫn|", OlaApp.texts(f.get(null)));
        OlaApp.press(OlaApp.FIRE); // "Đánh dấu ME này"
        Thread.sleep(500);
        tabs.meTab.onCommand(16);
        Thread.sleep(500);
        // DOWN moves past "Đánh dấu ME này" to the second popup item.
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Tạo đường dẫn": a name for the shortcut
        ContactsTest.until(() -> OlaApp.texts(OlaApp.alert()).equals("bob|Đồng ý|Hủy|"));
        // The name field holds "bob"; DOWN moves to "Đồng ý" and accepts it, so the shortcut is
        // named bob.
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE);
        ContactsTest.until(() -> OlaApp.screen() instanceof unnamed.HomeController && OlaApp.texts(OlaApp.screen().getRoot()).contains("|Yahoo|bob|"));
        OlaApp.press(OlaApp.FIRE); // the new shortcut, which has the focus: the ME tab with bob's page
        ContactsTest.until(() -> OlaApp.screen() instanceof MainCanvas && OlaApp.texts(tabs.meTab.getRoot()).startsWith("bob|Quan tâm|bob|Bob ME one|"));
        tabs.startLogin("carol");
        ContactsTest.until(() -> OlaApp.texts(tabs.meTab.getRoot()).startsWith("carol|"));
        tabs.meTab.onCommand(16); // carol's page has no ME: bookmarked all the same
        Thread.sleep(500);
        // FIRE picks "Đánh dấu ME này", the first item, as it did for bob.
        OlaApp.press(OlaApp.FIRE);
        tabs.meTab.onCommand(18); // "Lịch sử": bookmarks, then the pages seen
        // The newer bookmark, carol, is listed above bob.
        ContactsTest.until(() -> OlaApp.texts(OlaApp.screen().getRoot()).equals("Trang ưa thích|Các trang đã xem||carol||bob|"));
        // DOWN moves from "Các trang đã xem" to carol, the first bookmark.
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // the bookmark's menu
        ContactsTest.until(() -> OlaApp.texts(f.get(null)).equals("Đóng|Sửa|Xóa|"));
        // This lets the popup settle before it takes the next keys.
        Thread.sleep(300);
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Xóa"
        ContactsTest.until(() -> OlaApp.texts(OlaApp.screen().getRoot()).equals("Trang ưa thích|Các trang đã xem||bob|"));
        OlaApp.press(OlaApp.UP, OlaApp.FIRE); // "Các trang đã xem"
        ContactsTest.until(() -> OlaApp.texts(OlaApp.screen().getRoot()).endsWith("|Lịch sử|Trong ngày|carol|"));
        // The left soft key opens this list's menu, whose first item is "Xóa hết".
        OlaApp.press(OlaApp.LEFT_SOFT);
        ContactsTest.until(() -> OlaApp.texts(f.get(null)).equals("Xóa hết|Đóng|"));
        OlaApp.press(OlaApp.FIRE);
        ContactsTest.until(() -> OlaApp.texts(OlaApp.screen().getRoot()).endsWith("|Lịch sử|"));
        bob.close();
    }
}
