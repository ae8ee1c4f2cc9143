package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.TradeConfirmDialog;
import unnamed.TradeSendForm;
import unnamed.VipPurchaseScreen;

/** J5 renewal and J6 / C7: the VIP store and VIP trades between alice (the MIDlet) and bob (a raw client). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VipTradeTest {
    /**
     * Raw client for bob. He takes and makes the VIP offers and receives the trade notices.
     */
    static ServerConnectionTest.RawClient bob;

    /** alice has bought one day of VIP before she logs in on the phone. */
    @BeforeClass
    public static void logIn() throws Exception {
        OlaApp.start();
        ServerConnectionTest.RawClient alice = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        alice.login("alice", "alice123");
        OlaApp.server.billing.pay("alice", 50000);
        // The raw frames buy alice one day. Waiting for answer 183 makes the purchase complete
        // before the connection closes.
        KenVip.send(alice, 79, "s", "1", "s", "2", "s", "VTT", "s", "alice");
        KenVip.send(alice, 75, "s", "alice", "i", "1", "h", "1");
        KenVip.next(alice, 183);
        alice.close();
        // The phone login sees a VIP ending within 2 days only because of the day bought above.
        OlaApp.acceptTerms();
        OlaApp.logIn("alice", "alice123");
        OlaApp.await(unnamed.HomeController.class);
        bob = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        bob.login("bob", "bob123");
        Thread.sleep(1500);
    }

    @AfterClass
    public static void stop() throws Exception {
        bob.close();
        OlaApp.server.stop();
    }

    /** J5: at login a VIP that ends within 2 days offers "Gia hạn VIP" (10), which adds days ("Thêm ngày"). */
    @Test
    public void a_vipEndingSoonIsRenewed() throws Exception {
        assertEquals("Thông báo|Bạn còn ít hơn 2 ngày sử dụng VIP. Bạn có muốn gia hạn VIP? |Gia hạn VIP|Đóng|", OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.FIRE); // "Gia hạn VIP"
        OlaApp.await(VipPurchaseScreen.class);
        OlaApp.press(OlaApp.FIRE); // 1 day
        KenVip.downTo("Thêm ngày");
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1000);
        assertEquals("Bạn vừa mua VIP thành công. Số ngày được cộng thêm là: 1! |Đóng|", OlaApp.texts(OlaApp.alert()));
        // 50,000 minus 2,000 for the first day is 48,000, and the renewal's 2,000 leaves 46,000.
        assertEquals(46000, GameState.kenBalance);
        OlaApp.press(OlaApp.FIRE);
    }

    /** J6: "Kho VIP" lists alice's VIP; she offers it to bob (an empty price is caught); bob pays and both are told. */
    @Test
    public void b_vipStoreItemSoldToBob() throws Exception {
        unnamed.HomeController.getInstance().show();
        OlaApp.press(OlaApp.UP, OlaApp.UP, OlaApp.DOWN, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // "Kho VIP"
        unnamed.MainCanvas tabs = (unnamed.MainCanvas) OlaApp.await(unnamed.MainCanvas.class);
        Thread.sleep(1000);
        // One day bought and one added give the 2 days that are listed.
        assertTrue(OlaApp.texts(tabs.vipStoreTab.getRoot()).endsWith("|Chủ kho: |alice|Số dư: |46,000 KEN|VIP Vàng - còn 2 ngày|"));
        KenVip.downTo("VIP Vàng");
        OlaApp.press(OlaApp.FIRE);
        OlaApp.await(TradeSendForm.class);
        OlaApp.type("bob");
        KenVip.downTo("Gửi");
        OlaApp.press(OlaApp.FIRE);
        // The empty price is caught on the phone by a tooltip before any offer reaches bob.
        assertTrue(KenVip.tooltip().startsWith("Vui lòng điền đầy đủ thông tin!"));
        KenVip.downTo("Giá bán");
        // The price is typed in thousands: "3" becomes the 3,000 that offer() checks.
        OlaApp.type("3");
        KenVip.downTo("Gửi");
        OlaApp.press(OlaApp.FIRE);
        // bob accepts with the offer id. Without KEN the trade fails and he gets 101 with 39.
        KenVip.send(bob, 77, "s", offer(3000));
        Thread.sleep(1000);
        assertEquals("Giao dịch VIP thất bại! |Đóng|", OlaApp.texts(OlaApp.alert())); // bob had no KEN
        assertEquals(39, KenVip.next(bob, 101).readInt());
        // The second "Gửi" sends a new offer, which bob, now topped up, accepts.
        OlaApp.press(OlaApp.FIRE, OlaApp.FIRE); // "Đóng", "Gửi" again
        OlaApp.server.billing.pay("bob", 10000);
        KenVip.send(bob, 79, "s", "1", "s", "2", "s", "VTT", "s", "bob");
        KenVip.send(bob, 77, "s", offer(3000));
        Thread.sleep(1000);
        assertEquals("Giao dịch VIP thành công! |Đóng|", OlaApp.texts(OlaApp.alert()));
        assertTrue(OlaApp.screen() instanceof unnamed.MainCanvas); // the form closed
        // 46,000 plus the 3,000 paid is 49,000. Level 0 because her only VIP was sold.
        assertEquals(49000, GameState.kenBalance);
        assertEquals(0, GameState.vipLevel);
        DataInputStream d = KenVip.next(bob, 189);
        assertEquals("alice", d.readBoolean() ? d.readUTF() : null);
        OlaApp.press(OlaApp.FIRE);
    }

    /** C7: bob offers the VIP back; alice sees the offer in his chat, re-enters the price (a wrong one is caught) and buys it. */
    @Test
    public void c_offerInChatAcceptedWithPrice() throws Exception {
        // bob offers alice the VIP: 2 days for 5,000.
        KenVip.send(bob, 92, "s", "alice", "h", "1", "l", "5000");
        Thread.sleep(1000);
        unnamed.MainCanvas tabs = unnamed.MainCanvas.getInstance();
        tabs.showById("1"); // the chat list, as home "Chat" opens it with an unread chat
        tabs.show();
        OlaApp.press(OlaApp.FIRE); // the chat with bob
        Thread.sleep(500);
        // At most six steps up to find the invitation line, so the loop ends even if it never
        // appears.
        for (int i = 0; i < 6 && !KenVip.focused().startsWith("Bạn nhận được lời mời giao dịch"); i++) {
            OlaApp.press(OlaApp.UP);
        }
        OlaApp.press(OlaApp.DOWN);
        assertTrue(KenVip.focused().contains("|Số ngày: |2|Giá bán: |5,000 KEN|"));
        OlaApp.press(OlaApp.FIRE); // "Chấp nhận"
        OlaApp.await(TradeConfirmDialog.class);
        KenVip.downTo("Nhập lại");
        // "4" is 4,000 against the offered 5,000, so the re-entered price is refused.
        OlaApp.type("4");
        KenVip.downTo("Chấp nhận");
        OlaApp.press(OlaApp.FIRE);
        assertTrue(KenVip.tooltip().startsWith("Số tiền giao dịch nhập lại bị sai!"));
        KenVip.downTo("Nhập lại");
        // Clears the "4" before the right digit is typed.
        OlaApp.press(-8); // the clear key
        OlaApp.type("5");
        KenVip.downTo("Chấp nhận");
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1000);
        assertEquals("Giao dịch VIP thành công! |Đóng|", OlaApp.texts(OlaApp.alert()));
        // 49,000 minus the 5,000 paid is 44,000.
        assertEquals(44000, GameState.kenBalance);
        assertEquals(1, GameState.vipLevel);
        DataInputStream d = KenVip.next(bob, 189);
        assertEquals("alice", d.readBoolean() ? d.readUTF() : null);
    }

    /** The offer bob receives: its id, after checking seller, VIP, days and price. */
    static String offer(long price) throws Exception {
        DataInputStream d = KenVip.next(bob, 188);
        String id = d.readBoolean() ? d.readUTF() : null;
        assertEquals("alice", d.readBoolean() ? d.readUTF() : null);
        // Fields that are not checked still have to be read to reach the VIP, days and price that
        // follow.
        d.readShort();
        d.readBoolean();
        d.readUTF();
        assertEquals(1, d.readShort());
        assertEquals(2, d.readInt());
        assertEquals(price, d.readLong());
        return id;
    }
}
