/*
 * Callback told when a CheckBox toggles, with its new checked state.
 */
package unnamed;

public interface CheckBoxListener {
   void onToggle(CheckBox checkBox, boolean checked);
}
