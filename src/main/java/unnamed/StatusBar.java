/*
 * A small, horizontally centred bar that shows a size text. reset slides it up from below the
 * screen, and hide sends it back down 10 updates later. update counts down the hide delay and
 * moves the bar through the inherited update. Once a reset bar reaches its raised position with a
 * target set, update opens the download tab and reports the target and argument, once per reset.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.mg.ola.TextFormat;

public class StatusBar extends Widget
{
    /**
     * WIDTH is static and setValue replaces it, so every instance shares the most recently
     * measured width.
     */
    private static int WIDTH = FontManager.fontNormal.measureWidth( " 0/0Kb " );
    private static int HEIGHT = FontManager.fontNormal.getHeight() + 6;
    private String text;
    private int hideTicks;
    private boolean visible;
    private boolean pendingAction;
    private String actionTarget;
    private int actionArg;

    public StatusBar()
    {
        text = "";
        setBackground( new PlacedDrawable( 14737632, 0 ) );
        setWidth( WIDTH );
        setHeight( HEIGHT );
    }

    public void setTarget( String actionTarget )
    {
        this.actionTarget = actionTarget;
    }

    public void setArg( int actionArg )
    {
        this.actionArg = actionArg;
    }

    public void reset()
    {
        text = " 0/0Kb ";
        // Starts just below the screen. moveTo targets a position HEIGHT pixels above the bottom,
        // which update compares against.
        setPosition( Config2.screenWidth - WIDTH >> 1, Config2.screenHeight );
        moveTo( Config2.screenWidth - WIDTH >> 1, Config2.screenHeight - HEIGHT );
        hideTicks = 0;
        visible = false;
        // Arms the one-time download-tab action, which hide cancels.
        pendingAction = true;
    }

    public void hide()
    {
        hideTicks = 10;
        visible = true;
        pendingAction = false;
    }

    public void setValue( int value, int max )
    {
        text = TextFormat.formatSizeKb( value, max );
        WIDTH = FontManager.fontNormal.measureWidth( text );
        setWidth( WIDTH );
        repaint();
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void update()
    {
        if ( hideTicks > 0 )
        {
            hideTicks--;
            if ( hideTicks <= 0 )
            {
                moveTo( getY(), Config2.screenHeight );
            }
        }
        super.update();
        // Fires only while the flag from reset is still set, the bar is at the raised y and a
        // target exists. The flag is then cleared.
        if ( pendingAction && getY() == Config2.screenHeight - HEIGHT && actionTarget != null )
        {
            MainCanvas.getInstance().openDownloadTab();
            MainCanvas.getInstance().downloadTab.onDownloadComplete( actionTarget, actionArg );
            pendingAction = false;
        }
    }

    protected void paintContent( Graphics graphics, int absX, int absY )
    {
        TextFont font = FontManager.fontNormal;
        // Centres the text in the WIDTH × HEIGHT box. With WIDTH 60 and 50-pixel text, drawing
        // starts 5 pixels in.
        font.drawText( graphics, text, absX + ( WIDTH - font.measureWidth( text ) >> 1 ), absY + ( HEIGHT - font.getHeight() >> 1 ), 0 );
    }
}
