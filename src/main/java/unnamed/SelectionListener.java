package unnamed;

public interface SelectionListener {
   void onPress(SelectableList list, ItemSet item, int index);

   void onRelease(SelectableList list, ItemSet item, int index);
}
