/*
 * Moves focus to the child whose center lies nearest ahead of the focused child's center in the
 * arrow's direction, counting sideways offset double. For a container it searches the container's
 * content widget instead of the container itself.
 */
package unnamed;

// focus movement among freely placed cells: picks the nearest cell in the key's direction
public class NearestCellInputHandler extends InputHandler {
   private static NearestCellInputHandler instance;

   public static NearestCellInputHandler getInstance() {
      if (instance == null) {
         instance = new NearestCellInputHandler();
      }

      return instance;
   }

   public boolean handleKey(Widget owner, int key) {
      Widget host = owner instanceof Container ? ((Container)owner).getContent() : owner;
      if (host == null) {
         return false;
      }

      Widget current = host.getChild(host.getFocusIndex());
      if (current == null) {
         return false;
      }

      int cx = current.getX() + (current.getWidth() >> 1);
      int cy = current.getY() + (current.getHeight() >> 1);
      Widget best = null;
      int bestScore = Integer.MAX_VALUE;
      int count = host.getChildCount();

      for(int i = 0; i < count; ++i) {
         Widget child = host.getChild(i);
         if (child != null && child != current && child.isFocusable() && child.isSelectable() && child.isVisible()) {
            int dx = child.getX() + (child.getWidth() >> 1) - cx;
            int dy = child.getY() + (child.getHeight() >> 1) - cy;
            int along;
            int across;
            // along is the distance between centers in the key's direction, and across is the
            // sideways offset, both in pixels.
            if (key == -3) {
               along = -dx;
               across = dy;
            } else if (key == -4) {
               along = dx;
               across = dy;
            } else if (key == -1) {
               along = -dy;
               across = dx;
            } else if (key == -2) {
               along = dy;
               across = dx;
            } else {
               return false;
            }

            // Only children strictly ahead count. Pressing right from center (50,50), a child at
            // (80,60) scores 30 + 2*10 = 50 and beats one at (70,90), which scores 20 + 2*40 =
            // 100. On a tie the lower index wins, because the comparison is strict.
            if (along > 0) {
               int score = along + 2 * (across < 0 ? -across : across);
               if (score < bestScore) {
                  bestScore = score;
                  best = child;
               }
            }
         }
      }

      if (best != null) {
         best.setFocused(true);
         return true;
      } else {
         return false;
      }
   }
}
