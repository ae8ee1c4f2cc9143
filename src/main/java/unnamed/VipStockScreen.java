/*
 * Serves as the data model and listener of a two-group list: group 0 holds info rows built by
 * setVipList, group 1 one row per stored VIP item from three parallel arrays. setVipList replaces
 * all data and rebuilds the list, and rows are created fresh from the current arrays whenever the
 * list asks for them. Selecting an unexpired item when the logged-in user owns the store opens
 * TradeSendForm; the back key offers refreshing or closing the store.
 */
package unnamed;

import com.mg.ola.TextFormat;
import com.mg.ola.UiFactory;

import java.util.Calendar;
import java.util.Date;

/**
 * The "Kho VIP" tab: the owner and balance of the VIP store, the current
 * promotion and one row per VIP item held in the store.
 */
public class VipStockScreen extends BaseScreen implements ChildProvider, SelectMenuListener, ItemActionListener {
    private GroupedList list;
    private String owner;
    /**
     * Starts empty, so the info group has no rows before the first setVipList.
     */
    private ObjectList infoRows = new ObjectList();
    private short[] articleIds;
    private String[] articleNames;
    /**
     * articleIds, articleNames and isExpired are indexed by the same row and must be equally long;
     * the item group's size is taken from articleIds alone.
     */
    private boolean[] isExpired;

    public VipStockScreen() {
        ScreenTitleBar titleBar = UiFactory.createTitleBarWithLeftItem("Kho VIP", null, null);
        this.list = new GroupedList(Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
        this.list.setDataModel(this);
        this.list.setListener(this);
        this.rootWidget.addChild(titleBar);
        this.rootWidget.addChild(this.list);
        new LinearLayout(1, false).layoutItems(this.rootWidget);
    }

    public void setVipList(String ownerNumber, long amount, short period, String promotionDesc, long deadline,
            short[] articleIds, String[] articleNames, boolean[] isExpired) {
        this.owner = ownerNumber;
        this.articleIds = articleIds;
        this.articleNames = articleNames;
        this.isExpired = isExpired;
        this.infoRows = new ObjectList();
        // Owner and balance rows always appear; the promotion row only for non-empty text, and the
        // deadline row only under it and when the deadline is positive.
        this.infoRows.add(new LabelValueItem("Chủ kho: ", ownerNumber == null ? "" : ownerNumber));
        this.infoRows.add(new LabelValueItem("Số dư: ", TextFormat.formatMoney(amount)));
        if (promotionDesc != null && promotionDesc.length() > 0) {
            this.infoRows.add(new LabelValueItem("Khuyến mãi: ", promotionDesc));
            if (deadline > 0) {
                this.infoRows.add(new LabelValueItem("Hạn khuyến mãi: ", formatDate(deadline)));
            }
        }
        this.list.rebuild();
    }

    private static String formatDate(long time) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        // Calendar months count from 0, hence the +1; a time in the fifth month prints as
        // day/5/year, in the device's default time zone.
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    public int getCount() {
        return 2;
    }

    public int getGroupSize(int group) {
        if (group == 0) {
            return this.infoRows.size();
        }
        // A null articleIds gives an empty item group.
        return this.articleIds == null ? 0 : this.articleIds.length;
    }

    public ListItem getGroupHeader(int group) {
        // Headers reuse createRow with text only and no lead widget.
        return createRow(null, group == 0 ? "Thông tin kho" : "Vật phẩm VIP");
    }

    public ListItem getChildAt(int group, int row) {
        if (group == 0) {
            return createRow((Widget) this.infoRows.get(row), null);
        }
        String name = this.articleNames[row];
        if (this.isExpired[row]) {
            name = name + " (hết hạn)";
        }
        ListItem item = createRow(new ItemSlotIcon(this.articleIds[row]), name);
        item.setBorderColor(0xEDEAEA);
        return item;
    }

    private ListItem createRow(Widget lead, String text) {
        ListItem item = new ListItem();
        int x = 5;
        if (lead != null) {
            // Minus binds tighter than >>, so this centres vertically: a 40-pixel row and a
            // 24-pixel icon give y 8.
            lead.setPosition(x, item.getHeight() - lead.getHeight() >> 1);
            item.addChild(lead);
            // Any label then starts 5 pixels after the lead widget.
            x += lead.getWidth() + 5;
        }
        if (text != null) {
            TextLabel label = new TextLabel(text);
            label.setPosition(x, item.getHeight() - label.getHeight() >> 1);
            item.addChild(label);
        }
        return item;
    }

    public int getSpacing(int group, int row) {
        return 0;
    }

    public void onHeaderSelected(GroupedList list, int group) {
    }


    public void onItemFocused(GroupedList list, int group, int row) {
    }

    // an own VIP item that has not expired can be offered to a nick (TradeSendForm)
    public void onItemSelected(GroupedList list, int group, int row) {
        // Only item rows react, and Config2.userName is the receiver of equals here, so it must be
        // set while this screen is in use.
        if (group == 1 && !this.isExpired[row] && Config2.userName.equals(this.owner)) {
            new TradeSendForm(this.articleIds[row], this.articleNames[row]).showScreen(18);
        }
    }

    public void onItemAction(GroupedList list, int group, int row, boolean changed) {
    }

    protected boolean onBackKey() {
        // The back key opens this menu, so it does not leave the screen by itself.
        UiFactory.createSelectMenu(this, null, null, new String[] { "Cập nhật", "Đóng Kho VIP" }).popUp();
        return true;
    }

    public void onOptionSelected(int index, String label) {
        // A null label does nothing.
        if (label == null) {
            return;
        }
        if (label.equals("Cập nhật")) {
            // Refreshing asks for the store of the same owner that is shown.
            MainCanvas.getInstance().updateVipStore(this.owner);
        } else if (label.equals("Đóng Kho VIP")) {
            MainCanvas.getInstance().pushHistory("12");
        }
    }
}
