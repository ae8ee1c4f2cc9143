/*
 * Callback for a SelectableList selecting or activating an ItemSet at an index.
 */
package unnamed;

public interface SelectionListener {
   void onSelect(SelectableList list, ItemSet item, int index);

   void onItemActivated(SelectableList list, ItemSet item, int index);
}
