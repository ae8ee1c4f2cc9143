/*
 * Prefills the Yahoo ID and password from the chat screen's secondary profile and the two
 * checkboxes from flags in GameState.scores, then lays the controls out as a centred column. Login
 * checks both fields, writes the checkbox flags back, keeps the credentials in GameState, shows a
 * wait dialog and asks AppState to sign in. onShow focuses the login button only when a password
 * was prefilled, and onHide clears the dialogs when the current alert carries tag 17.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

/**
 * The Yahoo tab before login: Yahoo ID, password, "save password" and
 * "receive notifications" options and the login button.
 */
public class YahooLoginForm extends BaseScreen implements MenuItemListener {
    private TextField userField;
    private TextField passwordField;
    private CheckBox savePasswordBox;
    private CheckBox notifyBox;
    private MenuItem loginButton;

    public YahooLoginForm() {
        // The profile list must hold at least two entries, ID first and password second.
        ObjectList data = com.mg.ola.MainCanvas.chatScreen.getProfileStore().loadSecondaryProfile();
        int contentWidth = Config2.scale(180);
        this.userField = UiFactory.createTextField("Yahoo ID", "", contentWidth, 2, 0);
        this.userField.setText((String) data.get(0));
        this.passwordField = UiFactory.createTextField(Strings.passwordHint, "", contentWidth, 2, 1);
        this.passwordField.setText((String) data.get(1));
        this.savePasswordBox = UiFactory.createCheckBox(Strings.savePasswordLabel, contentWidth);
        // A stored flag of 1 means checked; any other value shows the box unchecked.
        this.savePasswordBox.setCheckedSilently(GameState.scores[SettingsStore.YSavePass] == 1);
        this.notifyBox = UiFactory.createCheckBox("Nhận thông báo", contentWidth);
        this.notifyBox.setCheckedSilently(GameState.scores[SettingsStore.YEnableNoti] == 1);
        this.loginButton = UiFactory.createButton(1, Strings.loginLabel, -1, this);
        this.loginButton.setWidth(Config2.scale(80));

        Widget form = new Widget();
        form.addChild(this.userField);
        form.addChild(this.passwordField);
        form.addChild(this.savePasswordBox);
        form.addChild(this.notifyBox);
        form.addChild(this.loginButton);
        LinearLayout column = new LinearLayout(1, true);
        // The left inset centres the column: minus binds before >>, so a 240-pixel screen and
        // 180-pixel content give 30.
        column.setBounds(10, Config2.screenWidth - contentWidth >> 1, 10, 0);
        column.setGap(5);
        column.layoutItems(form);
        form.setWidth(Config2.screenWidth);
        form.setPosition(0, ScreenTitleBar.titleHeight);
        // Recentred after layout, so the narrower button sits mid-screen rather than at the
        // column's left edge.
        this.loginButton.setPosition(Config2.screenWidth - this.loginButton.getWidth() >> 1, this.loginButton.getY());

        this.rootWidget.addChild(UiFactory.createTitleBarWithLeftItem("Yahoo", null, null));
        this.rootWidget.addChild(form);
        this.rootWidget.setBackgroundPainter(UiFactory.getBottomBar());
    }

    protected void onShow() {
        super.onShow();
        // With a saved password, select on the focused login button signs in right away.
        if (StringUtil.isEmpty(this.passwordField.getText())) {
            this.userField.setFocused(true);
        } else {
            this.loginButton.setFocused(true);
        }
    }

    protected void onHide() {
        super.onHide();
        // the sign-in was answered (tab 9 closes): its wait dialog goes with the form
        TimedDialog wait = GuiManager.getAlert();
        if (wait != null && wait.getTag() == 17) {
            GuiManager.clearAll();
        }
    }

    public void onCommand(MenuItem button) {
        String user = this.userField.getText();
        String password = this.passwordField.getText();
        // When either field is blank nothing is sent and no settings change.
        if (StringUtil.isBlank(user) || StringUtil.isBlank(password)) {
            UiFactory.createCloseDialog("Vui lòng điền tên đăng nhập và mật khẩu! ").onShow();
            return;
        }
        // The flags are written before the sign-in is answered, so they persist whether or not it
        // succeeds.
        GameState.scores[SettingsStore.YSavePass] = this.savePasswordBox.isChecked() ? 1 : 0;
        GameState.scores[SettingsStore.YEnableNoti] = this.notifyBox.isChecked() ? 1 : 0;
        // kept for onYahooLoggedOn, which stores them when "save password" is on
        GameState.yahooUser = user;
        GameState.yahooPassword = password;
        UiFactory.createWaitDialog().onShow();
        AppState.getInstance().loginYahoo(user, password);
    }
}
