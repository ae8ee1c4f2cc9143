/*
 * A list row that draws a fixed status icon followed by the title. Both are centred vertically,
 * with 5 pixels before the icon and 5 pixels between the icon and the text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.mg.ola.UiFactory;

public class TitleRow extends ListItem
{
    private String title;

    public TitleRow( String title, int width )
    {
        this.title = title;
        setWidth( width );
        addChild( UiFactory.getAlternateStyle() );
    }

    protected void paintContent( Graphics graphics, int absX, int absY)
    {
        byte iconGap = 5;
        byte iconId = -13;
        int x = absX + iconGap;
        StatusIcons.drawIcon( graphics, iconId, x, absY + ( getHeight() - StatusIcons.getIconHeight( iconId ) >> 1 ), 0 );
        x += iconGap + StatusIcons.getIconWidth( iconId );
        TextFont font = FontManager.fontNormal;
        font.drawText( graphics, title, x, absY + ( getHeight() - font.getHeight() >> 1 ), 0 );
    }
}
