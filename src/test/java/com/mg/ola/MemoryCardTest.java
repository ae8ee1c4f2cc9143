package com.mg.ola;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import memorycard.MemoryCard;
import unnamed.FileItem;
import unnamed.GroupedList;
import unnamed.MediaPickerScreen;
import unnamed.PageViewScreen;

/**
 * H7: the memory card (microemu-jsr-75's file connection on stubs/sdcard, set up as the README's run command does)
 * from home "Thẻ nhớ" (VIP only) and from a chat's "Gửi từ thẻ nhớ". alice uses the phone, bob is a raw client.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MemoryCardTest {
    static ServerConnectionTest.RawClient bob;

    @BeforeClass
    public static void logIn() throws Exception {
        // The card's file connection is registered once for the class, before alice logs in.
        new MemoryCard().registerImplementation(new HashMap<Object, Object>());
        OlaApp.startLoggedIn("alice", "alice123");
        bob = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        bob.login("bob", "bob123");
        Thread.sleep(1500);
    }

    @AfterClass
    public static void stop() throws Exception {
        bob.close();
        OlaApp.server.stop();
    }

    static FileItem[] files() throws Exception {
        // Each call sleeps, so listed() takes (names + 1) × 800 ms: 2.4 s for two names.
        Thread.sleep(800); // the card is read on a thread of its own
        Field f = MediaPickerScreen.class.getDeclaredField("files");
        f.setAccessible(true);
        return (FileItem[]) f.get(OlaApp.screen());
    }

    /** The names the picker lists, sorted, each followed by '|'. */
    static String listed() throws Exception {
        String[] names = new String[files().length];
        for (int i = 0; i < names.length; i++) {
            names[i] = files()[i].getName();
        }
        // Sorted, so the card's own order does not matter.
        Arrays.sort(names);
        return String.join("|", names) + "|";
    }

    /** Moves the focus to the row with this name, as a user who reads the list, and selects it. */
    static void open(String name) throws Exception {
        // Kept to compare by reference: the picker replaces its array when a folder opens.
        FileItem[] files = files();
        Field l = MediaPickerScreen.class.getDeclaredField("fileList");
        l.setAccessible(true);
        GroupedList list = (GroupedList) l.get(OlaApp.screen());
        boolean folder = false;
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().equals(name)) {
                // The list's rows follow the files array order. An unknown name moves no focus,
                // and FIRE hits the current row.
                OlaApp.focusRow(list, list.getItemAt(0, i));
                folder = files[i].isDirectory();
            }
        }
        OlaApp.press(OlaApp.FIRE);
        // Folders only: stops once the array changes, or after 12 tries of 800 ms, about 9.6 s.
        for (int i = 0; folder && i < 12 && files() == files; i++) {
            // a user waits until the folder's list shows
        }
    }

    /** The labels of the menu the photo viewer shows on its menu key. */
    static String viewerMenu() throws Exception {
        OlaApp.await(PageViewScreen.class);
        Thread.sleep(500);
        OlaApp.press(OlaApp.RIGHT_SOFT);
        // pointerScreen is static, hence get(null).
        Field f = MainCanvas.class.getDeclaredField("pointerScreen");
        f.setAccessible(true);
        return OlaApp.texts(f.get(null));
    }

    /** Home "Thẻ nhớ" without VIP (new accounts have none): the need-VIP dialog instead of the card. */
    @Test
    public void a_homeCardWithoutVipShowsNeedVip() throws Exception {
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.DOWN, OlaApp.DOWN, OlaApp.RIGHT, OlaApp.FIRE); // "Thẻ nhớ"
        Thread.sleep(500);
        assertEquals("Thông báo|Bạn cần mua VIP cho chức năng này! |Mua VIP|Đóng|", OlaApp.texts(OlaApp.alert()));
        // Still on home: the card never opened.
        assertEquals(unnamed.HomeController.class, OlaApp.screen().getClass());
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Đóng"
    }

    /** Chat "Gửi từ thẻ nhớ": roots, folders, a text file refused, back up, an image goes up (16), comes back by
     *  its url (19) into the viewer, whose "Gửi" puts it in the chat: bob gets the link. */
    @Test
    public void b_chatSendsAnImageFromTheCard() throws Exception {
        unnamed.MainCanvas tabs = unnamed.MainCanvas.getInstance();
        tabs.showById("2");
        tabs.show();
        GroupedList tree = (GroupedList) tabs.contactsTab.getRoot().getChild(1);
        // First row of group 1, bob's.
        OlaApp.focusRow(tree, tree.getItemAt(1, 0));
        OlaApp.press(OlaApp.FIRE); // "Chat" on bob's row
        OlaApp.press(OlaApp.UP, OlaApp.DOWN, OlaApp.DOWN, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // the photo icon
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Gửi từ thẻ nhớ"
        OlaApp.await(MediaPickerScreen.class);
        assertEquals("C|E|", listed());
        open("E");
        assertEquals("DCIM|Pictures|", listed());
        open("DCIM");
        assertEquals("anh1.jpg|ghichu.txt|", listed());
        open("ghichu.txt");
        Thread.sleep(500);
        assertEquals("Chức năng này vẫn chưa hỗ trợ! |Đóng|", OlaApp.texts(OlaApp.alert()));
        // RIGHT_SOFT goes up from DCIM to E's listing.
        OlaApp.press(OlaApp.FIRE, OlaApp.RIGHT_SOFT); // "Đóng", back up
        assertEquals("DCIM|Pictures|", listed());
        open("Pictures");
        open("bien.jpg");
        assertEquals("Thẻ nhớ|Gửi|Đóng|", viewerMenu());
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Gửi"
        DataInputStream d = KenVip.next(bob, 137);
        assertEquals("alice", d.readBoolean() ? d.readUTF() : null);
        d.readShort();
        // Numbered 1 as alice's first upload; c_ expects 2, so it needs b_ to run first.
        assertEquals("/upload/alice/1.jpg", d.readBoolean() ? d.readUTF() : null);
    }

    /** Home "Thẻ nhớ" once alice has VIP (the test pays her card top-up, she buys a day of VIP): the card opens;
     *  an image goes up and into the viewer, whose "Gửi ME" opens the compose dialog with it. */
    @Test
    public void c_homeCardWithVipPostsAnImageAsMe() throws Exception {
        OlaApp.server.billing.pay("alice", 2000);
        unnamed.HomeController.getInstance().show();
        OlaApp.press(OlaApp.LEFT, OlaApp.LEFT, OlaApp.LEFT, OlaApp.LEFT, OlaApp.FIRE); // "KEN"
        OlaApp.await(unnamed.VipShopScreen.class);
        OlaApp.press(OlaApp.FIRE); // "Nạp KEN bằng thẻ cào"
        OlaApp.await(unnamed.CardTopUpScreen.class);
        KenVip.topUpByCard("123", "4567");
        OlaApp.press(OlaApp.FIRE); // "Đóng"
        KenVip.downTo("Mua VIP");
        OlaApp.press(OlaApp.FIRE);
        OlaApp.await(unnamed.VipPurchaseScreen.class);
        OlaApp.press(OlaApp.FIRE); // 2,000 KEN for a day
        KenVip.downTo("Mua VIP");
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1500);
        assertEquals("Bạn vừa mua VIP thành công. Số ngày được cộng thêm là: 1! |Đóng|", OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.FIRE);
        unnamed.HomeController.getInstance().show();
        // This path assumes focus is still on "KEN" after show.
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // from "KEN" to "Thẻ nhớ"
        OlaApp.await(MediaPickerScreen.class);
        assertEquals("C|E|", listed());
        open("C");
        open("Photos");
        open("meo.png");
        assertEquals("Thẻ nhớ|Gửi ME|Gửi đến|Đóng|", viewerMenu());
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Gửi ME": the compose dialog with the photo's url
        Thread.sleep(500);
        // The url is numbered 2, following b_'s upload.
        assertEquals("|Gửi|Hủy|/upload/alice/2.png|Gửi ME|", OlaApp.texts(OlaApp.alert()));
    }
}
