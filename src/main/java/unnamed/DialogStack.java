package unnamed;

/**
 * The GUI dispatcher as the chat invite action calls it.
 */
public class DialogStack {
    public static void clearAll() {
        GuiManager.clearAll();
    }
}
