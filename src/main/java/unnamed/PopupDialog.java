/*
 * A timed input dialog with one text field, an OK button (id 1) and a Cancel button (id 2). It
 * reports to an optional PopupListener and dismisses itself afterwards unless autoClose is false.
 * Empty text on OK shows a missing-info alert and returns early, so the dialog stays open and the
 * listener is not called. Mode and action are stored in the same widget tag, so setting one
 * replaces the other.
 */
package unnamed;

import com.mg.ola.MainCanvas;
import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

public class PopupDialog extends TimedDialog implements MenuItemListener
{

    private TextField textBox;
    private PopupListener listener;
    public boolean autoClose;

    public PopupDialog( String title, String defaultText )
    {
        autoClose = true;
        int outerPadding = 5;
        int innerPadding = 5;
        int contentPadding = 5;
        int spacing = 5;
        // The dialog leaves 20 pixels of screen margin, and the text field is 10 pixels narrower
        // than the dialog.
        int width = Config2.screenWidth - ( contentPadding * 4 );
        int textBoxWidth = width - spacing - outerPadding;
        int height = 80;
        TextField tTextBox = UiFactory.createTextInput( null, defaultText, textBoxWidth, 2, 0 );
        tTextBox.dismiss();
        tTextBox.autoCapitalize = false; // it takes nicks ("Chat với ...", "Thêm Nick"), which are lower case
        textBox = tTextBox;
        MenuItem tOkButton = UiFactory.createButton( 9, Strings.okLabel, 1, this );
        MenuItem tCancelButton = UiFactory.createButton( 9, Strings.cancelLabel, 2, this );
        TextLabel titleLabel = null;
        if ( title != null )
        {
            titleLabel = new TextLabel( title, FontManager.fontBlue );
        }
        setup( titleLabel, textBox, tOkButton, null, tCancelButton, new Insets( innerPadding, outerPadding, contentPadding, spacing, 5 ), height, width );
        setBackgroundPainter( new NinePatchSkin( GameState.getPlatform().getActionSheetBorderImages() ) );
    }

    public PopupDialog( String defaultText )
    {
        this( null, defaultText );
    }

    public TextField getTextBox()
    {
        return textBox;
    }

    public void setListener( PopupListener listener )
    {
        this.listener = listener;
    }

    public void onCommand( MenuItem item )
    {
        int id = item.getId();
        if ( id == 1 )
        {
            if ( StringUtil.isEmpty( textBox.getText() ) )
            {
                MainCanvas.showMissingInfoAlert( textBox );
                return;
            }
            // Without a listener, OK with non-empty text still closes the dialog when autoClose is
            // on.
            if ( listener != null )
            {
                listener.onConfirm( this, textBox.getText() );
            }
        }
        else
        if ( id == 2 )
        {
            if ( listener != null )
            {
                listener.onCancel( this );
            }
        }
        // autoClose is checked after the callback returns, so a listener that wants the dialog to
        // stay open must clear it inside onConfirm or onCancel.
        if ( autoClose )
        {
            dismiss();
        }
    }

    // what the dialog was opened for, kept in the widget tag

    public void setMode( int mode )
    {
        setTag( mode );
    }

    public int getMode()
    {
        return getTag();
    }

    /**
     * Writes the same tag as setMode, so getMode and getAction always return the same value.
     */
    public void setAction( int action )
    {
        setTag( action );
    }

    public int getAction()
    {
        return getTag();
    }
}
