/*
 * Callback receiving the id of a finished transition.
 */
package unnamed;

public interface TransitionListener {
   void finishTransition(int id);
}
