/*
 * A timed message dialog. Its first button is labelled with, and runs, the first ServerCommand in
 * items; the close button clears all GUI layers. items must hold at least one element, because
 * both the constructor and the id-2 handler read items[0].
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

public class ErrorDialog extends TimedDialog implements MenuItemListener
{

    private ServerCommand[] items;

    public ErrorDialog( String message, ServerCommand[] items )
    {
        this.items = items;
        int DIALOG_WIDTH = UiFactory.DIALOG_WIDTH;
        int contentWidth = DIALOG_WIDTH - 10;
        int height = UiFactory.BUTTON_HEIGHT;
        setup( new TextLabel( "Thông báo", FontManager.fontBlue ), new TextLabel( message, contentWidth, 1, true, FontManager.fontBlue ), UiFactory.createButton( 9, items[ 0 ].getLabel(), 2, this ), null, UiFactory.createButton( 9, "Đóng", 1, this ), UiFactory.createDefaultPadding(), height, DIALOG_WIDTH );
        setBackgroundPainter( new NinePatchSkin( GameState.getPlatform().getActionSheetBorderImages() ) );
    }

    public void onCommand( MenuItem item )
    {
        int id = item.getId();
        if ( id == 1 )
        {
            GuiManager.clearAll();
        }
        else
        if ( id == 2 )
        {
            // Only the first command is ever run. Other elements of items are neither shown nor
            // used.
            ActionDispatcher.runCommand( items[ 0 ] );
        }
    }
}
