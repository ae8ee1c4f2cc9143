/*
 * A shared instance is created on first use; it keeps no state and paints over the widget's full
 * bounds at its last painted position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RowStyle extends Skin {
   private static RowStyle instance;

   public static RowStyle getInstance() {
      if (instance == null) {
         instance = new RowStyle();
      }

      return instance;
   }

   public void paint(Graphics g, Widget w) {
      // white row with a grey line under it
      g.setColor(16777215);
      g.fillRect(w.getLastX(), w.getLastY(), w.getWidth(), w.getHeight());
      g.setColor(14211288);
      // The line covers the bottom pixel row, inside the widget's height.
      g.fillRect(w.getLastX(), w.getLastY() + w.getHeight() - 1, w.getWidth(), 1);
   }
}
