package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The GUI dispatcher as the buddy list rows and the status form call it.
 */
public class Director {
    // hand pointer drawn on the focused button
    public static Image cursorImage() {
        return GuiManager.getHandImage();
    }

    public static void closeDialog() {
        GuiManager.clearAll();
    }

    // key mode: the GUI is running on keys
    public static boolean isKeyNavigation() {
        return GuiManager.isRunning();
    }

    // pointer mode: rows are shown tall, with the status line
    public static boolean isDetailedView() {
        return GuiManager.isSuspended();
    }
}
