/*
 * Supplies a grouped list's children, group headers, sizes, spacing and group count.
 */
package unnamed;

public interface ChildProvider {
    int getSpacing(int group, int index);
    ListItem getChildAt(int group, int index);
    ListItem getGroupHeader(int group);
    int getGroupSize(int group);
    int getCount();
}
