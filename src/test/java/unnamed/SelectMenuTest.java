package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mg.ola.GameState;
import com.mg.ola.GuiRuntime;
import com.mg.ola.UiFactory;

public class SelectMenuTest {
    @BeforeClass
    public static void setUp() throws Exception {
        GuiRuntime.start();
        GameState.setPlatform(new UiImages());
    }

    /** The options popup (MediaStoreScreen "Xem Media"/"Gửi Media"): down, fire reports the second option and closes. */
    @Test
    public void downThenFireReportsSecondOption() {
        // The listener reports into array slots, because an anonymous class can only capture final
        // locals.
        final Object[] got = new Object[2];
        UiFactory.createOptionsScreen(new SelectMenuListener() {
            public void onOptionSelected(int index, String label) {
                got[0] = new Integer(index);
                got[1] = label;
            }
        }, null, null, new String[] {"Xem Media", "Gửi Media"}).show();
        GuiRuntime.frames(30); // the popup slides in
        // -2 moves down to the second option, and -5 fires it.
        GuiRuntime.press(-2);
        GuiRuntime.press(-5);
        assertEquals(new Integer(1), got[0]);
        assertEquals("Gửi Media", got[1]);
        // More frames let the popup close before currentPopup is checked.
        GuiRuntime.frames(30);
        assertNull(GuiManager.currentPopup);
    }

    /** A tap on an option (touch phones) reports that option. */
    @Test
    public void tapOnOptionReportsIt() {
        final Object[] got = new Object[1];
        SelectMenu menu = showMenu(got);
        Widget option = menu.getChild(1);
        // Option coordinates are relative to the menu, so the menu's position is added; 5 pixels
        // in lands inside the option.
        GuiRuntime.tap(menu.getX() + option.getX() + 5, menu.getY() + option.getY() + 5);
        assertEquals("Gửi Media", got[0]);
    }

    /** A tap above the popup closes it without a choice. */
    @Test
    public void tapOutsideClosesWithoutChoice() {
        final Object[] got = new Object[1];
        SelectMenu menu = showMenu(got);
        // This point is 5 pixels above the menu's top edge, outside the popup.
        GuiRuntime.tap(5, menu.getY() - 5);
        GuiRuntime.frames(30);
        // got[0] is still null, so the listener was never called.
        assertNull(got[0]);
        assertNull(GuiManager.currentPopup);
    }

    /** Shows the "Xem Media"/"Gửi Media" options popup; the chosen label lands in got[0]. */
    private static SelectMenu showMenu(final Object[] got) {
        SelectMenu menu = UiFactory.createOptionsScreen(new SelectMenuListener() {
            public void onOptionSelected(int index, String label) {
                got[0] = label;
            }
        }, null, null, new String[] {"Xem Media", "Gửi Media"});
        menu.show();
        // Waits 30 frames, as the key test does, so the popup has slid into place before any tap.
        GuiRuntime.frames(30);
        return menu;
    }
}
