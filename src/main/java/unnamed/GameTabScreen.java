/*
 * Shows a game store as collapsible tabs, each header toggling a group of entries loaded page by
 * page. setTabs supplies the tabs. Opening a header asks AppState.refreshGame for the first page,
 * and refreshEntries appends each page that arrives to that tab's ObjectList. After every refresh
 * the list ends with an empty placeholder entry, drawn as a "more" button while the tab's total
 * exceeds the loaded count. Selecting an entry opens it by slot id. openGame pushes a
 * GameLaunchScreen onto this stack and keeps it in pendingGame until handleDismiss clears it.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

public class GameTabScreen extends ScreenStack implements ChildProvider, MenuItemListener, CommandIdListener, ItemActionListener {

    private GameLaunchScreen pendingGame;
    private ScreenTitleBar pageTitle;
    private GroupedList tabList = new GroupedList(Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
    private MediaEntry[] tabs;
    /**
     * This holds one ObjectList per tab, row-for-row with the list group. The whole array is null
     * until the first refreshEntries call, and a tab's slot is null while that tab is closed.
     */
    private ObjectList[] tabEntries;
    private boolean[] openedFlags;
    /**
     * Per tab, this is true while the tab's total is larger than the number of real entries
     * loaded, which makes the placeholder row show its "more" button.
     */
    private boolean[] expandedFlags;

    public GameTabScreen() {
        this.tabList.setPadding(0, 10, 0);
        this.tabList.setDataModel(this);
        this.tabList.setListener(this);
        this.pageTitle = UiFactory.createCancelBox("Kho Game", null, null);
        Widget content = new Widget(Config2.screenWidth, Config2.screenHeight);
        content.add(this.pageTitle);
        content.add(this.tabList);
        new LinearLayout(1, false).layoutItems(content);
        Widget wrapper = new Widget(Config2.screenWidth, Config2.screenHeight);
        wrapper.add(content);
        setContent(wrapper);
    }

    protected boolean onSoftKeyLeft() {
        // This calls super.onBackKey rather than this.onBackKey, because this.onBackKey delegates
        // here and would recurse. The stack gets the key first. Only if it declines is the
        // single-command menu shown, and its command 10 returns through onCommand(int).
        boolean handled = super.onBackKey();
        if (!handled) {
            int[] commands = {10};
            String[] labels = {"Đóng Tab"};
            int[] left = {11};
            LevelGrid menuScr = new LevelGrid(GameState.getPlatform().getIconInfo(), left, commands, labels, 1, 3, this);
            com.mg.ola.MainCanvas.showScreen(menuScr);
            menuScr.showAll();
            handled = true;
        }
        return handled;
    }

    public void setTabs(MediaEntry[] entries) {
        HomeController.getInstance().stopLoading(17);
        // Both flag arrays are sized to the new tab count, so every tab starts closed and without
        // a "more" button.
        this.openedFlags = new boolean[entries.length];
        this.expandedFlags = new boolean[entries.length];
        this.tabs = entries;
        this.tabList.rebuild();
    }

    public boolean hasTabs() {
        return this.tabs != null;
    }

    /**
     * Finds the tab whose id matches and appends one page of entries to it. On a tab's first page
     * a new ObjectList is created. On later pages the old placeholder is removed from both the
     * model and the list, the new entries are appended, and a fresh placeholder is added at the
     * end.
     */
    public void refreshEntries(long id, MediaEntry[] entries) {
        if (this.tabEntries == null) {
            this.tabEntries = new ObjectList[this.tabs.length];
        }
        int groupIdx = 0;
        int childCount = 0;
        // Automatic layout is switched off while rows are added one by one, and relayout runs once
        // afterwards at the end.
        this.tabList.autoLayout = false;
        for (int i = 0; i < this.tabs.length; i++) {
            if (id == this.tabs[i].getId()) {
                groupIdx = i;
                if (this.tabEntries[i] == null) {
                    this.tabEntries[i] = new ObjectList();
                } else {
                    // childCount is the index of the old placeholder, which is where the first new
                    // entry will sit. The final setFocused call therefore lands on the first entry
                    // of the new page, or on row 0 for a first page.
                    childCount = this.tabEntries[i].getCount() - 1;
                    this.tabEntries[i].removeAt(childCount);
                    this.tabList.removeItem(i, childCount, false);
                }
                for (int j = 0; j < entries.length; j++) {
                    this.tabEntries[i].add(entries[j]);
                    this.tabList.appendLastItem(i, false);
                }
                MediaEntry placeholder = new MediaEntry();
                this.tabEntries[i].add(placeholder);
                this.tabList.appendLastItem(i, false);
                // Example: with a total of 25 and 10 entries loaded, the count is 11 including the
                // placeholder, and 25 > 10 keeps the button. Once 25 entries are loaded, 25 > 25
                // is false and the placeholder collapses.
                this.expandedFlags[i] = this.tabs[i].getTotal() > (this.tabEntries[i].getCount() - 1);
                // The placeholder row is refreshed so that getChildAt redraws it for the updated
                // expandedFlags value.
                this.tabList.refreshItemAt(groupIdx, this.tabEntries[i].getCount() - 1);
                break;
            }
        }
        this.tabList.autoLayout = true;
        this.tabList.relayout();
        this.tabList.getItemAt(groupIdx, childCount).setFocused(true);
    }

    public void openGame(String slotLabel, String title, MediaFile[] info, ServerCommand[] cmds) {
        MainCanvas canvas = MainCanvas.getInstance();
        UiFactory.closeWaitDialog(); // "Chơi thử" of the new-game notice waits for this page
        // The new launch screen replaces any earlier pendingGame.
        this.pendingGame = new GameLaunchScreen(slotLabel, title, info, cmds);
        // When this tab screen is current, the launch screen is pushed with the flag set to true.
        // Otherwise it is pushed with false, and the canvas is switched with showById("11") and
        // showHomeScreen.
        if (canvas.getCurrent() instanceof GameTabScreen) {
            push(this.pendingGame, true);
        } else {
            push(this.pendingGame, false);
            canvas.showById("11");
            canvas.showHomeScreen();
        }
    }

    public boolean handleDismiss(boolean animated) {
        boolean result = super.handleDismiss(animated);
        // pendingGame is cleared after the stack's own dismissal has run.
        this.pendingGame = null;
        return result;
    }

    public void onItemSelected(GroupedList list, int column, int row) {
        // List rows map one to one onto the tab's ObjectList, so the row index selects the entry
        // directly.
        MediaEntry entry = (MediaEntry) this.tabEntries[column].get(row);
        AppState.getInstance().openEntry(entry.getSlotId());
    }

    public void onHeaderSelected(GroupedList list, int column) {
        // Opening a tab requests the page at offset 0, and its rows appear later through
        // refreshEntries. Closing a tab removes its entries from last to first, so each index
        // stays valid in both the model and the list. It then nulls the tab's list, so reopening
        // starts a new one.
        list.autoLayout = false;
        this.openedFlags[column] = !this.openedFlags[column];
        if (this.openedFlags[column]) {
            MediaEntry tabEntry = this.tabs[column];
            AppState.getInstance().refreshGame(tabEntry.getId(), 0);
        } else if (this.tabEntries != null && this.tabEntries[column] != null) {
            for (int i = this.tabEntries[column].getCount() - 1; i >= 0; i--) {
                this.tabEntries[column].removeAt(i);
                list.removeItem(column, i, false);
            }
            this.tabEntries[column] = null;
        }
        // The header is rebuilt so that HeaderBar picks up the toggled openedFlags value.
        list.refreshHeaderAt(column);
        list.autoLayout = true;
        list.relayout();
    }

    public void onItemFocused(GroupedList list, int column, int row) {
    }

    public void onItemAction(GroupedList list, int column, int row, boolean checked) {
    }

    public int getGroupSize(int column) {
        // A tab has zero rows before any page has loaded and while it is closed.
        if (this.tabEntries == null) {
            return 0;
        }
        ObjectList entries = this.tabEntries[column];
        return entries == null ? 0 : entries.getCount();
    }

    public ListItem getChildAt(int column, int row) {
        int width = Config2.screenWidth - 10;
        MediaEntry entry = (MediaEntry) this.tabEntries[column].get(row);
        // an entry without slot and id is the trailing "more" placeholder
        if (entry.getSlotId() == 0 && entry.getId() == 0) {
            ListItem item = new ListItem();
            if (this.expandedFlags[column]) {
                int inset = 5;
                Widget button = UiFactory.createButton(11, Strings.MORE_LABEL, 1, this);
                button.setWidth(UiFactory.BUTTON_HEIGHT);
                button.setPosition((width - UiFactory.BUTTON_HEIGHT) >> 1, inset);
                item.add(button);
                item.setWidth(width);
                item.setHeight(button.getHeight() + (inset << 1));
            } else {
                // The hidden placeholder keeps its row, so row indices still match the ObjectList.
                // It is sized to zero and is neither focusable nor selectable, so it takes no
                // space and cannot be navigated to.
                item.setWidth(0);
                item.setSelectable(false);
                item.setFocusable(false);
                item.setVisible(false);
                item.setHeight(0);
            }
            return item;
        }
        return new TitleRow(entry.getTitle(), width);
    }

    public int getCount() {
        return this.tabs.length;
    }

    public ListItem getGroupHeader(int column) {
        return new HeaderBar(this.tabs[column].getLabel(), false, this.openedFlags[column]);
    }

    public int getSpacing(int column, int row) {
        return 5;
    }

    public void onCommand(MenuItem item) {
        if (item.getId() == 1) {
            // Element 0 of the focused position is the tab index. The offset passed is the count
            // of real entries, for example 10 when 11 rows including the placeholder are present.
            int[] pos = this.tabList.getFocusedPosition();
            MediaEntry tabEntry = this.tabs[pos[0]];
            ObjectList entries = this.tabEntries[pos[0]];
            AppState.getInstance().refreshGame(tabEntry.getId(), entries.getCount() - 1); // the last entry is the "more" row
        }
    }

    public void onCommand(int itemId) {
        // Command 10 is the "Đóng Tab" item from the soft-key menu.
        if (itemId == 10) {
            MainCanvas.getInstance().pushHistory("11");
        }
    }

    public void setDetail(String slotLabel, String title, MediaFile[] info, ServerCommand[] cmds) {
        // This is an alias that forwards unchanged to openGame.
        openGame(slotLabel, title, info, cmds);
    }

    protected boolean onBackKey() {
        // The back key and the left soft key share one path, so the stack decides first.
        return onSoftKeyLeft();
    }
}
