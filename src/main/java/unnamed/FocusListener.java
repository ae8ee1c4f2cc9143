/*
 * Callback that Widget.setFocused notifies whenever its registered widget gains or loses focus.
 */
package unnamed;

public interface FocusListener {
   void onFocusGained(unnamed.Widget widget);

   void onFocusLost(unnamed.Widget widget);
}
