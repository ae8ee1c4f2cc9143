/*
 * Before each test, puts a text field on a shown screen and records the listener calls in events.
 * The tests press keys through GuiRuntime and compare the text or that record. The record shows
 * onAttach after each change of text, onDetach on backspace in an empty field, and onEnter on
 * return.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mg.ola.GuiRuntime;
import com.mg.ola.UiFactory;

public class TextFieldTest {
    private TextField field;
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty record.
     */
    private final StringBuffer events = new StringBuffer();

    @BeforeClass
    public static void setUp() throws Exception {
        GuiRuntime.start();
    }

    /** The field as the login screen builds it, on a shown screen, with a listener that logs what it is told. */
    @Before
    public void showField() {
        field = UiFactory.createTextField("Yahoo ID", "", Config2.scale(180), 2, 0);
        field.setListener(new FieldListener() {
            public void onAttach(TextField f) { events.append("change:").append(f.getText()).append(' '); }
            public void onDetach(TextField f) { events.append("empty "); }
            public void onShow(TextField f) { }
            public void onHide(TextField f) { }
            public void onFocus(TextField f) { }
            public void onBlur(TextField f) { }
            public void onEnter(TextField f) { events.append("enter:").append(f.getText()); }
            public void onLeave(TextField f) { }
        });
        BaseScreen screen = new BaseScreen();
        screen.getRoot().addChild(field);
        GuiRuntime.show(screen);
    }

    @Test
    public void typedKeysAndBackspaceEditTheTextAndEnterReportsIt() {
        String keys = "Hix";
        for (int i = 0; i < keys.length(); i++) {
            GuiRuntime.press(keys.charAt(i));
        }
        GuiRuntime.press(8); // backspace
        GuiRuntime.press(13); // return
        // Each letter key adds a letter and records the text. Backspace drops the "x" and records
        // "Hi". Return records "enter:Hi" and changes nothing.
        assertEquals("change:H change:Hi change:Hix change:Hi enter:Hi", events.toString());
    }

    @Test
    public void backspaceOnEmptyFieldTellsTheListener() {
        GuiRuntime.press(8);
        assertEquals("", field.getText());
        assertEquals("empty ", events.toString());
    }

    /** Keypad phones: repeated presses of a digit key cycle its letters; the first letter stays capitalised. */
    @Test
    public void keypadMultiTapCyclesLetters() {
        Config2.keyMapped = false;
        GuiRuntime.press('2');
        GuiRuntime.press('2');
        GuiRuntime.press('3');
        GuiRuntime.press('0');
        // Two presses of '2' give its second letter, capitalised as "B". Pressing '3' starts a new
        // letter in lower case, "d". Pressing '0' adds a space.
        assertEquals("Bd ", field.getText());
    }
}
