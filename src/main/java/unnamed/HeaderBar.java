/*
 * A screen-wide header drawn as a horizontal bar from three images, with a scrolling title and an
 * optional action item on the right. When isShort is false it uses getBackgroundShort, and when
 * true getBackgroundLong.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

public class HeaderBar extends ListItem
{
    private Image background;
    private Image leftIcon;
    private Image rightIcon;

    public HeaderBar( String title, boolean hasAction, boolean isShort )
    {
        ImageSource images = GameState.getPlatform();
        if ( !isShort )
        {
            background = images.getBackgroundShort();
        }
        else
        {
            background = images.getBackgroundLong();
        }
        leftIcon = images.getLeftIconImage();
        rightIcon = images.getRightIconImage();
        MarqueeLabel titleLabel = new MarqueeLabel( title );
        MenuItem actionItem = null;
        if ( hasAction )
        {
            actionItem = UiFactory.createDividerItem();
        }
        layoutItems( null, titleLabel, actionItem );
        setWidth( Config2.screenWidth );
        // The header takes its height from the left image.
        setHeight( leftIcon.getHeight() );
        byte padding = 5;
        if ( actionItem != null )
        {
            // With an action item, the hand image goes on the inner container, which is narrowed
            // by the item's width and two paddings so it ends before the item. Without one, the
            // image goes on the bar itself.
            getContainer().addImage( GuiManager.getHandImage(), ( background.getWidth() >> 1 ) + padding, 10 );
            int buttonWidth = actionItem.getWidth();
            getContainer().setWidth( getWidth() - buttonWidth - padding - padding );
        }
        else
        {
            addImage( GuiManager.getHandImage(), ( background.getWidth() >> 1 ) + padding, 10 );
        }
        // The title starts after the background image's width plus the scaled padding, and is
        // centred vertically within the left image's height.
        titleLabel.setPosition( background.getWidth() + Config2.scale( padding ), leftIcon.getHeight() - titleLabel.getHeight() >> 1 );
        if ( actionItem != null )
        {
            // Places the item 5 pixels from the right edge, centred vertically.
            actionItem.setPosition( getWidth() - actionItem.getWidth() - padding, getHeight() - actionItem.getHeight() >> 1 );
        }
    }

    protected void paintBackground( Graphics graphics, int x, int y )
    {
        ImageDraw.drawHorizontalBar( graphics, x, y, getWidth(), getHeight(), background, leftIcon, rightIcon );
    }
}
