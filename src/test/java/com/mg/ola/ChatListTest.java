package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import unnamed.GroupedList;
import unnamed.HomeController;
import unnamed.MainCanvas;

/** C1: the chat list (tab 1) and its unread badges. */
public class ChatListTest {

    /**
     * OlaApp.server is static, so it is stopped once after the class rather than after each test.
     */
    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    /**
     * bob writes to alice while she is offline and again once she is on the home grid: the "Chat" gadget and the
     * chat tab show 1 unread chat, the list shows bob's row with his last line. The list menu's "Chat với ..." opens the
     * typed nick's chat; back in the list, bob's row shows both his lines (the offline one with its time) and clears the badge.
     */
    @Test
    public void messagesFromBuddyShowInChatListWithUnreadBadge() throws Exception {
        OlaApp.start();
        ServerConnectionTest.RawClient bob = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        bob.login("bob", "bob123");
        bob.chat("alice", "are you there?"); // kept by the server until alice logs in
        OlaApp.acceptTerms();
        OlaApp.logIn("alice", "alice123");
        HomeController home = (HomeController) OlaApp.await(HomeController.class);
        bob.chat("alice", "call me");
        // The asserts below have no wait of their own, so this sleep gives bob's second line time
        // to arrive and the badges time to repaint.
        Thread.sleep(1500);
        assertTrue(OlaApp.texts(home.getRoot()).contains("|Nhật ký|1|Chat|"));
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // "Chat" with unread chats: the chat list
        MainCanvas tabs = (MainCanvas) OlaApp.await(MainCanvas.class);
        assertEquals("1|Chat|", OlaApp.texts(tabs.findTabById("1")));
        assertEquals("Danh sách chat|call me|", OlaApp.texts(tabs.chatTab.getRoot())); // one row: bob's last line
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.FIRE); // list menu "Chat với ...": a popup for a nick
        OlaApp.type("carol");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Đồng ý"
        assertEquals("carol", tabs.chatTab.chatMenu.getChat().number); // the buddy carol, as typed
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.FIRE); // chat menu "Danh sách chat"
        // Child 1 of child 0 of the chat tab's root holds the chat rows. Row 0 of section 0 must
        // be bob's for the FIRE below.
        GroupedList list = (GroupedList) tabs.chatTab.getRoot().getChild(0).getChild(1);
        OlaApp.focusRow(list, list.getItemAt(0, 0));
        OlaApp.press(OlaApp.FIRE); // bob's row
        assertEquals("bob", tabs.chatTab.chatMenu.getChat().number);
        // Expected order: bob's offline line (kind 2), a time row (kind 6, any text), then his
        // live line. The "?" is escaped for the regex.
        assertTrue(ChatTest.shown(tabs.chatTab.chatMenu).matches("2:are you there\\?\\|6:.*\\|2:call me\\|"));
        assertEquals("bob|", OlaApp.texts(tabs.findTabById("1")));
        // Once bob's chat is read, the home grid no longer shows the unread count of 1 before
        // "Chat".
        assertFalse(OlaApp.texts(home.getRoot()).contains("|1|Chat|"));
        bob.close();
    }
}
