/*
 * Startup waiting screen that shows an UpdateCheckScreen and starts the update check through
 * AppState. The dialog sits in a static field so code without a reference to the screen can reach
 * it through the static forwarders, each a no-op when no WaitScreen has been built or after reset.
 */
package unnamed;

public class WaitScreen extends BaseScreen 
{

    private static UpdateCheckScreen dialog;

 
    public WaitScreen() 
    {
        // Assigned before startUpdateCheck so forwarders called during the check already find it.
        dialog = new UpdateCheckScreen();
        
        AppState.getInstance().startUpdateCheck();
        setContent(dialog);
    }

    public static void showMessage(String message) 
    {
        if (dialog != null) {
            dialog.showStatus(message);
        }
    }

    public static void checkForUpdate() 
    {
        if (dialog != null) {
            dialog.checkForUpdate();
        }
    }

    public static void continueToLogin() 
    {
        if (dialog != null) {
            dialog.continueToLogin();
        }
    }

  

    public static void showUpdatePrompt(String version, String url, boolean critical) 
    {
        if (dialog != null) {
            dialog.showUpdatePrompt(version, url, critical);
        }
    }

    /**
     * Drops the static reference; later forwarder calls do nothing.
     */
    public static void reset() 
    {
        dialog = null;
    }
}
