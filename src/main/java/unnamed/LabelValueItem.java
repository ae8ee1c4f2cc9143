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
        int x2 = x;
        int y2 = y;
        FontManager.fontNormal.drawString(g, this.label, x2, y2, 0);
        int x3 = x2 + FontManager.fontNormal.stringWidth(this.label);
        FontManager.fontBlue.drawString(g, this.value, x3, y2, 0);
    }
}
