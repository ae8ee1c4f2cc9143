/*
 * Painter base: each subclass draws a widget's look onto a Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Skin {
   public abstract void paint(Graphics g, Widget w);
}
