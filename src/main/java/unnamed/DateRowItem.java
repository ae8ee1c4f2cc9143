/*
 * List row that shows a Drawer catalog icon and name for iconIndex, with a date formatted once at
 * construction as dd/MM/yyyy, drawn underneath in the blue font.
 */
package unnamed;

import com.mg.ola.Drawer;
import javax.microedition.lcdui.Graphics;

public class DateRowItem extends ListItem {
    private int iconIndex;
    private String dateText;

    public DateRowItem(int iconIndex, long date, int width) {
        this.iconIndex = iconIndex;
        this.dateText = StringUtil.formatDate(date, "dd/MM/yyyy");
        setWidth(width);
        // 15 px covers a 5 px top margin, a 5 px gap between the two text lines and a 5 px bottom
        // margin.
        setHeight(15 + FontManager.fontNormal.getHeight() + FontManager.fontBlue.getHeight());
    }

    protected void paintItem(Graphics g, int x, int y) {
        Drawer catalog = Drawer.getInstance();
        int x2 = x + 5;
        int y2 = y + 5;
        catalog.drawIcon(g, catalog.getIcon(iconIndex), x2, y2, 0);
        // Text starts 30 px right of the icon's left edge.
        int x3 = x2 + 30;
        FontManager.fontNormal.drawString(g, catalog.getName(iconIndex), x3, y2, 0);
        int y3 = y2 + (FontManager.fontNormal.getHeight() + 5);
        FontManager.fontBlue.drawString(g, this.dateText, x3, y3, 0);
    }
}
