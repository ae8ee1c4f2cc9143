/*
 * Draws a note's text 5 pixels from the left edge of the row, vertically centred in the row's
 * current height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class NoteTitleRow extends ListItem {
    private Note title;

    public NoteTitleRow(Note title, int width) {
        this.title = title;
        setWidth(width);
    }

    protected void paintContent(Graphics g, int absX, int absY) {
        int padding = 5;
        TextFont font = FontManager.fontNormal;
        font.drawString(g, title.text, absX + padding, absY + (getHeight() - font.getHeight() >> 1), 0);
    }
}
