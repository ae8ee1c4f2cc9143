package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The GUI dispatcher as the profile and terms screens call it.
 */
public class UiManager {
    public static void clearAll() {
        GuiManager.clearAll();
    }

    public static Image getHandImage() {
        return GuiManager.getHandImage();
    }
}
