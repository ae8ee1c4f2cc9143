/*
 * Moves focus along the owner's children in index order, skipping any child that is not focusable,
 * selectable and visible, and stopping at either end without wrapping. There are two shared
 * handlers: one reacts only to up and down, the other only to left and right.
 */
package unnamed;

// focus movement along a line of children: type 1 vertical (up/down), type 2 horizontal (left/right)
public class LinearInputHandler extends InputHandler {
   private static LinearInputHandler vertical;
   private static LinearInputHandler horizontal;
   private int type;

   private LinearInputHandler(int type) {
      this.type = type;
   }

   /**
    * Any type other than 2 gets the vertical handler. Each handler is created on its first request
    * and then reused by every owner.
    */
   public static InputHandler create(int type) {
      if (type == 2) {
         if (horizontal == null) {
            horizontal = new LinearInputHandler(2);
         }

         return horizontal;
      } else {
         if (vertical == null) {
            vertical = new LinearInputHandler(1);
         }

         return vertical;
      }
   }

   public boolean handleKey(Widget owner, int key) {
      int step = 0;
      if (this.type == 1) {
         if (key == -1) {
            step = -1;
         } else if (key == -2) {
            step = 1;
         }
      } else if (key == -3) {
         step = -1;
      } else if (key == -4) {
         step = 1;
      }

      // A key outside the handler's axis leaves step at 0, so the method returns false without
      // touching focus.
      return step != 0 && moveFocus(owner, step);
   }

   // focuses the next focusable visible child in the given direction; true if the focus moved
   static boolean moveFocus(Widget owner, int step) {
      int count = owner.getChildCount();

      for(int i = owner.getFocusIndex() + step; i >= 0 && i < count; i += step) {
         Widget child = owner.getChild(i);
         if (child != null && child.isFocusable() && child.isSelectable() && child.isVisible()) {
            child.setFocused(true);
            return true;
         }
      }

      return false;
   }
}
