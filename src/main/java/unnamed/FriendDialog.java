package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

public class FriendDialog extends TimedDialog implements ActionListener2
{
    private CheckBox nameLabel;
    private int rewardId;
    private EggSmashScreen2 callback;

    public FriendDialog( EggSmashScreen2 callback, String eggIcon, String eggLabel, long competitionId, int rewardId )
    {
        this.callback = callback;
        this.rewardId = rewardId;
        String dialogText = "Bạn vừa trúng được: ";
        if ( eggIcon != null )
        {
            dialogText = dialogText + "''" + eggIcon + "''";
        }
        int DIALOG_WIDTH = UiFactory.DIALOG_WIDTH;
        int contentWidth = DIALOG_WIDTH - 10;
        int height = UiFactory.BUTTON_HEIGHT;
        Widget container = new Widget();
        TextLabel textLabel = new TextLabel( dialogText, contentWidth, true, FontManager.fontBlue );
        textLabel.setTextAlignment( 1 );
        Widget iconRow = new Widget();
        nameLabel = UiFactory.createStyledCheckBox( "Khoe bạn bè", FontManager.fontBlue, contentWidth );
        iconRow.setWidth( nameLabel.getWidth() );
        iconRow.setHeight( nameLabel.getHeight() );
        iconRow.addChild( nameLabel );
        iconRow.addImage( GuiManager.getHandImage(), 10, 10 );
        container.addChild( textLabel );
        container.addChild( iconRow );
        LinearLayout layoutManager = new LinearLayout( 1, true );
        layoutManager.getWidthOf( 5 );
        layoutManager.layoutItems( container );
        setup( null, container, UiFactory.createButton( 11, "Nhận quà", 1, this ), null, UiFactory.createButton( 11, "Đóng", 2, this ), UiFactory.createDefaultPadding(), height, DIALOG_WIDTH );
        setBackgroundPainter( new NinePatchSkin( GameState.getPlatform().getActionSheetBorderImages() ) );
        setActive( true );
    }

    public void onCommand( MenuItem item )
    {
        if ( callback != null )
        {
            callback.onEggSelected( rewardId );
        }
        int id = item.getId();
        if ( id == 1 )
        {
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
