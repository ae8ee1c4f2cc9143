package unnamed;

import static org.junit.Assert.assertEquals;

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

    @Test
    public void downThenFireReportsSecondOption() {
        final Object[] got = new Object[2];
        SelectMenu menu = UiFactory.createSelectMenu(new ActionListener() {
            public void onTextEvent(int index, String label) {
                got[0] = new Integer(index);
                got[1] = label;
            }
        }, null, null, new String[] {"Xem Media", "Gửi Media"});
        menu.show();
        for (int i = 0; i < 30; i++) GuiManager.update();
        System.out.println("popup=" + GuiManager.currentPopup + " trans=" + GuiManager.transitioning + " fi=" + menu.getFocusIndex() + " n=" + menu.getChildCount());
        GuiRuntime.press(-2);
        System.out.println("fi=" + menu.getFocusIndex());
        GuiRuntime.press(-5);
        assertEquals(new Integer(1), got[0]);
        assertEquals("Gửi Media", got[1]);
    }
}
