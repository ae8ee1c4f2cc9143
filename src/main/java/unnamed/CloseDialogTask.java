/*
 * On its first tick, marks the dialog dismissed and ends the animation.
 */
package unnamed;

public class CloseDialogTask extends Animation {
	private Container dialog;

	public CloseDialogTask(Container dialog) {
		this.dialog = dialog;
	}

	public void onTick() {
		dialog.setDismissed(true);
		finish();
	}
}
