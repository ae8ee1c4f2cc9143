/*
 * Receives the widget and an int code when an animation ends.
 */
package unnamed;

public interface AnimationListener {
   void onAnimationEnd(Widget target, int code);
}
