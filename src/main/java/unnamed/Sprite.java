/*
 * Base for drawable objects with a position and a visibility flag; subclasses supply painting at
 * an offset and a per-frame update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite
{
	protected int posX;
	protected int posY;
	protected boolean visible = true;
	
	public abstract void paint(Graphics g, int offsetX, int offsetY);
	
	public abstract void update();

	public boolean isVisible() {
		return visible;
	}
}
