/*
 * A 40 px list row for one trade. It holds an item slot with its name at (5, 5) and, when hasMenu
 * is true, a CommandBadgeMenu at the bottom right with reject, accept and detail commands. The
 * slot reports index to the listener, and the menu reports its own command ids to the same
 * listener. Initial focus goes to the slot, child 0.
 */
package unnamed;

import com.mg.ola.GameState;

public class TradeRowItem extends ListItem {
    private static final int[] ACTIVE_ICONS = {5, 7, 4};
    private static final int[] INACTIVE_ICONS = {5, 6, 4};

    public TradeRowItem(int tradeItemId, int index, int rejectCommand, int acceptCommand, int detailCommand, boolean activeTrade, boolean hasMenu, int width, CommandIdListener listener) {
        CommandBadgeMenu menu = null;
        if (hasMenu) {
            IconInfo iconInfo = GameState.getPlatform().getIconInfoBr();
            menu = new CommandBadgeMenu(iconInfo.image, iconInfo.width, iconInfo.height, new int[]{rejectCommand, acceptCommand, detailCommand});
            menu.setListener(listener);
            // The active and inactive icon sets differ only in the middle, accept, entry.
            menu.setIconIndices(activeTrade ? ACTIVE_ICONS : INACTIVE_ICONS);
            menu.clearBadge(rejectCommand);
            menu.clearBadge(acceptCommand);
            menu.clearBadge(detailCommand);
            menu.layoutItems();
        }
        ItemSlotIcon icon = new ItemSlotIcon(tradeItemId);
        icon.setListener(listener, index);
        icon.setNameVisible(true, false);
        icon.addIcon(GuiManager.getHandImage(), 15, 23);
        icon.setPosition(5, 5);
        add(icon);
        if (menu != null) {
            add(menu);
        }
        setWidth(width);
        setHeight(40);
        // Positioned after setHeight, so the 5 px bottom offset is measured from the final 40 px
        // height.
        if (menu != null) {
            menu.setPosition(width - menu.getWidth(), getHeight() - menu.getHeight() - 5);
        }
        setCommands(LinearInputHandler.create(2));
    }

    protected void focusDefaultItem() {
        getChild(0).setFocused(true);
    }
}
