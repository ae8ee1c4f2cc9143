package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Widget representing a Selectable List.
 *
 */
public class SelectableList extends Widget {
    /**
     * Holds the item Model the component is rendered from.
     */
    protected ItemSet model;
    /**
     * Index into the model's item list. It is range-checked only in navigate.
     */
    protected int selectedIndex;
    /**
     * Holds the Selection Listener registered with the current list (if any).
     */
    protected SelectionListener listener;

    /**
     * Holds an optional icon to be painted on the currently selected item.
     */
    protected Image icon;

    /**
     * The parameter describing the icon x-offset.
     */
    protected int iconX;
    /**
     * The parameter describing the icon Y-offset.
     */
    protected int iconY;

    /**
     * Instantiates a new selectable list from default Font {@link FontManager#fontNormal}.
     *
     * @param title the title of the list
     * @param subTitle the optional sub title of the list can be null.
     * @param width the width of the list items.
     * @param minHeight the minimum item height of the list items.
     * @param hPadding the padding value used for list items.
     */
    public SelectableList(String title, String subTitle, int width, int minHeight,
                          int hPadding) {
        this(FontManager.fontNormal, title, subTitle, width, minHeight,
                hPadding);
    }

    /**
     * Instantiates a new selectable list from custom Font.
     *
     * @param font the font to be used for any text rendered in this list.
     * @param title the title of the list
     * @param subTitle the optional sub title of the list can be null.
     * @param width the width of the list items.
     * @param minHeight the minimum item height of the list items.
     * @param hPadding the padding value used for list items.
     */
    public SelectableList(TextFont font, String title, String subTitle,
                          int width, int minHeight, int hPadding) {
        // The subtitle starts one unit below the end of the model's last item and is 16 narrower
        // than the list. addHeader places it after the first-row items.
        ItemSet model = new ItemSet(font, title, 0, 0, width, minHeight, hPadding);
        if (subTitle != null) {
            IconPainter subTitleCell = new IconPainter("#\u001b" + subTitle
                    + "#", 1,
                    model.getItem(model.getList().size() - 1).getEnd() + 1,
                    width - 16, 0, 16);
            addHeader(model, subTitleCell);
        }

        initModel(model, width);
    }

    /**
     * Instantiates a new selectable list from provided item model.
     *
     * @param model the item model to be rendered.
     */
    public SelectableList(ItemSet model) {
        initModel(model, model.getWidth());
    }

    /**
     * Inits the list model.
     *
     * @param model the model to be drawn.
     * @param width the width of the list.
     */
    protected void initModel(ItemSet model, int width) {
        this.model = model;
        setWidth(width);
        setHeight(model.getHeight());
        // setFocusImage resets iconX and iconY to 0. The icon position loop below must therefore
        // run after this call, or its result would be lost.
        setNormalImage(GuiManager.handPointerImage, 0, 0);
        setFocusImage(GuiManager.handPointerImage, 0, 0);
        int idx = model.getDefaultIndex();
        // A negative default index leaves the selection at its current value.
        if (idx >= 0) selectedIndex = idx;

        // place the icon behind the last item of the first row
        int lastY = 0;
        for (int i = 0, size = model.getList().size(); i < size; i++) {
            // The loop stops at the first item below the first row. With first-row items (x 0, w
            // 50) and (x 60, w 40, h 20) at y 0, the icon goes to x 100, y 10.
            Item item = model.getItem(i);
            if (item.getY() > lastY) break;
            if (item != null) {
                iconX = item.getX() + item.getWidth();
                iconY = item.getY() + (item.getHeight() >> 1);
            }
            lastY = item.getY();
        }
    }

    /**
     * Instantiates a new selectable list from a custom Font.
     *
     * @param font the font to be used for title.
     * @param title the title of the list
     * @param width the width of the list items.
     */
    public SelectableList(TextFont font, String title, int width) {
        this(font, title, null, width, 22, 2);
    }

    /**
     * Instantiates a new selectable list from default Font {@link FontManager#fontNormal}.
     *
     * @param title the title of the list
     * @param width the width of the list items.
     */
    public SelectableList(String title, int width) {
        this(title, null, width, 22, 2);
    }

    /**
     * Instantiates a new selectable list from default Font {@link FontManager#fontNormal}.
     *
     * @param title the title of the list
     * @param subTitle the optional sub title of the list can be null.
     * @param width the width of the list items.
     */
    public SelectableList(String title, String subTitle, int width) {
        this(title, subTitle, width, 22, 2);
    }

    /**
     * Inits header and adds the header to the model.
     *
     * @param model the model
     * @param header the header
     */
    private void addHeader(ItemSet model, IconPainter header) {
        // Scans from the end for the last item with y ≤ 0 and inserts the header right after it,
        // so the header follows the first-row items. If no item qualifies, it is appended.
        ObjectList items = model.getList();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (model.getItem(i).getY() <= 0) {
                items.insert(header, i + 1);
                return;
            }
        }
        // no valid index found, append
        items.add(header);
    }

    /**
     * Sets an optional icon to be painted on the currently selected item.
     *
     * @param icon the icon to be drawn
     * @param x the x position of the icon to be drawn.
     * @param y the y position of the icon to be drawn.
     */
    public void setFocusImage(Image icon, int x, int y) {
        // Also overwrites the icon position set in initModel.
        this.icon = icon;
        this.iconX = x;
        this.iconY = y;
    }

    /**
     * @see Widget#syncSelection()
     */
    protected void syncSelection() {
        int idx = model.getFocusedIndex();
        if (idx >= 0) selectedIndex = idx;

    }

    public Rect childBoundsAt(int x, int y) {
        // A null result from the base class is replaced by the screen rectangle.
        Rect r = super.childBoundsAt(x, y);
        return ((r == null) ? GuiManager.screenRect : r);
    }

    /**
     * Sets the selection listener.
     *
     * @param listener the listener to be registered with this list.
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Codes -5 and 10 report the current selection to the listener. Codes -4 to -1 ask the model
     * for the next, previous, below or above index. A result outside the list leaves the selection
     * unchanged and returns false. A repaint happens only when the selection moved.
     */
    public boolean navigate(int commandId) {
        boolean handled = false;
        int cnt;
        int current = selectedIndex;
        switch (commandId) {
            case -5:
            case 10:
                if (listener != null) {
                    listener.onSelect(this, model, selectedIndex);
                    handled = true;
                }
                return handled;
            case -4:
                cnt = model.getNextIndex(current);
                break;
            case -3:
                cnt = model.getPrevIndex(current);
                break;
            case -2:
                cnt = model.getBelowIndex(current);
                break;
            case -1:
                cnt = model.getAboveIndex(current);
                break;
            default:
                return handled;
        }
        if (cnt >= 0 && cnt < model.getList().size()) {
            selectedIndex = cnt;
            handled = true;
        }

        if (handled) repaint();

        return handled;
    }

    /**
     * Fires only for a text-type item, and only when a listener is registered.
     */
    protected boolean activateSelected() {
        Item selected = model.getItem(selectedIndex);
        if (selected != null && RichTextParser.isTextType(selected.getType())
                && listener != null) {
            listener.onItemActivated(this, model, selectedIndex);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The touch point becomes list-local by subtracting the last painted position. Hit tests
     * include both edges, so on a shared edge the earlier item wins. The selection changes even
     * without a listener, but false is returned in that case.
     */
    protected boolean pressAt(int x, int y) {
        boolean handled = false;
        x -= getOffsetX();
        y -= getOffsetY();
        // search for item located at touched offset
        for (int i = 0, size = model.getList().size(); i < size; i++) {
            Item item = model.getItem(i);
            if (item != null && x >= item.getX() && x <= item.getX() + item.getWidth()
                    && y >= item.getY() && y <= item.getY() + item.getHeight()) {
                selectedIndex = i;
                if (listener != null) {
                    listener.onItemActivated(this, model, selectedIndex);
                    return true;
                }
            }
        }
        return handled;
    }

    /**
     * When focused, the rectangle's x and y are shifted, not replaced. Its size becomes the
     * focused text item's, or the whole list's for other items. Always returns true.
     */
    protected boolean adjustBounds(int type, Rect rect) {
        if (focused) {
            Item item = model.getItem(selectedIndex);
            if (item != null && RichTextParser.isTextType(item.getType())) {
                rect.x += getX() + item.getX();
                rect.y += getY() + item.getY();
                rect.width = item.getWidth();
                rect.height = item.getHeight();
            } else {
                rect.x += getX();
                rect.y += getY();
                rect.width = getWidthValue();
                rect.height = getHeightValue();
            }
            return true;
        }
        return true;

    }

    /**
     * Only text-type items can be picked. Picking one also selects it.
     */
    public Widget pickAt(int x, int y) {
        if (contains(x, y)) {
            x -= getOffsetX();
            y -= getOffsetY();

            // search for item located at touched offset
            for (int i = 0, size = model.getList().size(); i < size; i++) {
                Item item = model.getItem(i);
                if (item != null && x >= item.getX()
                        && x <= item.getX() + item.getWidth() && y >= item.getY()
                        && y <= item.getY() + item.getHeight()
                        && RichTextParser.isTextType(item.getType())) {
                    selectedIndex = i;
                    return this;
                }
            }
            return null;
        }
        return null;

    }

    /**
     * Same hit test as pressAt, but it reports through onSelect instead of onItemActivated.
     */
    public boolean selectAt(int x, int y) {
        boolean handled = false;

        x -= getOffsetX();
        y -= getOffsetY();

        // search for item located at touched offset
        for (int i = 0, size = model.getList().size(); i < size; i++) {
            Item item = model.getItem(i);
            if (item != null && x >= item.getX()
                    && x <= item.getX() + item.getWidth() && y >= item.getY()
                    && y <= item.getY() + item.getHeight()) {
                selectedIndex = i;
                if (listener != null) {
                    listener.onSelect(this, model, selectedIndex);
                    return true;
                }
            }
        }
        return handled;

    }

    /**
     * @see Widget#paintBackground(javax.microedition.lcdui.Graphics, int, int)
     */
    protected void paintBackground(Graphics g, int offX, int offY) {
    }

    /**
     * @see Widget#paintItems(javax.microedition.lcdui.Graphics, int, int)
     */
    protected void paintItems(Graphics g, int offX, int offY) {
        // The caller's clip is saved and restored at the end. The temporary clip is one pixel
        // larger so the right and bottom edges are drawn.
        int beforeX = g.getClipX();
        int beforeY = g.getClipY();
        int beforeWidth = g.getClipWidth();
        int beforeHeight = g.getClipHeight();
        Rect rect = boundsAt(getOffsetX(), getOffsetY());
        if (rect != null) {
            g.setClip(rect.x, rect.y, rect.width + 1, rect.height + 1);
        }
        model.paint(g, offX, offY);
        if (focused) {
            Item item = model.getItem(selectedIndex);

            if (item != null) {
                int tmpX, tmpY;
                if (RichTextParser.isTextType(item.getType())) {
                    // The cursor image's top-left corner is placed at the centre of the item.
                    tmpX = offX + item.getX() + (item.getWidth() >> 1);
                    tmpY = offY + item.getY() + (item.getHeight() >> 1);
                    g.drawImage(cursorImage, tmpX, tmpY, 0);
                } else if (icon != null) {
                    tmpX = offX + iconX;
                    tmpY = offY + iconY;
                    // The icon is kept from starting left of or above the clip rectangle.
                    if (tmpX < rect.x) {
                        tmpX = rect.x;
                    }
                    if (tmpY < rect.y) {
                        tmpY = rect.y;
                    }
                    g.drawImage(icon, tmpX, tmpY, 0);
                }
            }
        }
        g.setClip(beforeX, beforeY, beforeWidth, beforeHeight);
    }

    protected Image cursorImage;

    public void setNormalImage(Image image, int x, int y) {
        this.cursorImage = image;
        setOverlayImage(image, x, y);
    }

    /**
     * Offsets are the last painted position, used to map pointer coordinates into the list.
     */
    public int getOffsetX() {
        return getLastX();
    }

    public int getOffsetY() {
        return getLastY();
    }

    public int getOriginX() {
        return getLastX();
    }

    public int getOriginY() {
        return getLastY();
    }

    public int getScreenX() {
        return getLastX();
    }

    public int getScreenY() {
        return getLastY();
    }

    public int getWidthValue() {
        return getWidth();
    }

    public int getHeightValue() {
        return getHeight();
    }

    public boolean contains(int x, int y) {
        return containsPoint(x, y);
    }

    public Rect boundsAt(int x, int y) {
        return childBoundsAt(x, y);
    }

    public void paint(Graphics g) {
        setClipTo(g);
    }

    public void setSelected(boolean selected) {
        setFocused(selected);
    }

    public void setLocation(int x, int y) {
        setPosition(x, y);
    }

    public void setScrollable(boolean scrollable) {
        setMoving(scrollable);
    }

    public void setMenu(MessageMenu menu) {
        setListener(menu);
    }

    // the Widget hooks lead to this list's own handlers
    protected void updateFocus() {
        syncSelection();
    }

    public boolean handleKey(int key) {
        return navigate(key);
    }

    protected boolean onBack() {
        return activateSelected();
    }

    protected boolean handleKeyIn(int key, Rect area) {
        return adjustBounds(key, area);
    }

    public Widget findWidgetAt(int x, int y) {
        return pickAt(x, y);
    }

    public boolean onPointer(int x, int y) {
        return selectAt(x, y);
    }

    protected void paintContent(Graphics g, int x, int y) {
        paintItems(g, x, y);
    }
}
