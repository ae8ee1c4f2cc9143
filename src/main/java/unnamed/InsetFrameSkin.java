/*
 * Skin that draws an image frame larger than the widget by per-side insets, so the border sits
 * outside the content rectangle. paint grows the widget rectangle by the insets. It then sets the
 * clip to the widget's clip rectangle, or to the grown rectangle if there is none, and hands the
 * nine images to ImageDraw.drawFramedBoxWithCenter.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class InsetFrameSkin extends Skin {
    private Image topRight;
    private Image bottomEdge;
    private Image bottomLeft;
    private Image center;
    private Image topEdge;
    private Image leftEdge;
    private Image bottomRight;
    private Image rightEdge;
    private Image topLeft;
    /**
     * With the zero default, the frame matches the widget bounds exactly.
     */
    private Insets insets = new Insets(0, 0, 0, 0);

    public InsetFrameSkin(Image topRight, Image bottomEdge, Image bottomLeft, Image center, Image topEdge, Image leftEdge, Image bottomRight, Image rightEdge, Image topLeft) {
        this.topRight = topRight;
        this.bottomEdge = bottomEdge;
        this.bottomLeft = bottomLeft;
        this.center = center;
        this.topEdge = topEdge;
        this.leftEdge = leftEdge;
        this.bottomRight = bottomRight;
        this.rightEdge = rightEdge;
        this.topLeft = topLeft;
    }

    public void setInsets(Insets insets) {
        this.insets = insets;
    }

    public void paint(Graphics g, Widget w) {
        int left = w.getX() - this.insets.left;
        int top = w.getY() - this.insets.top;
        // These hold the grown width and height, not edge coordinates, e.g. width 100 with left 4
        // and right 6 gives 110.
        int right = w.getWidth() + this.insets.left + this.insets.right;
        int bottom = w.getHeight() + this.insets.top + this.insets.bottom;
        Rect clip = w.clipAt(w.getX(), w.getY());
        if (clip == null) {
            // Both clip choices reach one pixel past the right and bottom edges.
            g.setClip(left, top, right + 1, bottom + 1);
        } else {
            g.setClip(clip.x, clip.y, clip.width + 1, clip.height + 1);
        }
        ImageDraw.drawFramedBoxWithCenter(g, left, top, right, bottom, this.topLeft, this.topRight, this.bottomLeft, this.bottomRight, this.topEdge, this.bottomEdge, this.leftEdge, this.rightEdge, this.center);
    }
}
