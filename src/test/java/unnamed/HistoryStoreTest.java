/*
 * Saves one bookmark through one StoreManager and reads it back through a new one, checking that
 * it survives in the "historyrms" record store.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.mg.ola.MidpRuntime;

public class HistoryStoreTest {

    @Before
    public void start() throws Exception {
        MidpRuntime.start();
        // Deleting the store first gives each test an empty history, so the count of 1 can't
        // include entries left by earlier runs.
        if (RecordStoreUtil.hasStore("historyrms")) {
            RecordStoreUtil.deleteStore("historyrms");
        }
    }

    @Test
    public void bookmarkIsKeptAfterReopen() {
        new StoreManager().getHistoryStore().upsertEntry(new ChannelRef("Tin tức", "http://example.com/rss", 0L, false), 3);

        ObjectList bookmarks = new StoreManager().getHistoryStore().loadHistory(3);
        assertEquals(1, bookmarks.size());
        ChannelRef ref = (ChannelRef) bookmarks.get(0);
        assertEquals("Tin tức", ref.title);
        assertEquals("http://example.com/rss", ref.channelId);
    }
}
