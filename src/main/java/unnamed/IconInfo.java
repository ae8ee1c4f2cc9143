/*
 * Mutable holder pairing an icon image with its width, height, gap and padding.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class IconInfo {
	public Image image;
	public int width;
	public int height;
	public int gap;
	public int padding;
}
