/*
 * A list row for a media file. It draws a type icon chosen by kind, a status badge over that
 * icon's top-right corner, and then the file's text and time on two lines. The time is formatted
 * once in the constructor, and the height fits two text lines plus 15.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TimestampRow extends ListItem {
    private MediaFile message;
    private TextFont font = FontManager.fontNormal;
    private String timeText;

    public TimestampRow(MediaFile info, int width) {
        this.message = info;
        setBorderColor(com.mg.ola.UiFactory.getAlternateStyle());
        setWidth(width);
        setHeight(FontManager.fontNormal.getHeight() * 2 + 15);
        timeText = StringUtil.formatTime(this.message.time, "hh:mm dd/MM/yyyy");
    }

    protected void paintContent(Graphics g, int rowX, int rowY) {
        int iconX = rowX + 5;
        int iconY = rowY + 5;
        // Kinds 1, 2 and 3 map to icons -14, -15 and -16. Any other kind keeps -17.
        int iconId = -17;
        if (message.kind == 1) iconId = -14;
        else if (message.kind == 3) iconId = -16;
        else if (message.kind == 2) iconId = -15;

        int badgeId = 0;
        // The status is compared as characters '0', '1' and '2'. Status '0' and any unlisted
        // status both leave the badge id at 0.
        if (message.status == '0') badgeId = 0;
        else if (message.status == '2') badgeId = -18;
        else if (message.status == '1') badgeId = -19;

        StatusIcons.drawIcon(g, iconId, iconX, iconY, 0);
        int iconW = StatusIcons.getIconWidth(iconId);
        // The TOP|RIGHT anchor puts the badge's right edge on the type icon's right edge, 2 pixels
        // higher, so it overlaps that corner.
        StatusIcons.drawIcon(g, badgeId, iconX + iconW, iconY - 2, Graphics.TOP | Graphics.RIGHT);

        // The two text lines start 5 pixels right of the icon, and the second line is one font
        // height plus 5 pixels below the first.
        int textX = iconX + (iconW + 5);
        font.drawString(g, message.text, textX, iconY, 0);
        int timeY = iconY + (5 + font.getHeight());
        font.drawString(g, timeText, textX, timeY, 0);
    }
}
