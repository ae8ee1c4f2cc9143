package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mg.ola.GuiRuntime;

public class UiImagesTest {
    @BeforeClass
    public static void setUp() throws Exception {
        GuiRuntime.start();
    }

    /** Every image the screens ask the platform (new UiImages(), as Ola5MIDlet sets it) for is found in the resources. */
    @Test
    public void everyUiImageLoadsFromTheResources() throws Exception {
        UiImages images = new UiImages();
        StringBuffer missing = new StringBuffer();
        // getDeclaredMethods lists only the methods UiImages itself declares, not inherited ones.
        Method[] methods = UiImages.class.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            boolean returnsImages = m.getReturnType() == Image.class || m.getReturnType() == Image[].class;
            // Only public methods that take no arguments can be called here without inputs.
            if (returnsImages && m.getParameterTypes().length == 0 && java.lang.reflect.Modifier.isPublic(m.getModifiers())) {
                Object result = m.invoke(images);
                // && binds tighter than ||, so an entry is missing when the result is null, or is
                // an array holding a null.
                if (result == null || result instanceof Image[] && java.util.Arrays.asList((Image[]) result).contains(null)) {
                    missing.append(m.getName()).append(' ');
                }
            }
        }
        // The failing names collect in one string, so a single run lists all of them.
        assertEquals("", missing.toString());
    }

    /** The fonts GuiManager.init sets up read their glyph image through ImageLoader (plain and recoloured). */
    @Test
    public void fontsLoadTheirGlyphImage() {
        // The cast exposes FontBase's image field; it throws if a font is some other TextFont.
        assertNotNull(((FontBase) FontManager.fontNormal).image);
        assertNotNull(((FontBase) FontManager.fontWhite).image);
    }
}
