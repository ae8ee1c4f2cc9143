/*
 * A fixed-size focusable label widget that draws Strings.MORE_LABEL in the blue font, a small
 * upward triangle after it and, when focused, an overlay image. Selecting it or pressing back
 * passes the stored integer to the CommandIdListener; with no listener both return false, leaving
 * the event unhandled.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ActionItem extends Widget {
    /**
     * Measured once when the class loads; the width and the triangle offset below both depend on
     * it.
     */
    private static final int labelWidth = FontManager.fontBlue.stringWidth(Strings.MORE_LABEL);
    private TextFont font = FontManager.fontBlue;
    private CommandIdListener listener;
    private int value;

    public ActionItem() {
        // Label width, plus a 3 px gap, plus 6 px for the triangle that paintItem draws at
        // labelWidth + 3.
        setWidth(labelWidth + 3 + 6);
        setHeight(this.font.getHeight());
        addIcon(GuiManager.getHandImage(), labelWidth >> 1, this.font.getHeight() >> 1);
    }

    public void setListener(CommandIdListener listener) {
        this.listener = listener;
    }

    public void setValue(int value) {
        this.value = value;
    }

    protected void paintFocus(Graphics g, int x, int y) {
    }

    protected boolean select() {
        if (this.listener == null) {
            return false;
        }
        this.listener.onCommand(this.value);
        return true;
    }

    protected boolean onBack() {
        return select();
    }

    protected void paintItem(Graphics g, int x, int y) {
        this.font.setHighlight(true);
        this.font.drawString(g, Strings.MORE_LABEL, x, y, 0);
        this.font.setHighlight(false);
        // Centers the 3 px triangle vertically against the font height.
        GuiManager.drawTriangleUp(g, x + labelWidth + 3, y + (this.font.getHeight() - 3 >> 1), 3, 0, 0);
        if (this.focused) {
            g.drawImage(this.overlayImage, x + this.overlayX, y + this.overlayY, 0);
        }
    }
}
