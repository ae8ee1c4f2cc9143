/*
 * Draws a status icon and, when statusIcon is zero or less, a second icon anchored TOP|RIGHT at
 * the first icon's right edge and 2 pixels higher, so it overlaps the first icon's top-right
 * corner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class IconRow extends Widget {
    private int iconId;
    private int statusIcon;

    public IconRow(int iconId, int statusIcon, int width, int height) {
        this.iconId = iconId;
        this.statusIcon = statusIcon;
        setWidth(width);
        setHeight(height);
    }

    protected void paintIcon(Graphics g, int absX, int absY) {
        StatusIcons.drawIcon(g, iconId, absX, absY, 0);
        if (statusIcon <= 0) {
            StatusIcons.drawIcon(g, statusIcon, absX + StatusIcons.getIconWidth(iconId), absY - 2, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
