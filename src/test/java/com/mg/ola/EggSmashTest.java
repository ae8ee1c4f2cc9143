package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AppState;
import unnamed.BaseScreen;
import unnamed.EggSmashScreen;
import unnamed.EggGridScreen;
import unnamed.EggTicketView;
import unnamed.EggPrizeDialog;
import unnamed.GameRoomScreen;
import unnamed.MainCanvas;

/** I3: egg smash (home "Đập Trứng") against the stand-in's kinds, price and prize table (stubs/olastub/games.txt). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EggSmashTest {
    /**
     * The reward code won in a_, kept so that c_ (which runs after a_ in name order) can ask for
     * the same code again.
     */
    static String rewardCode;

    @BeforeClass
    public static void logIn() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
        Thread.sleep(1500);
    }

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    /** Waits until no egg runs its hammer (the grid takes keys again). */
    static void eggsStill(EggGridScreen eggs) throws Exception {
        // Child 1 of the root is the egg grid, and each of its children is cast to EggTicketView.
        unnamed.Widget grid = eggs.getRoot().getChild(1);
        long end = System.currentTimeMillis() + 20000;
        // The loop runs until a full pass finds no egg running, or until 20 seconds have passed.
        for (int i = 0; i < grid.getChildCount() && System.currentTimeMillis() < end; i++) {
            if (((EggTicketView) grid.getChild(i)).isRunning()) {
                Thread.sleep(200);
                // Setting i to -1 makes the loop's i++ restart the scan from the first egg after
                // each 200 ms wait.
                i = -1;
            }
        }
    }

    /**
     * Without KEN a smash is refused (dialog 11). After a paid card top-up each smash costs the price; the eggs are
     * smashed one after the other until one wins: its prize is claimed with "Khoe bạn bè" checked, which adds its KEN
     * and shows the win on the "#daptrung" ME page.
     */
    @Test
    public void a_smashEggsForPrize() throws Exception {
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // "Đập Trứng"
        Thread.sleep(1500);
        EggSmashScreen tab = MainCanvas.getInstance().eggSmashTab;
        assertEquals("Đập Trứng|Đập trứng đơn|Đập trứng nhiều người|Đập trứng bang hội|Trứng may mắn|",
            OlaApp.texts(tab.getRoot()));
        OlaApp.press(OlaApp.FIRE); // "Đập trứng đơn"
        Thread.sleep(1500);
        assertEquals("Gía của mỗi lần đập trứng là: 1,000 KEN |Đóng|", OlaApp.texts(OlaApp.alert()));
        EggGridScreen eggs = (EggGridScreen) GameStoreTest.shown(tab);
        OlaApp.press(OlaApp.FIRE, OlaApp.FIRE); // "Đóng", then the hammer on the first egg
        Thread.sleep(1500);
        assertEquals("Thông báo|Bạn không đủ KEN. Vui lòng nạp KEN! |Nạp KEN|Đóng|", OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Đóng"
        // The server's billing takes the payment before the card top-up asks for it, and the
        // balance then reads 20000.
        OlaApp.server.billing.pay("alice", 20000);
        AppState.getInstance().topUpByCard("12345678", "987654321", "VT", "ola");
        Thread.sleep(1500);
        assertEquals(20000, GameState.kenBalance);
        OlaApp.press(OlaApp.FIRE); // "Đóng"
        eggsStill(eggs);
        // This is the expected balance: each smash takes the 1,000 KEN price, so after n smashes
        // it is 20000 - 1000 * n.
        long ken = 20000;
        // There are at most 10 smashes, which is 10,000 KEN of the 20,000. RIGHT comes before each
        // FIRE, so the first egg, refused at zero KEN, is not hit again.
        for (int i = 0; i < 10 && !(OlaApp.alert() instanceof EggPrizeDialog); i++) {
            OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // the next egg
            Thread.sleep(1500);
            eggsStill(eggs);
            ken -= 1000;
            assertEquals(ken, GameState.kenBalance);
        }
        String text = OlaApp.texts(OlaApp.alert());
        // The prize name sits between doubled single quotes, and the whole dialog text, buttons
        // included, must match.
        assertTrue(text, text.matches("Khoe bạn bè\\|Bạn vừa trúng được: ''.*'' \\|Nhận quà\\|Đóng\\|"));
        rewardCode = GameState.rewardCode;
        // For example, "Bạn vừa trúng được: ''500 KEN'' " gives the prize "500 KEN".
        String prize = text.substring(text.indexOf("''") + 2, text.lastIndexOf("''"));
        OlaApp.press(OlaApp.FIRE); // "Khoe bạn bè"
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Nhận quà"
        Thread.sleep(1500);
        // A KEN prize adds its digits to the balance, so "500 KEN" adds 500. Any other prize
        // leaves the balance as the last smash left it.
        assertEquals(prize.endsWith(" KEN") ? ken + Long.parseLong(prize.replaceAll("\\D", "")) : ken, GameState.kenBalance);
        assertTrue(OlaApp.texts(OlaApp.alert()).startsWith("Bạn đã nhận được " + prize));
        OlaApp.press(OlaApp.FIRE, OlaApp.LEFT_SOFT, OlaApp.RIGHT, OlaApp.FIRE); // "Đóng", the menu's "#daptrung"
        Thread.sleep(1500);
        assertTrue(OlaApp.texts(MainCanvas.getInstance().meTab.getRoot()).contains("|Alice vừa đập trứng trúng " + prize + "! #daptrung|"));
    }

    /** The other kinds show their rooms: first the client's own placeholders, then "Xem thêm" asks the server. */
    @Test
    public void b_gameRooms() throws Exception {
        MainCanvas.getInstance().showById("14");
        MainCanvas.getInstance().show();
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.FIRE); // menu "Trang trước": the kinds
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Đập trứng nhiều người"
        Thread.sleep(1000);
        BaseScreen rooms = GameStoreTest.shown(MainCanvas.getInstance().eggSmashTab);
        assertTrue(rooms instanceof GameRoomScreen);
        // Before "Xem thêm" there are exactly 5 rooms of the client's own, each with a one-digit
        // count out of 10.
        assertTrue(OlaApp.texts(rooms.getRoot()).matches("Đập Trứng(\\|\\(\\d/10\\)\\|Vao di nao){5}\\|Xem thêm\\|")); // 5 placeholders
        // Five DOWNs pass the five placeholders to reach "Xem thêm".
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Xem thêm"
        Thread.sleep(1000);
        assertTrue(OlaApp.texts(rooms.getRoot()).endsWith("|Vao di nao|(0/10)|Phòng Vàng|(0/10)|Phòng Bạc|(0/20)|Phòng Đồng|Xem thêm|"));
        // FIRE alone is enough here, because the focus is still on "Xem thêm" after the load.
        OlaApp.press(OlaApp.FIRE); // "Xem thêm" again: the rooms after "Phòng Đồng"
        Thread.sleep(1000);
        assertTrue(OlaApp.texts(rooms.getRoot()).endsWith("|Phòng Đồng|(0/30)|Phòng Tập sự|(0/50)|Phòng Tân thủ|Xem thêm|"));
    }

    /**
     * A prize the reward service cannot hand out (its code already used) brings dialog 12; "Gửi lại" asks again,
     * and after the third try the dialog also offers "Đóng".
     */
    @Test
    public void c_rewardErrorRetries() throws Exception {
        // a_ has already claimed this code, so the reward service refuses it.
        GameState.rewardCode = rewardCode;
        AppState.getInstance().requestRewardCode(rewardCode, false, (short) 27);
        Thread.sleep(1000);
        String retry = "Thông báo|Xảy ra lỗi trong quá trình nhận thưởng. Vui lòng thử lại! |Gửi lại|";
        // The first three dialogs offer only "Gửi lại", and "Đóng" joins after the third retry.
        for (int i = 0; i < 3; i++) {
            assertEquals(retry, OlaApp.texts(OlaApp.alert()));
            OlaApp.press(OlaApp.FIRE); // "Gửi lại"
            Thread.sleep(1000);
        }
        assertEquals(retry + "Đóng|", OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Đóng"
        assertEquals(null, OlaApp.alert());
    }
}
