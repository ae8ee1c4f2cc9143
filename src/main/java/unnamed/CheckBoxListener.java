package unnamed;

public interface ButtonListener {
   void onToggle(CheckBox checkBox, boolean checked);
}
