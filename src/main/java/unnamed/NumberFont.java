/*
 * Draws small numbers from a glyph sheet. Glyphs 0 to 9 are the digits and glyph 10 is '+', each
 * drawn 1 px apart. loadSheet must succeed before drawNumber paints anything. The width helpers
 * work without the sheet.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberFont extends MediaEntry
{
	public static int charHeight = 7;
	
	public static final int[] charWidths = {
		4, 3, 4, 4, 5, 4, 4, 4, 4, 4, 5,
	};
	
	/**
	 * Each offset is the sum of the widths before it, so glyph n starts at charOffsets[n] in the
	 * sheet.
	 */
	public static final int[] charOffsets = {
		0, 4, 7, 11, 15, 20, 24, 28, 32, 36, 40,
	};
	
	public static Image sheet;
	
	public static void loadSheet()
	{
		try {
			sheet = Image.createImage("/graphics/tinynumber.png");
			charHeight = sheet.getHeight();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static int widthOfNumber(int number)
	{
		return widthOfString("" + number);
	}
	
	/**
	 * Adds each glyph's width plus 1 px and drops the last gap. For example, "12" gives 3+1+4+1-1
	 * = 8. The text must contain only digits and '+'.
	 */
	public static int widthOfString(String text)
	{
		if (StringUtil.isEmpty(text))
			return 0;
		int n = 0;
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			System.out.println(ch);
			if (ch == '+')	{
				n += charWidths[10] + 1;
			}
			else {
				n += charWidths[ch - '0'] + 1;
			}
		}
		return n - 1;
	}
	
	/**
	 * Glyphs are cut at a fixed 7 px height and advance by their width plus 1 px.
	 */
	public static void drawNumber(Graphics g, String text, int x, int y)
	{
		if (sheet == null)
			return;
		int currX = x;
		for (int i = 0; i < text.length(); i++)
		{
			char ch = text.charAt(i);
			int idx = 10;			
			if (ch != '+')
				idx = ch - '0';
			ImageDraw.drawAligned(g, sheet, charOffsets[idx], 0, charWidths[idx], 7, 
					currX, y, 0);
			currX += charWidths[idx] + 1;			
		}		
	}	
}
