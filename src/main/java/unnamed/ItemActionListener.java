/*
 * Callback for a GroupedList: header selection, plus selection, action and focus of an item at a
 * position.
 */
package unnamed;

public interface ItemActionListener {
   void onHeaderSelected(GroupedList list, int index);

   void onItemSelected(GroupedList list, int x, int y);

   void onItemAction(GroupedList list, int x, int y, boolean changed);

   void onItemFocused(GroupedList list, int x, int y);
}
