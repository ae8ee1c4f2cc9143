/*
 * Callbacks for GUI state changes, for resuming and for going idle.
 */
package unnamed;

public interface GuiListener {
   void onStateChanged(int oldState, int newState);

   void onResume();

   void onIdle();
}
