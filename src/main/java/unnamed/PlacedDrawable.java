package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a box with the given style indices over the target widget's bounds.
 */
public class PlacedDrawable extends Skin {
    private int shapeIdx;
    private int backgroundIdx;

    /**
     * Takes the background first, the reverse of the field order; drawBox also takes the
     * background before the shape.
     */
    public PlacedDrawable(int bg, int shape) {
        shapeIdx = shape;
        backgroundIdx = bg;
    }

    public void draw(Graphics g, Widget target) {
        GuiManager.drawBox(g, backgroundIdx, shapeIdx,
            target.getX(), target.getY(), target.getWidth(), target.getHeight());
    }

    /**
     * paint only forwards to draw.
     */
    public void paint(Graphics g, Widget target) {
        draw(g, target);
    }
}
