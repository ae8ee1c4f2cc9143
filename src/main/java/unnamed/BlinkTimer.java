/*
 * Blinks a widget by flipping its visibility every interval ticks until a tick budget runs out,
 * then leaves it shown and finishes. Call setPeriod before reset, because reset copies the period
 * into the countdown.
 */
package unnamed;

public class BlinkTimer extends Animation {
	private Widget toggleTarget;
	private int remaining;
	private int interval;
	private int countdown;

	public BlinkTimer(Widget toggleTarget) {
		this.toggleTarget = toggleTarget;
		this.toggleTarget.setVisible(false);
	}

	public void setPeriod(int interval) {
		this.interval = interval;
	}

	public void setDuration(int duration) {
		this.remaining = duration;
	}

	public void reset() {
		super.reset();
		this.countdown = interval;
	}

	public void onTick() {
		// With an interval of 0 the countdown stays 0, so the widget never toggles and only the
		// duration counts down.
		if (countdown > 0) {
			countdown--;
			if (countdown <= 0) {
				countdown = interval;
				toggleTarget.setVisible(!toggleTarget.isVisible());
			}
		}
		remaining--;
		if (remaining <= 0) {
			toggleTarget.setVisible(true);
			finish();
		}
		toggleTarget.requestRepaint();
	}
}
