/*
 * Builds and shows a paged grid screen of either the main menu items or the sub-menu items held in
 * GameState. Every entry gets the weight 12, its own position as its index, and its item's label.
 * The page or row count is the item count divided into groups of three and rounded up. Each show
 * method creates the screen, attaches an ActionDispatcher over the same item array so a selection
 * maps back to its item, passes the screen to MainCanvas and then calls showAll. showSubMenuItems
 * falls back to showMenuItems when there are no sub-menu items.
 */
package unnamed;

public class AdvertMenu extends LevelGrid {
    private AdvertMenu(IconInfo iconInfo, int[] angles, int[] levelOffsets, String[] tiers, int totalCount, int division, CommandIdListener listener) {
        super(iconInfo, angles, levelOffsets, tiers, totalCount, division, listener);
    }

    /**
     * The static builders read GameState.menuItems with no null check, so this constructor is only
     * reached from showMenuItems after it has checked the array.
     */
    AdvertMenu() {
        super(buildIcons(), buildWeights(), buildIndices(), buildLabels(), countPages(), 3, null);
    }

    private static IconInfo buildIcons() {
        return com.mg.ola.GameState.getPlatform().getIconInfo();
    }

    private static int[] buildWeights() {
        int[] weights = new int[com.mg.ola.GameState.menuItems.length];
        for (int i = 0; i < weights.length; ++i) {
            weights[i] = 12;
        }
        return weights;
    }

    private static int[] buildIndices() {
        int[] indices = new int[com.mg.ola.GameState.menuItems.length];
        for (int i = 0; i < indices.length; ++i) {
            indices[i] = 0 + i;
        }
        return indices;
    }

    private static String[] buildLabels() {
        String[] labels = new String[com.mg.ola.GameState.menuItems.length];
        for (int i = 0; i < labels.length; ++i) {
            labels[i] = com.mg.ola.GameState.menuItems[i].getLabel();
        }
        return labels;
    }

    private static int countPages() {
        // This rounds the division by three up. For 7 items, 7 / 3 + 1 = 3 and 7 % 3 = 1, so the
        // result stays 3. For 6 items, 6 / 3 + 1 = 3 and then drops to 2.
        int lastPage = com.mg.ola.GameState.menuItems.length / 3 + 1;
        if (com.mg.ola.GameState.menuItems.length % 3 == 0) --lastPage;
        return lastPage;
    }

    public static void showMenuItems() {
        // When the items are not loaded yet, a wait dialog with a fixed message is shown instead
        // of an empty grid.
        if (com.mg.ola.GameState.menuItems == null) {
            com.mg.ola.UiFactory.createWaitDialog("H\u1ec7 th\u1ed1ng \u0111ang b\u1eadn! Vui l\u00f2ng th\u1eed l\u1ea1i sau.").onShow();
        } else {
            LevelGrid screen = new AdvertMenu();
            // The constructors pass a null listener, so the dispatcher must be set here, before
            // the screen is shown.
            screen.setListener(new ActionDispatcher(com.mg.ola.GameState.menuItems));
            com.mg.ola.MainCanvas.showScreen(screen);
            screen.showAll();
        }
    }

    public static void showSubMenuItems() {
        if (com.mg.ola.GameState.subMenuItems != null) {
            IconInfo iconInfo = com.mg.ola.GameState.getPlatform().getIconInfo();
            int[] angles = new int[com.mg.ola.GameState.subMenuItems.length];
            for (int i = 0; i < angles.length; ++i) angles[i] = 12;
            int[] levelOffsets = new int[com.mg.ola.GameState.subMenuItems.length];
            for (int i = 0; i < levelOffsets.length; ++i) levelOffsets[i] = 0 + i;
            String[] tiers = new String[com.mg.ola.GameState.subMenuItems.length];
            for (int i = 0; i < tiers.length; ++i) tiers[i] = com.mg.ola.GameState.subMenuItems[i].getLabel();
            // The rows are rounded up the same way as in countPages. For example, 4 sub-items give
            // 4 / 3 + 1 = 2 and 4 % 3 = 1, so there are 2 rows.
            int rows = com.mg.ola.GameState.subMenuItems.length / 3 + 1;
            if (com.mg.ola.GameState.subMenuItems.length % 3 == 0) --rows;
            LevelGrid screen = new AdvertMenu(iconInfo, angles, levelOffsets, tiers, rows, 3, null);
            screen.setListener(new ActionDispatcher(com.mg.ola.GameState.subMenuItems));
            com.mg.ola.MainCanvas.showScreen(screen);
            screen.showAll();
        } else {
            showMenuItems();
        }
    }
}
