/*
 * A vertical cell grid that draws the platform arrow image, centred horizontally, at its edges.
 * The top arrow appears once the grid is scrolled away from the top and is drawn with transform 3,
 * which MIDP defines as a 180-degree rotation. The bottom arrow appears while more content lies
 * below.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ArrowScrollBar extends CellGrid {
    private boolean showArrows;
    private Image arrowImage = com.mg.ola.GameState.getPlatform().getArrowImage();

    public ArrowScrollBar(int cols, int rows, boolean showArrows) {
        super(cols, rows);
        orientation = 1;
        this.showArrows = showArrows;
    }

    @Override
    protected void paintArrows(Graphics g, int absX, int absY) {
        if (showArrows) {
            if (getScrollY() != 0) {
                g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(),
                        3,
                        absX + (getWidth() - arrowImage.getWidth() >> 1),
                        absY, 0);
            }

            // getScrollY is compared negated, so scrolling down makes it negative. The bottom
            // arrow disappears only when -scrollY equals contentHeight - height. For example, with
            // content 300 and height 100, it disappears at scrollY -200.
            if (-getScrollY() != getContentHeight() - getHeight()) {
                g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(),
                        0,
                        absX + (getWidth() - arrowImage.getWidth() >> 1),
                        absY + (getHeight() - arrowImage.getHeight()), 0);
            }
        }
    }
}
