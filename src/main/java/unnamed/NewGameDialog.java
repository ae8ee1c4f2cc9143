/*
 * A timed dialog that promotes a new game. Button 8 stores gameType in the settings, shows a
 * loading dialog and asks AppState to join gameId. Button 9 clears all GUI layers.
 */
package unnamed;

import com.mg.ola.MainCanvas;
import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

public class NewGameDialog extends TimedDialog implements MenuItemListener
{
    private long gameId;
    private int gameType;

    public NewGameDialog( String text, long gameId, int gameType )
    {
        this.gameId = gameId;
        this.gameType = gameType;
        int DIALOG_WIDTH = UiFactory.DIALOG_WIDTH;
        int contentWidth = DIALOG_WIDTH - 10;
        int height = UiFactory.BUTTON_HEIGHT;
        int padding = 5;
        setup( new TextLabel( "Game Mới ra mắt", FontManager.fontBlue ), new TextLabel( text, contentWidth, 1, true, FontManager.fontBlue ), UiFactory.createButton( 9, "Chơi thử", 8, this ), null, UiFactory.createButton( 9, "Đóng", 9, this ), new Insets( padding, padding, padding, padding, padding ), height, DIALOG_WIDTH );
        setBackgroundPainter( new NinePatchSkin( GameState.getPlatform().getActionSheetBorderImages() ) );
    }

    public void onCommand( MenuItem item )
    {
        int id = item.getId();
        if ( id == 8 )
        {
            // The settings change before the join request is sent.
            MainCanvas.settings.setGameType( gameType );
            UiFactory.createLoadingDialog().show();
            AppState.getInstance().joinGame( gameId );
        }
        else
        if ( id == 9 )
        {
            GuiManager.clearAll();
        }
    }
}
