package unnamed;

public interface ChildProvider {
    int getSpacing(int x, int y);
    ListItem getChildAt(int index_x, int translateY);
    ListItem getColumnWidth(int clipWidth);
    int getWidthOf(int clipWidth);
    int getCount();
}
