/*
 * A button widget showing a label, an icon, or both, over a background chosen in drawItem.
 * activate passes the item to its MenuItemListener; onBack routes to activate, and paintForeground
 * routes to drawItem. Text items size themselves from the font and icon items from the icon.
 * setImages switches to a stretched three-part background.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuItem extends Widget {
    protected String label;
    protected MenuItemListener listener;
    protected Image buttonLeft;
    protected Image buttonCenter;
    protected Image buttonRight;
    protected boolean hasImages;
    protected TextFont font = FontManager.fontNormal;
    protected boolean highlighted;
    protected int id;
    public int backColor = 0xa9a9a9;

    public MenuItem() {
        this("", -1, null);
    }

    public MenuItem(String label, int id, MenuItemListener listener) {
        this(label, id, listener, FontManager.fontNormal);
        // Items made through this constructor get a different backColor; the four-argument
        // constructor keeps the field's initial 0xa9a9a9.
        setBackColor(15593719);
    }

    public MenuItem(String label, int id, MenuItemListener listener, TextFont font) {
        setFont(font);
        setLabel(label);
        this.id = id;
        this.listener = listener;
        // Width is the label width plus 10, and height is the font height plus 8.
        setWidth(font.stringWidth(label) + 10);
        setHeight(font.getHeight() + 8);
        // The pointer image is centered horizontally and placed 10 pixels above the bottom edge.
        setPointer(GuiManager.handPointerImage, getWidth() >> 1, getHeight() - 10);
        blinks = false;
    }

    /**
     * This constructor leaves label null, so drawItem draws no text, and the default font stays in
     * place.
     */
    public MenuItem(Image icon, int id, MenuItemListener listener) {
        this.id = id;
        this.listener = listener;
        setIcon(icon);
        setWidth(icon.getWidth());
        setHeight(icon.getHeight());
        setPointer(GuiManager.handPointerImage, getWidth() >> 1, getHeight() - 10);
        blinks = false;
    }

    public Rect childBoundsAt(int x, int y) {
        Rect e = super.childBoundsAt(x, y);
        return e == null ? GuiManager.screenRect : e;
    }

    public void setFont(TextFont font) {
        this.font = font;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setImages(Image left, Image center, Image right) {
        this.buttonLeft = left;
        this.buttonCenter = center;
        this.buttonRight = right;
        hasImages = true;
        // Only the height follows the center image; the width stays as it was set.
        setHeight(center.getHeight());
    }

    protected boolean activate() {
        if(listener != null) {
            listener.onCommand(this);
            return true;
        }
        // Without a listener, the activation is reported as not handled.
        return false;
    }

    protected void drawItem(Graphics g, int x, int y) {
        // The background is picked in this order: three-part images, a background painter, the
        // icon, and then a plain frame in bgColor and backColor.
        if(hasImages)
            ImageDraw.drawHorizontalBar(g, x, y, getWidth(), getHeight(), buttonLeft, buttonCenter, buttonRight);
        else if(bgPainter != null)
            bgPainter.paint(g, this);
        else if(icon != null) {
            g.drawImage(icon, x, y, 0);
        }
        else {
            GuiManager.drawFrame(g, bgColor, backColor, x, y, getWidth(), getHeight());
        }

        if(label != null) {
            // Draw label
            int tx = x + (getWidth() >> 1);
            int ty = y + (getHeight() - font.getHeight() >> 1);
            // A focused, highlighted label is drawn twice, one pixel apart. The style is then
            // reset so bold does not carry over to other text drawn with the same font object.
            if(focused && highlighted) {
                font.setBold(true);
                font.drawString(g, label, tx, ty, Graphics.HCENTER);
                font.drawString(g, label, tx - 1, ty, Graphics.HCENTER);
                font.resetStyle();
            }
            else {
                font.drawString(g, label, tx, ty, Graphics.HCENTER);
            }
        }
    }

    public int getId() {
        return id;
    }

    protected Image icon;

    public void setIcon(Image icon) {
        this.icon = icon;
    }

    public void setBackColor(int color) {
        this.backColor = color;
    }

    public void setPointer(Image image, int x, int y) {
        setOverlayImage(image, x, y);
    }

    public void setImage(Image image, int x, int y) {
        setOverlayImage(image, x, y);
    }

    protected boolean onBack() {
        return activate();
    }

    protected void paintForeground(Graphics g, int x, int y) {
        drawItem(g, x, y);
    }

    protected boolean autoWidth;

    /**
     * getBounds is childBoundsAt under another name, including its screen-rectangle fallback.
     */
    public Rect getBounds(int x, int y) {
        return childBoundsAt(x, y);
    }
}
