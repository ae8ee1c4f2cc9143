/*
 * A list row for one game room. It draws an avatar on the left, the bet text and a fixed status
 * line beside it, and the player counter and room name right-aligned. Highlighted rooms also get
 * one frame from the icon strip at the right edge, which pushes the counter to the left of it. The
 * row height is the larger of the avatar plus 10 and two text lines plus 15.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameRoomRow extends ListItem {
    private TextFont font = FontManager.fontNormal;
    private IconInfo icons;
    private Image avatar;
    private String counterText;
    private String nameText;
    private RoomInfo room;

    public GameRoomRow(Image avatar, IconInfo icons, RoomInfo room, int width) {
        this.room = room;
        this.avatar = avatar;
        this.icons = icons;
        // The counter is built as "(players/max)". For example, 3 of 4 players gives "(3/4)".
        StringBuffer buffer = new StringBuffer();
        buffer.append('(');
        buffer.append(room.playerCount);
        buffer.append('/');
        buffer.append(room.maxPlayers);
        buffer.append(')');
        counterText = buffer.toString();
        nameText = room.name;
        int avatarHeight = avatar.getHeight() + 10;
        int textHeight = font.getHeight() * 2 + 15;
        setWidth(width);
        // For example, a 40-pixel avatar gives 50 and a 14-pixel font gives 43, so the row is 50
        // pixels high.
        setHeight(avatarHeight > textHeight ? avatarHeight : textHeight);
        setBackgroundColor(0xF3F4F8);
    }

    protected void paintSelection(Graphics g, int absX, int absY) {
        if (isSelected()) {
            g.setColor(0xAADCF5);
            g.fillRect(absX, absY, getWidth(), getHeight());
        }
    }

    @Override
    protected void paintBackground(Graphics g, int absX, int absY) {
        // A one-pixel border line is drawn at the top and at the bottom, with bgColor filling the
        // band between them.
        g.setColor(0xDCE0EB);
        g.fillRect(absX, absY, getWidth(), 1);
        g.setColor(bgColor);
        g.fillRect(absX, absY + 1, getWidth(), getHeight() - 2);
        g.setColor(0xDCE0EB);
        g.fillRect(absX, absY + getHeight() - 1, getWidth(), 1);
    }

    protected void paintContent(Graphics g, int absX, int absY) {
        int avatarX = absX + 5;
        int avatarY = absY + 5;
        if (avatar != null) {
            g.drawImage(avatar, avatarX, avatarY, 0);
        }
        // The text column starts 5 pixels to the right of the avatar's right edge.
        int nameX = avatarX + avatar.getWidth() + 5;
        if (room.betText != null) {
            font.drawString(g, room.betText, nameX, avatarY, 0);
        }
        int rightX = absX + getWidth() - 5;
        if (room.highlighted) {
            int iconX = rightX - icons.width;
            // The source x is icons.width * 7, so the eighth equal-width frame of the strip is
            // drawn, right-aligned 5 pixels in from the edge.
            g.drawRegion(icons.image, icons.width * 7, 0, icons.width, icons.height, 0, iconX, avatarY, 0);
            iconX -= 5;
            if (counterText != null) {
                font.drawString(g, counterText, iconX - font.stringWidth(counterText), avatarY, 0);
            }
        } else if (counterText != null) {
            font.drawString(g, counterText, rightX - font.stringWidth(counterText), avatarY, 0);
        }
        // The second line starts one font height plus 5 pixels below the first line.
        int lineY = avatarY + (5 + font.getHeight());
        FontManager.fontBlue.drawString(g, "Dang doi", nameX, lineY, 0);
        if (nameText != null) {
            font.drawString(g, nameText, rightX - font.stringWidth(nameText), lineY, 0);
        }
    }
}
