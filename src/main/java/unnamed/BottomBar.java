/*
 * Skin painting a top band in the theme's background colour and tiling the theme's background
 * image across an equally tall bottom band; both are read once, at construction.
 */
package unnamed;

import com.mg.ola.GameState;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BottomBar extends Skin {

	private Image backgroundImage = GameState.getTheme().getBackgroundImage();
	private int backgroundColor = GameState.getTheme().getBackgroundColor();

	public void paint(Graphics g, Widget parent) {
		int h = backgroundImage.getHeight();
		g.setColor(backgroundColor);
		g.fillRect(0, 0, Config2.screenWidth, h);
		ImageDraw.drawTiledFill(g, 0, Config2.screenHeight - h, Config2.screenWidth, h, backgroundImage);
	}
}
