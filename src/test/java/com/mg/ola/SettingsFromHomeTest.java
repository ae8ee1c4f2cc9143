package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import unnamed.HomeController;
import unnamed.SettingsScreen;

/** L1: the home grid's "Cài đặt" gadget. */
public class SettingsFromHomeTest {

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    /** A changed setting asks "lưu thay đổi?" on leaving; "Không" goes back to the home grid and the question closes. */
    @Test
    public void leavingWithChangeAsksToSaveAndNoReturnsHome() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.DOWN, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // "Cài đặt"
        OlaApp.await(SettingsScreen.class);
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Giao diện thu gọn"
        OlaApp.press(OlaApp.RIGHT_SOFT);
        // Alert texts are joined with "|", so the question ends in " |" and the button labels
        // follow it.
        assertTrue(OlaApp.texts(OlaApp.alert()).startsWith("Bạn có muốn lưu thay đổi? |"));
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Không"
        // The assertions read the screen once and do not poll, so the dialog must close and the
        // home grid return first.
        Thread.sleep(1000);
        assertEquals(HomeController.class, OlaApp.screen().getClass());
        assertNull(OlaApp.alert());
    }
}
