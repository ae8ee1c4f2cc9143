package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ImageLabel rendering an image onscreen.
 *
 */
public class ImageRegion extends Widget {

    private int srcX;

    private int srcY;

    private int srcWidth;

    private int srcHeight;

    private int offsetX;

    private int offsetY;

    private Image image;

    /**
     * Instantiates a new image label.
     *
     * @param image the image to be drawn, not null.
     */
    public ImageRegion(Image image) {
        // The region covers the whole image. The image must not be null, because its size is read
        // before the other constructor runs.
        this(image, 0, 0, image.getWidth(), image.getHeight());
    }

    /**
     * Instantiates a new image label.
     *
     * @param image the image source image.
     * @param srcX the src x position of the source image.
     * @param srcY the src y position of the source image.
     * @param srcWidth the src width of the source image.
     * @param srcHeight the src height of the source image.
     */
    public ImageRegion(Image image, int srcX, int srcY, int srcWidth, int srcHeight) {
        this.image = image;
        this.srcX = srcX;
        this.srcY = srcY;
        this.srcWidth = srcWidth;
        this.srcHeight = srcHeight;
        // The widget takes the size of the source region, so the offset below can push drawing
        // past the widget's bounds.
        setWidth(srcWidth);
        setHeight(srcHeight);
        focusable = false;
    }

    /**
     * Sets the offset for this image label.
     *
     * @param offX the x position to render the image at.
     * @param offY the y position to render the image at.
     */
    public void setImageOffset(int offX, int offY) {
        offsetX = offX;

        offsetY = offY;
    }

    protected void paintContent(Graphics g, int offX, int offY) {
        // Transform 0 draws the region unrotated. Anchor 0 is treated as top-left. The offset
        // moves the drawing position, not the source region.
        g.drawRegion(image, srcX, srcY, srcWidth, srcHeight, 0, offX + offsetX, offY + offsetY, 0);
    }
}
