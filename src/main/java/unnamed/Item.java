package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One laid-out token of a rich text (see ItemSet): plain text, media,
 * emoticon, link, @nick or #clan, placed at x/y inside its block.
 */
public abstract class Item {
   protected String text;
   protected int kind;
   protected int group;
   protected int x;
   protected int y;
   protected int width;
   protected int height;
   protected boolean selected;

   public Item() {
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public abstract void paint(Graphics g, int x, int y);

   public String getText() {
      return this.text;
   }

   public int getType() {
      return this.kind;
   }

   public int getKind() {
      return this.kind;
   }

   public int getGroup() {
      return this.group;
   }

   public int getEnd() {
      return this.group;
   }

   public int getRowIndex() {
      return this.group;
   }

   public int getX() {
      return this.x;
   }

   public int getY() {
      return this.y;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }
}
