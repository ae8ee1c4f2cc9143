/*
 * A single callback that hands a timer id and a seconds count to whoever implements it.
 */
package unnamed;

public interface TimeoutListener {
   void onTimerExpired(int timerId, int seconds);
}
