/*
 * Loads one sprite strip when the class loads, takes the cell size from the image height so cells
 * are square, and maps icon ids 0, -1, -2 and so on to cells left to right. Every offset, size and
 * draw goes through isValid, so a failed load or an out-of-range id gives zero offsets and sizes
 * and draws nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Status-icon atlas: icon id 0, -1, -2 ... is cell 0, 1, 2 ... of a strip of square cells.
 */
public class StatusIcons {

    public static final int ICON_COUNT = 22;

    public static Image spriteSheet;
    private static int cellSize;

    static {
        try {
            spriteSheet = Image.createImage("/graphics/statusicons.png");
            cellSize = spriteSheet.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: with 16-pixel cells, id -3 is valid only if 3 is below 22 and the strip is at least
     * 64 pixels wide; its source x is then 48.
     */
    private static boolean isValid(int id) {
        return spriteSheet != null && id <= 0 && -id < ICON_COUNT
                && -id * cellSize + cellSize <= spriteSheet.getWidth();
    }

    public static int getSrcX(int id) {
        return isValid(id) ? -id * cellSize : 0;
    }

    public static int getSrcY(int id) {
        return 0;
    }

    public static int getIconWidth(int id) {
        return isValid(id) ? cellSize : 0;
    }

    public static int getIconHeight(int id) {
        return isValid(id) ? cellSize : 0;
    }

    public static void drawIcon(Graphics g, int id, int x, int y, int anchor) {
        if (!isValid(id)) {
            return;
        }
        g.drawRegion(spriteSheet, getSrcX(id), getSrcY(id), cellSize, cellSize, Sprite.TRANS_NONE, x, y, anchor);
    }

}
