/*
 * Lists a MenuSource's history items grouped by age into collapsible sections with icon headers.
 * buildGroups sorts each ChannelRef into one of up to four FeedGroups by how far its timestamp
 * lies from now. The screen then serves those groups as a GroupedList data model in which
 * collapsed groups contribute no rows. Selecting a row hands the item and its on-screen position
 * back to the source. The back key offers "Xóa hết", which resets the source and rebuilds the
 * groups.
 */
package unnamed;

import com.mg.ola.UiFactory;
import javax.microedition.lcdui.Image;

public class HistoryScreen extends BaseScreen implements ChildProvider, SelectMenuListener, ItemActionListener {

    private MenuSource source;
    private GroupedList listView;
    private Image icon;
    private Image iconGroup;
    /**
     * Only non-empty buckets are stored, always in the order today, yesterday, week, older. A
     * group index therefore does not name a fixed bucket.
     */
    private ObjectList groups;

    public HistoryScreen(MenuSource s, Image i, Image ig) {
        this.source = s;
        this.icon = i;
        this.iconGroup = ig;
        this.groups = buildGroups(s.getSecondList());
        ScreenTitleBar title = UiFactory.createConfirmBox("Lịch sử", null, null);
        this.listView = new GroupedList(Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
        this.listView.setDataModel(this);
        this.listView.setListener(this);
        this.listView.rebuild();
        this.rootWidget.addChild(title);
        this.rootWidget.addChild(this.listView);
        new LinearLayout(1, false).layoutItems(this.rootWidget);
    }

    protected boolean onBackKey() {
        // The back key opens the options screen rather than leaving. Its choice returns through
        // onOptionSelected.
        UiFactory.createOptionsScreen(this, null, "Xóa hết", null).show();
        return true;
    }

    protected boolean onMenuKey() {
        // The menu key is the key that closes this screen.
        handleDismiss(true);
        return true;
    }

    private ObjectList buildGroups(ObjectList list) {
        ObjectList groups = new ObjectList(9);
        long hour = 3600000L;
        long now = System.currentTimeMillis();
        FeedGroup today = null;
        FeedGroup yesterday = null;
        FeedGroup week = null;
        FeedGroup old = null;
        int count = list.getCount();
        for (int i = 0; i < count; i++) {
            ChannelRef item = (ChannelRef) list.get(i);
            // Math.abs means a timestamp ahead of now is bucketed by its distance, just like a
            // past one.
            long diff = Math.abs(now - item.timestamp);
            System.out.println(new StringBuffer().append("[][][][][][][][]").append(diff).toString());
            // Integer division floors the hours. Any diff under 25 hours gives hours at most 24
            // and lands in "Trong ngày".
            long hours = diff / hour;
            if (hours <= 24) {
                if (today == null) {
                    today = new FeedGroup("Trong ngày");
                }
                today.addItem(item);
            } else {
                // In this branch hours is above 24, so days is at least 1. For example, 30 hours
                // gives days 1, "Ngày hôm qua". 50 hours gives days 2, "Trong tuần". 200 hours
                // gives days 8, "Lâu hơn".
                long days = hours / 24;
                if (days <= 7) {
                    if (days == 1) {
                        if (yesterday == null) {
                            yesterday = new FeedGroup("Ngày hôm qua");
                        }
                        yesterday.addItem(item);
                    } else {
                        if (week == null) {
                            week = new FeedGroup("Trong tuần");
                        }
                        week.addItem(item);
                    }
                } else {
                    if (old == null) {
                        old = new FeedGroup("Lâu hơn");
                    }
                    old.addItem(item);
                }
            }
        }
        if (today != null) {
            groups.add(today);
        }
        if (yesterday != null) {
            groups.add(yesterday);
        }
        if (week != null) {
            groups.add(week);
        }
        if (old != null) {
            groups.add(old);
        }
        return groups;
    }

    public int getGroupSize(int groupIndex) {
        FeedGroup group = (FeedGroup) this.groups.get(groupIndex);
        // A collapsed group reports zero rows, so only its header is shown.
        return group.expanded ? group.getItemCount() : 0;
    }

    public ListItem getChildAt(int groupIndex, int row) {
        int width = Config2.screenWidth;
        // The row index maps directly into the group's items, because an expanded group reports
        // all of them.
        ChannelRef ref = ((FeedGroup) this.groups.get(groupIndex)).getItem(row);
        ListItem item = new ListItem();
        ImageRegion iconWidget = new ImageRegion(this.icon);
        iconWidget.setVisible(true);
        iconWidget.setAnchor(GuiManager.getHandImage(), iconWidget.getWidth(), iconWidget.getHeight() >> 1);
        item.layoutItems(iconWidget, new MarqueeLabel(ref.title, width, FontManager.fontNormal, false), null);
        item.setBorderColor(0xEDEAEA);
        return item;
    }

    public int getCount() {
        return this.groups.getCount();
    }

    public ListItem getGroupHeader(int groupIndex) {
        FeedGroup group = (FeedGroup) this.groups.get(groupIndex);
        int width = Config2.screenWidth;
        ListItem item = new ListItem();
        ImageRegion iconWidget = new ImageRegion(this.iconGroup);
        iconWidget.setVisible(true);
        iconWidget.setAnchor(GuiManager.getHandImage(), iconWidget.getWidth(), iconWidget.getHeight() >> 1);
        item.layoutItems(iconWidget, new MarqueeLabel(group.name, width, FontManager.fontNormal, false), null);
        return item;
    }

    public int getSpacing(int groupIndex, int row) {
        return 10;
    }

    public void onItemSelected(GroupedList list, int groupIndex, int row) {
        ChannelRef item = ((FeedGroup) this.groups.get(groupIndex)).getItem(row);
        // The row widget's X and screen Y are passed with the item, so the source receives where
        // the selected row is drawn.
        Widget itemWidget = list.getItemAt(groupIndex, row);
        this.source.onItemSelected(item, itemWidget.getX(), itemWidget.getScreenY());
    }

    public void onHeaderSelected(GroupedList list, int groupIndex) {
        // The scroll position is read before the rebuild and passed to scrollTo afterwards, with
        // the toggled header refocused. This keeps the view in place around that header.
        int currentPos = this.listView.getScrollPosition();
        FeedGroup group = (FeedGroup) this.groups.get(groupIndex);
        group.expanded = !group.expanded;
        this.listView.rebuild();
        this.listView.getHeaderAt(groupIndex).setFocused(true);
        this.listView.scrollTo(list.getFocusedRow(), currentPos);
    }

    public void onItemFocused(GroupedList list, int groupIndex, int row) {
    }

    public void onItemAction(GroupedList list, int groupIndex, int row, boolean checked) {
    }

    public void onOptionSelected(int menuId, String label) {
        // The comparison uses the same label string given to createOptionsScreen in onBackKey.
        if (label.equals("Xóa hết")) {
            this.source.resetMenu();
            // New FeedGroups replace the old ones, so any expanded state toggled on the old groups
            // is discarded with them.
            this.groups = buildGroups(this.source.getSecondList());
            this.listView.rebuild();
        }
    }
}
