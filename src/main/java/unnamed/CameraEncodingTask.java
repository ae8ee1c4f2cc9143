package unnamed;

import com.mg.ola.UiFactory;

/**
 * Opens the camera off the UI thread.
 */
public class CameraEncodingTask extends Thread {

    private int mode;

    public CameraEncodingTask(int mode) {
        this.mode = mode;
        // the photo goes where the camera was opened from: -1 home, 1 ME reply, 2 chat, 3 new ME (kind 1 = camera)
        MainCanvas.getInstance().pendingSend = new Point(mode, 1);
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
