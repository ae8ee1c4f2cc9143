package com.mg.ola;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import unnamed.LoginScreen;
import unnamed.TipGuideScreen;

public class TipGuideTest {

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    /** Waits, as a user who sees it, until the tip that slides in has taken the screen. */
    private static void shows(String tip) throws Exception {
        // The tip slides in, so its text arrives after the key press and has to be polled for.
        ContactsTest.until(() -> OlaApp.texts(OlaApp.screen().getRoot()).startsWith(tip));
    }

    /** "Hướng dẫn" after the terms: seven tips paged with the soft keys, "Bắt đầu" on the last goes on to the login. */
    @Test
    public void tipsPageWithSoftKeysAndStartGoesToLogin() throws Exception {
        OlaApp.start();
        OlaApp.press(OlaApp.FIRE, OlaApp.FIRE); // "Chấp nhận", "Hướng dẫn"
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).startsWith("Tip 1: Mở trang sử dụng"));
        // Forward, forward, back: tip 1 to 2, then 3, then back to 2.
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT, OlaApp.LEFT_SOFT);
        shows("Tip 2: Mở Tab");
        // Five more forward from tip 2 reach tip 7, the last one.
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT);
        shows("Tip 7: Copy và Dán");
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).contains("Bắt đầu"));
        assertTrue(OlaApp.screen() instanceof TipGuideScreen);
        OlaApp.press(OlaApp.FIRE); // "Bắt đầu"
        assertTrue(OlaApp.await(LoginScreen.class) instanceof LoginScreen);
    }
}
