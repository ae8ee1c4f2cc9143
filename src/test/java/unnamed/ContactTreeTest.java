package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mg.ola.GameState;
import com.mg.ola.GuiRuntime;
import com.mg.ola.ServerMessageHandler;

/** The contacts list (BuddyChatScreen): a GroupedList of group headers with their buddy rows, driven with keys. */
public class ContactTreeTest {
    /**
     * Set by openContacts and shared by every test that calls it, so whichever list was opened
     * last is the one tested.
     */
    static GroupedList tree;

    @BeforeClass
    public static void setUp() throws Exception {
        openContacts(buddy("bob", 2), buddy("carol", 2), buddy("dave", 2));
    }

    /** Shows the Ola contacts tab with groups "Bạn bè" (the first two buddies) and "Công việc" (the third). */
    static void openContacts(BuddyData a, BuddyData b, BuddyData c) throws Exception {
        GuiRuntime.start();
        GameState.setPlatform(new UiImages());
        com.mg.ola.MainCanvas.settings = new SettingsStore();
        com.mg.ola.MainCanvas.settings.load();
        Category friends = new Category("Bạn bè");
        friends.setItems(new BuddyData[] {a, b});
        Category work = new Category("Công việc");
        work.setItems(new BuddyData[] {c});
        GroupStore store = new GroupStore();
        store.setCategories(new Category[] {friends, work});
        // the buddy list the login answer leaves in ServerMessageHandler
        Field f = ServerMessageHandler.class.getDeclaredField("buddyList");
        // Setting the field by reflection gives the screen a buddy list without running a login.
        f.setAccessible(true);
        f.set(ServerMessageHandler.getInstance(), store);
        BuddyChatScreen screen = new BuddyChatScreen(0);
        // Child 1 of the root is taken as the contacts list; the cast throws if the screen puts
        // anything else there.
        tree = (GroupedList) screen.getRoot().getChild(1);
        GuiRuntime.show(screen);
        // Runs 30 frames so the screen is shown before any key is pressed.
        GuiRuntime.frames(30);
    }

    /** type 2 = online */
    static BuddyData buddy(String nick, int type) {
        BuddyData b = new BuddyData(nick);
        b.setType((short) type);
        return b;
    }

    /**
     * Presses the keys in order and returns the focused position as "group,row"; row -1 is a group
     * header, and group 0 the status line.
     */
    static String keys(int[] keys) {
        for (int k = 0; k < keys.length; k++) {
            GuiRuntime.press(keys[k]);
        }
        int[] p = tree.getFocusedPosition();
        return p[0] + "," + p[1];
    }

    /**
     * Key codes here: -2 moves down, -1 up, -5 fires.
     */
    @Test
    public void keysMoveOverRowsAndFireOnHeaderCollapsesAndExpandsGroup() {
        assertEquals("1,0", keys(new int[] {-2, -2, -2})); // status, header "Bạn bè", bob
        assertEquals("1,-1", keys(new int[] {-1, -5})); // back on the header, fire: collapse
        assertFalse(tree.getItemAt(1, 0).isVisible());
        assertEquals("2,-1", keys(new int[] {-2})); // the hidden rows are skipped
        assertEquals("1,0", keys(new int[] {-1, -5, -2})); // expand again, down reaches bob
        assertTrue(tree.getItemAt(1, 0).isVisible());
    }
}
