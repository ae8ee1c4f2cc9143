/*
 * Callback that receives a MenuItem through onCommand.
 */
package unnamed;

public interface MenuItemListener {
   void onCommand(MenuItem item);
}
