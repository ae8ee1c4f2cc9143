/*
 * A list row that sums up one ChatTab. The constructor picks a preview line from the tab's newest
 * messages, looks up the buddy record and adds a menu-icon button that reports actionId to the
 * given listener. paintContent draws an icon chosen by the tab's type, flag and priority, then the
 * tab title and a second line. The preview text and the buddy are captured once at construction,
 * so later changes to the tab's messages appear only in a newly built row, while the unread state
 * is read on every paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.mg.ola.Drawer;
import com.mg.ola.GameState;
import com.mg.ola.ServerMessageHandler;
import com.mg.ola.UiFactory;

public class ConversationRow extends ListItem
{
    private ChatTab transaction;
    private TextFont font;
    private String title;
    private BuddyData buddy;

    public ConversationRow( ChatTab transaction, int width, int actionId, MenuItemListener actionListener )
    {
        font = FontManager.fontNormal;
        this.transaction = transaction;
        // The preview is sought only when the newest message exists and the tab has unread
        // messages; otherwise title stays null.
        if ( transaction.getMessage( transaction.getMessageCount() - 1 ) != null )
        {
            if ( transaction.hasUnread() )
            {
                // Walks the messages newest first and takes the last entry's text from the first
                // message whose id is neither 5 nor 6. Id 7 replaces that text with a fixed label.
                // If every message has id 5 or 6, title stays null and no highlighted preview is
                // drawn.
                for ( int i = transaction.getMessageCount() - 1; i >= 0; i-- )
                {
                    MenuSection chatMessage = transaction.getMessage( i );
                    if ( chatMessage.id != 6 && chatMessage.id != 5 )
                    {
                        title = chatMessage.getEntry( chatMessage.getEntryCount() - 1 ).getText();
                        if ( chatMessage.id == 7 )
                        {
                            title = "Giao d\u1ecbch VIP";
                        }
                        break;
                    }
                }

            }
        }
        if ( transaction.type == 1 )
        {
            // For type 1 tabs the buddy is looked up by number and flag. When none is found, order
            // is reset to 0, and paintContent passes that value to Drawer.getIconId.
            buddy = ServerMessageHandler.getInstance().findBuddy( transaction.number, transaction.flag );
            if ( buddy == null )
            {
                transaction.order = 0;
            }
        }
        // Two font lines plus 15, with 40 as the floor. A 12-pixel font gives 15 + 24 = 39, so 40
        // wins; a 14-pixel font gives 43.
        int rowHeight = 15 + font.getHeight() * 2;
        int minimumHeight = 40;
        setHeight( rowHeight > minimumHeight ? rowHeight : minimumHeight );
        setWidth( width );
        addChild( UiFactory.getAlternateStyle() );
        Widget actionButton = new MenuItem( GameState.getResources().getMenuIcon(), actionId, actionListener );
        // Places the button 5 pixels from the right edge and centres it vertically. Subtraction
        // binds before the shift, so this is (height - buttonHeight) / 2.
        actionButton.setPosition( getWidth() - actionButton.getWidth() - 5, getHeight() - actionButton.getHeight() >> 1 );
        Widget iconBackground = new Widget( 30, 30 );
        iconBackground.addImage( GuiManager.getHandImage(), 15, 23 );
        addChild( iconBackground );
        addChild( actionButton );
        setAlignment( LinearInputHandler.create( 2 ) );
    }

    protected void paintContent( Graphics graphics, int absX, int absY )
    {
        int iconSize = 30;
        int iconY = 0;
        int x = absX + 5;
        int y = absY;
        // Type 3 uses the chat-room tab's icon, if there is one, and type 2 uses a fixed status
        // icon. Otherwise flag 0 or 1 picks a buddy-dependent icon, and any other flag draws none.
        // The text still starts 30 pixels to the right.
        if ( transaction.type == 3 )
        {
            RoomListScreen roomListScreen = MainCanvas.getInstance().chatRoomTab;
            if ( roomListScreen != null && roomListScreen.icon != null )
            {
                graphics.drawImage( roomListScreen.icon, x, y + ( getHeight() - roomListScreen.icon.getHeight() >> 1 ), 0 );
            }
        }
        else if ( transaction.type == 2 )
        {
            StatusIcons.drawIcon( graphics, -10, x, y + ( getHeight() - StatusIcons.getIconHeight( -10 ) >> 1 ), 0 );
        }
        else if ( transaction.flag == 0 )
        {
            Drawer iconManager = Drawer.getInstance();
            // A missing buddy or a buddy of type 2 gets the Drawer icon for order, centred as a
            // 30-pixel box. Other buddies get status icon -5. iconY records that height so the
            // overlay below is centred the same way.
            if ( buddy == null || buddy.getType() == 2 )
            {
                iconY = iconSize;
                iconManager.drawIcon( graphics, iconManager.getIconId( transaction.order ), x, y + ( getHeight() - iconSize >> 1 ), 0 );
            }
            else
            {
                iconY = StatusIcons.getIconHeight( -5 );
                StatusIcons.drawIcon( graphics, -5, x, y + ( getHeight() - iconY >> 1 ), 0 );
            }
            // Badge 1 suppresses the priority overlay. Priority 3, or priority 1 or 2, draws it
            // shifted left by half an icon width.
            if ( transaction.badge == 1 )
            {
            }
            else if ( transaction.priority == 3 )
            {
                StatusIcons.drawIcon( graphics, -21, x - ( StatusIcons.getIconWidth( -21 ) >> 1 ), y + ( getHeight() - iconY >> 1 ), 0 );
            }
            else if ( transaction.priority == 2 || transaction.priority == 1 )
            {
                StatusIcons.drawIcon( graphics, -19, x - ( StatusIcons.getIconWidth( -21 ) >> 1 ), y + ( getHeight() - iconY >> 1 ), 0 );
            }
        }
        else if ( transaction.flag == 1 )
        {
            int iconId = buddy == null || buddy.getType() == 2 ? -3 : -2;
            StatusIcons.drawIcon( graphics, iconId, x, y + ( getHeight() - StatusIcons.getIconHeight( iconId ) >> 1 ), 0 );
        }
        x += 30;
        y += 5;
        // The first line is always the tab title. The second line is the highlighted preview when
        // there are unread messages, else the number for type 1 tabs, else the title again.
        font.drawText( graphics, transaction.title, x, y, 0 );
        y += font.getHeight() + 5;
        if ( transaction.hasUnread() )
        {
            if ( title != null )
            {
                font.setHighlight( true );
                font.drawText( graphics, title, x, y, 0 );
                font.setHighlight( false );
            }
        }
        else
        if ( transaction.type == 1 )
        {
            font.drawText( graphics, transaction.number, x, y, 0 );
        }
        else
        {
            font.drawText( graphics, transaction.title, x, y, 0 );
        }
        if ( transaction.hasUnread() )
        {
            StatusIcons.drawIcon( graphics, -1, absX, absY, 0 );
        }
        super.paintContent( graphics, absX, absY );
    }

}
