package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuItem extends Widget {
    protected String label;
    protected ActionListener2 listener;
    protected Image image1;
    protected Image image2;
    protected Image image3;
    protected boolean hasImages;
    protected TextFont font = FontManager.fontNormal;
    protected boolean highlighted;
    protected int id;
    public int backColor = 0xa9a9a9;

    public MenuItem() {
        this("", -1, null);
    }

    public MenuItem(String label, int id, ActionListener2 listener) {
        this(label, id, listener, FontManager.fontNormal);
        setBackColor(15593719);
    }

    public MenuItem(String label, int id, ActionListener2 listener, TextFont font) {
        setFont(font);
        setLabel(label);
        this.id = id;
        this.listener = listener;
        setWidth(font.stringWidth(label) + 10);
        setHeight(font.getHeight() + 8);
        setPointer(GuiManager.handPointerImage, getWidth() >> 1, getHeight() - 10);
        focusable = false;
    }

    public MenuItem(Image icon, int id, ActionListener2 listener) {
        this.id = id;
        this.listener = listener;
        setIcon(icon);
        setWidth(icon.getWidth());
        setHeight(icon.getHeight());
        setPointer(GuiManager.handPointerImage, getWidth() >> 1, getHeight() - 10);
        focusable = false;
    }

    public Event hitTest(int x, int y) {
        Event e = super.hitTest(x, y);
        return e == null ? GuiManager.screenRect : e;
    }

    public void setFont(TextFont font) {
        this.font = font;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setImages(Image icon1, Image icon2, Image icon3) {
        this.image1 = icon1;
        this.image2 = icon2;
        this.image3 = icon3;
        hasImages = true;
        setHeight(icon2.getHeight());
    }

    protected boolean activate() {
        if(listener != null) {
            listener.onAction(this);
            return true;
        }
        return false;
    }

    protected void drawItem(Graphics g, int x, int y) {
        if(hasImages)
            ImageDraw.drawHorizontalBar(g, x, y, KeyMapper.width, KeyMapper.height, image1, image2, image3);
        else if(shapeFont != null)
            shapeFont.paint(g, this);
        else if(icon != null) {
            g.drawImage(icon, x, y, 0);
        }
        else {
            GuiManager.drawFrame(g, borderWidth, backColor, x, y, KeyMapper.width, KeyMapper.height);
        }

        if(label != null) {
            // Draw label
            int tx = x + (KeyMapper.width >> 1);
            int ty = y + (KeyMapper.height - font.getHeight() >> 1);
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
}
