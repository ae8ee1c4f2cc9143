/*
 * Shows the current time as bold "hh:mm", centred at the top of the screen, and refreshes the text
 * at most once a minute from update.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ClockItem extends Widget {

    private String timeText;    
    private long lastUpdate;
    
    public ClockItem() {
        setTime(System.currentTimeMillis());
        setSelectable(false);
    }
    
    public void setTime(long time) {
        // The shared font is made bold while measuring so the width matches the bold drawing, then
        // set back to plain for other users.
        FontManager.fontNormal.setBold(true);
        timeText = StringUtil.formatTime(time, "hh:mm");
        setWidth(FontManager.fontNormal.stringWidth(timeText));
        setHeight(FontManager.fontNormal.getHeight());
        // The shift applies after the subtraction, so the x position is (screenWidth - width) / 2.
        setPosition(Config2.screenWidth - getWidth() >> 1, 0);
        FontManager.fontNormal.setBold(false);
    }
    
    protected void paintContent(Graphics g, int x, int y) {
        FontManager.fontNormal.setBold(true);
        FontManager.fontNormal.drawString(g, timeText, x, y, 0);
        FontManager.fontNormal.setBold(false);
    }
    
    public void update() {
        // lastUpdate starts at 0, so the first update call refreshes the text immediately.
        if (System.currentTimeMillis() - lastUpdate >= 60000) {
            this.lastUpdate = System.currentTimeMillis();
            setTime(lastUpdate);
            repaint();
        }
    }
}
