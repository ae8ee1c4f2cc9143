package unnamed;

public interface ActionListener {
   void onOptionSelected(int index, String label);
}
