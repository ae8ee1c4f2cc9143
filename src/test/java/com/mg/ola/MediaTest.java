package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.GroupedList;
import unnamed.MainCanvas;

/** H, C4: the media store, downloads, the photo viewer and uploads against the stand-in (alice in the MIDlet). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MediaTest {
    /**
     * One bob is shared by all tests, which run in name order because each starts from what the
     * previous leaves: b_ fires on the popup a_ leaves open, c_ counts b_'s download.
     */
    static ServerConnectionTest.RawClient bob;

    @BeforeClass
    public static void logIn() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
        bob = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        bob.login("bob", "bob123");
        // Every test relies on fixed sleeps rather than events; this one lets both logins settle
        // before the first key press.
        Thread.sleep(1500);
    }

    @AfterClass
    public static void stop() throws Exception {
        bob.close();
        OlaApp.server.stop();
    }

    static Object field(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The texts of the open option popup, or of the open menu grid, or "". */
    static String popup() throws Exception {
        // An open popup wins over the menu grid; "" when neither is open, so a label check fails
        // instead of throwing.
        Object p = field(unnamed.GuiManager.class, null, "currentPopup");
        Object m = field(com.mg.ola.MainCanvas.class, null, "pointerScreen");
        return p != null ? OlaApp.texts(p) : m != null ? OlaApp.texts(m) : "";
    }

    /** Waits for the popup to settle, then picks the option this many steps below the first. */
    static void choose(int downs) throws Exception {
        // The first sleep lets the popup open before DOWN arrives, the last lets the chosen option
        // act; 0 picks the first option.
        Thread.sleep(800);
        for (int i = 0; i < downs; i++) {
            OlaApp.press(OlaApp.DOWN);
        }
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(800);
    }

    /** H1: home "Kho Media" lists the categories; a category shows 3 items and "Xem thêm" the 4th; an item offers "Xem Media" / "Gửi Media". */
    @Test
    public void a_storeShowsCategoriesPageByPage() throws Exception {
        // This key path follows the home grid's layout; moving an icon breaks it.
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.DOWN, OlaApp.RIGHT, OlaApp.FIRE); // home "Kho Media"
        Thread.sleep(1000);
        MainCanvas tabs = MainCanvas.getInstance();
        assertTrue(OlaApp.texts(tabs.mediaStoreTab.getRoot()).startsWith("Kho Media|Hình nền|Ảnh vui|"));
        GroupedList list = (GroupedList) tabs.mediaStoreTab.getRoot().getChild(1);
        OlaApp.focusRow(list, list.getHeaderAt(0));
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1000);
        assertEquals(4, list.getRowSize(0)); // 3 items and "Xem thêm"
        OlaApp.focusRow(list, list.getItemAt(0, 3));
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1000);
        // "Xem thêm" adds one row, 4 to 5.
        assertEquals(5, list.getRowSize(0));
        // Row 3 is now an item, so FIRE opens its option popup, which b_ starts from.
        OlaApp.focusRow(list, list.getItemAt(0, 3));
        OlaApp.press(OlaApp.FIRE);
        assertEquals("Đóng|Xem Media|Gửi Media|", popup());
    }

    /** H3, H5: "Xem Media" downloads the item into the downloads list (mediarms) and shows it in the photo tab. */
    @Test
    public void b_viewDownloadsToPhotoTab() throws Exception {
        OlaApp.press(OlaApp.FIRE); // "Xem Media"
        Thread.sleep(3000); // the download toast slides in, then the download runs
        MainCanvas tabs = MainCanvas.getInstance();
        assertTrue(tabs.getCurrent() == tabs.photoViewTab);
        unnamed.ObjectList saved = com.mg.ola.MainCanvas.chatScreen.getMediaStore().loadEntries();
        // Exactly one: a_ only browsed, so this download is the store's first entry.
        assertEquals(1, saved.size());
        OlaApp.press(OlaApp.RIGHT_SOFT);
        assertEquals("Gửi ME|Gửi đến|Đóng|", popup());
        // Closes the menu so c_ starts without a popup.
        OlaApp.press(OlaApp.LEFT_SOFT);
    }

    /** H4: the downloads tab lists what was downloaded; a row's delete button removes it from the list kept in mediarms. */
    @Test
    public void c_downloadsTabDeletesRow() throws Exception {
        MainCanvas tabs = MainCanvas.getInstance();
        OlaApp.press(OlaApp.LEFT); // from the photo back to the store tab
        tabs.showById("5"); // the tab bar's "Tải xuống"
        tabs.show();
        GroupedList list = (GroupedList) tabs.downloadTab.getRoot().getChild(1);
        assertEquals(1, list.getRowSize(0));
        // RIGHT moves focus from the row to its delete button.
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // the row's delete button
        assertEquals(0, list.getRowSize(0));
        // Checks the persisted store too, not only the shown list.
        assertEquals(0, com.mg.ola.MainCanvas.chatScreen.getMediaStore().loadEntries().size());
        OlaApp.press(OlaApp.RIGHT_SOFT);
        assertEquals("Xóa hết|Cài đặt|Đóng|", popup());
        OlaApp.press(OlaApp.LEFT_SOFT);
    }

    /** Reads bob's messages until one with this id; returns it after the id. */
    static java.io.DataInputStream read(int id) throws Exception {
        // Every other message bob gets is skipped, and this blocks in next() if the id never
        // comes. readShort consumes the id, so the caller reads the body from there.
        java.io.DataInputStream d;
        do {
            d = bob.next();
        } while (d.readShort() != id);
        return d;
    }

    /**
     * Strings carry a presence flag first: false means null and no UTF follows.
     */
    static String str(java.io.DataInputStream d) throws Exception {
        return d.readBoolean() ? d.readUTF() : null;
    }

    /** H2: an item's "Gửi Media", "Gửi đến", "Khác" with a typed nick opens the chat with bob and the media link reaches him. */
    @Test
    public void d_sendItemToTypedNick() throws Exception {
        MainCanvas tabs = MainCanvas.getInstance();
        tabs.showById("8");
        tabs.show();
        GroupedList list = (GroupedList) tabs.mediaStoreTab.getRoot().getChild(1);
        // The first item; e_ takes the second so its link differs.
        OlaApp.focusRow(list, list.getItemAt(0, 0));
        OlaApp.press(OlaApp.FIRE);
        choose(1); // "Gửi Media"
        choose(0); // "Gửi đến"
        choose(1); // "Khác"
        OlaApp.type("bob");
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Đồng ý"
        java.io.DataInputStream d = read(137);
        assertEquals("alice", str(d));
        // A short between sender and link, not checked.
        d.readShort();
        assertEquals("/media/1/bautroi.png", str(d));
        assertEquals("bob", tabs.chatTab.chatMenu.getChat().number);
        assertEquals("1:#\u001b/media/1/bautroi.png#|", ChatTest.shown(tabs.chatTab.chatMenu));
    }

    /** C4: in the chat, the photo button's "Gửi từ kho media" and an item's "Gửi Media" send the link; bob downloads it; his link shows in alice's chat. */
    @Test
    public void e_chatPhotoFromStore() throws Exception {
        MainCanvas tabs = MainCanvas.getInstance();
        // gridView is private; the icons are tapped through onCommand, as a pointer tap would,
        // without moving key focus.
        unnamed.Widget icons = (unnamed.Widget) field(unnamed.ChatViewController.class, tabs.chatTab.chatMenu, "gridView");
        for (int i = 0; i < icons.getChildCount(); i++) { // a tap on the input bar's photo icon
            if (icons.getChild(i) instanceof unnamed.MenuItem && ((unnamed.MenuItem) icons.getChild(i)).getId() == 11) {
                tabs.chatTab.chatMenu.onCommand((unnamed.MenuItem) icons.getChild(i));
            }
        }
        choose(0); // "Gửi từ kho media"
        Thread.sleep(1000);
        GroupedList list = (GroupedList) tabs.mediaStoreTab.getRoot().getChild(1);
        OlaApp.focusRow(list, list.getItemAt(0, 1));
        OlaApp.press(OlaApp.FIRE);
        choose(1); // "Gửi Media"
        java.io.DataInputStream d = read(137);
        assertEquals("alice", str(d));
        d.readShort();
        String url = str(d);
        assertEquals("/media/1/bien.png", url);
        MePageTest.send(bob, 64, url, (short) 5);
        d = read(135);
        assertEquals(url, str(d));
        // After this, alice's chat must end with her sent link followed by bob's.
        MePageTest.send(bob, 28, "alice", url);
        Thread.sleep(1000);
        String link = "#\u001b" + url + "#";
        assertTrue(ChatTest.shown(tabs.chatTab.chatMenu).endsWith("|1:" + link + "|2:" + link + "|"));
    }

    /** A PNG of random pixels: about 40 KB, over the stand-in's 32 KB that asks before a transfer goes on. */
    static byte[] bigPhoto(int side) throws Exception {
        // Random pixels barely compress, so the PNG is about its raw size: 120 × 120 × 3 = 43,200
        // bytes, over 32 KB; 450 × 450 × 3 = 607,500, over 512 KB (524,288). The seed is the side,
        // so each size always gives the same bytes.
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(side, side, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.util.Random r = new java.util.Random(side);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                img.setRGB(x, y, r.nextInt());
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A tap on the server dialog's button with this id (its listener is the message handler). */
    static void answer(int id) throws Exception {
        ServerMessageHandler.getInstance().onCommand(new unnamed.MenuItem("", id, null));
        Thread.sleep(500);
    }

    static String alertText() {
        return OlaApp.alert() == null ? "" : OlaApp.texts(OlaApp.alert());
    }

    /** H5, H8: a photo from the home camera, "Upload": too big, "Có" goes on with progress, then "Đã gửi lên kho Media!"; "Không" stops the next one. */
    @Test
    public void f_photoUploadToStore() throws Exception {
        MainCanvas tabs = MainCanvas.getInstance();
        byte[] photo = bigPhoto(120);
        tabs.pendingSend = new unnamed.Point(-1, 1); // as the home "Camera" leaves it for its photo (issue 12's CameraEncodingTask)
        tabs.onCaptured(photo, "encoding=png");
        OlaApp.await(unnamed.PageViewScreen.class);
        OlaApp.press(OlaApp.RIGHT_SOFT);
        assertEquals("Chụp lại|Gửi ME|Gửi đến|Upload|Đóng|", popup());
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Upload"
        Thread.sleep(1500);
        assertTrue(alertText().contains("File quá lớn. Bạn có muốn tiếp tục upload không?"));
        answer(3); // "Có"
        long end = System.currentTimeMillis() + 8000;
        int progress = 0;
        // Polls up to 8 s, sampling the sender's counter while it exists and keeping the last
        // value once it is gone; progress > 0 shows an update was seen before completion.
        while (!alertText().contains("Đã gửi lên kho Media!") && System.currentTimeMillis() < end) {
            progress = tabs.mediaSender == null ? progress : (Integer) field(unnamed.DownloadProgressItem.class, tabs.mediaSender, "downloaded");
            Thread.sleep(50);
        }
        assertTrue(progress > 0);
        assertTrue(alertText().contains("Đã gửi lên kho Media!"));
        OlaApp.press(OlaApp.FIRE);
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.DOWN, OlaApp.FIRE); // "Upload" again
        Thread.sleep(1000);
        answer(4); // "Không"
        // Longer than the first upload took, so a success alert would have shown by now.
        Thread.sleep(4000);
        assertTrue(!alertText().contains("Đã gửi"));
    }

    /** H3: a big photo bob sent asks before it downloads, "Có" goes on; a second one meanwhile asks to stop the first; one over 512 KB is refused for memory; a missing one fails. */
    @Test
    public void g_downloadQuestionsAndErrors() throws Exception {
        MainCanvas tabs = MainCanvas.getInstance();
        String big = bobUploads(bigPhoto(120));
        // Both are uploaded before alice downloads anything, so their urls exist on the server.
        String huge = bobUploads(bigPhoto(450));
        tabs.downloadMedia(big, 1, 0, 0, (short) 5); // as "Tải Media" on bob's link in the chat
        Thread.sleep(1500);
        assertTrue(alertText().contains("File quá lớn. Bạn có muốn tiếp tục download không?"));
        answer(1); // "Có"
        // Short on purpose: the first download must still run when the second is asked for.
        Thread.sleep(300);
        tabs.downloadMedia(huge, 1, 0, 0, (short) 5);
        assertTrue(alertText().contains("Một File khác đang được download!"));
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Không": the first goes on
        long end = System.currentTimeMillis() + 8000;
        while (tabs.getCurrent() != tabs.photoViewTab && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // The viewer shows the first file: "Không" kept it and dropped the huge one.
        assertEquals(big, ((unnamed.MediaFile) field(unnamed.PageViewScreen.class, tabs.photoViewTab, "pageData")).getUrl());
        Thread.sleep(1000);
        // With no download running, the huge one now reaches the memory check instead of the busy
        // question.
        tabs.downloadMedia(huge, 1, 0, 0, (short) 5);
        Thread.sleep(1500);
        assertTrue(alertText().contains("Không đủ bộ nhớ để tải Media"));
        unnamed.GuiManager.clearAll(); // its "Đóng"
        // A url bob never uploaded.
        tabs.downloadMedia("/upload/bob/9.png", 1, 0, 0, (short) 5);
        Thread.sleep(1500);
        assertTrue(alertText().contains("Media không tồn tại hoặc đã bị xóa!"));
    }

    /** bob uploads a photo for a chat (command 8), going on when asked; returns its url. */
    static String bobUploads(byte[] photo) throws Exception {
        // Body: photo length, the bytes, false, then 8.
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream d = new java.io.DataOutputStream(b);
        d.writeShort(59);
        d.writeInt(photo.length);
        d.write(photo);
        d.writeBoolean(false);
        d.writeShort(8);
        bob.send(b);
        // 63 answers the question the size raises; 143 brings back the url.
        read(129);
        MePageTest.send(bob, 63);
        java.io.DataInputStream r = read(143);
        return str(r);
    }
}
