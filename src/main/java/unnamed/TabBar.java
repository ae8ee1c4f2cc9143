/*
 * Keeps a row of MarqueeItem tabs inside an inner container widget, which slides sideways within
 * the bar. Each insert or removal lays the tabs out end to end again and shifts the selected index
 * so it still names the same tab. Arrow keys and taps both go through select, which focuses the
 * tab and scrolls the container until that whole tab is on screen. A tap also calls the owner's
 * applyPendingSwitch.
 */
package unnamed;

import com.mg.ola.GameState;

import javax.microedition.lcdui.Image;

/**
 * Horizontal strip of tab items (icon + label) at the top of the main canvas.
 * LEFT/RIGHT move the focus between the tabs; the strip scrolls to keep the
 * focused tab in view.
 */
public class TabBar extends Widget {
    public static int itemSpacing = Config2.scale(10);

    private Widget container = new Widget();
    private NavigationController owner;
    /**
     * -1 means no tab is selected yet. ensureVisible ignores any index outside the tab list.
     */
    private int selected = -1;

    public TabBar(NavigationController owner) {
        this.owner = owner;
        setWidth(Config2.screenWidth);
        // The bar is tall enough for a badge image, one line of the white font and 4 pixels of
        // padding.
        setHeight(GameState.getPlatform().getBadgeImage().getHeight() + FontManager.fontWhite.getHeight() + 4);
        container.setHeight(getHeight());
        addChild(container);
    }

    public Widget getContainer() {
        return container;
    }

    public void insertTab(Image icon, String title, int index) {
        MarqueeItem item = new MarqueeItem(icon, title, 2, null, icon.getWidth() + itemSpacing);
        if (index >= container.getChildCount()) {
            container.addChild(item);
        }
        else {
            container.insertChild(item, index);
        }
        // A tab inserted at or before the selected one pushes it right. With selected 2, inserting
        // at 1 makes it 3. With -1, nothing changes.
        if (selected >= index) {
            selected++;
        }
        layoutTabs();
    }

    public void removeTab(int index) {
        container.removeChildAt(index);
        // If a tab before the selection is removed, the selection moves back by one. If the
        // selected last tab is removed, the new last tab is selected, and removing the only tab
        // leaves -1. If a selected middle tab is removed, the index stays and now names the tab
        // that took its place.
        if (selected > index || selected >= container.getChildCount()) {
            selected--;
        }
        layoutTabs();
    }

    private void layoutTabs() {
        int x = 0;
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            Widget item = container.getChild(i);
            // Minus binds tighter than >>, so this is (barHeight - itemHeight) / 2, which centres
            // the tab vertically.
            item.setPosition(x, getHeight() - item.getHeight() >> 1);
            x += item.getWidth();
        }
        container.setWidth(x);
        ensureVisible();
    }

    private void ensureVisible() {
        if (selected < 0 || selected >= container.getChildCount()) {
            return;
        }
        Widget item = container.getChild(selected);
        // Gives the tab's left edge in the bar's own coordinates, after the container's scroll
        // offset.
        int left = item.getX() + container.getX();
        if (left < 0) {
            container.setPosition(-item.getX(), 0);
        }
        else if (left + item.getWidth() > getWidth()) {
            // For example, with a bar 240 wide and a tab at x 300 and 60 wide, the container moves
            // to 240-300-60 = -120, so the tab ends at the bar's right edge.
            container.setPosition(getWidth() - item.getX() - item.getWidth(), 0);
        }
        repaint();
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void select(int index) {
        if (index < 0 || index >= container.getChildCount()) {
            return;
        }
        selected = index;
        container.getChild(index).setFocused(true);
        ensureVisible();
    }

    public boolean handleKey(int key) {
        int count = container.getChildCount();
        // -3 and -4 are the left and right key codes. With fewer than two tabs, neither key is
        // consumed.
        if (count < 2 || (key != -3 && key != -4)) {
            return false;
        }
        // Movement wraps at both ends. From -1, right gives 0 and left gives -2, which wraps to
        // count-1.
        int index = selected + (key == -3 ? -1 : 1);
        if (index < 0) {
            index = count - 1;
        }
        else if (index >= count) {
            index = 0;
        }
        select(index);
        return true;
    }

    public boolean onPointer(int x, int y) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            if (container.getChild(i).containsPoint(x, y)) {
                select(i);
                owner.applyPendingSwitch();
                return true;
            }
        }
        return false;
    }
}
