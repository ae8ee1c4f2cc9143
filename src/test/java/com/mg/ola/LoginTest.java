/*
 * Starts the app, accepts the terms and logs alice in. It then checks the home grid's gadget order
 * and the contacts tab built from her buddy list. The tree's rows are one ahead of the groups
 * array: row 1 holds the two buddies of "Bạn bè" and row 2, "Chat Nhóm", is empty.
 */
package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import unnamed.BuddyListItem;
import unnamed.Category;
import unnamed.GroupedList;
import unnamed.HomeController;
import unnamed.MainCanvas;

public class LoginTest {

    @AfterClass
    public static void stop() throws Exception {
        // Stops the server after the test.
        OlaApp.server.stop();
    }

    /** alice logs in: the home grid, then its "Chat" gadget opens the contacts tab with her buddies in their groups. */
    @Test
    public void rightPasswordShowsHomeGridAndContactsWithBuddiesInGroups() throws Exception {
        OlaApp.start();
        OlaApp.acceptTerms();
        OlaApp.logIn("alice", "alice123");
        assertTrue(OlaApp.await(HomeController.class) instanceof HomeController);
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).startsWith(
                "Camera|Phòng chat|Đập Trứng|Kho Game|Thông báo|Kho VIP|KEN|Cá nhân|Nhật ký|Chat|"));
        // Waits up to 10 seconds for the buddy groups. If they never arrive the loop just ends,
        // and the asserts below report the failure.
        long end = System.currentTimeMillis() + 10000;
        while (ServerMessageHandler.getInstance().getBuddyList().getGroups() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100); // the buddy list the client asks for after login
        }
        // Three RIGHTs move the focus onto the next grid page, where "Chat" opens the contacts
        // tab.
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // next page: "Chat"
        MainCanvas tabs = (MainCanvas) OlaApp.await(MainCanvas.class);
        assertTrue(OlaApp.texts(tabs.contactsTab.getRoot()).startsWith("Danh bạ|"));
        GroupedList tree = (GroupedList) tabs.contactsTab.getRoot().getChild(1);
        Category[] groups = ServerMessageHandler.getInstance().getBuddyList().getGroups();
        assertEquals("Bạn bè", groups[0].getName());
        assertEquals("Chat Nhóm", groups[1].getName());
        assertEquals("bob", ((BuddyListItem) tree.getItemAt(1, 0)).getBuddy().getTitle());
        assertEquals("carol", ((BuddyListItem) tree.getItemAt(1, 1)).getBuddy().getTitle());
        assertEquals(2, tree.getRowSize(1));
        assertEquals(0, tree.getRowSize(2));
    }
}
