package unnamed;

public class WaitScreen extends BaseScreen 
{

    private static UpdateCheckScreen dialog;

 
    public WaitScreen() 
    {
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

    public static void hideDialog() 
    {
        if (dialog != null) {
            dialog.checkForUpdate();
        }
    }

    public static void dismissDialog() 
    {
        if (dialog != null) {
            dialog.onCancel();
        }
    }

  

    public static void showDialog(String header, String message, boolean linkRestore) 
    {
        if (dialog != null) {
            dialog.showUpdatePrompt(header, message, linkRestore);
        }
    }

    public static void reset() 
    {
        dialog = null;
    }
}
