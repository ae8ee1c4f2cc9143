package unnamed;

import javax.microedition.lcdui.Graphics;

public class IconRow extends Widget {
    private int iconId;
    private int iconOffset;

    public IconRow(int iconId, int iconOffset, int width, int height) {
        this.iconId = iconId;
        this.iconOffset = iconOffset;
        setWidth(width);
        setHeight(height);
    }

    protected void paintIcon(Graphics g, int absX, int absY) {
        StatusIcons.drawIcon(g, iconId, absX, absY, 0);
        if (iconOffset <= 0) {
            StatusIcons.drawIcon(g, iconOffset, absX + StatusIcons.getIconWidth(iconId), absY - 2, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
