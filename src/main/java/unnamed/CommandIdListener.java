/*
 * Callback that receives the integer id of a chosen command.
 */
package unnamed;

public interface CommandIdListener {
   void onCommand(int id);
}
