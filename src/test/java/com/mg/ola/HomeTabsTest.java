package com.mg.ola;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Category;
import unnamed.MainCanvas;

/** Tabs opened from the home grid show and take keys without faults (alice logged in). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeTabsTest {

    @BeforeClass
    public static void logIn() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
        Thread.sleep(1500); // the buddy list the client asks for after login
    }

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    /** The contacts tab opens with the focus on the last group header: FIRE folds that group ("Chat Nhóm"). */
    @Test
    public void contactsFirstFireFoldsLastGroup() throws Exception {
        // The tests run in name order, so this one runs first, while the home grid still has the
        // login focus: three RIGHTs reach "Chat" on the next page.
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // "Chat": the contacts tab
        OlaApp.await(MainCanvas.class);
        Category[] groups = ServerMessageHandler.getInstance().getBuddyList().getGroups();
        // Group 1 is the last group, and it starts out open.
        assertTrue(groups[1].enabled);
        OlaApp.press(OlaApp.FIRE);
        // FIRE folds only the focused group and leaves group 0 open.
        assertFalse(groups[1].enabled);
        assertTrue(groups[0].enabled);
    }

    /** The ME tab, as the client opens it when a ME page arrives, lays out its empty page with the "Gửi ME" hint. */
    @Test
    public void meTabShowsEmptyPageHint() throws Exception {
        MainCanvas tabs = MainCanvas.getInstance();
        tabs.openMeTab();
        tabs.showById("3");
        // The tab's texts are read after going back home, so the page has to be laid out even when
        // it is not on screen.
        tabs.showHomeScreen();
        assertTrue(OlaApp.texts(tabs.meTab.getRoot()).endsWith("|Trang ME của bạn chưa có nội dung! Để gửi ME nhấn vào đây. |Gửi ME|"));
    }
}
