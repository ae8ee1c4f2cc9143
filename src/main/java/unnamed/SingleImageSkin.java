/*
 * Skin that covers the widget's whole bounds by tiling one image with ImageDraw.drawTiledFill,
 * cutting the last row and column to fit.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SingleImageSkin extends Skin {
    private Image image;

    public SingleImageSkin(Image image) {
        this.image = image;
    }

    public void paint(Graphics g, Widget w) {
        ImageDraw.drawTiledFill(g, w.getX(), w.getY(), w.getWidth(), w.getHeight(), this.image);
    }
}
