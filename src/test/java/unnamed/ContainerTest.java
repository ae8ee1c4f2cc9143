/*
 * Before each test, builds a Container whose content holds a TextLabel and four text fields laid
 * out in a column, and adds it to a shown BaseScreen. The tests then check where the children sit,
 * how UP and DOWN move the focus among the fields, and that focusing the last field scrolls the
 * form.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mg.ola.GuiRuntime;
import com.mg.ola.UiFactory;

public class ContainerTest {
    /**
     * The key codes the runtime takes for the up and down arrows, the same -1 and -2 the other
     * tests press.
     */
    private static final int UP = -1, DOWN = -2;
    private Container form;
    private Widget content;

    @BeforeClass
    public static void setUp() throws Exception {
        GuiRuntime.start();
    }

    /** A scrolling form as TransferKenScreen builds one: a title line and fields in a column, taller than the view. */
    @Before
    public void showForm() {
        form = new Container();
        form.setWidth(Config2.screenWidth);
        form.setHeight(100);
        form.setPosition(0, 20);
        content = form.getContent();
        content.addChild(new TextLabel("Chuyển KEN"));
        for (int i = 0; i < 4; i++) {
            content.addChild(UiFactory.createTextField("Người nhận " + i, "", 120, 2, 0));
        }
        LinearLayout column = new LinearLayout(1, true);
        column.setPadding(5, 5, 5, 5);
        column.setSpacing(5);
        column.layout(content);
        BaseScreen screen = new BaseScreen();
        screen.getRoot().addChild(form);
        GuiRuntime.show(screen);
    }

    @Test
    public void layoutStacksTheChildrenInAColumn() {
        for (int i = 1; i < content.getChildCount(); i++) {
            Widget above = content.getChild(i - 1);
            // With spacing 5, each child starts 5 below the bottom of the one above: a child at y
            // 5 with height 20 puts the next at y 30. Padding 5 sets every x to 5.
            assertEquals(above.getY() + above.getHeight() + 5, content.getChild(i).getY());
            assertEquals(5, content.getChild(i).getX());
        }
        Widget last = content.getChild(content.getChildCount() - 1);
        assertTrue(content.getHeight() >= last.getY() + last.getHeight());
    }

    @Test
    public void arrowKeysMoveTheFocusOverFocusableChildren() {
        assertSame(content.getChild(1), content.getFocusedChild()); // the title line is skipped
        GuiRuntime.press(DOWN);
        GuiRuntime.press(DOWN);
        assertSame(content.getChild(3), content.getFocusedChild());
        assertTrue(!content.getChild(1).isFocused());
        GuiRuntime.press(UP);
        GuiRuntime.press(UP);
        GuiRuntime.press(UP);
        // The third UP from child 1 keeps the focus there. It neither lands on the title line nor
        // wraps to the last field.
        assertSame(content.getChild(1), content.getFocusedChild());
    }

    @Test
    public void focusBelowTheViewScrollsItIntoView() {
        for (int i = 0; i < 3; i++) {
            GuiRuntime.press(DOWN);
        }
        GuiRuntime.frames(20);
        Widget last = content.getChild(4);
        assertTrue(last.isFocused());
        assertTrue(form.getScrollY() < 0);
        // The form is scrolled just enough to bring the field's bottom edge to the view's bottom:
        // a field ending at y 130 in a form 100 high gives scrollY -30.
        assertEquals(form.getHeight(), last.getY() + last.getHeight() + form.getScrollY());
    }
}
