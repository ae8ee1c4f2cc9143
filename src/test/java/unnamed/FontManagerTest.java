/*
 * Wraps a long Vietnamese sentence to 100 pixels with FontManager.wrapText, then checks that each
 * line fits, that lines break only at spaces, and that the lines joined give back the text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mg.ola.GuiRuntime;

public class FontManagerTest {
    @BeforeClass
    public static void setUp() throws Exception {
        GuiRuntime.start();
    }

    @Test
    public void wrapTextBreaksLongVietnameseLineAtWordsWithinWidth() {
        String text = "Chào bạn, hôm nay trời đẹp quá, chúng mình cùng nhau đi uống cà phê ở Hồ Gươm nhé!";
        TextFont font = FontManager.fontNormal;
        int width = 100;
        String[] lines = FontManager.wrapText(text, 0, width, font);
        assertTrue(lines.length > 2);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            assertTrue("line " + i + " too wide: " + line, font.stringWidth(line.trim()) < width);
            // The last line must end in a space too, though the text ends in "!", so wrapText puts
            // a space after every line; the trim before the final compare drops it.
            assertTrue("line " + i + " breaks a word: " + line, line.endsWith(" "));
            joined.append(line);
        }
        assertEquals(text, joined.toString().trim());
    }
}
