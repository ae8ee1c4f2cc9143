/*
 * Mutable statics that other code sets and reads. scale and scaleHeight multiply a design size by
 * the current factor, truncate the result, and never return less than 1.
 */
package unnamed;

/**
 * Static screen, input and session globals.
 */
public class Config2 {

    public static int screenWidth;
    public static int screenHeight;
    /** 0 normal, 1 width <= 200, 2 width <= 130, 3 height > 330 */
    public static int screenSize;
    public static boolean largeScreen;
    public static float scaleX = 1f;
    public static float scaleY = 1f;
    public static boolean doubleSize;
    public static boolean useScaledFont;

    public static boolean hasPointer;
    public static boolean keyMapped;
    /** 0 NOKIA, 1 SONY, 2 FIRE key = -20, 3 unknown */
    public static int platform;
    public static int paletteIndex;

    public static boolean compactView;

    public static String userName;
    public static String password;

    public static String clipboard;
    public static boolean pullRefreshEnabled;

    public static int scale(int value) {
        // Truncates toward zero: 10 at 1.5 gives 15, and 1 at 0.5 gives 0, which is raised to 1.
        int v = (int) (value * scaleX);
        return v < 1 ? 1 : v;
    }

    public static int scaleHeight(int value) {
        int v = (int) (value * scaleY);
        return v < 1 ? 1 : v;
    }

    /** true = try capture://image before capture://video */
    public static boolean cameraLocator() {
        // True only for platform value 0.
        return platform == 0;
    }

}
