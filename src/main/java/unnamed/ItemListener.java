package unnamed;

public interface ItemListener {
   void onItemSelected(TimedDialog dialog, int index);
}
