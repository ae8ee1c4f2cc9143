package unnamed;

import com.mg.ola.UiFactory;

/**
 * Opens the camera off the UI thread.
 */
public class CameraEncodingTask extends Thread {

    private int mode;

    public CameraEncodingTask(int mode) {
        this.mode = mode;
    }

    public void run() {
        try {
            com.mg.ola.MainCanvas.openCamera();
        } catch (Throwable e) {
            e.printStackTrace();
            com.mg.ola.MainCanvas.closeCamera();
            UiFactory.closeWaitDialog();
            UiFactory.createCloseDialog(Strings.CAPTURE_FAILED).onShow();
        }
    }

}
