/*
 * Skin that paints a widget's bounds as a nine-image frame with a tiled interior, through
 * ImageDraw.drawFramedBoxWithCenter. The array constructor reads indices 0 to 8 in a fixed slot
 * order, so the array needs at least nine entries. The no-arg constructor leaves every field null,
 * so the public fields must be assigned before paint runs, because drawFramedBox reads their
 * sizes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NinePatchSkin extends Skin {
    public Image topRight;
    public Image bottomLeft;
    public Image bottomEdge;
    public Image center;
    public Image bottomRight;
    public Image topEdge;
    public Image leftEdge;
    public Image rightEdge;
    public Image topLeft;

    public NinePatchSkin() {
    }

    public NinePatchSkin(Image[] images) {
        this.topRight = images[0];
        this.bottomEdge = images[1];
        this.bottomLeft = images[2];
        this.center = images[3];
        this.topEdge = images[4];
        this.leftEdge = images[5];
        this.bottomRight = images[6];
        this.rightEdge = images[7];
        this.topLeft = images[8];
    }

    public void paint(Graphics g, Widget w) {
        ImageDraw.drawFramedBoxWithCenter(g, w.getX(), w.getY(), w.getWidth(), w.getHeight(), this.topLeft, this.topRight, this.bottomLeft, this.bottomRight, this.topEdge, this.bottomEdge, this.leftEdge, this.rightEdge, this.center);
    }
}
