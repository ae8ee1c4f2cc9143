package unnamed;

public interface ItemActionListener {
   void onSelectIndex(GroupedList list, int index);

   void onTapAt(GroupedList list, int x, int y);

   void onChangeAt(GroupedList list, int x, int y, boolean changed);

   void onDragAt(GroupedList list, int x, int y);
}
