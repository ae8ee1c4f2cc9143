/*
 * A list row with an optional icon, a non-scrolling text label taken from the notification, and a
 * close-icon button wired to the given id and listener. The icon is painted directly and also gets
 * a hand-image widget. layoutRow re-centres all three parts vertically for a new row height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SelectorRow extends ListItem {
    private Widget iconPanel;
    private Image icon;
    private SelectableList label;
    private MenuItem button;

    public SelectorRow(Image icon, int buttonId, MenuItemListener listener, Notification data, int width) {
        this.icon = icon;
        Image buttonIcon = com.mg.ola.GameState.getPlatform().getCloseIcon();
        int iconWidth = 0;
        int iconGap = 0;
        if (icon != null) {
            iconWidth = icon.getWidth();
            iconGap = 6;
            iconPanel = new Widget(icon.getWidth(), icon.getHeight());
            iconPanel.setLocation(3, 3);
            iconPanel.setBackgroundImage(GuiManager.getHandImage(), icon.getWidth() >> 1, icon.getHeight() >> 1);
        }
        // The label takes what remains after the 3-pixel margins, the icon and its gaps, and the
        // button. For example, width 240, icon 20 and button 16 give 240 - 6 - 20 - 12 - 16 = 186.
        // The label then starts at x 29 and the button at 221.
        int labelWidth = width - 6 - iconWidth - iconGap * 2 - buttonIcon.getWidth();
        label = new SelectableList(data.text, labelWidth);
        label.setLocation(3 + iconWidth + iconGap, 3);
        label.setScrollable(false);
        Image handImage = GuiManager.getHandImage();
        label.setBackgroundImage(handImage, 0, FontManager.fontNormal.getHeight() >> 1);
        button = new MenuItem(buttonIcon, buttonId, listener);
        button.setLocation(width - 3 - buttonIcon.getWidth(), 3);
        if (iconPanel != null) addChild(iconPanel);
        addChild(label);
        addChild(button);
        setWidth(width);
        // The row is the label's height plus a 3-pixel margin at the top and at the bottom.
        setHeight(label.getHeight() + 6);
        setBorderColor(0xECEAEA);
        setCommands(LinearInputHandler.create(2));
    }

    public void layoutRow(int height) {
        int iconWidth = 0;
        int iconGap = 0;
        if (icon != null) {
            iconWidth = icon.getWidth();
            iconGap = 6;
            // The shift binds looser than the subtraction, so this is (height - iconHeight) / 2.
            // iconPanel is always set when icon is non-null.
            iconPanel.setLocation(3, height - icon.getHeight() >> 1);
        }
        int labelY = height - label.getHeight() >> 1;
        label.setLocation(3 + iconWidth + iconGap, labelY);
        button.setLocation(getWidth() - 3 - button.getWidth(), height - button.getHeight() >> 1);
        setHeight(height);
    }

    protected void paintContent(Graphics g, int rowX, int rowY) {
        if (icon != null) {
            // The icon is drawn vertically centred before the superclass paints the child widgets
            // over it.
            g.drawImage(icon, rowX + 3, rowY + (getHeight() - icon.getHeight() >> 1), 0);
        }
        super.paintContent(g, rowX, rowY);
    }
}
