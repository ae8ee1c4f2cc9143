/*
 * A sprite that shows one buddy's icon, name and optional status text. update animates it in three
 * modes: slide down from above the panel to a centred row, hold for a countdown, then accelerate
 * back up and hide. paint picks the icon from the item's type and flags, then lays out name,
 * separator and status from left to right. update does nothing once the sprite is invisible.
 */
package unnamed;

import com.mg.ola.Drawer;
import javax.microedition.lcdui.Graphics;

public class ItemEntryView extends Sprite {
	private int mode;
	/**
	 * The starting value of 60 is replaced by 30 when the hold mode begins, so the hold lasts 30
	 * ticks.
	 */
	private int timer = 60;
	private TextFont font;
	private BuddyData item;
	private int targetY;
	private int speed;
	private ItemSet statusLabel;

	public ItemEntryView(BuddyData item) {
		this.font = FontManager.fontWhite;
		this.item = item;
		setMode(2);
		if (!StringUtil.isEmpty(item.getStatusText())) {
			this.statusLabel = new ItemSet(font, item.getStatusText(), 0, 0,
					Integer.MAX_VALUE, 22, 2);
		}
	}

	// 2 slides in, 1 holds for a while, 3 slides out
	private void setMode(int mode) {
		this.mode = mode;
		if (mode == 2) {
			this.posX = 5;
			this.posY = -MessageQueuePanel.defaultHeight;
			// The shift binds after the subtraction, so this is (height - 30) / 2. A height of 130
			// gives 50.
			this.targetY = MessageQueuePanel.defaultHeight - 30 >> 1;
		} else if (mode == 1) {
			this.posY = MessageQueuePanel.defaultHeight - 30 >> 1;
			this.timer = 30;
		} else if (mode == 3) {
			this.posX = 5;
			this.targetY = -MessageQueuePanel.defaultHeight;
		}
	}

	public void paint(Graphics g, int x, int y) {
		int drawX = x + posX;
		int drawY = y + posY;
		short status = item.getType();
		String text = item.getAlias();
		if (text == null) {
			text = item.getTitle();
		}
		short kind = item.getFlags();
		// Type 2 with flags 0 draws an image chosen by the item's state. Other types use icon -5,
		// and flags 1 uses icon -3 or -2, placed by half its size.
		if (status == 2) {
			if (kind == 0) {
				Drawer drawer = Drawer.getInstance();
				drawer.drawImage(g, drawer.getImage(item.getState()),
						drawX + 15, drawY + 15, 3);
			} else if (kind == 1) {
				StatusIcons.drawIcon(g, -3,
						drawX + (StatusIcons.getIconWidth(-3) >> 1),
						drawY + (StatusIcons.getIconHeight(-3) >> 1), 0);
			}
		} else if (kind == 0) {
			StatusIcons.drawIcon(g, -5, drawX + 15, drawY + 15, 3);
		} else if (kind == 1) {
			StatusIcons.drawIcon(g, -2,
					drawX + (StatusIcons.getIconWidth(-2) >> 1),
					drawY + (StatusIcons.getIconHeight(-2) >> 1), 0);
		}
		drawX += 35;
		drawY += 8;
		font.drawText(g, text, drawX, drawY, 0);
		// The status text follows the name, a " - " and the separator width, and is drawn 4 pixels
		// higher.
		if (statusLabel != null) {
			drawX += font.stringWidth(text);
			font.drawText(g, " - ", drawX, drawY, 0);
			drawX += BuddyListItem.separatorWidth;
			statusLabel.paint(g, drawX, drawY - 4);
		}
	}

	public void update() {
		if (!visible) {
			return;
		}
		if (mode == 2) {
			// Each tick moves half the remaining distance. From -130 to 50 it goes -40, 5, 27, 38,
			// 44, 47, 48, then snaps. The snap is needed because a gap of 1 shifts to 0 and would
			// never close.
			posY += targetY - posY >> 1;
			if (posY - targetY >= -2 && posY - targetY <= 2) {
				posY = targetY;
				setMode(1);
			}
		} else if (mode == 1) {
			timer--;
			if (timer <= 0) {
				setMode(3);
			}
		} else if (mode == 3) {
			// speed grows more negative by 2 each tick (-2, -4, -6...), so the exit accelerates
			// until the sprite passes the target, is clamped and is hidden.
			speed -= 2;
			posY += speed;
			if (posY < targetY) {
				posY = targetY;
				visible = false;
			}
		}
	}
}
