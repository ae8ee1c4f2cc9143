package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;

import unnamed.Config2;
import unnamed.GroupedList;
import unnamed.HomeController;
import unnamed.IconItem;
import unnamed.MainCanvas;
import unnamed.PageHistoryScreen;
import unnamed.RssScreen;

/** G: the news tab ("Đọc báo") against the stand-in's news.txt, alice logged in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewsTest {
    /** The URLs the MIDlet handed to the phone with platformRequest. */
    static final List<String> requested = new ArrayList<String>();

    @BeforeClass
    public static void logIn() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
        MePageTest.bob = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        MePageTest.bob.login("bob", "bob123");
        Thread.sleep(1500);
        final MicroEmulator phone = MIDletBridge.getMicroEmulator();
        // Wraps the emulator so platformRequest URLs are recorded and answered with false instead
        // of being opened. Every other call goes to the real emulator, which is captured once the
        // MIDlet has started.
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(NewsTest.class.getClassLoader(),
                new Class<?>[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                        if (m.getName().equals("platformRequest")) {
                            requested.add((String) a[0]);
                            return Boolean.FALSE;
                        }
                        return m.invoke(phone, a);
                    }
                }));
    }

    @AfterClass
    public static void stop() throws Exception {
        MePageTest.bob.close();
        OlaApp.server.stop();
    }

    static RssScreen news() {
        return MainCanvas.getInstance().newspaperTab;
    }

    /** What the news tab shows, less the server's advert boxes (adverts.txt, shown in turn). */
    static String shown() {
        // Adverts rotate, so each advert box's text up to and including its '|' is removed.
        // Otherwise the expected strings would depend on which advert is showing.
        return OlaApp.texts(news().getRoot()).replaceAll("(Cờ tướng online|Bạn cần giúp)[^|]*\\|", "");
    }

    /** Presses DOWN / UP (as a user who sees the focus) until row index of the news list has it, then FIRE. */
    static void open(int index) throws Exception {
        GroupedList list = news().menu;
        // At most 12 presses. If the row is never reached, FIRE still goes to whichever row has
        // focus.
        for (int i = 0; i < 12 && list.findFocusedItem(1) != index; i++) {
            OlaApp.press(list.findFocusedItem(1) > index ? OlaApp.UP : OlaApp.DOWN);
        }
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1000);
    }

    /** On the home grid, presses RIGHT (as a user who sees the focus) until the gadget of this type has it, then FIRE. */
    static void gadget(int type) throws Exception {
        if (!(OlaApp.screen() instanceof HomeController)) {
            HomeController.getInstance().show();
        }
        // gadgetBoard is private, so it is read by reflection.
        Field f = HomeController.class.getDeclaredField("gadgetBoard");
        f.setAccessible(true);
        unnamed.CellGrid board = (unnamed.CellGrid) f.get(HomeController.getInstance());
        // At most 30 RIGHT presses. getCell takes the found position as (at[1], at[2], at[0]). If
        // no cell of this type gets focus, FIRE goes to the selected one.
        for (int i = 0; i < 30; i++) {
            int[] at = board.findSelected();
            IconItem cell = at == null ? null : HomeController.getInstance().getCell(at[1], at[2], at[0]);
            if (cell != null && cell.type == type) {
                break;
            }
            OlaApp.press(OlaApp.RIGHT);
        }
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1500);
    }

    /** Home "Đọc báo", then Tuổi Trẻ, Giáo dục and its second article. */
    static void openArticle() throws Exception {
        // news() is null once "Đóng Tab" has closed the tab, so the tab is reopened from the home
        // grid. Otherwise "Trang chủ" brings every test back to the publishers list before the
        // three opens.
        if (news() == null) {
            gadget(2); // "Đọc báo"
        } else {
            news().onCommand(5); // "Trang chủ"
            Thread.sleep(1000);
        }
        open(1);
        open(0);
        open(1);
    }

    static final String ARTICLE = "Trường học thêm phòng đọc mở cửa buổi tối|Trường học thêm phòng đọc mở cửa buổi tối|"
            + "Nhiều trường ở TP.HCM mở phòng đọc đến 21 giờ cho học sinh ôn thi.|"
            + "Phụ huynh có thể đăng ký cho con qua giáo viên chủ nhiệm.|"
            + "Xem bài gốc: www.tuoitre.vn/giao-duc/phong-doc-buoi-toi.htm|";

    /** G1: publishers, a publisher's categories, a category's articles, an article; back, forward, home; another publisher. */
    @Test
    public void a_readNews() throws Exception {
        openArticle();
        assertEquals(ARTICLE, shown());
        // Two steps back from the article reach Tuổi Trẻ's categories. One "Trang kế" then returns
        // to Giáo dục's article list, not to the article.
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.FIRE); // the menu's "Trang trước"
        news().onCommand(2);
        assertEquals("Tuổi Trẻ|Giáo dục|Văn hóa|", shown());
        news().onCommand(1); // "Trang kế"
        assertEquals("Giáo dục|Thi tốt nghiệp sẽ có thêm môn tự chọn|Trường học thêm phòng đọc mở cửa buổi tối|", shown());
        news().onCommand(5); // "Trang chủ"
        Thread.sleep(1000);
        assertEquals("Đọc báo|VnExpress|Tuổi Trẻ|Dân Trí|", shown());
        // From home, VnExpress is row 0, and its row 1 is Thể thao.
        open(0);
        open(1);
        assertEquals("Thể thao|Tuyển Việt Nam tập trung chuẩn bị vòng loại|Giải chạy đêm thu hút mười nghìn người|", shown());
    }

    /** G1: "Chép Link" and "Gửi ME" of an article (posted as alice's ME), none on the publishers page; settings 1003; "Đóng Tab". */
    @Test
    public void b_shareCopySettingsClose() throws Exception {
        openArticle();
        news().onCommand(8); // "Chép Link"
        assertEquals("rss://tuoitre:giao-duc:2", Config2.clipboard);
        news().onCommand(7); // "Gửi ME"
        // Both the dialog text and the posted ME end with a space after the link.
        assertEquals("rss://tuoitre:giao-duc:2 |Gửi|Hủy|Gửi ME|", OlaApp.texts(OlaApp.alert()));
        // Two DOWNs move the focus from the text to "Gửi".
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Gửi": the dialog goes and the ME page shows
        Thread.sleep(1500);
        assertEquals("0:alice:rss://tuoitre:giao-duc:2 :0:0:|", MePageTest.page("alice"));
        assertNull(OlaApp.alert());
        assertTrue(MainCanvas.getInstance().getCurrent() == MainCanvas.getInstance().meTab);
        // Sending switched to the ME tab, so the news tab has to be shown again before more
        // commands.
        MainCanvas.getInstance().showById("4"); // back to the news tab

        news().onCommand(5);
        Thread.sleep(1000);
        // The publishers page has no link, so "Chép Link" only shows an alert. FIRE closes it with
        // "Đóng".
        news().onCommand(8);
        assertEquals("Bạn không thể chép link ở trang này! |Đóng|", OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.FIRE);
        news().onCommand(9); // "Cài đặt"
        Thread.sleep(800);
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).startsWith("Cài đặt RSS|Tin sau|Tin trước|Trang chủ|"));
        OlaApp.press(OlaApp.RIGHT_SOFT);
        Thread.sleep(800);
        news().onCommand(6); // "Đóng Tab"
        // Closing the tab clears newspaperTab, so the next openArticle goes through the home
        // gadget.
        assertNull(news());
    }

    /** G2: FIRE on an article's web link: the server checks it and the phone gets it (www. made a full URL). */
    @Test
    public void c_openArticleLink() throws Exception {
        openArticle();
        // Cleared so that only this test's request is compared.
        requested.clear();
        open(3);
        assertEquals("[http://www.tuoitre.vn/giao-duc/phong-doc-buoi-toi.htm]", requested.toString());
    }

    /** G3: bookmark, edit and delete it; the read history and "Xóa hết"; a home shortcut that opens the article. */
    @Test
    public void d_bookmarksHistoryAndShortcut() throws Exception {
        openArticle();
        news().onCommand(3); // "Đánh dấu"
        Thread.sleep(800);
        OlaApp.press(OlaApp.FIRE); // "Đánh dấu RSS này"
        news().onCommand(4); // "Lịch sử"
        Thread.sleep(1000);
        PageHistoryScreen pages = (PageHistoryScreen) OlaApp.screen();
        // The empty entry between the two headers is a widget with empty text.
        assertEquals("Trang ưa thích|Các trang đã xem||Trường học thêm phòng đọc mở cửa buổi tối|", OlaApp.texts(pages.getRoot()));
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE, OlaApp.FIRE); // the bookmark, "Sửa"
        OlaApp.type(" hay");
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Đồng ý"
        assertEquals("Trang ưa thích|Các trang đã xem||Trường học thêm phòng đọc mở cửa buổi tối hay|",
                OlaApp.texts(pages.getRoot()));
        OlaApp.press(OlaApp.FIRE, OlaApp.DOWN, OlaApp.FIRE); // "Xóa"
        assertEquals("Trang ưa thích|Các trang đã xem|", OlaApp.texts(pages.getRoot()));
        // The delete reaches the stored history as well as the screen.
        assertEquals(0, com.mg.ola.MainCanvas.chatScreen.getHistoryStore().loadHistory(3).size());

        OlaApp.press(OlaApp.UP, OlaApp.FIRE); // "Các trang đã xem"
        Thread.sleep(1000);
        assertEquals("Trang ưa thích|Các trang đã xem|Lịch sử|Trong ngày|Trường học thêm phòng đọc mở cửa buổi tối|",
                OlaApp.texts(pages.getRoot()));
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.FIRE); // "Xóa hết"
        assertEquals("Trang ưa thích|Các trang đã xem|Lịch sử|", OlaApp.texts(pages.getRoot()));
        // Two RIGHT_SOFT presses leave the history screen for the news tab.
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.RIGHT_SOFT);
        Thread.sleep(800);

        news().onCommand(3);
        Thread.sleep(800);
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Tạo đường dẫn"
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Đồng ý" with the article's title
        Thread.sleep(800);
        // The shortcut caption keeps the first 8 characters of the title ("Trường h") and adds
        // "..".
        assertTrue(OlaApp.texts(OlaApp.screen().getRoot()).contains("|Trường h..|"));
        news().onCommand(6); // "Đóng Tab"
        gadget(13); // the shortcut
        assertEquals(ARTICLE, shown());
    }
}
