/*
 * Timed dialog shown when a download is already running; it holds the parameters of the newly
 * requested download. Either button first clears all GUI overlays through GuiManager.clearAll.
 * Only command id 8 then stops the current downloads and starts the new one through MainCanvas,
 * using the stored fields.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

public class DownloadConfirmDialog extends TimedDialog implements MenuItemListener {
    private String fileName;
    private int offset;
    private int size;
    private int threads;
    private short mode;

    public DownloadConfirmDialog(String fileName, int offset, int size, int threads, short mode) {
        this.fileName = fileName;
        this.size = size;
        this.threads = threads;
        this.mode = mode;
        int dialogWidth = UiFactory.DIALOG_WIDTH;
        int labelWidth = dialogWidth - 10;
        int buttonHeight = UiFactory.BUTTON_HEIGHT;
        setup(new TextLabel("Thông báo", FontManager.fontWhite), new TextLabel("Một File khác đang được download! Bạn có muốn tiếp tục? ", labelWidth, true, FontManager.fontWhite), UiFactory.createButton(9, "Có", 8, this), null, UiFactory.createButton(9, "Không", 9, this), new Insets(5, 5, 5, 5, 5), buttonHeight, dialogWidth);
        setContent(new NinePatchSkin(GameState.getPlatform().getSkinImages()));
    }

    public void onCommand(MenuItem m) {
        GuiManager.clearAll();
        // Any other id, such as 9, only closes the dialog.
        if (m.getId() == 8) {
            // Stopping comes before downloadMedia, so the new request starts after the running
            // downloads are told to stop.
            MainCanvas.getInstance().onStopDownloads();
            MainCanvas.getInstance().downloadMedia(this.fileName, this.offset, this.size, this.threads, this.mode);
        }
    }
}
