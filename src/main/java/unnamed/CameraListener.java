/*
 * Callbacks through which CameraForm reports preview errors, capture failure, captured bytes with
 * their encoding, and cancellation.
 */
package unnamed;

public interface CameraListener {
	public void onError(int errorCode);
	
	public void onCaptureFailed();
	
	public void onCaptured(final byte[] data, final String encoding);
	
	public void onCancelled();
}
