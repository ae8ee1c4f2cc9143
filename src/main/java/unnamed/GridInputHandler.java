/*
 * Moves focus one cell in a grid of children indexed row by row. Left and right stop at the row
 * edges instead of wrapping, and up and down jump by the column count. The move succeeds only if
 * that exact target child exists and can take focus.
 */
package unnamed;

// focus movement in a grid of children laid out row by row
public class GridInputHandler extends InputHandler {
   private int columns;
   private int rows;

   public GridInputHandler(int columns, int rows) {
      this.columns = columns;
      this.rows = rows;
   }

   public boolean handleKey(Widget owner, int key) {
      int index = owner.getFocusIndex();
      int target;
      if (key == -3) {
         // Column 0 has nothing to its left: with 3 columns, index 3 returns false rather than
         // moving to index 2.
         if (index % this.columns == 0) {
            return false;
         }

         target = index - 1;
      } else if (key == -4) {
         if (index % this.columns == this.columns - 1) {
            return false;
         }

         target = index + 1;
      } else if (key == -1) {
         target = index - this.columns;
      } else if (key == -2) {
         target = index + this.columns;
      } else {
         return false;
      }

      if (target >= 0 && target < owner.getChildCount()) {
         Widget child = owner.getChild(target);
         if (child != null && child.isFocusable() && child.isSelectable() && child.isVisible()) {
            child.setFocused(true);
            return true;
         }
      }

      return false;
   }
}
