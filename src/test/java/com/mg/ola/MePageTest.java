package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.MainCanvas;

/** F: ME (micro-blog) pages against the stand-in: alice in the MIDlet, bob on a raw socket client. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MePageTest {
    /**
     * bob is shared by every test. The tests run in name order, and each builds on the posts,
     * likes and comments left by the tests before it.
     */
    static ServerConnectionTest.RawClient bob;

    @BeforeClass
    public static void logIn() throws Exception {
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

    /** A raw request: the id, then the arguments (Long, Short, or String / null) in order. */
    static void send(ServerConnectionTest.RawClient c, int id, Object... args) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeShort(id);
        for (Object a : args) {
            // Longs and shorts are written bare. Anything else is taken as an optional string (a
            // flag, then UTF), so a non-null value that is not a String throws ClassCastException.
            if (a instanceof Long) {
                d.writeLong((Long) a);
            } else if (a instanceof Short) {
                d.writeShort((Short) a);
            } else {
                d.writeBoolean(a != null);
                if (a != null) {
                    d.writeUTF((String) a);
                }
            }
        }
        c.send(b);
    }

    private static String str(DataInputStream d) throws Exception {
        return d.readBoolean() ? d.readUTF() : null;
    }

    /** bob asks for a ME page; returns "followed:" then each post "sender:content:likes:comments:likers|". */
    static String page(String name) throws Exception {
        // Message 121 is the page's reply; other messages to bob are skipped.
        send(bob, 49, name, 0L, (short) 1);
        DataInputStream d;
        do {
            d = bob.next();
        } while (d.readShort() != 121);
        // The string at the head of the reply is not used.
        str(d);
        StringBuilder b = new StringBuilder().append(d.readShort()).append(':');
        // A count comes first, then each post's fields in wire order. Fields that are not used are
        // still read, so that the next one lines up. For example, "0:bob:Bob ME one:1:0:alice|" is
        // a page not followed, with one post that has 1 like, 0 comments and alice as the liker.
        for (int n = d.readInt(); n > 0; n--) {
            d.readLong();
            d.readShort();
            b.append(str(d)).append(':');
            d.readShort();
            d.readInt();
            int likes = d.readInt();
            int comments = d.readInt();
            b.append(str(d)).append(':').append(likes).append(':').append(comments);
            d.readBoolean();
            str(d);
            d.readInt();
            d.readLong();
            b.append(':').append(str(d)).append('|');
            d.readInt();
        }
        return b.toString();
    }

    /** The ME page's list: group 0 the header, 1 the posts, 2 the footer. */
    static unnamed.GroupedList list() throws Exception {
        // screenView is private, so it is read by reflection.
        return (unnamed.GroupedList) MediaTest.field(unnamed.MePageScreen.class, MainCanvas.getInstance().meTab, "screenView");
    }

    static void focusPost(int index) throws Exception {
        focus(1, index);
    }

    /** Presses DOWN / UP (as a user who sees the focus) until the ME page's row (0 header, 1 posts) has the focus. */
    static void focus(int group, int index) throws Exception {
        unnamed.GroupedList list = list();
        for (int i = 0; i < 10 && list.findFocusedItem(group) != index; i++) {
            // The header sits above the posts, so it is reached with UP. UP is also used when a
            // later post or the footer has the focus; otherwise DOWN. After 10 presses it gives up
            // without failing.
            OlaApp.press(group == 0 || list.findFocusedItem(1) > index || list.findFocusedItem(2) >= 0 ? OlaApp.UP : OlaApp.DOWN);
        }
    }

    /** From the focused post, DOWN to its command bar, then RIGHT / LEFT (as a user who sees the focus) to this command, and FIRE. */
    static void command(int index) throws Exception {
        unnamed.GroupedList list = list();
        unnamed.IconBadgeMenu bar = ((unnamed.ThreadRowPanel) list.getItemAt(1, list.findFocusedItem(1))).getStatusBar();
        // When the bar already has the focus, as on a second command for the same post, no DOWN is
        // pressed, so the focus does not leave it.
        if (!bar.isFocused()) {
            OlaApp.press(OlaApp.DOWN);
        }
        pick(bar, index);
    }

    /** The open comment thread's list: group 0 the post, then its comments. */
    static unnamed.GroupedList thread() throws Exception {
        return (unnamed.GroupedList) ContactsTest.field(MainCanvas.getInstance().meTab.popupMenu, "messageList");
    }

    /** In the comment thread, DOWN / UP (as a user who sees the focus) to this row's command bar, then to the command, and FIRE. */
    static void threadCommand(int row, int index) throws Exception {
        unnamed.GroupedList list = thread();
        unnamed.IconBadgeMenu bar = ((unnamed.ThreadRowPanel) list.getItemAt(0, row)).getStatusBar();
        // UP is pressed when the focus is past the row or in group 1; otherwise DOWN, for at most
        // 12 presses.
        for (int i = 0; i < 12 && !bar.isFocused(); i++) {
            OlaApp.press(list.findFocusedItem(0) > row || list.findFocusedItem(1) >= 0 ? OlaApp.UP : OlaApp.DOWN);
        }
        pick(bar, index);
    }

    /** bob's newest post as the server keeps it. */
    static Object bobPost() throws Exception {
        // mePosts is private server state, read by reflection; index 0 is taken as bob's newest
        // post.
        return ((java.util.List<?>) ((java.util.Map<?, ?>) ContactsTest.field(OlaApp.server, "mePosts")).get("bob")).get(0);
    }

    /** The comments of bob's newest post as the server keeps them: "text:kind|" each. */
    static String comments() throws Exception {
        StringBuilder b = new StringBuilder();
        for (Object c : (java.util.List<?>) ContactsTest.field(bobPost(), "comments")) {
            b.append(ContactsTest.field(c, "content")).append(':').append(ContactsTest.field(c, "kind")).append('|');
        }
        return b.toString();
    }

    static void pick(unnamed.IconBadgeMenu bar, int index) throws Exception {
        // FIRE is pressed after at most 6 moves even if the index was not reached, so a missed
        // command shows up in the asserts.
        for (int i = 0; i < 6 && bar.getFocusIndex() != index; i++) {
            OlaApp.press(bar.getFocusIndex() < index ? OlaApp.RIGHT : OlaApp.LEFT);
        }
        OlaApp.press(OlaApp.FIRE);
    }

    static String shown() {
        return OlaApp.texts(MainCanvas.getInstance().meTab.getRoot());
    }

    /** F1: the ME gadget opens the home page with the buddies' posts, a long one cut until "Xem thêm" shows it whole;
     *  "Xem ME" of bob opens his page with his posts. */
    @Test
    public void a_homeAndBuddyPagesShowWhatBuddiesPosted() throws Exception {
        // The text is long enough that the post is cut and shows "Xem thêm".
        String longText = "Mot hai ba bon nam sau bay tam chin muoi mot hai ba bon nam sau bay tam chin muoi mot hai ba bon nam sau bay tam chin muoi mot hai ba bon nam sau bay tam chin muoi het";
        ServerConnectionTest.RawClient carol = ContactsTest.login("carol");
        send(carol, 52, longText, null, (short) 1);
        Thread.sleep(300);
        // bob posts after carol, so his post is newer and comes first on the home page.
        send(bob, 52, "Bob ME one", null, (short) 1);
        Thread.sleep(300);
        OlaApp.press(OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // home "ME"
        Thread.sleep(1500);
        String home = "Trang chủ|Quan tâm|bob|Bob ME one|carol|" + longText + "|Kéo lên để tải dữ liệu mới.|";
        assertEquals(home, shown());
        unnamed.GroupedList list = list();
        focusPost(1);
        OlaApp.press(OlaApp.DOWN); // carol's post is cut: "Xem thêm"
        assertTrue(list.getItemAt(1, 1).getFocusedChild() instanceof unnamed.ActionItem);
        OlaApp.press(OlaApp.FIRE);
        // The texts are the same before and after, since the cut text is reported whole. The row
        // being rebuilt is therefore checked through attachmentRow.
        ContactsTest.until(() -> ContactsTest.field(list.getItemAt(1, 1), "attachmentRow") == null); // the row is rebuilt whole
        assertEquals(home, shown());
        focus(0, 0);
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN); // bob's text, its bar, carol's text, its bar
        assertTrue(list.getItemAt(1, 1).getFocusedChild() instanceof unnamed.IconBadgeMenu);
        OlaApp.press(OlaApp.DOWN);
        // Row 0 of group 2 is the footer.
        assertEquals(0, list.findFocusedItem(2)); // the footer
        carol.close();
        MainCanvas.getInstance().startLogin("bob"); // "Xem ME" on bob
        Thread.sleep(1500);
        assertEquals("bob|Quan tâm|bob|Bob ME one|Kéo lên để tải dữ liệu mới.|", shown());
    }

    /** F2: the menu's "Gửi ME" and "Hủy" leave no compose row; "Gửi ME", typed text and "Gửi" post it, on alice's page at the server and in her page. */
    @Test
    public void b_postedMeShowsOnOwnPage() throws Exception {
        MainCanvas tabs = MainCanvas.getInstance();
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.FIRE); // on bob's page, the menu's "Gửi ME"
        // The compose row opens above the posts, filled with "@bob".
        assertEquals("bob|Quan tâm||@bob|Gửi|Hủy|bob|Bob ME one|Kéo lên để tải dữ liệu mới.|", shown());
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Hủy"
        Thread.sleep(500);
        assertEquals("bob|Quan tâm|bob|Bob ME one|Kéo lên để tải dữ liệu mới.|", shown());
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.FIRE);
        OlaApp.type("hi all");
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Gửi"
        Thread.sleep(500);
        // "hi all" comes back as "Hi all", both on the screen and at the server.
        assertEquals("bob|Quan tâm|alice|Hi all|bob|Bob ME one|Kéo lên để tải dữ liệu mới.|", shown());
        // alice's page is not followed and has one post, with no likes and no comments.
        assertEquals("0:alice:Hi all:0:0:|", page("alice"));
        tabs.startLogin("alice"); // her own page, as the server keeps it
        Thread.sleep(1500);
        assertEquals("Alice|alice|Hi all|Kéo lên để tải dữ liệu mới.|", shown());
    }

    /** F4: by the keys of its command bar, alice likes bob's post ("Thích") and unlikes it ("Bỏ thích"). */
    @Test
    public void c_like() throws Exception {
        MainCanvas tabs = MainCanvas.getInstance();
        tabs.startLogin("bob");
        Thread.sleep(1500);
        focusPost(0);
        // In this bar, index 4 is "Thích" and index 3 is "Bỏ thích".
        command(4); // the post's "Thích"
        Thread.sleep(300);
        assertEquals("0:bob:Bob ME one:1:0:alice|", page("bob"));
        command(3); // "Bỏ thích"
        Thread.sleep(300);
        assertEquals("0:bob:Bob ME one:0:0:|", page("bob"));
    }

    /** F2 reply, then F4: "Trả lời" on bob's post, typed text and "Gửi" make a comment and leave the post once, whose "Thích" then likes it; "Bình luận" shows both. */
    @Test
    public void d_replyIsAComment() throws Exception {
        MainCanvas tabs = MainCanvas.getInstance();
        tabs.startLogin("bob");
        Thread.sleep(1500);
        focusPost(0);
        command(1); // "Trả lời"
        OlaApp.type("nice");
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Gửi"
        Thread.sleep(500);
        // The reply shows as alice's row on bob's page, but the server counts it as a comment on
        // bob's post, not as a post of hers.
        assertEquals("bob|Quan tâm|alice|Nice|bob|Bob ME one|Kéo lên để tải dữ liệu mới.|", shown());
        assertEquals("0:bob:Bob ME one:0:1:|", page("bob"));
        // alice's reply is now post 0, so bob's post is post 1.
        focusPost(1);
        command(4); // bob's post's "Thích"
        Thread.sleep(300);
        assertEquals("0:bob:Bob ME one:1:1:alice|", page("bob"));
        assertEquals("0:alice:Hi all:0:0:|", page("alice"));
        tabs.startLogin("bob");
        Thread.sleep(1500);
        focusPost(0);
        command(2); // "Bình luận"
        Thread.sleep(1500);
        assertEquals("Bình luận |bob|Bob ME one|Thích: Bạn|alice|Nice|Kéo lên để tải dữ liệu mới.|", OlaApp.texts(tabs.meTab.popupMenu.getRoot()));
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // in the thread, the post's "Trả lời"
        OlaApp.type("cool");
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Gửi": a comment of the kind the page's reply has
        Thread.sleep(500);
        // Both comments are of kind 0: a reply made from the page and one made from the thread
        // have the same kind.
        assertEquals("Nice:0|Cool:0|", comments());
    }

    /** F4 in a thread: with "Trả lời" open on bob's comment, alice deletes her comment above it; "Hủy" then closes that reply. */
    @Test
    public void da_deleteCommentAboveOpenReply() throws Exception {
        MainCanvas tabs = MainCanvas.getInstance();
        // Message 51 comments on a post, which it names by the post's time.
        send(bob, 51, "bob cmt", ContactsTest.field(bobPost(), "time"), null, (short) 0);
        tabs.startLogin("bob");
        Thread.sleep(1500);
        focusPost(0);
        command(2); // "Bình luận": the post, Nice, Cool, bob cmt
        Thread.sleep(1500);
        threadCommand(3, 1); // bob's comment: "Trả lời"
        // Deleting "Nice" moves bob's comment, which has the reply open, from row 3 up to row 2.
        threadCommand(1, 5); // "Nice": "Xóa"
        Thread.sleep(500);
        assertTrue(comments().indexOf("Nice") < 0);
        KenVip.downTo("Hủy");
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(500);
        // Row 2 is bob's comment after the shift, and "Hủy" has closed its reply.
        assertEquals(null, ((unnamed.ThreadRowPanel) thread().getItemAt(0, 2)).getInputField());
        assertEquals("Bình luận |bob|Bob ME one|Thích: Bạn|alice|Cool|bob|bob cmt|Kéo lên để tải dữ liệu mới.|", OlaApp.texts(tabs.meTab.popupMenu.getRoot()));
    }

    /** F4 delete: on her own page alice deletes her post after the confirm dialog. Before, on the home page with "Trả lời"
     *  open on a post, another page loads (F1), and then her newer post goes: "Hủy" closes that reply. */
    @Test
    public void e_deleteOwnPost() throws Exception {
        MainCanvas tabs = MainCanvas.getInstance();
        tabs.startLogin("alice");
        Thread.sleep(1500);
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.FIRE); // "Gửi ME"
        OlaApp.type("second");
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Gửi"
        Thread.sleep(500);
        // openPage(null, 0) opens "Trang chủ".
        tabs.meTab.openPage(null, 0); // "Trang chủ": Second, Hi all, Bob ME one, carol's
        Thread.sleep(1500);
        focusPost(2);
        command(1); // "Bob ME one": "Trả lời"
        // Loading another page while a reply is open must not leave that reply behind.
        tabs.startLogin("carol"); // one post
        Thread.sleep(1500);
        assertTrue(shown().startsWith("carol|Quan tâm|carol|Mot hai ba"));
        tabs.meTab.openPage(null, 0);
        Thread.sleep(1500);
        focusPost(2);
        command(1);
        focusPost(0);
        // Index 5 is "Xóa" in the bar; "Second" is alice's newest post, so it is post 0.
        command(5); // "Second": "Xóa", "Có"
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(500);
        KenVip.downTo("Hủy");
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(500);
        // "Thích: Bạn" remains from alice's like in test d.
        assertTrue(shown(), shown().startsWith("Trang chủ|Quan tâm|alice|Hi all|bob|Bob ME one|Thích: Bạn|carol|Mot hai ba"));
        assertTrue(shown().indexOf("|Gửi|Hủy|") < 0);
        tabs.startLogin("alice");
        Thread.sleep(1500);
        focusPost(0);
        command(5); // "Xóa"
        assertEquals("Bạn có muốn xóa ME này? |Có|Không|", OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.FIRE); // "Có"
        Thread.sleep(500);
        // "0:" means a page that is not followed and has no posts.
        assertEquals("0:", page("alice"));
        assertTrue(shown().startsWith("Alice|Trang ME của bạn chưa có nội dung!"));
    }

    /** F5: "Quan tâm" on bob's page follows it; the page then offers "Ngừng quan tâm". */
    @Test
    public void f_follow() throws Exception {
        MainCanvas tabs = MainCanvas.getInstance();
        tabs.startLogin("bob");
        Thread.sleep(1500);
        focus(0, 0);
        // FIRE on the header's "Quan tâm" follows bob.
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(500);
        // The page is reloaded, so it shows the follow as the server now has it.
        tabs.startLogin("bob");
        Thread.sleep(1500);
        assertEquals("bob|Ngừng quan tâm|bob|Bob ME one|Thích: Bạn|Kéo lên để tải dữ liệu mới.|", shown());
    }
}
