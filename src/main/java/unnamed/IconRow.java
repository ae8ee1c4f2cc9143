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
        Config.drawIcon(g, iconId, absX, absY, 0);
        if (statusIcon <= 0) {
            Config.drawIcon(g, statusIcon, absX + Config.getIconWidth(iconId), absY - 2, Graphics.TOP | Graphics.RIGHT);
        }
    }
}
