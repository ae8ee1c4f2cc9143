/*
 * Builds and runs the login form: the constructor fills the user name and password fields from the
 * saved profile or from settings, restores three checkbox flags from GameState.scores, and lays
 * everything out as a centred column. On a login press the fields are checked, the flags are
 * written back to GameState.scores, and then either MainCanvas.login is called or, with no
 * connection yet, a connection is started and the credentials and presence level are stored in
 * Config2 and GameState. The auto-login box forces the save-password box on, and the menu key
 * exits the MIDlet.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.Ola5MIDlet;
import com.mg.ola.ServerMessageHandler;
import com.mg.ola.UiFactory;

import javax.microedition.midlet.MIDlet;

public class LoginScreen extends BaseScreen implements MenuItemListener,
        CheckBoxListener {

    private TextField userField;
    private TextField passwordField;
    private CheckBox savePasswordBox;
    private CheckBox rememberBox;
    private CheckBox autoLoginBox;
    private MenuItem loginButton;
    private MenuItem registerButton;

    public LoginScreen() {
        UiFactory.closeWaitDialog();
        GameState.soundEnabled = false;
        WaitScreen.reset();
        Object unused = null;
        ObjectList data;
        // When credentials were saved, the profile store supplies a list whose element 0 is the
        // user name and element 1 the password. Otherwise two empty strings are used so the reads
        // below still find two elements.
        if (com.mg.ola.MainCanvas.settings.savedCredentials != null) {
            data = com.mg.ola.MainCanvas.chatScreen.getProfileStore().loadProfile();
        } else {
            data = new ObjectList();
            data.addElement(new String(""));
            data.addElement(new String(""));
        }
        String userName = (String) data.elementAt(0);
        String password = (String) data.elementAt(1);
        // A user name held in the settings takes precedence over the one from the stored profile.
        if (com.mg.ola.MainCanvas.settings.userName != null) {
            userName = com.mg.ola.MainCanvas.settings.userName;
        }
        Widget header = null;
        ImageSource plat = GameState.getPlatform();
        // The logo header is built only on screens taller than 240 pixels; every later height and
        // spacing sum checks whether it is null.
        if (Config2.screenHeight > 240) {
            header = new ImageRegion(plat.getLogo());
            header.setFocusable(false);
        }
        int contentWidth = Config2.scale(180);
        this.userField = UiFactory.createTextInput(Strings.userNameHint, "", contentWidth, 2, 0);

        this.userField.showLabel = false;
        this.userField.autoCapitalize = false;
        this.userField.setText(userName);
        this.passwordField = UiFactory.createTextInput(Strings.passwordHint, "", contentWidth, 2, 1);
        this.passwordField.showLabel = false;
        this.passwordField.setText(password);
        Widget nameGroup = new Widget(contentWidth, this.userField.getHeight());
        nameGroup.add(this.userField);
        Widget passGroup = new Widget(contentWidth, this.passwordField.getHeight());
        passGroup.add(this.passwordField);
        int checkboxWidth = Config2.scale(150);
        this.rememberBox = UiFactory.createCheckBox(Strings.hiddenLoginLabel,
                checkboxWidth);

        // Each checkbox flag lives in GameState.scores at its SettingsStore index, where 1 means
        // checked.
        if (GameState.scores[SettingsStore.remember] == 1) {
            this.rememberBox.setCheckedSilently(true);
        }
        this.savePasswordBox = UiFactory.createCheckBox(Strings.savePasswordLabel,
                checkboxWidth);

        // Only the save-password and auto-login boxes report toggles to onToggle; the remember box
        // has no listener.
        this.savePasswordBox.setListener(this);
        if (GameState.scores[SettingsStore.savePassword] == 1) {
            this.savePasswordBox.setCheckedSilently(true);
        }
        this.autoLoginBox = UiFactory.createCheckBox(
                "Tự động đăng nhập", checkboxWidth);

        this.autoLoginBox.setListener(this);
        if (GameState.scores[SettingsStore.autoLogin] == 1) {
            this.autoLoginBox.setCheckedSilently(true);
        }
        this.loginButton = UiFactory.createButton(1, Strings.loginLabel, -1, this);
        this.registerButton = UiFactory.createButton(12,
                Strings.registerLabel, -1, this);
        int buttonWidth = Config2.scale(80);
        this.loginButton.setWidth(buttonWidth);
        this.registerButton.setWidth(buttonWidth);
        // The gap makes the two buttons plus the space between them fill the content width. If
        // scale returns 180 and 80, the gap is 180 - 160 = 20.
        int buttonGap = contentWidth - (buttonWidth << 1);
        Widget row = new Widget();
        row.add(this.loginButton);
        row.add(this.registerButton);
        LinearLayout rowIn = new LinearLayout(2, true);
        rowIn.setSpacing(buttonGap);
        rowIn.arrange(row);
        // All three checkboxes are counted at the remember box's height.
        int contentHeight = (header != null ? header.getHeight() : 0)
                + (this.userField.getHeight() << 1)
                + (this.rememberBox.getHeight() << 1) + this.rememberBox.getHeight()
                + row.getHeight();
        int spacing = 5;
        // The spacing total is 5 × 5 = 25 with a header and 4 × 5 = 20 without.
        int totalSpacing = header != null ? 5 * spacing : 4 * spacing;
        int spaceX = (Config2.screenWidth - contentWidth) / 2;
        // Subtraction binds tighter than the shift, so the whole leftover height is halved. For
        // example, a 320-pixel screen with 250 of content and 25 of spacing gives (320 - 275) >> 1
        // = 22.
        int spaceY = Config2.screenHeight - (contentHeight + totalSpacing) >> 1;
        this.rootWidget.setWidth(Config2.screenWidth);
        this.rootWidget.setHeight(Config2.screenHeight);
        if (header != null) {
            this.rootWidget.addChild(header);
        }
        this.rootWidget.addChild(nameGroup);
        this.rootWidget.addChild(passGroup);
        this.rootWidget.addChild(this.rememberBox);
        this.rootWidget.addChild(this.savePasswordBox);
        this.rootWidget.addChild(this.autoLoginBox);
        this.rootWidget.addChild(row);
        LinearLayout column = new LinearLayout(1, false);
        // The vertical and horizontal margins computed above centre the single column on the
        // screen.
        column.setBounds(spaceY, spaceX, spaceY, spaceX);
        column.setSpacing(spacing);
        column.arrange(this.rootWidget);
        System.out.println(new StringBuffer().append("[ContentView]").append(this.rootWidget.getHeight()).toString());
        if (header != null) {
            // After the column layout, the header is re-centred horizontally on its own width and
            // keeps the Y the layout gave it.
            header.setPosition(
                    Config2.screenWidth - header.getWidth() >> 1,
                    header.getY());
        }
        // The full-screen size is set again after arranging, so the root covers the screen
        // whatever size the layout left it.
        this.rootWidget.setWidth(Config2.screenWidth);
        this.rootWidget.setHeight(Config2.screenHeight);
        this.rootWidget.setBackgroundPainter(UiFactory.getBottomBar());
        InsetFrameSkin style = UiFactory.getDefaultStyle();
        nameGroup.setSkin(style);
        passGroup.setSkin(style);
        this.rememberBox.setSkin(style);
        this.savePasswordBox.setSkin(style);
        this.autoLoginBox.setSkin(style);
        this.loginButton.setSkin(style);
        this.registerButton.setSkin(style);
        setCommands(null, null, UiFactory.createNoticeIcon());
        // These calls touch the singletons and load platform resources so they exist before any
        // login is attempted.
        AppState.getInstance();
        ServerMessageHandler.getInstance();
        GameState.getPlatform().loadResources();
        MainCanvas.getInstance();
    }

    @Override
    protected void onShow() {
        // With a saved password the fields are already filled, so focus starts on the login button
        // instead of the user name field.
        if (GameState.scores[SettingsStore.savePassword] == 1) {
            this.loginButton.setFocused(true);
        } else {
            this.userField.setFocused(true);
        }
    }

    @Override
    protected boolean onMenuKey() {
        ((MIDlet) Ola5MIDlet.getInstance()).notifyDestroyed();
        return true;
    }

    /**
     * Whichever box toggled, auto-login being checked keeps save-password checked. Unchecking
     * save-password while auto-login is on therefore re-checks it.
     */
    public void onToggle(CheckBox box, boolean newValue) {
        if (this.autoLoginBox.isChecked()) {
            this.savePasswordBox.setCheckedSilently(true);
        }
    }

    public void onCommand(MenuItem button) {
        if (button.equals(this.registerButton)) {
            MainCanvas.getInstance().showFeatureUnavailable();
        } else if (button.equals(this.loginButton)) {
            // Both fields must be non-empty and non-blank, or a dialog is shown and nothing is
            // sent.
            if (StringUtil.isEmpty(this.userField.getText())
                    || StringUtil.isBlank(this.userField.getText())
                    || StringUtil.isBlank(this.passwordField.getText())
                    || StringUtil.isEmpty(this.passwordField.getText())) {
                UiFactory.createWaitDialog(
                        "Vui lòng điền tên đăng nhập và mật khẩu! ").show();
            } else {
                GuiManager.logMemory("BeforeLogin");
                // The presence level is 2 by default and 1 when the remember box is checked.
                int level = 2;
                if (this.rememberBox.isChecked()) {
                    level = 1;
                }
                GameState.scores[SettingsStore.savePassword] = this.savePasswordBox.isChecked() ? 1 : 0;
                GameState.scores[SettingsStore.remember] = this.rememberBox.isChecked() ? 1 : 0;
                GameState.scores[SettingsStore.autoLogin] = this.autoLoginBox.isChecked() ? 1 : 0;
                // With no connection, nothing is logged in directly here. A loading dialog is
                // shown, reloginPending is set, a connection is opened, and the user name,
                // password and level are stored in Config2 and GameState.
                if (!AppState.getInstance().isConnected()) {
                    TimedDialog dialog = UiFactory.createLoadingDialog();
                    dialog.setTimeout(100);
                    dialog.show();
                    GameState.reloginPending = true;
                    AppState.getInstance().setMessageHandler(ServerMessageHandler.getInstance());
                    AppState.getInstance().connect();
                    Config2.userName = this.userField.getText();
                    Config2.password = this.passwordField.getText();
                    GameState.presence = (short) level;
                } else {
                    MainCanvas.login(this.userField.getText(),
                            this.passwordField.getText(), (short) level, true);
                }
            }
        }
    }
}
