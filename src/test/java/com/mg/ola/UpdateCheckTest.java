package com.mg.ola;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import unnamed.LoginScreen;
import unnamed.WaitScreen;

public class UpdateCheckTest {

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    /** The server answers the version check with a newer version: the prompt offers it, "Để sau" goes on to the login. */
    @Test
    public void newVersionFromServerIsOfferedAndLaterGoesToLogin() throws Exception {
        // "5.9" reappears in the prompt text that is checked below.
        OlaApp.start("5.9");
        OlaApp.press(OlaApp.FIRE, OlaApp.RIGHT, OlaApp.FIRE); // "Chấp nhận", "Đóng"
        // The version check answers on its own time, so this waits up to 10 s for the prompt.
        long end = System.currentTimeMillis() + 10000;
        while (OlaApp.alert() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // The prompt appears over the wait screen, before the login.
        assertTrue(OlaApp.screen() instanceof WaitScreen);
        String prompt = OlaApp.texts(OlaApp.alert());
        assertTrue(prompt, prompt.contains("Đã có phiên bản mới 5.9. Bạn có muốn cập nhật không?"));
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Để sau"
        assertTrue(OlaApp.await(LoginScreen.class) instanceof LoginScreen);
        assertNull(OlaApp.alert());
    }
}
