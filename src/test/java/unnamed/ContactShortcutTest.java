/*
 * Opens the contacts tab with carol offline (type 0) between two online buddies, then checks that
 * each '#' press flips whether her row shows.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.mg.ola.GuiRuntime;

/** The contacts tab's own keys (BuddyChatScreen): '#' ("Ẩn/hiện nick offline") hides and shows offline nicks. */
public class ContactShortcutTest {
    @Test
    public void hashKeyHidesAndShowsOfflineNicks() throws Exception {
        ContactTreeTest.openContacts(ContactTreeTest.buddy("bob", 2), ContactTreeTest.buddy("carol", 0),
                ContactTreeTest.buddy("dave", 2));
        GuiRuntime.press('#');
        // Position 1,1 is carol, the second row of group "Bạn bè"; 1,0 is bob, who stays visible.
        assertFalse(ContactTreeTest.tree.getItemAt(1, 1).isVisible());
        assertTrue(ContactTreeTest.tree.getItemAt(1, 0).isVisible());
        GuiRuntime.press('#');
        assertTrue(ContactTreeTest.tree.getItemAt(1, 1).isVisible());
    }
}
