/*
 * A SelectableList whose cursor settles only on text items lying fully inside the widget. navigate
 * rejects a move that lands on a partly hidden item. syncSelection picks the last visible text
 * item. adjustBounds reports either that item's rectangle or the whole widget. paintContent draws
 * the cursor image centred on that item, or falls back to the list's icon.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ListSelector extends SelectableList {
    public ListSelector(String label, String styles, int width) {
        super(label, styles, width);
    }

    public boolean navigate(int offset) {
        boolean handled = super.navigate(offset);
        // A move the superclass accepted is reported as not handled when it leaves the selection
        // on an item cut off by the widget's edge.
        if (handled && !isCursorVisible()) handled = false;
        return handled;
    }

    protected void syncSelection() {
        int i;
        // The scan runs backwards and selects each text item it passes, stopping at the first one
        // that is fully visible.
        for (i = model.getItems().size() - 1; i >= 0; --i) {
            if (RichTextParser.isTextType(model.getItem(i).getType())) {
                selectedIndex = i;
                if (isCursorVisible()) break;
            }
        }
        // i is negative only when no visible text item was found, including when the list is
        // empty, and then the selection resets to 0.
        if (i < 0) selectedIndex = 0;
    }

    private boolean isCursorVisible() {
        Item item = model.getItem(selectedIndex);
        // Only the right and bottom edges are checked. For example, with width 100, an item at x
        // 90 with width 20 reaches 110 and counts as hidden.
        if (item.getX() + item.getWidth() > getWidth() || item.getY() + item.getHeight() > getHeight())
            return false;
        return true;
    }

    protected boolean adjustBounds(int selectDir, Rect bounds) {
        if (focused) {
            Item item = model.getItem(selectedIndex);
            if (item != null && RichTextParser.isTextType(item.getType()) && isCursorVisible()) {
                // The positions are added to whatever the incoming bounds already hold, while the
                // width and height are replaced.
                bounds.x += getX() + item.getX();
                bounds.y += getY() + item.getY();
                bounds.width = item.getWidth();
                bounds.height = item.getHeight();
            } else {
                bounds.x += getX();
                bounds.y += getY();
                bounds.width = getWidth();
                bounds.height = getHeight();
            }
        }
        return true;
    }

    protected void paintContent(Graphics g, int absX, int absY) {
        paint(g);
        model.paint(g, absX, absY);
        if (focused) {
            Item item = model.getItem(selectedIndex);
            if (item != null) {
                Rect bounds = boundsAt(getScreenX(), getScreenY());
                // The clip is widened by one pixel so the right and bottom edge pixels of the
                // bounds can be drawn.
                if (bounds != null) g.setClip(bounds.x, bounds.y, bounds.width + 1, bounds.height + 1);
                if (RichTextParser.isTextType(item.getType()) && isCursorVisible()) {
                    int drawX = absX + item.getX() + (item.getWidth() >> 1);
                    int drawY = absY + item.getY() + (item.getHeight() >> 1);
                    g.drawImage(cursorImage, drawX, drawY, 0);
                } else if (icon != null) {
                    int drawX = absX + iconX;
                    int drawY = absY + iconY;
                    // The fallback icon is clamped so it never starts left of or above the focus
                    // bounds.
                    if (drawX < bounds.x) drawX = bounds.x;
                    if (drawY < bounds.y) drawY = bounds.y;
                    g.drawImage(icon, drawX, drawY, 0);
                }
                paint(g);
            }
        }
    }
}
