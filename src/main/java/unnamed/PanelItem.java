/*
 * Skin that paints one region of an image, tiled left to right across the widget's width and
 * centred vertically. The last tile is cut to the width that remains.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PanelItem extends Skin {
   private Image image;
   private int srcX;
   private int srcY;
   private int srcWidth;
   private int srcHeight;

   public PanelItem(Image image, int srcX, int srcY, int srcWidth, int srcHeight) {
      this.image = image;
      this.srcX = srcX;
      this.srcY = srcY;
      this.srcWidth = srcWidth;
      this.srcHeight = srcHeight;
   }

   public void paint(Graphics g, Widget w) {
      // the region is repeated across the widget, centred vertically
      int y = w.getLastY() + (w.getHeight() - this.srcHeight >> 1);
      int right = w.getLastX() + w.getWidth();
      for(int x = w.getLastX(); x < right; x += this.srcWidth) {
         // For example, a width of 50 with a 20-pixel region draws tiles 20, 20 and 10 wide, so
         // nothing spills past the right edge.
         g.drawRegion(this.image, this.srcX, this.srcY, Math.min(this.srcWidth, right - x), this.srcHeight, 0, x, y, 0);
      }
   }
}
