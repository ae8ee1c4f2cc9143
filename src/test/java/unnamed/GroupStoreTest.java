package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GroupStoreTest {

    /** The bot groups the server sends after login (none for a plain account, or some) go before the buddy groups. */
    @Test
    public void botGroupsGoFirstAndNoneLeavesTheGroups() {
        GroupStore store = new GroupStore();
        store.setCategories(new Category[] {new Category("Bạn bè"), new Category("Chat Nhóm")});
        // Inserting an empty array at 0 must leave both groups in place.
        store.insertCategories(new Category[0], 0);
        assertEquals(2, store.getCategories().length);
        // Inserting at index 0 puts Bot first and moves the existing groups down by one.
        store.insertCategories(new Category[] {new Category("Bot")}, 0);
        Category[] groups = store.getCategories();
        assertEquals("Bot", groups[0].getName());
        assertEquals("Bạn bè", groups[1].getName());
        assertEquals("Chat Nhóm", groups[2].getName());
    }
}
