/*
 * Lays out an optional icon and a MarqueeLabel in a row of the given width.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * List row with an icon and a one-line label.
 */
public class ImageTextItem extends ListItem {
   public ImageTextItem(Image icon, String text, int width) {
      this.setWidth(width);
      ImageRegion iconRegion = icon == null ? null : new ImageRegion(icon);
      // The label gets what is left after 15 pixels and the icon: width 176 with a 16-pixel icon
      // leaves 145.
      int labelWidth = width - 15 - (icon == null ? 0 : icon.getWidth());
      this.layoutItems(iconRegion, new MarqueeLabel(text, labelWidth, FontManager.fontNormal, false), null);
      // Set again so the row keeps the given width after layoutItems.
      this.setWidth(width);
   }
}
