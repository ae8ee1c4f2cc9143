/*
 * Callback receiving a single widget for a widget event.
 */
package unnamed;

public interface WidgetListener {
   void onWidgetEvent(unnamed.Widget widget);
}
