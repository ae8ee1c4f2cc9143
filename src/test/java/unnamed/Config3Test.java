package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.mg.ola.MidpRuntime;

public class Config3Test {

    @Before
    public void start() throws Exception {
        MidpRuntime.start();
        if (RecordStoreUtil.hasStore("settingrms")) {
            RecordStoreUtil.deleteStore("settingrms");
        }
    }

    @Test
    public void acceptedTermsAreKeptAfterRestart() throws Exception {
        Config3 settings = new Config3();
        settings.load();
        assertFalse(settings.getBoolean(Config3.TERMS_ACCEPTED));
        settings.put(Config3.TERMS_ACCEPTED, true);
        settings.save();

        Config3 reopened = new Config3();
        reopened.load();
        assertTrue(reopened.getBoolean(Config3.TERMS_ACCEPTED));
    }
}
