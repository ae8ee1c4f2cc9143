/*
 * A full-screen-width MenuItem with a background skin and a centred on or off icon that
 * setSelected swaps. Its height is taken from the background image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.ola.GameState;

public class ToggleImageItem extends MenuItem {

    private boolean selected;
    
    private Image icon;

    public ToggleImageItem(int id, MenuItemListener listener) {
        Image img = GameState.getImages().toggleBackground();
        setSkin(new SingleImageSkin(img));
        // Called in the constructor so icon is already set before drawItem runs.
        setSelected(true);
        this.id = id;
        this.listener = listener;
        setWidth(Config2.screenWidth);
        setHeight(img.getHeight());
    }
    
    protected void drawItem(Graphics g, int x, int y) {
        g.drawImage(icon, x + (getWidth() - icon.getWidth() >> 1), y + (getHeight() - icon.getHeight() >> 1), 0);
    }
    
    public void setSelected(boolean selected) {
        this.selected = selected;
        ImageSource imageSource = GameState.getImages();
        // Only the icon reference changes here; no repaint is requested.
        icon = (selected) ? imageSource.toggleOnIcon() : imageSource.toggleOffIcon();
    }
}
