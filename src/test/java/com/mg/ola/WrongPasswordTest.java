/*
 * Logs in with a wrong password and waits for the error dialog; closing it leaves the login form.
 * The test then fixes the password in place and checks that the home screen opens.
 */
package com.mg.ola;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;

import unnamed.HomeController;
import unnamed.LoginScreen;

public class WrongPasswordTest {

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    /** A wrong password: the error dialog, "Đóng" leaves the login form; the right password then logs in. */
    @Test
    public void wrongPasswordShowsErrorThenTheFormAgain() throws Exception {
        OlaApp.start();
        OlaApp.acceptTerms();
        OlaApp.logIn("alice", "wrong");
        // The login answer arrives asynchronously, so this polls for up to ten seconds until an
        // alert is shown.
        long end = System.currentTimeMillis() + 10000;
        while (OlaApp.alert() == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        String error = OlaApp.texts(OlaApp.alert());
        assertTrue(error, error.contains("Sai tên đăng nhập hoặc mật khẩu!"));
        OlaApp.press(OlaApp.FIRE); // "Đóng"
        assertNull(OlaApp.alert());
        assertTrue(OlaApp.screen() instanceof LoginScreen);
        // Moves focus from the user field to the password field.
        OlaApp.press(OlaApp.DOWN);
        // One backspace per character of "wrong" empties the password field before the right one
        // is typed.
        for (int i = 0; i < "wrong".length(); i++) {
            OlaApp.press(8); // backspace
        }
        OlaApp.type("alice123");
        // Four downs reach the button that sends the form, and FIRE presses it.
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE);
        assertTrue(OlaApp.await(HomeController.class) instanceof HomeController);
    }
}
