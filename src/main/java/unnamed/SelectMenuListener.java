/*
 * Callback receiving the index and label of a chosen option.
 */
package unnamed;

public interface SelectMenuListener {
   void onOptionSelected(int index, String label);
}
