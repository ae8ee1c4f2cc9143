package com.mg.ola;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Test;

import unnamed.ChatViewController;
import unnamed.GroupedList;
import unnamed.MainCanvas;
import unnamed.MenuSection;

/** C2: 1:1 chat from the contacts tab, with bob on a second (raw socket) client. */
public class ChatTest {

    /**
     * OlaApp.server is static and is stopped once after the class.
     */
    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    /** The messages the chat view's list shows, each "kind:text|" (1 sent, 2 received, 4 a buddy's status line, 6 a time). */
    static String shown(ChatViewController chat) throws Exception {
        // Child 0 of child 0 of the chat's root is the message list. MenuItemView's private
        // "model" is read by reflection.
        GroupedList list = (GroupedList) chat.getRoot().getChild(0).getChild(0);
        Field model = Class.forName("unnamed.MenuItemView").getDeclaredField("model");
        model.setAccessible(true);
        StringBuilder b = new StringBuilder();
        // Section 2 holds the message rows. One row may hold several entries, each giving
        // "kind:text|".
        for (int i = 0; i < list.getRowSize(2); i++) {
            MenuSection m = (MenuSection) model.get(list.getItemAt(2, i));
            for (int j = 0; j < m.getEntryCount(); j++) {
                b.append(m.id).append(':').append(m.getEntry(j).getText()).append('|');
            }
        }
        return b.toString();
    }

    /** alice opens bob's chat from his row in her contacts, sends a line that reaches bob, and sees his answer in the chat. */
    @Test
    public void sentMessageReachesBuddyAndHisAnswerShowsInChatView() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
        ServerConnectionTest.RawClient bob = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        bob.login("bob", "bob123");
        // Waits up to 10 s for the buddy groups. On timeout it goes on without failing, and the
        // row lookup below then fails.
        long end = System.currentTimeMillis() + 10000;
        while (ServerMessageHandler.getInstance().getBuddyList().getGroups() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // home "Chat": the contacts tab
        MainCanvas tabs = (MainCanvas) OlaApp.await(MainCanvas.class);
        GroupedList tree = (GroupedList) tabs.contactsTab.getRoot().getChild(1);
        // Row 0 of section 1 is the first row of the first group, which must be bob's.
        OlaApp.focusRow(tree, tree.getItemAt(1, 0));
        OlaApp.press(OlaApp.FIRE); // "Chat" on bob's row
        OlaApp.press(OlaApp.UP, OlaApp.DOWN); // from the tab bar into the input field
        OlaApp.type("see you at 8");
        OlaApp.press(OlaApp.FIRE);
        // readMessage(111) returns the sender and the text of the next message with that id.
        assertArrayEquals(new String[] {"alice", "See you at 8"}, bob.readMessage(111)); // the field capitalises
        bob.chat("alice", "ok");
        Thread.sleep(1000);
        bob.close(); // bob logs out and in again: one status line, his newest
        Thread.sleep(1000);
        bob = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        bob.login("bob", "bob123");
        Thread.sleep(1000);
        ChatViewController chat = tabs.chatTab.chatMenu;
        assertEquals("bob", chat.getChat().number);
        // Only one status line is expected although bob logged in twice.
        assertEquals("1:See you at 8|2:ok|4:bob vừa online!|", shown(chat));
        bob.close();
    }
}
