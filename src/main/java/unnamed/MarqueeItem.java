/*
 * A menu tile showing an icon centered above a label, with an optional badge, a caption on a
 * stretched three-part bar, and an overlay image. While running, tick moves the icon up and down
 * through a fixed bounce that restarts itself and repaints on every tick. onLeave reports to the
 * WidgetListener given by setListener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MarqueeItem extends MenuItem {
    private String caption;
    private Image leftImage;
    private Image middleImage;
    private Image rightImage;
    private Image overlayImage;
    private TextFont captionFont = FontManager.fontWhite;
    private int padding;
    private WidgetListener widgetListener;
    private boolean running;
    private int delay;
    private int offset;
    private int step = -1;
    private Image badge;

    public MarqueeItem(Image icon, String label, int padding, MenuItemListener listener, int width) {
        super("", -1, listener);
        this.padding = padding;

        setFont(FontManager.fontWhite);
        setIcon(icon);
        int textHeight = this.font.getHeight();
        if(label != null) {
            this.label = label;
        }
        else {
            textHeight = 0;
        }
        // Height is the icon plus one text line plus padding. A null label keeps the empty label
        // from the super constructor and drops the text line from the height. icon is read without
        // a check, so it must not be null.
        int height = icon.getHeight() + textHeight + padding;
        setWidth(width);
        setHeight(height);
        this.focusable = true;
        // Clears the pointer image that the MenuItem constructor installed.
        setPointer((Image) null, 0, 0);
    }

    private static final String truncate(String label, int width) {
        // Measures with fontWhite whatever font the item draws with; text wider than width is cut
        // by TextLabel.truncateText.
        return FontManager.fontWhite.stringWidth(label) > width ?
            TextLabel.truncateText(FontManager.fontWhite, label, width, false) : label;
    }

    public void setText(String label, int width) {
        setLabel(truncate(label, width));
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * Each run starts with a 20-tick pause, then moves from offset -8 in steps of 2.
     */
    public void startAnimation() {
        running = true;
        offset = -8;
        step = 2;
        delay = 20;
    }

    public void stopAnimation() {
        running = false;
    }

    public void setBadge(Image badge) {
        this.badge = badge;
    }

    public void setFrameImages(Image left, Image right, Image middle) {
        leftImage = left;
        middleImage = middle;
        rightImage = right;
    }

    public void setOverlay(Image overlay) {
        this.overlayImage = overlay;
    }

    public void setListener(WidgetListener listener) {
        this.widgetListener = listener;
    }

    protected boolean fire() {
        boolean actionFired = false;
        if(widgetListener != null) {
            widgetListener.onWidgetEvent(this);
            actionFired = true;
        }
        return actionFired;
    }

    public void tick() {
        super.update();
        if(running) {
            if(delay > 0) {
                delay--;
            }
            else {
                // Trace after the pause: offset goes -6, -4, -2, is snapped to 0 with step 1, then
                // goes 1 to 5. Reaching 5 calls startAnimation again, which restores the pause and
                // -8.
                offset += step;
                if(offset == -2) {
                    offset = 0;
                    step = 1;
                }

                if(offset == 5) {
                    startAnimation();
                }
                else {
                    // the icon is drawn lifted by offset
                }
            }
            // Repaints on every running tick, pause included; a stopped item is not repainted
            // here.
            repaint();
        }
    }

    protected void drawItem(Graphics g, int x, int y) {
        // This local centers the icon horizontally and hides the animation field, which is read
        // below as this.offset.
        int offset = (getWidth() - icon.getWidth()) >> 1;

        if(isVisible() && badge != null) {
            g.drawImage(badge, x + offset, y, 0);
        }
        g.drawImage(icon, x + offset, running ? y + this.offset : y, 0); // lifted by the animation while it runs
        int labelWidth = font.stringWidth(label);
        int labelX = x + (getWidth() - labelWidth >> 1);
        int labelY = y + padding + icon.getHeight();
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        // The clip is opened to the whole screen, so the label may draw outside the item's own
        // clip; the saved clip is restored straight after.
        g.setClip(0, 0, Config2.screenWidth, Config2.screenHeight);
        font.drawString(g, label, labelX, labelY, 0);
        g.setClip(clipX, clipY, clipWidth, clipHeight);

        if(caption != null && leftImage != null) {
            clipX = g.getClipX();
            clipY = g.getClipY();
            clipWidth = g.getClipWidth();
            clipHeight = g.getClipHeight();

            // The bar's width is the three image widths summed, widened to the caption text plus
            // 10 when the text is longer. rightImage and middleImage are read unchecked, so they
            // must be set whenever leftImage is.
            int captionWidth = leftImage.getWidth() + rightImage.getWidth() + middleImage.getWidth();
            int captionHeight = leftImage.getHeight();
            int captionTextWidth = captionFont.stringWidth(caption) + 10;

            if(captionWidth < captionTextWidth) {
                captionWidth = captionTextWidth;
            }

            // Centers the bar on a point 50 pixels right of the icon's left edge plus 3, and on y
            // + 5 vertically.
            int barX = x + offset + 50 - (captionWidth >> 1) + 3;
            int barY = y + 5 - (captionHeight >> 1);
            int dstX = barX;
            int dstY = barY;
            if(leftImage != null) {
                g.setClip(barX, barY, captionWidth, captionHeight);
                ImageDraw.drawHorizontalBar(g, barX, barY, captionWidth, captionHeight, leftImage, rightImage, middleImage);
            }

            captionFont.drawString(g, caption, dstX + (captionWidth >> 1), dstY + ((captionHeight - 4) - captionFont.getHeight() >> 1), Graphics.HCENTER);
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }

        if(overlayImage != null) {
            clipX = g.getClipX();
            clipY = g.getClipY();
            clipWidth = g.getClipWidth();
            clipHeight = g.getClipHeight();
            // Like the label, the overlay is drawn with the clip opened to the whole screen.
            g.setClip(0, 0, Config2.screenWidth, Config2.screenHeight);
            g.drawImage(overlayImage, x, y, 0);
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    public void setLabel(String label, int width) {
        setText(label, width);
    }

    /**
     * Routes the frame update through tick so that the bounce advances on each update.
     */
    public void update() {
        tick();
    }

    // a long press puts the gadget in edit mode
    protected boolean onLeave() {
        return fire();
    }
}
