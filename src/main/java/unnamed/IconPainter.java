package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A media chip inside a rich text: the "#ESC<ref>#" tag is parsed into a
 * media reference and drawn as a small media icon (image, audio or video).
 */
public class IconPainter extends Item {
   public MediaRef media;

   public IconPainter(String markup, int kind, int group, int x, int y, int size) {
      this.text = markup;
      this.kind = kind;
      this.group = group;
      this.x = x;
      this.y = y;
      this.width = size;
      this.height = size;
      String ref = markup;
      if (ref.startsWith("#\u001b")) {
         ref = ref.substring(2);
      }

      if (ref.endsWith("#")) {
         ref = ref.substring(0, ref.length() - 1);
      }

      this.media = new MediaRef();
      this.media.parse(ref);
   }

   /**
    * The x position serves as the id.
    */
   public int getId() {
      return this.x;
   }

   public void setX(int x) {
      this.x = x;
   }

   public void setY(int y) {
      this.y = y;
   }

   // the icon id of the media type: -14 image, -15 video, -16 audio, -17 other
   private int iconId() {
      switch(this.media.mediaType) {
      case 1:
         return -14;
      case 2:
         return -16;
      case 3:
         return -15;
      default:
         return -17;
      }
   }

   public void paint(Graphics g, int ox, int oy) {
      int id = this.iconId();
      if (this.selected) {
         g.setColor(14211288);
         g.fillRect(ox + this.x - 1, oy + this.y, this.width + 1, this.height);
      }

      // Centres the icon in the box, with ">>" applied after the subtraction. A size of 20 with a
      // 12 px icon gives an offset of 4.
      StatusIcons.drawIcon(g, id, ox + this.x + (this.width - StatusIcons.getIconWidth(id) >> 1), oy + this.y + (this.height - StatusIcons.getIconHeight(id) >> 1), 0);
   }

   public void draw(Graphics g, int ox, int oy) {
      this.paint(g, ox, oy);
   }
}
