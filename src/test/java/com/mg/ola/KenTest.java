/*
 * Tests the KEN menu as alice: card top-up, SMS top-up and a KEN transfer to bob on a raw client.
 * The tests run in name order and share one logged-in session, so each one's balance follows from
 * the previous test. The card top-up leaves 50,000 KEN, the SMS top-up leaves it unchanged, and
 * the transfer takes it down to 30,000. Each test starts on the screen the previous one left.
 */
package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.PrintStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.CardTopUpScreen;
import unnamed.SmsTopUpScreen;
import unnamed.VipShopScreen;

/** J1-J4: the KEN menu and balance, card and SMS top-ups, KEN transfer (alice in the MIDlet, bob a raw client). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KenTest {

    @BeforeClass
    public static void logIn() throws Exception {
        // Logs in once for the whole class; the pause lets the requests the client makes after
        // login finish before the first test.
        OlaApp.startLoggedIn("alice", "alice123");
        Thread.sleep(1500);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Stops the server the class logged into, once every test has run.
        OlaApp.server.stop();
    }

    /** J1, J2: an empty serial is caught, an unpaid card is refused, a paid one credits the balance the KEN menu shows. */
    @Test
    public void a_cardTopUpShowsRefusalThenCreditsPaidCard() throws Exception {
        // The balance must start at 0 so that the later credit of 50000 shows up as exactly that
        // amount.
        KenVip.openKen();
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).startsWith("KEN|Hiện có: |0 KEN|Nạp KEN bằng thẻ cào|"));
        OlaApp.press(OlaApp.FIRE); // "Nạp KEN bằng thẻ cào"
        OlaApp.await(CardTopUpScreen.class);
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).contains("|Viettel|Mobifone|Vinaphone|"));
        // An empty serial is refused on the form with a tooltip, before any server answer is
        // awaited.
        KenVip.topUpByCard("", "4567");
        assertTrue(KenVip.tooltip().startsWith("Vui lòng điền đầy đủ thông tin!"));
        // Moves the focus back up toward the fields before they are filled again.
        OlaApp.press(OlaApp.UP, OlaApp.UP);
        KenVip.topUpByCard("123", "");
        // The server refuses the card because nothing has been paid for alice yet, so the balance
        // stays 0.
        assertEquals("Nạp thẻ không thành công: thẻ chưa được thanh toán! |Đóng|", OlaApp.texts(OlaApp.alert()));
        assertEquals(0, GameState.kenBalance);
        OlaApp.press(OlaApp.FIRE); // "Đóng"
        // Records a payment of 50000 for alice, which the next card top-up credits in full.
        OlaApp.server.billing.pay("alice", 50000);
        // After "Đóng" the KEN menu is back with its focus on the card row, so FIRE reopens the
        // form that the next line awaits.
        OlaApp.press(OlaApp.FIRE);
        OlaApp.await(CardTopUpScreen.class);
        KenVip.topUpByCard("123", "4567");
        assertEquals("Nạp thẻ thành công! Bạn được cộng 50000 KEN. |Đóng|", OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.FIRE);
        assertTrue(OlaApp.screen() instanceof VipShopScreen);
        // The balance is shown with a thousands separator: 50000 appears as "50,000 KEN".
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).startsWith("KEN|Hiện có: |50,000 KEN|"));
    }

    /** J3: the amounts come from the server; the phone sends "DEPO alice" to the chosen amount's number; unpaid, it credits nothing. */
    @Test
    public void b_smsTopUpTellsSendResultAndCreditsNothing() throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The SMS send is logged to standard output, so it is captured as UTF-8; it is restored
        // before the asserts so that later output goes back to the console.
        System.setOut(new PrintStream(sent, true, "UTF-8"));
        KenVip.downTo("Nạp KEN bằng tin nhắn");
        OlaApp.press(OlaApp.FIRE);
        OlaApp.await(SmsTopUpScreen.class);
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).contains("|Chọn mức giá tương ứng: |5.000 đ|10.000 đ|15.000 đ|Nạp bằng SMS|"));
        KenVip.downTo("10.000 đ");
        OlaApp.press(OlaApp.FIRE);
        KenVip.downTo("Nạp bằng SMS");
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1500);
        System.setOut(out);
        // Choosing "10.000 đ" sends "DEPO alice" to number 8685.
        assertTrue(sent.toString("UTF-8").contains("[SMS] to 8685: DEPO alice"));
        assertEquals("Đã gửi tin nhắn! |Đóng|", OlaApp.texts(OlaApp.alert()));
        // The SMS is sent but never paid, so the balance stays at the 50000 from the card top-up.
        assertEquals(50000, GameState.kenBalance);
        OlaApp.press(OlaApp.FIRE);
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).startsWith("KEN|Hiện có: |50,000 KEN|"));
    }

    /** J4: an empty password is caught; the transfer moves the KEN and bob is told who sent how much. */
    @Test
    public void c_transferKenReachesBob() throws Exception {
        // bob is logged in before the transfer so that he receives its notice while connected.
        ServerConnectionTest.RawClient bob = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        bob.login("bob", "bob123");
        OlaApp.await(VipShopScreen.class);
        KenVip.downTo("Chuyển KEN");
        OlaApp.press(OlaApp.FIRE);
        KenVip.downTo("Người nhận");
        OlaApp.type("bob");
        KenVip.downTo("Số KEN chuyển");
        // The amount is entered in thousands: typing 20 shows "20,000 KEN" on the confirm screen
        // and sends 20000.
        OlaApp.type("20");
        KenVip.downTo("Chuyển KEN");
        OlaApp.press(OlaApp.FIRE);
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).contains("|Người nhận: |bob|Số KEN chuyển: |20,000 KEN|Mật khẩu||"));
        KenVip.downTo("Chấp nhận");
        OlaApp.press(OlaApp.FIRE);
        assertTrue(KenVip.tooltip().startsWith("Vui lòng điền đầy đủ thông tin!"));
        KenVip.downTo("Mật khẩu");
        OlaApp.press(OlaApp.UP, OlaApp.UP);
        KenVip.downTo("Mật khẩu");
        OlaApp.type("alice123");
        KenVip.downTo("Chấp nhận");
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1000);
        assertEquals("Chuyển KEN thành công! |Đóng|", OlaApp.texts(OlaApp.alert()));
        // 50,000 − 20,000 leaves 30,000 KEN.
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).startsWith("KEN|Hiện có: |30,000 KEN|"));
        // Skips bob's other messages up to id 205, then reads the sender as a presence flag
        // followed by a UTF string, and the amount as a long.
        DataInputStream d = KenVip.next(bob, 205);
        assertEquals("alice", d.readBoolean() ? d.readUTF() : null);
        assertEquals(20000, d.readLong());
        bob.close();
    }
}
