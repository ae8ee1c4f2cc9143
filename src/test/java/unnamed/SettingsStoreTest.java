/*
 * Checks that a TERMS_ACCEPTED flag put and saved in one SettingsStore is read back by a new one
 * loading from "settingrms".
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.mg.ola.MidpRuntime;

public class SettingsStoreTest {

    @Before
    public void start() throws Exception {
        MidpRuntime.start();
        if (RecordStoreUtil.hasStore("settingrms")) {
            RecordStoreUtil.deleteStore("settingrms");
        }
    }

    @Test
    public void acceptedTermsAreKeptAfterRestart() throws Exception {
        SettingsStore settings = new SettingsStore();
        settings.load();
        // Because the store was just deleted, the flag reads false before it is set.
        assertFalse(settings.getBoolean(SettingsStore.TERMS_ACCEPTED));
        settings.put(SettingsStore.TERMS_ACCEPTED, true);
        settings.save();

        SettingsStore reopened = new SettingsStore();
        reopened.load();
        assertTrue(reopened.getBoolean(SettingsStore.TERMS_ACCEPTED));
    }
}
