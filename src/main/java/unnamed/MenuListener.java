/*
 * Callback receiving a ListItem together with its index.
 */
package unnamed;

public interface MenuListener {
   void onMenuItem(ListItem item, int index);
}
