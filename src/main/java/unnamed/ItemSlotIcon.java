/*
 * A 30x30 focusable slot that shows an item's icon from the Drawer catalog, optionally followed by
 * its name, plus a focus overlay clipped to the slot. The special-icon flag, or item id -5,
 * switches drawing to StatusIcons instead of the catalog. Selecting or pressing back reports the
 * index given to setListener to its CommandIdListener, returning false when none is set.
 */
package unnamed;

import com.mg.ola.Drawer;
import javax.microedition.lcdui.Graphics;

public class ItemSlotIcon extends ImageRegion {
    private int itemId;
    private boolean showName;
    private boolean useSpecialIcon;
    private CommandIdListener listener;
    private int index;

    public ItemSlotIcon(int itemId) {
        super(StatusIcons.spriteSheet, 0, 0, 0, 0);
        this.itemId = itemId;
        setWidth(30);
        setHeight(30);
        setFocusable(true);
        this.blinks = false;
    }

    public void setNameVisible(boolean visible, boolean parentheses) {
        this.showName = visible;
        String name = Drawer.getInstance().getName(this.itemId);
        if (parentheses) {
            name = new StringBuffer("(").append(name).append(")").toString();
        }
        // Width is the 30 px icon, plus the name width, plus 5 px. When requested, the parentheses
        // count toward the width, but paintRegion draws the name without them.
        setWidth(30 + FontManager.fontNormal.stringWidth(name) + 5);
    }

    public void setSpecialIcon(boolean special) {
        this.useSpecialIcon = special;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    protected boolean select() {
        boolean selected = false;
        if (this.listener != null) {
            this.listener.onCommand(this.index);
            selected = true;
        }
        return selected;
    }

    protected boolean onBack() {
        return select();
    }

    public void setListener(CommandIdListener listener, int index) {
        this.listener = listener;
        this.index = index;
    }

    protected void paintFocus(Graphics g, int x, int y) {
    }

    protected void paintRegion(Graphics g, int x, int y) {
        if (this.useSpecialIcon) {
            // Anchor 3 centers the icon on the slot's midpoint at (15, 15).
            StatusIcons.drawIcon(g, this.itemId, x + 15, y + 15, 3);
        } else if (this.itemId == -5) {
            StatusIcons.drawIcon(g, -5, x + 15, y + 15, 3);
        } else {
            Drawer catalog = Drawer.getInstance();
            catalog.drawIcon(g, catalog.getIcon(this.itemId), x + 15, y + 15, 3);
            // The name is drawn only on the catalog path, 5 px right of the icon and vertically
            // centered in the 30 px slot.
            if (this.showName) {
                String name = Drawer.getInstance().getName(this.itemId);
                TextFont font = FontManager.fontNormal;
                font.drawString(g, name, x + 5 + 30, y + ((30 - font.getHeight()) >> 1), 0);
            }
        }
        if (isFocused() && this.overlayImage != null) {
            // The overlay is clipped to the child bounds, and the caller's clip is restored
            // afterwards so that later painting is not cut off.
            Rect clip = childBoundsAt(x, y);
            int prevX = g.getClipX();
            int prevY = g.getClipY();
            int prevWidth = g.getClipWidth();
            int prevHeight = g.getClipHeight();
            g.setClip(clip.x, clip.y, clip.width, clip.height);
            g.drawImage(this.overlayImage, x + this.overlayX, y + this.overlayY, 0);
            g.setClip(prevX, prevY, prevWidth, prevHeight);
        }
    }

    /**
     * Same as setItemId; setSelected below likewise only calls setSpecialIcon.
     */
    public void setIcon(int itemId) {
        setItemId(itemId);
    }

    public void setSelected(boolean special) {
        setSpecialIcon(special);
    }
}
