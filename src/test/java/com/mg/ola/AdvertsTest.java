package com.mg.ola;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.MainCanvas;

/** B11 and K2: the server's "Game" menu and the adverts in chats (stubs/olastub/adverts.txt), run through ActionDispatcher. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdvertsTest {
    /** What the MIDlet asked the phone to open (platformRequest), as MicroEmulator reports it. */
    static final List<String> opened = new ArrayList<String>();
    /**
     * The tabs screen, kept for b_, which reads the chat a_ opened.
     */
    static MainCanvas tabs;

    /** Starts keeping what the MIDlet asks the phone to open. */
    static void listen() {
        org.microemu.app.ui.Message.addListener((level, title, text, t) -> {
            // The listener may run on another thread than the test, so every use of the list locks
            // it.
            synchronized (opened) {
                opened.add(title + " " + text);
            }
        });
    }

    @BeforeClass
    public static void logIn() throws Exception {
        listen();
        OlaApp.startLoggedIn("alice", "alice123");
        // The Game menu and the buddy groups must both have arrived before the keys are pressed.
        ContactsTest.until(() -> GameState.menuItems != null && ServerMessageHandler.getInstance().getBuddyList().getGroups() != null);
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // home "Chat"
        tabs = (MainCanvas) OlaApp.await(MainCanvas.class);
    }

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    /**
     * Entries start with the message title, so only the end is matched.
     */
    static void awaitOpened(String what) throws Exception {
        ContactsTest.until(() -> {
            synchronized (opened) {
                for (String o : opened) {
                    if (o.endsWith(what)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** B11: the contacts menu's "Game" lists the server's entries; the first opens its link, the third a chat with dave. */
    @Test
    public void a_gameMenuRunsTheServersCommands() throws Exception {
        ContactsTest.menu(6); // "Game"
        OlaApp.press(OlaApp.FIRE);
        awaitOpened("http://game.ola.example/cotuong.jad");
        ContactsTest.menu(6);
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE);
        // The third entry opens a chat with dave; b_ goes on from this chat.
        ContactsTest.until(() -> tabs.chatTab != null && tabs.chatTab.chatMenu != null && "dave".equals(tabs.chatTab.chatMenu.getChat().number));
    }

    /** K2: the chat shows the server's advert box; its button runs the advert's command. */
    @Test
    public void b_chatShowsAnAdvertWhoseButtonRunsItsCommand() throws Exception {
        unnamed.ChatViewController chat = tabs.chatTab.chatMenu;
        assertTrue(OlaApp.texts(chat.getRoot()).contains("|Cờ tướng online: chơi với bạn bè ngay! |"));
        unnamed.GroupedList list = (unnamed.GroupedList) ContactsTest.field(chat, "chatList");
        // At most five presses, stopping once a row of group 1 (the advert) has focus.
        for (int i = 0; i < 5 && list.findFocusedItem(1) < 0; i++) {
            OlaApp.press(OlaApp.UP); // from the input field up to the advert's button
        }
        synchronized (opened) {
            // Cleared so that the link a_ opened can't satisfy the wait below.
            opened.clear();
        }
        OlaApp.press(OlaApp.FIRE);
        awaitOpened("http://game.ola.example/cotuong.jad");
    }
}
