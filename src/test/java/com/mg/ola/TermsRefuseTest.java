/*
 * Checks that picking "Từ chối" on the first screen ends the MIDlet: its MIDletBridge context
 * exists before the key presses and is null after them.
 */
package com.mg.ola;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.TermsScreen;

public class TermsRefuseTest {

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    @Test
    public void refusingTheTermsEndsTheMidlet() throws Exception {
        Ola5MIDlet midlet = OlaApp.start();
        assertTrue(OlaApp.screen() instanceof TermsScreen);
        assertNotNull(MIDletBridge.getMIDletContext(midlet));
        OlaApp.press(OlaApp.RIGHT, OlaApp.FIRE); // "Từ chối"
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
