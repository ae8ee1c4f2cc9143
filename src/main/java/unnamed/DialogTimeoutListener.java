/*
 * Callback given the TimedDialog that timed out and a seconds count.
 */
package unnamed;

public interface DialogTimeoutListener {
   void onTimeout(TimedDialog dialog, int seconds);
}
