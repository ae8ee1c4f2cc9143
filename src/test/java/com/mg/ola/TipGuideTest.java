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

    /** "Hướng dẫn" after the terms: seven tips paged with the soft keys, "Bắt đầu" on the last goes on to the login. */
    @Test
    public void tipsPageWithSoftKeysAndStartGoesToLogin() throws Exception {
        OlaApp.start();
        OlaApp.press(OlaApp.FIRE, OlaApp.FIRE); // "Chấp nhận", "Hướng dẫn"
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).startsWith("Tip 1: Mở trang sử dụng"));
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT, OlaApp.LEFT_SOFT);
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).startsWith("Tip 2: Mở Tab"));
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT);
        String last = OlaApp.texts(OlaApp.screen().getRoot());
        assertTrue(last, last.startsWith("Tip 7: Copy và Dán") && last.contains("Bắt đầu"));
        assertTrue(OlaApp.screen() instanceof TipGuideScreen);
        OlaApp.press(OlaApp.FIRE); // "Bắt đầu"
        assertTrue(OlaApp.await(LoginScreen.class) instanceof LoginScreen);
    }
}
