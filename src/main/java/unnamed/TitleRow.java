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

    protected void paintContent( Graphics graphics, int color, int paddingTop)
    {
        byte iconGap = 5;
        byte iconId = -13;
        int x = color + iconGap;
        StatusIcons.drawIcon( graphics, iconId, x, paddingTop + ( getHeight() - StatusIcons.getIconHeight( iconId ) >> 1 ), 0 );
        x += iconGap + StatusIcons.getIconWidth( iconId );
        TextFont font = FontManager.fontNormal;
        font.drawText( graphics, title, x, paddingTop + ( getHeight() - font.getHeight() >> 1 ), 0 );
    }
}
