/*
 * Skin that fills the widget's bounds with one fixed colour.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class SolidFillSkin extends Skin {
    public void paint(Graphics g, Widget w) {
        g.setColor(4473924);
        g.fillRect(w.getX(), w.getY(), w.getWidth(), w.getHeight());
    }
}
