/*
 * Callback for a Container's scroll start, stop, scroll-to and release, each with a position.
 */
package unnamed;

public interface ScrollListener {
   void onScrollStart(Container container, int x, int y);

   void onScrollStop(Container container, int x, int y);

   void onScrollTo(Container container, int x, int y);

   void onScrollRelease(Container container, int x, int y);
}
