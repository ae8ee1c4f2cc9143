package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mg.ola.GameState;
import com.mg.ola.GuiRuntime;
import com.mg.ola.UiFactory;

public class ConfirmDialogTest {
    @BeforeClass
    public static void setUp() throws Exception {
        GuiRuntime.start();
        // Dialogs built below depend on this platform being set first.
        GameState.setPlatform(new UiImages());
    }

    /** "Xóa Nick" confirm (BuddyListItem): right moves to "Không", fire reports its command id. */
    @Test
    public void rightThenFireSendsNoCommand() {
        // An array so the anonymous listener can write to it. -1 means no command was reported.
        final int[] got = {-1};
        UiFactory.createConfirmDialog("Bạn có muốn xóa bob?", 1, 2, new MenuItemListener() {
            public void onCommand(MenuItem item) {
                got[0] = item.getId();
            }
        }).onShow();
        // -4 moves right to "Không" and -5 fires it.
        GuiRuntime.press(-4);
        GuiRuntime.press(-5);
        assertEquals(2, got[0]);
    }

    /** A tap on "Không" (touch phones) reports its command id. */
    @Test
    public void tapOnNoSendsNoCommand() {
        final int[] got = {-1};
        UiFactory.createConfirmDialog("Bạn có muốn xóa bob?", 1, 2, new MenuItemListener() {
            public void onCommand(MenuItem item) {
                got[0] = item.getId();
            }
        }).onShow();
        Widget button = GuiManager.getAlert().getChild(0).getChild(1).getChild(1); // content, buttons row, "Không"
        // 5, 5 inside the button. Adding each parent's offset turns this into a screen position.
        int x = 5;
        int y = 5;
        for (Widget w = button; w != null; w = w.parent) {
            x += w.getX();
            y += w.getY();
        }
        GuiRuntime.tap(x, y);
        assertEquals(2, got[0]);
    }

    /** A popup dialog as MainCanvas.showHelpMenu builds it (closeOnKey) closes on a tap outside it. */
    @Test
    public void tapOutsideClosesPopupDialog() {
        GuiRuntime.show(new BaseScreen());
        // Lets the screen settle before the dialog is shown over it.
        GuiRuntime.frames(30);
        TimedDialog dialog = new TimedDialog();
        // closeOnKey is what lets a tap outside the dialog close it.
        dialog.closeOnKey = true;
        dialog.setContent(new Widget(50, 50));
        dialog.onShow();
        GuiRuntime.tap(1, 1);
        assertNull(GuiManager.getAlert());
    }
}
