package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.TextFormat;
import com.mg.ola.UiFactory;

/**
 * Acts as the data model and listener for a two-group GroupedList. Group 0 has a balance header
 * and one row per entry in items, and group 1 has a zero-height header and a single hotline
 * button. The constructor sets the static panel sizes before calling rebuild, because the model
 * callbacks read them while building rows. A row action is dispatched by comparing the selected
 * label text.
 */
public class VipShopScreen extends ScreenStack implements ChildProvider,
        MenuItemListener, ItemActionListener {

    /**
     * Static, set by each constructor, and read by the row and header builders; it equals the
     * screen width minus the two 10-pixel paddings.
     */
    private static int panelWidth;
    private static int rowHeight;
    /**
     * Set once when the class loads, from the normal font height plus 5.
     */
    private static final int infoHeight = FontManager.fontNormal.getHeight() + 5;

    /**
     * The labels double as command keys in onItemAction, so renaming an entry needs the matching
     * comparison changed too.
     */
    private final String[] items = {
            "Nạp KEN bằng thẻ cào", // 0
            "Nạp KEN bằng tin nhắn", // 1
            "Chuyển KEN", // 2
            "Mua VIP", // 3
            "Tặng VIP", // 4
            "Tặng ngày VIP" // 5
    };
    private GroupedList menu;

    public VipShopScreen() {
        ScreenTitleBar title = UiFactory.createCancelBox("KEN", null, null);
        int panelPadding = 10;
        int base = 15;
        panelWidth = Config2.screenWidth - 20;
        rowHeight = FontManager.fontNormal.getHeight() + 10;
        menu = new GroupedList(Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
        menu.setPosition(0, ScreenTitleBar.titleHeight);
        menu.setGroupMode(1);
        menu.setPadding(panelPadding, panelPadding, base);
        menu.setDataModel(this);
        menu.setListener(this);
        // Runs after panelWidth and rowHeight are set, because rebuild calls back into getChildAt
        // and getGroupHeader.
        menu.rebuild();
        Widget layout = new Widget(Config2.screenWidth, Config2.screenHeight);
        layout.add(title);
        layout.add(menu);
        rootWidget.addChild(layout);
        rootWidget.setBackgroundPainter(UiFactory.getPanelStyle());
        setCommands(null, null, new ImageRegion(GameState.getPlatform().getBackSoftKeyImage()));
    }

    protected void onShow() {
        super.onShow();
        // Rebuilds the group 0 header each time the screen is shown, so the balance reflects the
        // current GameState.kenBalance.
        menu.refreshHeaderAt(0);
    }

    public void closeScreen() {
        dispatchAction(24);
    }

    /**
     * If the stack does not handle the menu key, the home controller goes idle and the key counts
     * as consumed.
     */
    protected boolean onMenuKey() {
        boolean flag = super.onMenuKey();
        if (!flag) {
            HomeController.getInstance().onIdle();
            System.gc();
            flag = true;
        }
        return flag;
    }

    public int getGroupSize(int groupIndex) {
        if (groupIndex == 1) {
            return 1;
        }
        return this.items.length;
    }

    public ListItem getChildAt(int groupIndex, int itemIndex) {
        try {
            if (groupIndex == 1) {
                ListItem lay = new ListItem();
                // onCommand treats a MenuItem with id 1 as this hotline button.
                Widget bottomButton = UiFactory.createButton(12, "Gọi tổng đài hỗ trợ", 1, this);
                bottomButton.setWidth(panelWidth);
                lay.add(bottomButton);
                lay.setHeight(bottomButton.getHeight());
                return lay;
            } else {
                MenuItem icon = new MenuItem(GameState.getPlatform().getListIcon(), -1, null);
                // The arrow image is drawn at the centre of the list icon.
                icon.drawItem(GuiManager.getArrowImage(), icon.getWidth() >> 1, icon.getHeight() >> 1);
                String label = this.items[itemIndex];
                ListItem item = new ListItem();
                item.setWidth(panelWidth);
                item.setHeight(rowHeight);
                item.setBackgroundColor(0xFFFFFF);
                item.setBorderColor(0xD5D5D5);

                item.layoutItems(null, new MarqueeLabel(label), icon);
                item.getContainer().setFocusable(false);
                return item;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getCount() {
        return 2;
    }

    public ListItem getGroupHeader(int groupIndex) {
        ListItem lay = new ListItem();
        lay.setFocusable(false);
        if (groupIndex == 1) {
            lay.setHeight(0);
            return lay;
        } else {
            Object unused = null;
            Widget balanceLabel = new LabelValueItem("Hiện có: ", TextFormat.formatMoney(GameState.kenBalance));
            // The balance label is centred within the panel width.
            balanceLabel.setPosition(panelWidth - balanceLabel.getWidth() >> 1, 0);
            lay.add(balanceLabel);
            lay.setWidth(panelWidth);
            lay.setHeight(infoHeight);
            return lay;
        }
    }

    public int getSpacing(int itemIndex, int groupIndex) {
        return 10;
    }

    public void onItemSelected(GroupedList list, int groupIndex, int itemIndex) {
    }

    public void onHeaderSelected(GroupedList list, int groupIndex) {
    }

    public void onItemFocused(GroupedList list, int groupIndex, int itemIndex) {
    }

    /**
     * Every group's rows are looked up in items by itemIndex, and the matching label picks the
     * MainCanvas request.
     */
    public void onItemAction(GroupedList list, int groupIndex, int itemIndex,
            boolean confirmed) {
        String cmd = this.items[itemIndex];
        MainCanvas canvas = MainCanvas.getInstance();
        if (cmd.equals("Mua VIP")) {
            canvas.requestProfile();
        } else if (cmd.equals("Gia hạn VIP")) {
            canvas.requestHistory();
        } else if (cmd.equals("Nạp KEN bằng thẻ cào")) {
            canvas.requestSync();
        } else if (cmd.equals("Nạp KEN bằng tin nhắn")) {
            canvas.requestSyncAll();
        } else if (cmd.equals("Chuyển KEN")) {
            canvas.openSupport();
        } else if (cmd.equals("Tặng VIP")) {
            canvas.requestStatus();
        } else if (cmd.equals("Tặng ngày VIP")) {
            canvas.requestBalance();
        } else if (cmd.equals("Kho VIP")) {
            canvas.updateVipStore(Config2.userName);
        }
    }

    public void onCommand(MenuItem item) {
        if (item.getId() == 1) {
            MainCanvas.getInstance().callHotline();
        }
    }
}
