/*
 * Callback receiving a gesture on a CellGrid at a position, with an action code.
 */
package unnamed;

public interface CellListener {
   void onGesture(CellGrid grid, int x, int y, int action);
}
