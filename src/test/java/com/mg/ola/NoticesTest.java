package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AppState;
import unnamed.HomeController;
import unnamed.MainCanvas;
import unnamed.NotificationScreen;

/** K1 notifications (made by the stand-in when bob comments on and likes alice's ME), K3 error answers, K4 notes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NoticesTest {
    static ServerConnectionTest.RawClient bob;

    @BeforeClass
    public static void logIn() throws Exception {
        // Called before OlaApp.start. Test b later waits on AdvertsTest.awaitOpened for the tel:
        // request.
        AdvertsTest.listen();
        OlaApp.start();
        // alice posts a ME over a raw socket and disconnects before the MIDlet logs her in, so her
        // page has a post for bob to comment on and like.
        ServerConnectionTest.RawClient alice = ContactsTest.login("alice");
        MePageTest.send(alice, 52, "Hom nay dep troi", null, (short) 1);
        Thread.sleep(300);
        alice.close();
        OlaApp.acceptTerms();
        OlaApp.logIn("alice", "alice123");
        OlaApp.await(HomeController.class);
        bob = ContactsTest.login("bob");
    }

    @AfterClass
    public static void stop() throws Exception {
        bob.close();
        OlaApp.server.stop();
    }

    /** The time of the newest post on a ME page, as bob reads it. */
    static long newestPost(String page) throws Exception {
        // Other frames are skipped until id 121 arrives. The answer's leading fields are then read
        // in order and dropped, so a change in that layout shifts the long that is returned.
        MePageTest.send(bob, 49, page, 0L, (short) 1);
        DataInputStream d;
        do {
            d = bob.next();
        } while (d.readShort() != 121);
        d.readBoolean();
        d.readUTF();
        d.readShort();
        d.readInt();
        return d.readLong();
    }

    static Object badge() throws Exception {
        // findCellByGadget is private. The caption read here is null while the gadget has no
        // count.
        java.lang.reflect.Method m = HomeController.class.getDeclaredMethod("findCellByGadget", int.class);
        m.setAccessible(true);
        return ContactsTest.field(m.invoke(HomeController.getInstance(), 16), "caption");
    }

    /** K1: bob comments on and likes alice's ME: her "Thông báo" badge counts 2; the list shows both; one is deleted; a row opens the ME page and shows it. */
    @Test
    public void a_commentAndLikeMakeNotifications() throws Exception {
        long post = newestPost("alice");
        MePageTest.send(bob, 51, "Hay qua", post, null, (short) 1);
        MePageTest.send(bob, 53, post, (short) 1);
        // "2" is one comment plus one like. until polls because the notices arrive asynchronously.
        ContactsTest.until(() -> "2".equals(badge()));
        OlaApp.press(OlaApp.RIGHT, OlaApp.DOWN, OlaApp.FIRE); // home "Thông báo"
        NotificationScreen list = (NotificationScreen) OlaApp.await(NotificationScreen.class);
        ContactsTest.until(() -> OlaApp.texts(list.getRoot()).equals("Thông báo|bob đã thích ME của bạn|bob đã bình luận ME của bạn: Hay qua|Xem thêm|"));
        // Opening the list clears the badge.
        assertEquals(null, badge());
        // The like is listed first, so the first row's delete button removes it.
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // the first row's delete button
        assertEquals("Thông báo|bob đã bình luận ME của bạn: Hay qua|Xem thêm|", OlaApp.texts(list.getRoot()));
        OlaApp.press(OlaApp.LEFT, OlaApp.FIRE); // the row: its "Xem ME" command opens the ME home page
        ContactsTest.until(() -> MainCanvas.getInstance().meTab != null && OlaApp.texts(MainCanvas.getInstance().meTab.getRoot()).contains("|alice|Hom nay dep troi|Thích: @bob|"));
        ContactsTest.until(() -> OlaApp.screen() == MainCanvas.getInstance() && MainCanvas.getInstance().getCurrent() == MainCanvas.getInstance().meTab);
        // Asking the server again returns the list without the deleted notice.
        AppState.getInstance().requestList(0L, (short) 29); // what the home gadget asks: the server kept the delete
        ContactsTest.until(() -> OlaApp.screen() instanceof NotificationScreen && OlaApp.texts(OlaApp.screen().getRoot()).equals("Thông báo|bob đã bình luận ME của bạn: Hay qua|Xem thêm|"));
    }

    /** K3: bob blocks alice; her next line to him gets the server's error with a command: ErrorDialog's button runs it. */
    @Test
    public void b_errorWithACommandShowsItsButton() throws Exception {
        MePageTest.send(bob, 25, "alice");
        Thread.sleep(300);
        MainCanvas.getInstance().openContact("bob", 0);
        OlaApp.press(OlaApp.UP, OlaApp.DOWN); // from the tab bar into the input field
        OlaApp.type("hello");
        OlaApp.press(OlaApp.FIRE);
        ContactsTest.until(() -> OlaApp.alert() != null);
        assertEquals("Thông báo|bob không nhận tin nhắn của bạn! |Gọi hỗ trợ|Đóng|", OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.FIRE); // "Gọi hỗ trợ"
        AdvertsTest.awaitOpened("tel:1900000000");
        // The dialog is cleared so the next test starts with no alert.
        unnamed.GuiManager.clearAll();
    }

    /** K3: each code the handler knows shows its text or dialog; an unknown one the generic dialog with the hotline. */
    @Test
    public void c_errorCodesShowTheirTexts() throws Exception {
        Object[][] cases = {
            {8, "Nick không tồn tại! |Đóng|"},
            {2, "Sai mã xác nhận! |Đóng|"},
            {6, "Thiếu thông tin! |Đóng|"},
            {14, "Phòng đã đầy! |Đóng|"},
            {24, "Không được thực hiện cùng 1 hành động quá nhanh! |Đóng|"},
            {26, "Nội dung không tồn tại hoặc đã hết |Đóng|"},
            {30, "Không thể kết nối đến Yahoo! |Đóng|"},
            {38, "Thông báo|Bạn cần mua VIP cho chức năng này! |Mua VIP|Đóng|"},
            {39, "Thông báo|Bạn không đủ KEN. Vui lòng nạp KEN! |Nạp KEN|Đóng|"},
            {77, "Thông báo|Lỗi chưa được xử lý! Mã lỗi: 77 |Đóng|Gọi hỗ trợ|"},
        };
        for (Object[] c : cases) {
            // Each code goes straight to the handler with no server text. clearAll after each one
            // keeps alert() the dialog just shown.
            ServerMessageHandler.getInstance().onRequestFailed((Integer) c[0], null, null, (short) 0);
            assertEquals(c[1], OlaApp.texts(OlaApp.alert()));
            unnamed.GuiManager.clearAll();
        }
        // Code 0 falls to the unknown-error text with the hotline button.
        ServerMessageHandler.getInstance().onRequestFailed(0, "", null, (short) 0);
        assertEquals("Thông báo| - Lỗi không xác định. |Đóng|Gọi hỗ trợ|", OlaApp.texts(OlaApp.alert()));
        unnamed.GuiManager.clearAll();
    }
}
