package unnamed;

public interface ItemListener {
   void onTimeout(TimedDialog dialog, int index);
}
