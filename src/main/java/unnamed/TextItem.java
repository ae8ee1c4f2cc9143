/*
 * Draws one piece of laid-out text at its item position with a TextFont, inverted when
 * highlighted. Kind 3 items start highlighted, and items of kinds 3 to 5 get a filled background
 * while selected.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextItem extends Item {

	TextFont font = null;
	boolean highlighted = false;

	public void setFont(TextFont font) {
		this.font = font;
	}

	/**
	 * font must not be null, because the item height is taken from it.
	 */
	public TextItem(String text, int type, int group, int x, int y, int width, TextFont font) {
		this.font = font;
		this.text = text;
		this.kind = type;
		this.group = group;
		this.x = x;
		this.y = y;
		this.width = width;
		this.setHeight(font.getHeight());
		if ( kind == 3 ) setHighlighted(true);
	}

	public String toString() {
		return text;
	}

	/**
	 * xo and yo are the parent's origin. The text is centred vertically when the height is larger
	 * than the font height, and inversion is switched on only around this item's draw.
	 */
	public void paint(Graphics g, int xo, int yo) {
		xo += x;
		yo += y;
		// Draw cell background if selected
		if ( selected ) {
			if ( 
				kind == 3 ||
				kind == 4 ||
				kind == 5
			) {
				g.setColor(14211288);
				g.fillRect(xo-1, yo, width+1, height);
			}
		}
		if (highlighted) {
			font.setInverted(true);
			font.drawString(g, this.text, xo, yo + (this.height - font.getHeight()) / 2, 0);
			font.resetInverted();
		} else {
			font.drawString(g, this.text, xo, yo + (this.height - font.getHeight()) / 2, 0);
		}
	}

	public void setHighlighted(boolean value) {
		highlighted = value;
	}

}
