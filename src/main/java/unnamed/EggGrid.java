/*
 * Lays out EggTicketView children in horizontally centred rows and moves focus among them by key.
 * Screens taller than 240 pixels get rows of 3, 4, 3 and 4 eggs; smaller screens get rows of 4, 6
 * and 4. Children are added row by row, so an egg's child index is the sum of the earlier row
 * counts plus its column. While any egg reports isRunning, both key and pointer input return false
 * without doing anything.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import com.mg.ola.GameState;

public class EggGrid extends Widget
{
    private static final int[] ROWS_3_4 = {
        3, 4, 3, 4
    };
    private static final int[] ROWS_4_6 = {
        4, 6, 4
    };
    private int[] rowCounts;
    private int selectedIndex;
    private int rowIndex;
    private Rect cursor;

    public EggGrid( int width, int height )
    {
        rowCounts = ROWS_4_6;
        cursor = new Rect();
        if ( Config2.screenHeight > 240 )
        {
            rowCounts = ROWS_3_4;
        }
        ImageSource images = GameState.getPlatform();
        Image yolkImage = images.getYolkImage();
        Image shellImage = images.getShellImage();
        Image spriteSheet = images.getSpriteSheet();
        Image hatchedIcon = images.getHatchedIcon();
        Image crackedIcon = images.getCrackedIcon();
        int eggWidth = yolkImage.getWidth();
        int rowHeight = yolkImage.getHeight() + shellImage.getHeight();
        int padding = 20;
        int paddingX = 25;
        int cellWidth = eggWidth + paddingX;
        int x;
        int i = 0;
        int y = padding;
        int rowsDrawn = 0;
        for ( ; rowsDrawn < rowCounts.length; rowsDrawn++ )
        {
            int count = rowCounts[ rowsDrawn ];
            // Centres the row. For example, a width of 240 with four 30-pixel eggs and 25-pixel
            // gaps leaves (240 - 120 - 75) / 2 = 22 pixels on the left.
            x = ( width - count * eggWidth - paddingX * ( count - 1 ) ) / 2;
            for ( int col = 0; col < count; col++ )
            {
                Widget egg = new EggTicketView( yolkImage, shellImage, spriteSheet, hatchedIcon, crackedIcon );
                egg.setPosition( x, y );
                addChild( egg );
                x += cellWidth;
            }
            // Rows start 20 pixels from the top and are one egg height (yolk plus shell) plus 20
            // pixels apart.
            y += rowHeight + padding;
        }
        setWidth( width );
        setHeight( height );
        setFocusable( false );
    }

    /**
     * Reuses the single cursor Rect, so each call overwrites the previous result. The area covers
     * the whole grid's size from the given origin.
     */
    public Rect getClipArea( int x, int y )
    {
        cursor.x = x;
        cursor.y = y;
        cursor.width = getWidth();
        cursor.height = getHeight();
        return cursor;
    }

    /**
     * Turns (rowIndex, selectedIndex) into a child index. With rows 3, 4, 3, 4, row 2 column 1
     * gives 3 + 4 + 1 = 8.
     */
    private void updateSelection()
    {
        int index = 0;
        int i = 0;
        for ( ; i < rowIndex; i++ )
        {
            index += rowCounts[ i ];
        }
        getChild( index + selectedIndex ).setFocused( true );
    }

    private boolean hasRunningEgg()
    {
        int count = getChildCount();
        for ( int i = 0; i < count; i++ )
        {
            // Casts every child, so only EggTicketView children may be added to this grid.
            EggTicketView egg = (EggTicketView)getChild( i );
            if ( egg.isRunning() )
            {
                return true;
            }
        }
        return false;
    }

    public boolean pointerPressed( int x, int y )
    {
        if ( hasRunningEgg() )
        {
            return false;
        }
        return super.handlePointer( x, y );
    }

    public boolean keyPressed( int keyCode )
    {
        if ( hasRunningEgg() )
        {
            return false;
        }
        boolean handled = false;
        // Code -5 is passed to the child at the inherited focusIndex rather than to the one found
        // from rowIndex and selectedIndex.
        if ( keyCode == -5 )
        {
            handled = getChild( focusIndex ).handleKey( keyCode );
        }
        else
        {
            // Codes -2 and -1 step the row down and up, and -3 and -4 step the column; each wraps
            // around. Any other code still refreshes the focus but reports unhandled.
            if ( keyCode == -2 )
            {
                rowIndex++;
                if ( rowIndex >= rowCounts.length )
                {
                    rowIndex = 0;
                }
                handled = true;
            }
            else
            if ( keyCode == -1 )
            {
                rowIndex--;
                if ( rowIndex < 0 )
                {
                    rowIndex = rowCounts.length - 1;
                }
                handled = true;
            }
            else
            if ( keyCode == -3 )
            {
                selectedIndex--;
                if ( selectedIndex < 0 )
                {
                    selectedIndex = rowCounts[ rowIndex ] - 1;
                }
                handled = true;
            }
            else
            if ( keyCode == -4 )
            {
                selectedIndex++;
                if ( selectedIndex >= rowCounts[ rowIndex ] )
                {
                    selectedIndex = 0;
                }
                handled = true;
            }
            // After a row change the column can exceed the new row's length, so it is clamped to
            // the last egg. Column 5 in a 4-egg row becomes 3.
            if ( selectedIndex >= rowCounts[ rowIndex ] )
            {
                selectedIndex = rowCounts[ rowIndex ] - 1;
            }
            updateSelection();
        }
        repaint();
        return handled;
    }

    public Rect childBoundsAt( int x, int y )
    {
        return getClipArea( x, y );
    }

    /**
     * Both Widget entry points route through the guarded handlers, so the running check always
     * applies.
     */
    public boolean handlePointer( int x, int y )
    {
        return pointerPressed( x, y );
    }

    public boolean handleKey( int keyCode )
    {
        return keyPressed( keyCode );
    }

    public int getFocusedIndex()
    {
        return getFocusIndex();
    }

    public Widget getFocusedItem()
    {
        return getFocusedChild();
    }

    public Widget getItemAt( int index )
    {
        return getChild( index );
    }
}
