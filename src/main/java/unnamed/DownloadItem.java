/*
 * A list row for one SavedMedia download. While getState() is 0 it shows a progress bar with a
 * size label and two buttons; in any other state it shows pixel data or an icon, the start time
 * and the size in Kb, with one button. The constructor computes the row height, formats the start
 * time once and builds the buttons. paintContent reads the download's counts on every paint, so
 * the progress stays current. ROW_HEIGHT is static, rewritten by each new row and read by
 * paintContent to place the bar.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.mg.ola.GameState;
import com.mg.ola.TextFormat;
import com.mg.ola.UiFactory;

public class DownloadItem extends ListItem
{
    public static int ROW_HEIGHT;
    private SavedMedia download;
    private StringBuffer timeBuffer;
    private String timeText;
    private Widget actions;

    public DownloadItem( SavedMedia download, int width, MenuItemListener listener )
    {
        this.download = download;
        int infoHeight = FontManager.fontNormal.getHeight() * 2 + 10;
        byte maxHeight = 2;
        // Two normal-font lines, plus 10 pixels of padding, plus 2. A 12-pixel font gives 24 + 10
        // + 2 = 36.
        ROW_HEIGHT = infoHeight + maxHeight;
        timeText = StringUtil.format( download.getStartTime(), "hh:mm dd/MM/yyyy" );
        setWidth( width );
        setHeight( ROW_HEIGHT );
        addChild( UiFactory.getAlternateStyle() );
        // Runs after the size is set because buildActions positions the buttons from getWidth and
        // getHeight.
        buildActions( listener );
        setAlignment( LinearInputHandler.create( 2 ) );
    }

    public void buildActions( MenuItemListener listener )
    {
        MenuItem item;
        MenuItem item1;
        MenuItem item2;
        // State 0 gets a confirm button with id 1 and a menu button with id 2, spaced 7 pixels
        // apart. Every other state gets only the id-2 menu button. Both listeners receive the same
        // listener.
        if ( download.getState() == 0 )
        {
            actions = new Widget();
            item1 = new MenuItem( GameState.getResources().getConfirmIcon(), 1, listener );
            item2 = new MenuItem( GameState.getResources().getMenuIcon(), 2, listener );
            actions.addChild( item1 );
            actions.addChild( item2 );
            LinearLayout layoutManager = new LinearLayout( 2, true );
            layoutManager.setGap( 7 );
            layoutManager.layoutItems( actions );
            // The layout runs first so the group has its final size. The group is then
            // right-aligned with a 5-pixel margin and centred vertically.
            actions.setPosition( getWidth() - actions.getWidth() - 5, getHeight() - actions.getHeight() >> 1 );
        }
        else
        {
            actions = new Widget();
            item = new MenuItem( GameState.getResources().getMenuIcon(), 2, listener );
            actions.addChild( item );
            LinearLayout layoutManager = new LinearLayout( 2, true );
            layoutManager.layoutItems( actions );
            actions.setPosition( getWidth() - actions.getWidth() - 5, getHeight() - actions.getHeight() >> 1 );
        }
        Widget content = new Widget( getWidth(), getHeight() );
        content.addImage( GuiManager.getHandImage(), 5 + StatusIcons.getIconWidth( download.getErrorCode() ), 5 + StatusIcons.getIconHeight( download.getErrorCode() ) );
        // The content widget is inserted at index 0 and the button group at index 1, so the
        // buttons stay after it in child order.
        addChild( content, 0 );
        addChild( actions, 1 );
    }

    protected void onHide()
    {
    }

    protected void paintContent( Graphics graphics, int absX, int absY)
    {
        System.out.println( getAbsoluteX() + "," + getAbsoluteY() );
        int x = absX + 5;
        int y = absY + 5;
        int mailWidth = 30;
        byte mailHeight = 30;
        TextFont font = FontManager.fontNormal;
        if ( download.getState() == 0 )
        {
            int barX = x;
            // The bar runs from the left padding to 10 pixels before the button group, minus 5
            // pixels on each side.
            int barWidth = getWidth() - 5 - 5 - actions.getWidth() - 10;
            byte barHeight = 5;
            byte barY = 5;
            // Centres the bar together with its label gap. With ROW_HEIGHT 36 this gives (36 - 5 -
            // 5 - 5) >> 1 = 10 pixels from the top.
            int barOffset = ROW_HEIGHT - barHeight - 5 - barY >> 1;
            int barTop = ( absY + barOffset );
            int total = download.getPrimaryCount();
            int displayed = download.getSecondaryCount();
            int highlightWidth = 0;
            // A total of zero or less leaves the filled part at width 0 and skips the division.
            // For example, 300 of 1200 on a 100-pixel bar fills 300 * 100 / 1200 = 25 pixels.
            if ( total <= 0 )
            {
            }
            else
            {
                highlightWidth = displayed * barWidth / total;
            }
            graphics.setColor( 14216700 );
            graphics.fillRect( barX, barTop, barWidth, barHeight );
            graphics.setColor( 8111871 );
            graphics.fillRect( barX, barTop, highlightWidth, barHeight );
            if ( timeBuffer == null )
            {
                timeBuffer = new StringBuffer();
            }
            font.drawString( graphics, TextFormat.formatSizeKb( download.getSecondaryCount(), download.getPrimaryCount() ), x, barTop + barHeight + barY, 0 );
        }
        else
        {
            // In any state other than 0, pixel data, when present, is drawn as a 30×30 image.
            // Otherwise the error-code icon is drawn, with a second icon chosen by kind: 50 maps
            // to -18, 49 to -19, and 48 or any other positive kind to 0.
            int[] imageData = download.getValues();
            if ( imageData != null )
            {
                graphics.drawRGB( imageData, 0, mailWidth, x, y, mailWidth, mailHeight, false );
            }
            else
            {
                StatusIcons.drawIcon( graphics, download.getErrorCode(), x, y, 0 );
                int kind = download.getKind();
                byte iconY;
                if ( kind > 0 )
                {
                    if ( kind == 48 )
                    {
                        iconY = 0;
                    }
                    else if ( kind == 50 )
                    {
                        iconY = -18;
                    }
                    else if ( kind == 49 )
                    {
                        iconY = -19;
                    }
                    else
                    {
                        iconY = 0;
                    }
                    StatusIcons.drawIcon( graphics, iconY, x + StatusIcons.getIconWidth( download.getErrorCode() ), y - 2, 24 );
                }
            }
            x += mailWidth;
            x += 5;
            if ( timeText != null )
            {
                font.drawText( graphics, timeText, x, y, 0 );
            }
            y += font.getHeight() + 2;
            // Shows whole kilobytes, rounded down, but any count from 1 to 1023 shows as 1Kb. So
            // 500 gives 1Kb, 2047 gives 1Kb and 0 gives 0Kb.
            int colEntry = download.getPrimaryCount() / 1024;
            if ( colEntry == 0 && download.getPrimaryCount() > 0 )
            {
                colEntry = 1;
            }
            font.drawText( graphics, colEntry + "Kb", x, y, 0 );
        }
        super.paintContent( graphics, absX, absY );
    }
}
