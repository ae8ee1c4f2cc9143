package unnamed;

public interface SelectionListener {
   void onPress(SelectableList list, ItemModel item, int index);

   void onRelease(SelectableList list, ItemModel item, int index);
}
