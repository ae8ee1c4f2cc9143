package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.Ola5MIDlet;
import com.mg.ola.UiFactory;

import javax.microedition.midlet.MIDlet;

/**
 * Start-up panel of WaitScreen: logo, spinner and a status line while the
 * client connects and checks its version; offers the update when the server
 * reports a new version, otherwise goes on to the login.
 */
public class UpdateCheckScreen extends Widget implements MenuItemListener {
    private TextLabel statusLabel;
    private String updateUrl;

    public UpdateCheckScreen() {
        setWidth(Config2.screenWidth);
        setHeight(Config2.screenHeight);
        setBackgroundPainter(UiFactory.getBottomBar());
        ImageSource plat = GameState.getPlatform();
        Widget logo = new ImageRegion(plat.getLogo());
        Widget spinner = new AnimatedSprite(plat.getSpinnerSheet(), 1, 14);
        this.statusLabel = new TextLabel("Đang kết nối ...");
        // Centres the logo, spinner and label plus two 10 px gaps (the 20); ">>" binds looser than
        // "-", so the whole difference is halved. E.g. screen 320, heights 100, 20, 20 → y = 80.
        int y = Config2.screenHeight - logo.getHeight() - spinner.getHeight() - this.statusLabel.getHeight() - 20 >> 1;
        logo.setPosition(Config2.screenWidth - logo.getWidth() >> 1, y);
        y += logo.getHeight() + 10;
        spinner.setPosition(Config2.screenWidth - spinner.getWidth() >> 1, y);
        y += spinner.getHeight() + 10;
        this.statusLabel.setPosition(Config2.screenWidth - this.statusLabel.getWidth() >> 1, y);
        addChild(logo);
        addChild(spinner);
        addChild(this.statusLabel);
    }

    public void showStatus(String text) {
        this.statusLabel.setText(text);
        // The label width follows the text, so it is recentred; its y stays.
        this.statusLabel.setPosition(Config2.screenWidth - this.statusLabel.getWidth() >> 1, this.statusLabel.getY());
        repaint();
    }

    // connected: the version request queued by AppState.startUpdateCheck is under way
    public void checkForUpdate() {
        showStatus("Kiểm tra phiên bản ...");
    }

    // no new version: log in automatically when asked to, else show the login screen
    public void continueToLogin() {
        // Auto-login needs both the setting and saved credentials; a user name in the settings
        // wins over the one in the profile.
        if (GameState.scores[SettingsStore.autologin] == 1 && com.mg.ola.MainCanvas.settings.savedCredentials != null) {
            ObjectList data = com.mg.ola.MainCanvas.chatScreen.getProfileStore().loadProfile();
            String userName = (String) data.get(0);
            if (com.mg.ola.MainCanvas.settings.userName != null) {
                userName = com.mg.ola.MainCanvas.settings.userName;
            }
            // Level 1 when "remember" is on, 2 otherwise.
            short level = (short) (GameState.scores[SettingsStore.remember] == 1 ? 1 : 2);
            showStatus("Đang đăng nhập ...");
            MainCanvas.login(userName, (String) data.get(1), level, false);
        } else {
            new LoginScreen().close();
        }
    }

    public void showUpdatePrompt(String version, String url, boolean critical) {
        this.updateUrl = url;
        // A critical update offers no "Để sau", so the only way on is to update.
        MenuItem later = critical ? null : UiFactory.createButton(9, "Để sau", 2, this);
        UiFactory.createTextDialog(null, "Đã có phiên bản mới " + version + ". Bạn có muốn cập nhật không?",
                UiFactory.createButton(9, "Cập nhật", 1, this), null, later).onShow();
    }

    public void onCommand(MenuItem item) {
        // Closes the dialog before either branch acts.
        GuiManager.clearAll();
        if (item.getId() == 1) {
            // After the update link is handed to the phone the MIDlet ends.
            MainCanvas.getInstance().openPlatformUrl(this.updateUrl);
            ((MIDlet) Ola5MIDlet.getInstance()).notifyDestroyed();
        } else {
            // Any other button ("Để sau") carries on to the login.
            continueToLogin();
        }
    }
}
