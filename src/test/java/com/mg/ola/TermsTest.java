/*
 * Covers a first start, where accepting the terms and closing the guide prompt leads to the login
 * and saves the acceptance. It then covers a second start of the same MIDlet, which skips the
 * terms.
 */
package com.mg.ola;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.SettingsStore;
import unnamed.LoginScreen;
import unnamed.TermsScreen;
import unnamed.WaitScreen;

/** First start of the MIDlet: the terms, accepted without the guide; then a second start of the program. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TermsTest {

    @BeforeClass
    public static void start() throws Exception {
        // Called once for the class, so test b goes on from the state that test a left.
        OlaApp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    @Test
    public void a_acceptAsksAboutTheGuideAndCloseGoesToLogin() throws Exception {
        assertTrue(OlaApp.screen() instanceof TermsScreen);
        OlaApp.press(OlaApp.FIRE); // "Chấp nhận"
        assertTrue(OlaApp.texts(OlaApp.alert()).contains("Bạn có muốn được hướng dẫn sử dụng không?"));
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Đóng"
        assertTrue(OlaApp.await(LoginScreen.class) instanceof LoginScreen);
        // A fresh store loaded from storage shows that the acceptance was saved, not just kept in
        // memory.
        SettingsStore saved = new SettingsStore();
        saved.load();
        assertTrue(saved.getBoolean(SettingsStore.TERMS_ACCEPTED));
    }

    /** The program starts again (what startApp does with no canvas yet) and reads the saved settings. */
    @Test
    public void b_secondStartSkipsTheTerms() throws Exception {
        // Both fields are read from a static context, hence get(null) on canvas. Setting running
        // to false stops the old canvas's loop, and clearing canvas makes showMainCanvas build a
        // new one.
        Field canvas = Ola5MIDlet.class.getDeclaredField("canvas");
        canvas.setAccessible(true);
        Field running = MainCanvas.class.getDeclaredField("running");
        running.setAccessible(true);
        running.set(canvas.get(null), false);
        canvas.set(null, null);
        Ola5MIDlet.showMainCanvas();
        // The new canvas shows the wait screen first, and then the login because the saved flag is
        // set.
        assertTrue(OlaApp.screen() instanceof WaitScreen);
        assertTrue(OlaApp.await(LoginScreen.class) instanceof LoginScreen);
        assertFalse(OlaApp.screen() instanceof TermsScreen);
    }
}
