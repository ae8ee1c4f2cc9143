package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import olastub.OlaServer;
import unnamed.HomeController;
import unnamed.LoginScreen;

/** A6, A7: log out, logged in elsewhere, and the connection lost and back (the stand-in stopped and started again). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LogoutReconnectTest {

    @BeforeClass
    public static void logIn() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
    }

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    /**
     * This polls every 200 ms and returns at the deadline without failing; the assert that follows
     * reports the miss.
     */
    static void waitFor(String alertStart, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!OlaApp.texts(OlaApp.alert()).startsWith(alertStart) && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
    }

    /** A6: "Đăng xuất" in the home menu goes back to the login form, filled in (password remembered); the connection
     *  lost and back does not log alice in again (her login on another phone finds her out); "Đăng nhập" again. */
    @Test
    public void a_logOutFromHomeMenuAndInAgain() throws Exception {
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.FIRE); // the menu, "Đăng xuất"
        LoginScreen login = (LoginScreen) OlaApp.await(LoginScreen.class);
        assertTrue(OlaApp.texts(login.getRoot()), OlaApp.texts(login.getRoot()).startsWith("Tên đăng nhập|alice|Mật khẩu|alice123|"));
        // The server is brought back on the same port, so the client would find it if it tried to
        // reconnect.
        int port = OlaApp.server.getPort();
        OlaApp.server.stop();
        Thread.sleep(1000);
        OlaApp.server = new OlaServer(port, "stubs/olastub/accounts.txt", null, "");
        OlaApp.server.start();
        // The client gets 5 s, so a reconnect attempt it should not make would have happened by
        // now.
        Thread.sleep(5000);
        ServerConnectionTest.RawClient other = new ServerConnectionTest.RawClient(port);
        other.login("alice", "alice123");
        Thread.sleep(1500);
        // With no session on this phone, alice's other login raises no notice here.
        assertNull(OlaApp.alert());
        other.close();
        // The form is still filled in, so FIRE logs in at once.
        OlaApp.press(OlaApp.FIRE); // "Đăng nhập"
        assertTrue(OlaApp.await(HomeController.class) instanceof HomeController);
    }

    /** A6: alice logs in on another phone: this one shows the login form and says so; "Đóng" closes the notice. */
    @Test
    public void b_loggedInElsewhereShowsNotice() throws Exception {
        ServerConnectionTest.RawClient other = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        other.login("alice", "alice123");
        // A second login for alice sends this phone back to the login form.
        OlaApp.await(LoginScreen.class);
        // The notice can come after the screen switch, so the test waits for it.
        waitFor("Thông báo|", 5);
        assertEquals("Thông báo|Tài khoản của bạn có thể đã được đăng nhập bởi một người khác hoặc thiết bị khác! |Đóng|",
                OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.FIRE); // "Đóng"
        assertNull(OlaApp.alert());
        assertTrue(OlaApp.screen() instanceof LoginScreen);
        other.close();
    }

    /** A7: the server goes away: "Đang kết nối lại"; it comes back: the notice closes and alice is logged in again (bob's
     *  message reaches her); it goes away for good: the time-out message. */
    @Test
    public void c_connectionLostReconnectsOrTimesOut() throws Exception {
        // This relies on test b leaving the filled-in login form showing.
        OlaApp.press(OlaApp.FIRE); // "Đăng nhập"
        OlaApp.await(HomeController.class);
        int port = OlaApp.server.getPort();
        OlaApp.server.stop();
        waitFor("Đang kết nối lại", 5);
        assertEquals("Đang kết nối lại đến Server ...|", OlaApp.texts(OlaApp.alert()));
        OlaApp.server = new OlaServer(port, "stubs/olastub/accounts.txt", null, "");
        OlaApp.server.start();
        long end = System.currentTimeMillis() + 10000;
        // The reconnect notice closes once the client is back, so this waits up to 10 s for that.
        while (OlaApp.alert() != null && System.currentTimeMillis() < end) {
            Thread.sleep(200);
        }
        assertNull(OlaApp.alert());
        ServerConnectionTest.RawClient bob = new ServerConnectionTest.RawClient(port);
        bob.login("bob", "bob123");
        // A chat reaching alice shows her session was restored, not just the socket.
        bob.chat("alice", "still there?");
        Thread.sleep(1500);
        assertTrue(MainCanvas.isInfoPopupShown());
        bob.close();
        OlaApp.server.stop();
        // The client keeps retrying before it gives up, so the time-out message is awaited for up
        // to 30 s.
        waitFor("Thông báo|", 30);
        assertEquals("Thông báo|Không thể kết nối đến hệ thống chat! |Đóng|", OlaApp.texts(OlaApp.alert()));
    }
}
