package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public abstract class TextFont
{

	/**
	 * Not the offset argument of drawSubstring, which is a start index into the string.
	 */
	protected int offset = 0;
	/**
	 * Draws the whole string by passing it to drawSubstring.<BR>
	 * @param g - Graphics context for drawing the string
	 * @param s - The string to be drawn
	 * @param x - The horizontal position where to draw the string
	 * @param y - The vertical position of the top or baseline of the string
	 * @param anchor - Indicates where the s is drawn relately to x,y position.<BR>
	 */
	public void drawString(Graphics g, String s, int x, int y,int anchor) 
	{
		// s must not be null; subclasses receive start index 0 and len s.length().
		drawSubstring(g, s,0, s.length(), x, y, anchor);
	}
	public abstract void drawSubstring(Graphics g, String s,int offset, int len, int x, int y,int anchor);
	public abstract int charWidth(char ch);
	public abstract int getHeight();
	public abstract int stringWidth(String str) ;
	public abstract void setUnderlined(boolean underlined) ;
	public abstract void setBold(boolean bold);
	public abstract void setItalic(boolean italic);
	public abstract void resetStyle();
	public void setOffset(int offset) { this.offset =offset;}

	protected int color = 0;
	/** Colour of the underline, and of the text where the font draws it itself. */
	public void setColor(int color) { this.color = color;}

	/** Remembers string widths between setCaching(true) and clearCache(), see stringWidth. */
	protected Hashtable widthCache = null;
	/**
	 * Turning caching on always starts an empty table, dropping earlier widths; turning it off and
	 * clearCache both leave no table.
	 */
	public void setCaching(boolean caching) { widthCache = caching ? new Hashtable() : null;}
	public void clearCache() { widthCache = null;}

	// the names some callers use for the members above
	public void drawText(Graphics g, String s, int x, int y, int anchor) { drawString(g, s, x, y, anchor);}
	public int measureWidth(String str) { return stringWidth(str);}
	public int getLineHeight() { return getHeight();}
	public void setUnderline(boolean underlined) { setUnderlined(underlined);}
	/**
	 * Inversion maps onto underlining; resetInverted calls the general resetStyle.
	 */
	public void setInverted(boolean inverted) { setUnderlined(inverted);}
	public void resetInverted() { resetStyle();}
	public void setHighlight(boolean highlight) { setBold(highlight);}
	/**
	 * Shadow maps onto bold, so setShadowed(false) also turns bold off.
	 */
	public void setShadowed(boolean shadowed) { setBold(shadowed);}
	/**
	 * Does no setup of its own; it only reports the line height.
	 */
	public int init() { return getHeight();}
}
