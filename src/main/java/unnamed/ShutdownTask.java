package unnamed;

import com.mg.ola.UiFactory;

/**
 * Logs out and returns to the login screen.
 */
public class ShutdownTask extends DelayedTask {

    protected void execute() {
        AppState.getInstance().logout();
        Config2.userName = null;
        Config2.password = null;
        com.mg.ola.MainCanvas.clearScreens();
        UiFactory.closeWaitDialog();
        new LoginScreen().close();
    }

}
