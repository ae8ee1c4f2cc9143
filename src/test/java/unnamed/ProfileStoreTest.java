/*
 * Saves a user name and password through one StoreManager, then reads them back through a new one
 * from "profilerms"; loadProfile gives them as items 0 and 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.mg.ola.MidpRuntime;

public class ProfileStoreTest {

    @Before
    public void start() throws Exception {
        MidpRuntime.start();
        // Starting with no store means a save from an earlier run can't make the test pass.
        if (RecordStoreUtil.hasStore("profilerms")) {
            RecordStoreUtil.deleteStore("profilerms");
        }
    }

    @Test
    public void savedCredentialsAreKeptAfterReopen() {
        new StoreManager().getProfileStore().saveProfile("nguoidung", "matkhau123");

        ObjectList data = new StoreManager().getProfileStore().loadProfile();
        assertEquals("nguoidung", data.get(0));
        assertEquals("matkhau123", data.get(1));
    }
}
