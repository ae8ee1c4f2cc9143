package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.CardTopUpScreen;
import unnamed.GroupedList;
import unnamed.VipPurchaseScreen;

/** J5: buying VIP with KEN, giving VIP and VIP days to bob (alice in the MIDlet, bob a raw client). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class VipTest {
    /**
     * Raw client that receives the VIP notices sent to bob.
     */
    static ServerConnectionTest.RawClient bob;

    @BeforeClass
    public static void logIn() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
        bob = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        bob.login("bob", "bob123");
        // Gives both logins time to settle before the KEN menus are used.
        Thread.sleep(1500);
    }

    @AfterClass
    public static void stop() throws Exception {
        bob.close();
        OlaApp.server.stop();
    }

    /** VIP days for oneself without VIP ask to buy VIP (9); without KEN the purchase asks to top up (11); then it buys 7 days of VIP. */
    @Test
    public void a_buyVipAfterNeedVipAndNotEnoughKen() throws Exception {
        KenVip.openKen();
        KenVip.downTo("Tặng ngày VIP");
        OlaApp.press(OlaApp.FIRE);
        OlaApp.await(VipPurchaseScreen.class);
        KenVip.downTo("Người nhận");
        // alice names herself and has no VIP, which brings the "need VIP" alert.
        OlaApp.type("alice");
        KenVip.downTo("Tặng ngày VIP");
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1000);
        assertEquals("Thông báo|Bạn cần mua VIP cho chức năng này! |Mua VIP|Đóng|", OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.FIRE); // "Mua VIP"
        OlaApp.await(VipPurchaseScreen.class);
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).contains("|2,000 KEN trong 1 ngày |10,000 KEN trong 7 ngày |30,000 KEN trong 30 ngày |Mua VIP|"));
        OlaApp.press(OlaApp.FIRE); // the first icon and 1 day
        KenVip.downTo("Mua VIP");
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1000);
        assertEquals("Thông báo|Bạn không đủ KEN. Vui lòng nạp KEN! |Nạp KEN|Đóng|", OlaApp.texts(OlaApp.alert()));
        // 50,000 KEN, so after 10,000 for 7 days the balance below is 40,000.
        OlaApp.server.billing.pay("alice", 50000);
        OlaApp.press(OlaApp.FIRE); // "Nạp KEN"
        OlaApp.await(CardTopUpScreen.class);
        KenVip.topUpByCard("123", "4567");
        OlaApp.press(OlaApp.FIRE);
        OlaApp.await(VipPurchaseScreen.class);
        OlaApp.press(OlaApp.UP, OlaApp.RIGHT, OlaApp.DOWN); // from "Mua VIP" into the list, its days column, 7 days
        assertTrue(KenVip.focused().startsWith("10,000 KEN trong 7 ngày"));
        OlaApp.press(OlaApp.FIRE, OlaApp.DOWN, OlaApp.FIRE); // the choice made, "Mua VIP"
        Thread.sleep(1000);
        assertEquals("Bạn vừa mua VIP thành công. Số ngày được cộng thêm là: 7! |Đóng|", OlaApp.texts(OlaApp.alert()));
        // 7 days bought give VIP level 1.
        assertEquals(1, GameState.vipLevel);
        assertEquals(40000, GameState.kenBalance);
    }

    /** "Tặng VIP" to bob picked from the contacts, then "Tặng ngày VIP" to him: he is told of both. */
    @Test
    public void b_giveVipAndVipDaysToBuddy() throws Exception {
        // Test a leaves the purchase answer open, and this test starts from it.
        OlaApp.press(OlaApp.FIRE); // closes the answer
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT); // back from both purchase screens to the KEN menu
        KenVip.downTo("Tặng VIP");
        OlaApp.press(OlaApp.FIRE);
        OlaApp.await(VipPurchaseScreen.class);
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // the contacts button beside "Người nhận"
        unnamed.MainCanvas tabs = (unnamed.MainCanvas) OlaApp.await(unnamed.MainCanvas.class);
        // Child 1 of the contacts tab root is the grouped buddy list.
        GroupedList tree = (GroupedList) tabs.contactsTab.getRoot().getChild(1);
        OlaApp.focusRow(tree, GroupChatTest.row(tree, "bob"));
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1000);
        assertTrue(KenVip.focused().startsWith("Người nhận|bob|")); // back on the purchase screen, bob filled in
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // the first icon and 1 day
        KenVip.downTo("Tặng VIP");
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1000);
        assertEquals("Bạn vừa gửi VIP cho nick @bob với số ngày là: 1! |Đóng|", OlaApp.texts(OlaApp.alert()));
        // Strings arrive as a present flag, then UTF, matching how frame() writes them.
        DataInputStream d = KenVip.next(bob, 184); // onVipReceived(from, VIP, time)
        assertEquals("alice", d.readBoolean() ? d.readUTF() : null);
        assertEquals(1, d.readShort());
        OlaApp.press(OlaApp.FIRE, OlaApp.RIGHT_SOFT);
        KenVip.downTo("Tặng ngày VIP");
        OlaApp.press(OlaApp.FIRE);
        OlaApp.await(VipPurchaseScreen.class);
        KenVip.downTo("Người nhận");
        OlaApp.type("bob");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // 1 day
        KenVip.downTo("Tặng ngày VIP");
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1000);
        assertEquals("Bạn vừa gửi VIP cho nick @bob với số ngày là: 1! |Đóng|", OlaApp.texts(OlaApp.alert()));
        d = KenVip.next(bob, 184);
        assertEquals("alice", d.readBoolean() ? d.readUTF() : null);
        // 40,000 minus two one-day gifts at 2,000 each is 36,000.
        assertEquals(36000, GameState.kenBalance);
    }
}
