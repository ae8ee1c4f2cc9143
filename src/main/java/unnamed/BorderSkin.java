/*
 * Skin that paints a widget's whole bounds as an image frame with a tiled interior. The eight
 * images are public fields set once in the constructor. paint passes the widget's own bgImage in
 * the center slot and these fields as the frame pieces to ImageDraw.drawFramedBoxWithCenter.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BorderSkin extends Skin {
    public Image topRight;
    public Image bottomLeft;
    public Image bottomEdge;
    public Image center;
    public Image bottomRight;
    public Image topEdge;
    public Image leftEdge;
    public Image rightEdge;

    public BorderSkin(Image topRight, Image bottomLeft, Image bottomEdge, Image center, Image bottomRight, Image topEdge, Image leftEdge, Image rightEdge) {
        this.topRight = topRight;
        this.bottomEdge = bottomEdge;
        this.bottomLeft = bottomLeft;
        this.center = center;
        this.topEdge = topEdge;
        this.leftEdge = leftEdge;
        this.bottomRight = bottomRight;
        this.rightEdge = rightEdge;
    }

    public void paint(Graphics g, Widget w) {
        ImageDraw.drawFramedBoxWithCenter(g, w.getX(), w.getY(), w.getWidth(), w.getHeight(), w.bgImage, this.topRight, this.bottomLeft, this.bottomRight, this.topEdge, this.bottomEdge, this.leftEdge, this.rightEdge, this.center);
    }
}
