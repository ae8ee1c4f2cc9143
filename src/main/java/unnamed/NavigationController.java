/*
 * Keeps three parallel sequences at the same indexes: the screens, their tags and the tab bar's
 * tabs. Changes must therefore go through insertController and removeById. Every switch ends in
 * switchTo, which hides the old screen, records its tag in the history, puts the new root into the
 * content area, shows it, selects its tab and calls onSwitched. The tab bar is hidden at y = minus
 * its height and slides to 0 when shown. Keys go first to the back and menu handlers, then to the
 * tab bar while it is visible, and otherwise to the current screen.
 */
package unnamed;

import java.util.Vector;

/**
 * Tab controller: holds screens under string tags, shows one of them at a
 * time under a sliding TabBar, and keeps a history of the shown tags.
 */
public class NavigationController extends BaseScreen {
    protected TabBar tabBar;
    protected Widget titleBar;
    protected Widget backdrop;
    protected Widget bottomImageItem;
    protected Widget topImageItem;
    protected BaseScreen current;
    private Widget contentArea;
    private Vector screens = new Vector();
    private Vector tags = new Vector();
    private Vector history = new Vector();
    private String currentTag;
    private boolean tabBarVisible;

    public NavigationController() {
        backdrop = new Widget(Config2.screenWidth, Config2.screenHeight);
        backdrop.setFocusable(false);
        contentArea = new Widget(Config2.screenWidth, Config2.screenHeight);
        tabBar = new TabBar(this);
        // The tab bar starts above the top edge, hidden, matching tabBarVisible's initial false.
        tabBar.setPosition(0, -tabBar.getHeight());
        rootWidget.addChild(backdrop);
        rootWidget.addChild(contentArea);
        rootWidget.addChild(tabBar);
    }

    public TabBar getTabBar() {
        return tabBar;
    }

    public void setTitleBar(Widget bar) {
        if (titleBar != null) {
            rootWidget.removeChild(titleBar);
        }
        titleBar = bar;
        // The title bar sits just below the tab bar's height, whether or not the bar is shown.
        bar.setPosition(0, tabBar.getHeight());
        rootWidget.addChild(bar);
    }

    public Widget getBackdrop() {
        return backdrop;
    }

    public BaseScreen getCurrent() {
        return current;
    }

    public int getCount() {
        return screens.size();
    }

    public void addController(ViewEntry entry, String tag) {
        insertController(entry, tag, screens.size());
    }

    public void insertController(ViewEntry entry, String tag, int index) {
        entry.screen.parent = this;
        // The screen, its tag and its tab go in at the same index; with a duplicate tag, lookups
        // find only the first index.
        screens.insertElementAt(entry.screen, index);
        tags.insertElementAt(tag, index);
        tabBar.insertTab(entry.icon, entry.title, index);
    }

    public void removeById(String tag) {
        int index = tags.indexOf(tag);
        if (index < 0) {
            return;
        }
        BaseScreen screen = (BaseScreen) screens.elementAt(index);
        screens.removeElementAt(index);
        tags.removeElementAt(index);
        tabBar.removeTab(index);
        // Removing the shown screen hides it and empties the content area, and no other screen
        // takes its place. Its tag may stay in the history, where popHistory skips it.
        if (screen == current) {
            current.onHide();
            current = null;
            currentTag = null;
            contentArea.removeAll();
        }
    }

    public void showById(String tag) {
        if (tag != null) {
            switchTo(tags.indexOf(tag));
        }
    }

    public void showController(BaseScreen screen) {
        // An unknown screen gives -1, which switchTo ignores.
        switchTo(screens.indexOf(screen));
    }

    private void switchTo(int index) {
        if (index < 0) {
            return;
        }
        BaseScreen screen = (BaseScreen) screens.elementAt(index);
        // Re-showing the current screen skips hide, show and history, but still selects its tab
        // and calls onSwitched.
        if (screen != current) {
            if (currentTag != null) {
                // The tag being left is pushed, not the new one.
                history.addElement(currentTag);
            }
            if (current != null) {
                current.onHide();
            }
            current = screen;
            currentTag = (String) tags.elementAt(index);
            contentArea.removeAll();
            contentArea.addChild(screen.getRoot());
            screen.onShow();
        }
        tabBar.select(index);
        onSwitched(current);
    }

    // previous tag, skipping tabs that were removed meanwhile
    public String popHistory() {
        while (!history.isEmpty()) {
            String tag = (String) history.lastElement();
            history.removeElementAt(history.size() - 1);
            // Entries are discarded as they are read. For example, history [a, b] with b current
            // pops b, drops it because it is current, then returns a.
            if (tags.contains(tag) && !tag.equals(currentTag)) {
                return tag;
            }
        }
        // With no usable history the first tab is the fallback; the result is null only when there
        // are no tabs.
        return tags.isEmpty() ? null : (String) tags.elementAt(0);
    }

    protected void onSwitched(BaseScreen screen) {
    }

    public void showTabBar(boolean animated) {
        tabBarVisible = true;
        // With no current screen, indexOf gives -1.
        tabBar.select(screens.indexOf(current));
        if (animated) {
            // When animated, the bar first jumps to the hidden position and then slides down to 0.
            tabBar.setPosition(0, -tabBar.getHeight());
            tabBar.setTarget(0, 0);
        }
        else {
            tabBar.setPosition(0, 0);
        }
        repaintAll();
    }

    public void hideTabBar(boolean animated) {
        tabBarVisible = false;
        if (animated) {
            tabBar.setTarget(0, -tabBar.getHeight());
        }
        else {
            tabBar.setPosition(0, -tabBar.getHeight());
        }
        repaintAll();
    }

    private void repaintAll() {
        rootWidget.repaint();
    }

    public boolean isTabBarVisible() {
        return tabBarVisible;
    }

    // switches to the tab focused in the tab bar
    public void applyPendingSwitch() {
        int index = tabBar.getSelectedIndex();
        if (index >= 0 && index < screens.size()) {
            showController((BaseScreen) screens.elementAt(index));
        }
    }

    protected boolean handleKeyEvent(int key) {
        return handleKey(key);
    }

    public boolean handleKey(int key) {
        // -6 and -7 are handled before the tab bar, so they work whether it is shown or not.
        if (key == -6) {
            return goBack();
        }
        if (key == -7) {
            return popViewController();
        }
        if (tabBarVisible) {
            if (tabBar.handleKey(key)) {
                return true;
            }
            // -5 or 10 shows the tab focused in the bar; -2 hides the bar.
            if (key == -5 || key == 10) {
                applyPendingSwitch();
                return true;
            }
            if (key == -2) {
                hideTabBar(true);
                return true;
            }
            return false;
        }
        // With the bar hidden, keys go to the current screen; the result is false when no screen
        // is shown.
        return current != null && current.handleKeyEvent(key);
    }

    protected boolean onBackKey() {
        return goBack();
    }

    protected boolean onMenuKey() {
        return popViewController();
    }

    protected boolean goBack() {
        return current != null && current.onBackKey();
    }

    protected boolean popViewController() {
        // The screen gets the first chance at the key; if it does not take it, the tab bar slides
        // in, so this always returns true.
        if (current != null && current.onMenuKey()) {
            return true;
        }
        showTabBar(true);
        return true;
    }

    protected void onShow() {
        super.onShow();
        if (current != null) {
            current.onShow();
        }
    }

    protected void onHide() {
        super.onHide();
        if (current != null) {
            current.onHide();
        }
    }

    void propagateRoot(Widget root) {
        // The root is re-attached only when the current screen reports it, and it replaces
        // whatever the content area held.
        if (current != null && current.getRoot() == root) {
            contentArea.removeAll();
            contentArea.addChild(root);
        }
    }

    // the names other callers use for getBackdrop(), getCurrent() and popHistory()

    public Widget getFrame() {
        return getBackdrop();
    }

    public BaseScreen getCurrentTab() {
        return current;
    }

    public BaseScreen getActiveScreen() {
        return current;
    }

    public String peekHistory() {
        // Removes history entries just as popHistory does.
        return popHistory();
    }
}
