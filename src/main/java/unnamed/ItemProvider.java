/*
 * Supplies a list's item count, labels, item widgets, item sizes and the selected index.
 */
package unnamed;

public interface ItemProvider {
    int getCount();
    int indexOf(ListView listView, int index);
    String getLabel(int index, int selection);
    Widget getItemAt(int index, int selection);
    int getItemWidth(int selection);
    int getItemHeight(int selection);
    int getSelected();
}
