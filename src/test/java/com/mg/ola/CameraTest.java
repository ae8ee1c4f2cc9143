package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Command;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.CameraForm;
import unnamed.PageViewScreen;

/**
 * H6 and F3: the camera (home "Camera", chat "Chụp hình", ME "Khoe Ảnh"); MicroEmulator has none, so
 * stubs/javax/microedition/media/CapturePlayer stands in. alice uses the phone, bob is a raw client.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CameraTest {
    static ServerConnectionTest.RawClient bob;

    @BeforeClass
    public static void logIn() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
        bob = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        bob.login("bob", "bob123");
        // Gives bob's login time to finish before the tests run.
        Thread.sleep(1500);
    }

    @AfterClass
    public static void stop() throws Exception {
        bob.close();
        OlaApp.server.stop();
    }

    /** Waits for the camera form and presses its "Chụp hình" soft key. */
    static void shoot() throws Exception {
        // Waits up to 10 s; if the form never shows, the cast below fails.
        long end = System.currentTimeMillis() + 10000;
        while (!(Ola5MIDlet.display.getCurrent() instanceof CameraForm) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        CameraForm form = (CameraForm) Ola5MIDlet.display.getCurrent();
        // Fires the private OK command directly in place of a soft-key press.
        Field ok = CameraForm.class.getDeclaredField("okCommand");
        ok.setAccessible(true);
        form.commandAction((Command) ok.get(form), form);
    }

    /** The labels of the menu the photo viewer shows on its menu key. */
    static String viewerMenu() throws Exception {
        OlaApp.await(PageViewScreen.class);
        OlaApp.press(OlaApp.RIGHT_SOFT);
        // pointerScreen is static, hence get(null).
        Field f = MainCanvas.class.getDeclaredField("pointerScreen");
        f.setAccessible(true);
        return OlaApp.texts(f.get(null));
    }

    /** Skips other messages until the one with this id; returns it after the id. */
    static DataInputStream next(int id) throws Exception {
        // Reads the leading short of each message until it equals id; the stream is left just past
        // it.
        DataInputStream d;
        do {
            d = bob.next();
        } while (d.readShort() != id);
        return d;
    }

    static String str(DataInputStream d) throws Exception {
        // A string is preceded by a presence flag; false gives null.
        return d.readBoolean() ? d.readUTF() : null;
    }

    /** Home "Camera" on a camera that takes square pictures larger than the screen, which the phone cannot scale: the code sends it up (15),
     *  downloads what the server keeps under the url it answers (17) and opens the viewer with it. Then H5 "Gửi ME" on a
     *  photo at the default size with no ME tab: the compose dialog sends it up, posts the ME and the ME page shows. */
    @Test
    public void a_snapshotThePhoneCannotDecodeGoesUpAndComesBack() throws Exception {
        // Forces 400x400 square snapshots; cleared in the finally block so later shots use the
        // default size.
        System.setProperty("video.snapshot.encodings", "encoding=jpeg&width=400&height=400");
        try {
            OlaApp.press(OlaApp.FIRE); // "Camera", the home grid's first gadget
            shoot();
            OlaApp.await(PageViewScreen.class);
        } finally {
            System.clearProperty("video.snapshot.encodings");
        }
        // The string "null": the device default encoding is what was kept.
        assertEquals("null", GameState.cameraEncoding); // the encoding that worked (the device default) is kept
        Field f = PageViewScreen.class.getDeclaredField("pageData");
        f.setAccessible(true);
        assertEquals("/upload/alice/1.jpg", ((unnamed.MediaFile) f.get(OlaApp.screen())).getUrl());
        assertEquals("Chụp lại|Gửi ME|Gửi đến|Đóng|", viewerMenu());
        OlaApp.press(OlaApp.FIRE); // "Chụp lại", at the default size: the photo stays on the phone
        shoot();
        ContactsTest.until(() -> Ola5MIDlet.display.getCurrent() instanceof MainCanvas && OlaApp.screen() instanceof PageViewScreen
                && ((unnamed.MediaFile) f.get(OlaApp.screen())).getUrl() == null); // the new photo, not sent up
        viewerMenu();
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Gửi ME": no ME tab yet, so the compose dialog
        OlaApp.type("hi");
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Gửi": the photo goes up, then the ME; two page loads
        unnamed.MainCanvas tabs = unnamed.MainCanvas.getInstance();
        // Done when the ME tab is current and no dialog is left open.
        ContactsTest.until(() -> OlaApp.screen() == tabs && tabs.getCurrent() == tabs.meTab && OlaApp.alert() == null);
        Thread.sleep(1500);
        assertTrue(OlaApp.screen() == tabs && OlaApp.texts(tabs.meTab.getRoot()).contains("|alice|Hi|"));
        // Back to home, where b_ starts.
        unnamed.HomeController.getInstance().show();
    }

    /** F3: ME "Khoe Ảnh": the snapshot shows in the viewer, "Gửi ME" puts it in a new ME, which goes up with
     *  its text; bob reads it on alice's page with the photo's url. */
    @Test
    public void b_showOffPostsThePhotoAsMe() throws Exception {
        OlaApp.await(unnamed.HomeController.class);
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // home "ME"
        Thread.sleep(1500);
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // menu, "Khoe Ảnh"
        shoot();
        assertEquals("Chụp lại|Gửi ME|Đóng|", viewerMenu());
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Gửi ME"
        KenVip.downTo("|Gửi|Hủy|"); // the new ME's empty text field
        OlaApp.type("my new phone");
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Gửi"
        Thread.sleep(2000);
        // Asks for alice's ME page on bob's raw client.
        MePageTest.send(bob, 49, "alice", 0L, (short) 1);
        // Message 121 is read field by field in the order the server writes it; skipBytes(14)
        // passes over fields this test doesn't check.
        DataInputStream d = next(121);
        str(d);
        d.readShort();
        assertEquals(2, d.readInt()); // with the photo of a_
        d.readLong();
        d.readShort();
        String sender = str(d);
        d.skipBytes(14);
        String content = str(d);
        d.readBoolean();
        assertEquals("alice:My new phone:/upload/alice/3.jpg", sender + ":" + content + ":" + str(d));
    }

    /** H6 in a chat: the camera icon below bob's chat input, "Chụp hình"; the snapshot shows in the viewer and
     *  its "Gửi" sends it up and into the chat: bob gets the link. */
    @Test
    public void c_snapshotIsSentInChat() throws Exception {
        unnamed.MainCanvas tabs = unnamed.MainCanvas.getInstance();
        tabs.showById("2");
        tabs.show();
        unnamed.GroupedList tree = (unnamed.GroupedList) tabs.contactsTab.getRoot().getChild(1);
        OlaApp.focusRow(tree, tree.getItemAt(1, 0));
        OlaApp.press(OlaApp.FIRE); // "Chat" on bob's row
        // From the chat input to the camera icon below it.
        OlaApp.press(OlaApp.UP, OlaApp.DOWN, OlaApp.DOWN, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // the camera icon
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Chụp hình"
        shoot();
        assertEquals("Chụp lại|Gửi|Đóng|", viewerMenu());
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Gửi"
        // Message 137 carries the sender, a short and the uploaded photo's url.
        DataInputStream d = next(137);
        assertEquals("alice", str(d));
        d.readShort();
        assertEquals("/upload/alice/4.jpg", str(d));
    }
}
