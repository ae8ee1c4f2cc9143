/*
 * Callback receiving a widget together with a child index.
 */
package unnamed;

public interface ChildListener {
   void onChildIndex(unnamed.Widget widget, int index);
}
