/*
 * Polled timeout timer: start records the current time, and each checkTimeout call fires the
 * listener once the set number of seconds has elapsed. A non-positive timeout disables it.
 */
package unnamed;

public class TimeoutTimer {
	protected int timeoutMillis;
	protected long startMillis;
	protected int timerId;
	
	private TimeoutListener listener;

	public TimeoutTimer(int timerId, int timeoutSec, TimeoutListener listener) {
		this.timerId = timerId;
		
		setTimeoutSeconds(timeoutSec);
		
		this.listener = listener;
	}
	
	public int getTimerId() {
		return timerId;
	}

	public void setTimeoutSeconds(int timeoutSec) {
		this.timeoutMillis = timeoutSec * 1000;
	}

	public void start() {
		if (timeoutMillis > 0) {
			startMillis = System.currentTimeMillis();
		}
	}

	public void checkTimeout() {
		// If start was never called, startMillis is 0, so the first check with a positive timeout
		// fires at once.
		if (timeoutMillis > 0 && System.currentTimeMillis() - startMillis >= timeoutMillis) {
			if (listener != null) {
				// Zeroing first makes the timer fire only once; as a result, the second argument
				// passed to the listener is always 0.
				timeoutMillis = 0;
				
				// timeout
				listener.onTimerExpired(timerId, timeoutMillis / 1000);
			}
		}
	}
}
