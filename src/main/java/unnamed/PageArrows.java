package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The PageArrow items within a list.
 *
 */
public class PageArrows extends Container {

    /**
     * The owner.
     */
    ListView owner;

    /**
     * Instantiates a new page arrows.
     *
     * @param owner the owner
     */
    PageArrows(ListView owner) {
        this.owner = owner;
        this.clipping = false;
    }

    /**
     * @see Widget#syncSelection()
     */
    protected void syncSelection() {
        // NOP
    }

    /**
     * The base class handles the event first. A repaint follows only when the focused child lies
     * under the pointer, so the arrows reflect the new focus.
     */
    public boolean handlePointer(int x, int y) {

        boolean rs = super.handlePointer(x, y);
        Widget tmp = getFocusedChild();
        if (tmp != null) {
            if (tmp.containsPoint(x, y)) {
                repaint();
            }
        }
        return rs;
    }
    /**
     * @see Container#paintBackground(javax.microedition.lcdui.Graphics, int, int)
     */
    protected void paintBackground(Graphics g, int offX, int offY) {
    }

    /**
     * Paint the arrows pointing to items in list above or below.
     *
     * @param g the Graphics context to be used for drawing
     * @param offX the x offset for painting the icons.
     * @param offY the y offset for painting the icons.
     */
    protected void paintArrows(Graphics g, int offX, int offY) {
        // Arrows are drawn only for the owner's selected row, matched by tag, while the owner is
        // interactive. The lower arrow shows unless focus is on the last child, and the upper one
        // unless focus is on the first. Images are centred horizontally: width 40 with a 16-pixel
        // image gives x + 12.
        if (isVisible()) {
            if (owner.interactive && owner.selectedIndex == getTag()) {
                int beforeX = offX, beforeY = offY;
                int width = getWidth();
                int height = getHeight();
                setClipTo(g);

                int current = host.getFocusIndex();
                int cnt = host.getChildCount();
                Image down = owner.selectedImage;
                Image up = owner.normalImage;
                if (current >= 0 && current < cnt - 1) {
                    offX = beforeX + ((width - (down.getWidth())) >> 1);
                    g.drawImage(down, offX, beforeY + (height - (down.getHeight()))
                            - 2, 0);
                }
                if (current > 0 && current < cnt) {
                    offX = beforeX + ((width - (up.getWidth())) >> 1);
                    g.drawImage(up, offX, beforeY + 2, 0);
                }
            }
        }
    }

    /**
     * @see Container#scrollPage(int, int)
     */
    protected void scrollPage(int dir, int length) {
        // Converts a scroll length to a row index, rounded to the nearest row and ignoring sign.
        // With row height 30, a length of 70 gives 2 (remainder 10) and 80 gives 3 (remainder 20 ≥
        // 15).
        int index = Math.abs(length / owner.rowHeight);

        if (Math.abs(length % owner.rowHeight) >= owner.rowHeight >> 1) {
            index++;
        }
        host.getChild(index).setFocused(true);
        repaint();
    }

}
