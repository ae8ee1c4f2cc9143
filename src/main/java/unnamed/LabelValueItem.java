/*
 * Non-focusable single-line widget that draws a label in the normal font, immediately followed by
 * a value in the blue font; its width is the sum of the two text widths and its height is the
 * normal font's height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LabelValueItem extends Widget {
    private String label;
    private String value;

    public LabelValueItem(String label, String value) {
        this.label = label;
        this.value = value;
        setWidth(FontManager.fontNormal.stringWidth(label) + FontManager.fontBlue.stringWidth(value));
        setHeight(FontManager.fontNormal.getHeight());
        setFocusable(false);
    }

    protected void paintItem(Graphics g, int x, int y) {
        FontManager.fontNormal.drawString(g, this.label, x, y, 0);
        int valueX = x + FontManager.fontNormal.stringWidth(this.label);
        FontManager.fontBlue.drawString(g, this.value, valueX, y, 0);
    }
}
