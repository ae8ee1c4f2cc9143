/*
 * A focusable widget that draws LabelTable.labels[index] centred in its bounds in the normal font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class IconButton extends Widget {
   private int index;

   public IconButton(int index, int w, int h) {
      super(w, h);
      this.index = index;
      this.setFocusable(true);
   }

   public int getIndex() {
      return this.index;
   }

   protected void paintForeground(Graphics g, int x, int y) {
      TextFont font = FontManager.fontNormal;
      String label = LabelTable.labels[this.index];
      // Subtraction binds before >>, so this is half the free space: width 60 and text width 20
      // start the label at x + 20.
      font.drawString(g, label, x + (this.getWidth() - font.stringWidth(label) >> 1), y + (this.getHeight() - font.getHeight() >> 1), 0);
   }
}
