package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A tab registered with a NavigationController: its screen, icon and title.
 */
public class ViewEntry {
    public BaseScreen screen;
    public Image icon;
    public String title;

    public ViewEntry(BaseScreen screen, Image icon, String title) {
        this.screen = screen;
        this.icon = icon;
        this.title = title;
    }
}
