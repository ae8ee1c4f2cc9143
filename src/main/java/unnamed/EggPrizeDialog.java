/*
 * A timed dialog that announces an egg prize, with a checkbox and two buttons. Button 1 requests
 * the reward using GameState.rewardCode and the checkbox state; button 2 only closes. Either
 * button first reports eggIndex to the EggGridScreen and then clears all GUI layers. send sets the
 * timeout and shows the dialog.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

public class EggPrizeDialog extends TimedDialog implements MenuItemListener
{
    private CheckBox nameLabel;
    private int eggIndex;
    private EggGridScreen callback;

    public EggPrizeDialog( EggGridScreen callback, String prize, String rewardCode, long betCoin, int eggIndex )
    {
        this.callback = callback;
        this.eggIndex = eggIndex;
        String dialogText = "Bạn vừa trúng được: ";
        // A null prize leaves only the leading text, with no quoted name.
        if ( prize != null )
        {
            dialogText = dialogText + "''" + prize + "''";
        }
        int DIALOG_WIDTH = UiFactory.DIALOG_WIDTH;
        int contentWidth = DIALOG_WIDTH - 10;
        int height = UiFactory.BUTTON_HEIGHT;
        Widget container = new Widget();
        TextLabel textLabel = new TextLabel( dialogText, contentWidth, true, FontManager.fontBlue );
        textLabel.setTextAlignment( 1 );
        Widget iconRow = new Widget();
        nameLabel = UiFactory.createStyledCheckBox( "Khoe bạn bè", FontManager.fontBlue, contentWidth );
        // The row takes the checkbox's size, and the hand image is overlaid at (10, 10) inside it.
        iconRow.setWidth( nameLabel.getWidth() );
        iconRow.setHeight( nameLabel.getHeight() );
        iconRow.addChild( nameLabel );
        iconRow.addImage( GuiManager.getHandImage(), 10, 10 );
        container.addChild( textLabel );
        container.addChild( iconRow );
        LinearLayout layoutManager = new LinearLayout( 1, true );
        // Arranges the message and the checkbox row with a 5-pixel gap before the container is
        // handed to setup.
        layoutManager.setGap( 5 );
        layoutManager.layoutItems( container );
        setup( null, container, UiFactory.createButton( 11, "Nhận quà", 1, this ), null, UiFactory.createButton( 11, "Đóng", 2, this ), UiFactory.createDefaultPadding(), height, DIALOG_WIDTH );
        setBackgroundPainter( new NinePatchSkin( GameState.getPlatform().getActionSheetBorderImages() ) );
        setActive( true );
    }

    public void onCommand( MenuItem item )
    {
        // Runs for both buttons and before the id check, so the screen learns the chosen egg even
        // when the dialog is simply closed.
        if ( callback != null )
        {
            callback.onEggSelected( eggIndex );
        }
        int id = item.getId();
        if ( id == 1 )
        {
            // The checkbox value is sent with the request, and the 27 is passed through as it
            // stands.
            AppState.getInstance().requestRewardCode( GameState.rewardCode, nameLabel.isChecked(), (short)27 );
            GuiManager.clearAll();
        }
        else
        if ( id == 2 )
        {
            GuiManager.clearAll();
        }
    }

    // shows the dialog; it closes by itself after timeoutSecs seconds
    public void send( int timeoutSecs )
    {
        setTimeout( timeoutSecs );
        onShow();
    }
}
