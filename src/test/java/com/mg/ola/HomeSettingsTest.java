package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.GroupedList;
import unnamed.GuiManager;
import unnamed.HomeController;
import unnamed.ObjectList;
import unnamed.SettingsScreen;

/** L1-L5: the hotline, alerts, settings, the home grid and copy / paste, as alice with bob on a raw client. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeSettingsTest {
    /** What the host was asked to do (MicroEmulator logs platformRequest), and the alert sounds played. */
    static final List<String> requests = new CopyOnWriteArrayList<String>();
    static final List<String> sounds = new CopyOnWriteArrayList<String>();
    /**
     * bob is opened in b_, used by c_ and e_, and closed in stop(), so these rely on b_ having
     * run.
     */
    static ServerConnectionTest.RawClient bob;

    @BeforeClass
    public static void logIn() throws Exception {
        // Each platformRequest reaches the host as a MicroEmulator message, and the whole text is
        // kept.
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                requests.add(text);
            }
        });
        // the test's hook on the host's alarm sound (MicroEmulator's own plays nothing)
        Field alarm = AlertType.class.getField("ALARM");
        // ALARM is static final, so Field.set cannot replace it. Unsafe writes the hooked
        // AlertType straight into the static field, so ALARM's playSound adds to sounds.
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        unsafe.putObject(unsafe.staticFieldBase(alarm), unsafe.staticFieldOffset(alarm), new AlertType() {
            public boolean playSound(Display display) {
                sounds.add("ALARM");
                return true;
            }
        });
        OlaApp.startLoggedIn("alice", "alice123");
    }

    @AfterClass
    public static void stop() throws Exception {
        bob.close();
        OlaApp.server.stop();
    }

    static int vibrating() throws Exception {
        // This is GuiManager's private static vibrate timer, which is 0 while no buzz runs.
        Field f = GuiManager.class.getDeclaredField("vibrateTimer");
        f.setAccessible(true);
        return f.getInt(null);
    }

    /** L5: the home "Hỗ trợ" gadget asks the phone to call the hotline. */
    @Test
    public void a_hotlineGadgetCallsTheNumber() throws Exception {
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Hỗ trợ"
        Thread.sleep(500);
        assertTrue(requests.toString(), requests.toString().endsWith("following URL: tel:1900000000]"));
    }

    /** L4: bob's message pops up with the alert sound, the right soft key opens the chats; "Ola!!!" shakes the screen. */
    @Test
    public void b_newMessagePopsUpWithSoundAndBuzzVibrates() throws Exception {
        bob = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        bob.login("bob", "bob123");
        bob.chat("alice", "hi alice");
        Thread.sleep(1500);
        assertTrue(MainCanvas.isInfoPopupShown());
        assertEquals("[ALARM]", sounds.toString());
        // The ordinary line leaves the timer at 0, and only "Ola!!!" starts it.
        assertEquals(0, vibrating());
        bob.chat("alice", "Ola!!!");
        Thread.sleep(300);
        assertTrue(vibrating() > 0);
        OlaApp.press(OlaApp.RIGHT_SOFT); // the chats list
        unnamed.MainCanvas tabs = (unnamed.MainCanvas) OlaApp.await(unnamed.MainCanvas.class);
        assertEquals("Danh sách chat|Ola!!!|", OlaApp.texts(tabs.chatTab.getRoot()));
        OlaApp.press(OlaApp.FIRE); // bob's chat: read, the popup goes
        assertEquals("bob", tabs.chatTab.chatMenu.getChat().number);
        assertFalse(MainCanvas.isInfoPopupShown());
        // Going back to home lets c_ start its key walk from the grid.
        HomeController.getInstance().show();
    }

    /** L1: "Chỉ hiện nick online" on, "Âm báo tin nhắn" and "Nhớ mật khẩu" off, saved with "Có": read back at the next
     *  start, the contacts hide offline carol, a message comes without sound, and the saved password is gone. */
    @Test
    public void c_settingsAreSavedAndTakeEffect() throws Exception {
        OlaApp.press(OlaApp.UP, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // "Cài đặt"
        OlaApp.await(SettingsScreen.class);
        OlaApp.press(OlaApp.FIRE); // "Cài đặt Ola"
        OlaApp.press(OlaApp.FIRE); // "Nhớ mật khẩu" off
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Chỉ hiện nick online" on
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Âm báo tin nhắn" off
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT); // back to "Cài đặt", then leave it
        assertTrue(OlaApp.texts(OlaApp.alert()).startsWith("Bạn có muốn lưu thay đổi? |"));
        OlaApp.press(OlaApp.FIRE); // "Có"
        OlaApp.await(HomeController.class);
        // The scores are cleared so the asserts below see only what load() reads back.
        GameState.scores = null;
        MainCanvas.settings.load(); // as the next start reads them
        assertEquals(1, GameState.scores[unnamed.SettingsStore.ONLINE_ONLY]);
        assertEquals(0, GameState.scores[unnamed.SettingsStore.SOUND_ALERTS]);
        assertEquals(0, GameState.scores[unnamed.SettingsStore.savePassword]);
        ObjectList saved = MainCanvas.chatScreen.getProfileStore().loadProfile();
        // Both saved fields must be empty strings, since a null would print as "null" and fail.
        assertEquals("", saved.elementAt(0) + "" + saved.elementAt(1));
        GroupedList tree = (GroupedList) unnamed.MainCanvas.getInstance().contactsTab.getRoot().getChild(1);
        // In row group 1, bob is the first row and carol the second.
        assertTrue(tree.getItemAt(1, 0).isVisible()); // bob, online
        assertFalse(tree.getItemAt(1, 1).isVisible()); // carol, offline
        sounds.clear();
        bob.chat("alice", "quiet");
        Thread.sleep(1000);
        assertTrue(MainCanvas.isInfoPopupShown());
        assertEquals("[]", sounds.toString());
    }

    /** L2: a long press on "Camera" starts edit mode, RIGHT swaps it with "Phòng chat", the left soft key ends it; the
     *  next start's grid has the new order. */
    @Test
    public void d_homeGridEditedAndKept() throws Exception {
        OlaApp.press(OlaApp.LEFT, OlaApp.LEFT, OlaApp.LEFT, OlaApp.UP, OlaApp.UP, OlaApp.LEFT, OlaApp.LEFT); // "Camera"
        MainCanvas c = OlaApp.canvas();
        // Holding FIRE for 1.5 s is the long press, whereas press() would release at once.
        c.keyPressed(OlaApp.FIRE);
        Thread.sleep(1500);
        c.keyReleased(OlaApp.FIRE);
        OlaApp.press(OlaApp.RIGHT, OlaApp.LEFT_SOFT);
        unnamed.CellGrid grid = (unnamed.CellGrid) ContactsTest.field(HomeController.getInstance(), "gadgetBoard");
        int cells = 0;
        for (int page = 0; page < HomeController.getInstance().getPageCount(); page++) {
            cells += grid.getPageSize(page);
        }
        // The per-page cell counts add up to the grid's children, so the swap neither lost nor
        // doubled a gadget.
        assertEquals(cells, grid.getContent().getChildCount()); // the swapped gadgets are each in the grid once
        HomeController.setInstance(null); // the next start builds the grid from the saved layout
        HomeController home = HomeController.getInstance();
        home.show();
        // The full text is the failure message.
        assertTrue(OlaApp.texts(home.getRoot()), OlaApp.texts(home.getRoot()).startsWith("Phòng chat|Camera|Đập Trứng|"));
    }

    /** L1, a mistake the settings refuse: with "Tự động đăng nhập" on, "Nhớ mật khẩu" cannot be turned off. */
    @Test
    public void f_rememberPasswordStaysOnWithAutoLogin() throws Exception {
        HomeController.getInstance().show(); // focus on "Phòng chat", the first gadget
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.DOWN, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // "Cài đặt"
        OlaApp.await(SettingsScreen.class);
        OlaApp.press(OlaApp.FIRE, OlaApp.DOWN, OlaApp.FIRE); // "Cài đặt Ola", "Tự động đăng nhập" on
        OlaApp.press(OlaApp.UP, OlaApp.FIRE); // "Nhớ mật khẩu" off: refused
        // The setting is refused and stays at 1.
        assertEquals(1, GameState.scores[unnamed.SettingsStore.savePassword]);
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT, OlaApp.RIGHT, OlaApp.FIRE); // leave, "Không"
        // Leaving with "Không" drops the change, so autoLogin reads 0.
        assertEquals(0, GameState.scores[unnamed.SettingsStore.autoLogin]);
    }

    /**
     * This is a long press on OK: held for 1.5 s, then 400 ms for what it brings up.
     */
    static void longPressOk() throws Exception {
        MainCanvas c = OlaApp.canvas();
        c.keyPressed(OlaApp.FIRE);
        Thread.sleep(1500);
        c.keyReleased(OlaApp.FIRE);
        Thread.sleep(400);
    }

    /** L3: "Sao chép toàn bộ nội dung" on bob's ME post, then in bob's chat a long press on OK in the input field and
     *  "Dán": the pasted text is what bob gets. */
    @Test
    public void e_copiedPostPastedIntoChat() throws Exception {
        // Bob posts on ME with request 52, so alice has a post to copy.
        MePageTest.send(bob, 52, "Bob ME one", null, (short) 1);
        Thread.sleep(300);
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // home "ME"
        Thread.sleep(1500);
        MePageTest.focusPost(0);
        OlaApp.press(OlaApp.FIRE, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // bob's post: "Sao chép toàn bộ nội dung"
        assertEquals("Bob ME one", unnamed.Config2.clipboard);
        OlaApp.press(OlaApp.RIGHT_SOFT); // the chats list
        Thread.sleep(500);
        OlaApp.press(OlaApp.FIRE); // bob's chat
        Thread.sleep(500);
        OlaApp.press(OlaApp.DOWN); // its input field
        unnamed.Widget focused = OlaApp.screen().getRoot();
        // The field is found by following focused children down to the leaf before the long press,
        // and it is read after the paste.
        while (focused.getFocusedChild() != null) {
            focused = focused.getFocusedChild();
        }
        longPressOk();
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Dán"
        assertEquals("Bob ME one", ((unnamed.TextField) focused).getText());
        OlaApp.press(OlaApp.FIRE);
        // Message 111 to bob carries the sender and the text.
        assertEquals("[alice, Bob ME one]", java.util.Arrays.toString(bob.readMessage(111)));
    }

    /** L2: "Đánh dấu", "Tạo đường dẫn" on the ME page puts a shortcut on a new page of the home grid; in edit mode the
     *  right soft key removes it, and the saved layout has it no more. */
    @Test
    public void g_meShortcutAddedAndRemoved() throws Exception {
        OlaApp.await(HomeController.class); // f_'s "Không" has taken the settings away
        unnamed.MainCanvas.getInstance().openMeSection(); // the home "ME" gadget, its tab open
        OlaApp.await(unnamed.MainCanvas.class);
        Thread.sleep(500);
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.DOWN, OlaApp.DOWN, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // menu, "Khác"
        OlaApp.press(OlaApp.FIRE, OlaApp.DOWN, OlaApp.FIRE); // "Đánh dấu", "Tạo đường dẫn"
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // the name as it is, "Đồng ý"
        HomeController home = (HomeController) OlaApp.await(HomeController.class);
        // A third page holds the new shortcut.
        assertEquals(3, home.getPageCount());
        assertEquals("Trang chủ", home.getCell(0, 0, 2).subtitle);
        longPressOk();
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.LEFT_SOFT); // remove it, end edit mode
        assertTrue(OlaApp.texts(home.getRoot()).indexOf("Trang chủ") < 0);
        ObjectList saved = MainCanvas.chatScreen.getProfileStore().loadGroups();
        // The saved entry at index 2 is empty once the shortcut is removed.
        assertEquals(0, ((ObjectList) saved.get(2)).size());
    }

    /** L1, the other kinds of items: on "Cài đặt ME" the pick list sets "Số tin hiển thị" to 30 and RIGHT on "Trang sau"
     *  makes its key '7' (a key code, as the ME page compares it); both saved with "Có". */
    @Test
    public void h_pickListAndShortcutKeySaved() throws Exception {
        new SettingsScreen().back(); // as the home "Cài đặt" gadget does
        OlaApp.await(SettingsScreen.class);
        Thread.sleep(500);
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Cài đặt ME"
        Thread.sleep(500);
        OlaApp.press(OlaApp.FIRE); // "Số tin hiển thị": 10 20 30 40 50
        Thread.sleep(500);
        OlaApp.press(OlaApp.DOWN, OlaApp.RIGHT_SOFT); // 30
        OlaApp.press(OlaApp.DOWN, OlaApp.RIGHT); // "Trang sau": '6' to '7'
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT, OlaApp.FIRE); // back, leave, "Có"
        GameState.scores = null;
        MainCanvas.settings.load();
        assertEquals(30, GameState.scores[unnamed.SettingsStore.MAX_ENTRIES]);
        // The value is the char '7' (55), a key code, not the digit 7.
        assertEquals('7', GameState.scores[unnamed.SettingsStore.NEXT_PAGE]);
    }
}
