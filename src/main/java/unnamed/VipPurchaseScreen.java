/*
 * Builds one of four VIP purchase screens, chosen by cmdType: 23 buys VIP, 24 adds VIP days, 25
 * gifts VIP and 26 gifts VIP days. The screen acts as its list's model, so getCount and indexOf
 * decide whether the list shows a promo-code icon column next to the day labels. The button ids
 * match the cmdType values that onCommand tests, and onCommand turns the list's selections into
 * indexes into codes and ids before calling purchaseVip. In the gift modes, an attach button opens
 * a contacts picker, and the picked contact comes back through onDataLoaded.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import com.mg.ola.GameState;
import com.mg.ola.Messages;
import com.mg.ola.UiFactory;

/**
 * Screen for buying VIP, adding VIP days, or gifting VIP or VIP days.
 */
public class VipPurchaseScreen extends BaseScreen implements ItemProvider, MenuItemListener, ListViewListener, DataCallback {
    private int mode;
    private int layoutType;
    /**
     * This array is static, so every instance shares it, and the most recently constructed screen
     * sets the widths used by getItemWidth.
     */
    private static int[] columnWidths = new int[2];
    private ListView purchaseSelector;
    private String[] labels;
    private int[] ids;
    private short[] codes;
    private TextField recipientField;
    private VipShopScreen owner;

    public VipPurchaseScreen(int[] vipIds, long[] coinCosts, short[] promoCodes,
                                  int cmdType, VipShopScreen owner) {
        ids = vipIds;
        codes = promoCodes;
        this.owner = owner;
        mode = cmdType;

        int bodyTop = 25;
        int bodyLeft = 10;
        int bodyRight = 0;
        int bodyBottom = 10;
        int gap = 10;
        int elemGap = 5;
        // For example, a 240-pixel screen gives panelW = 240 - 10 - 10 = 220, panelH = 220 and
        // listW = 200.
        int panelW = Config2.screenWidth - bodyLeft - bodyBottom;
        int panelH = panelW;
        int listW = panelH - 20;

        Container content = new Container();
        content.setWidth(Config2.screenWidth);
        content.setHeight(Config2.screenHeight);
        Widget vb = content.getRoot();

        // In mode 23 there are two columns, widths 40 and listW - 40 (for example 40 and 160).
        // Column 0 shows codes and column 1 shows the labels.
        if (cmdType == 23) {
            layoutType = 2;
            columnWidths[0] = 40;
            columnWidths[1] = listW - columnWidths[0];
            labels = new String[ids.length];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = Messages.coinsForDaysMessage(coinCosts[i], ids[i]);
            }
            purchaseSelector = UiFactory.createScrollPanelForHeight(listW);
            purchaseSelector.setModel(this);
            purchaseSelector.setListener(this);
            purchaseSelector.rebuild();
            Widget btnBuyVip = UiFactory.createButton(12, "Mua VIP", 23, this);
            btnBuyVip.setWidth(panelH);
            vb.addChild(UiFactory.createFramedPanel(UiFactory.createListPanel(purchaseSelector)));
            vb.add(btnBuyVip);
        } else if (cmdType == 24) {
            layoutType = 1;
            columnWidths[0] = listW;
            labels = new String[ids.length];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = Messages.coinsForDaysMessage(coinCosts[i], ids[i]);
            }
            purchaseSelector = UiFactory.createScrollPanelForHeight(listW);
            purchaseSelector.setModel(this);
            purchaseSelector.setListener(this);
            purchaseSelector.rebuild();
            Widget btnAddDays = UiFactory.createButton(12, "Thêm ngày", 24, this);
            btnAddDays.setWidth(panelH);
            vb.addChild(UiFactory.createFramedPanel(UiFactory.createListPanel(purchaseSelector)));
            vb.add(btnAddDays);
        } else if (cmdType == 25) {
            layoutType = 2;
            columnWidths[0] = 40;
            columnWidths[1] = listW - columnWidths[0];
            labels = new String[ids.length];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = Messages.coinsForDaysMessage(coinCosts[i], ids[i]);
            }
            Widget inputRow = new Widget();
            inputRow.setOverlayPainter(UiFactory.getDefaultFrame());
            Image icon = GameState.getPlatform().getImageBS();
            recipientField = UiFactory.createTextInput(
                "Người nhận", "", panelH - elemGap - icon.getWidth(), 2, 0);
            Widget btnAttach = new MenuItem(icon, 5, this);
            // The button sits 5 pixels right of the field, with its bottom edge level with the
            // field's bottom.
            btnAttach.setPosition(
                recipientField.getWidth() + elemGap,
                recipientField.getHeight() - icon.getHeight());
            inputRow.setAlignment(LinearInputHandler.create(2));
            inputRow.addChild(UiFactory.createFramedPanel(recipientField));
            inputRow.add(btnAttach);
            inputRow.setWidth(panelW);
            inputRow.setHeight(recipientField.getHeight());
            purchaseSelector = UiFactory.createScrollPanelForHeight(listW);
            purchaseSelector.setModel(this);
            purchaseSelector.setListener(this);
            purchaseSelector.rebuild();
            Widget btnGift = UiFactory.createButton(12, "Tặng VIP", 25, this);
            btnGift.setWidth(panelH);
            vb.add(inputRow);
            vb.addChild(UiFactory.createFramedPanel(UiFactory.createListPanel(purchaseSelector)));
            vb.add(btnGift);
        } else if (cmdType == 26) {
            layoutType = 1;
            columnWidths[0] = UiFactory.MENU_WIDTH;
            labels = new String[ids.length];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = Messages.coinsForDaysMessage(coinCosts[i], ids[i]);
            }
            Widget inputRow = new Widget();
            inputRow.setOverlayPainter(UiFactory.getDefaultFrame());
            Image icon = GameState.getPlatform().getImageBS();
            recipientField = UiFactory.createTextInput(
                "Người nhận", "", panelH - elemGap - icon.getWidth(), 2, 0);
            Widget btnAttach = new MenuItem(icon, 5, this);
            btnAttach.setPosition(
                recipientField.getWidth() + elemGap,
                recipientField.getHeight() - icon.getHeight());
            inputRow.setAlignment(LinearInputHandler.create(2));
            inputRow.addChild(UiFactory.createFramedPanel(recipientField));
            inputRow.add(btnAttach);
            inputRow.setWidth(panelW);
            inputRow.setHeight(recipientField.getHeight());
            purchaseSelector = UiFactory.createScrollPanelForHeight(listW);
            purchaseSelector.setModel(this);
            purchaseSelector.setListener(this);
            purchaseSelector.rebuild();
            Widget btnGiftDays = UiFactory.createButton(12, "Tặng ngày VIP", 26, this);
            btnGiftDays.setWidth(panelH);
            vb.add(inputRow);
            vb.addChild(UiFactory.createFramedPanel(UiFactory.createListPanel(purchaseSelector)));
            vb.add(btnGiftDays);
        }

        // Only modes 25 and 26 create the field, so in the other modes it stays null.
        if (recipientField != null) {
            recipientField.autoCapitalize = false;
        }

        LinearLayout layout = new LinearLayout(1, true);
        layout.setBounds(bodyTop, bodyLeft, bodyRight, bodyBottom);
        layout.setGap(gap);
        layout.layoutItems(vb);

        rootWidget.addChild(content);
        rootWidget.setBackgroundPainter(UiFactory.getBottomBar());
        setCommands(null, null, new ImageRegion(GameState.getPlatform().getBackSoftKeyImage()));
    }

    protected void onShow() {
        super.onShow();
        purchaseSelector.setInteractive(true);
    }

    protected void onHide() {
        super.onHide();
        // Only mode 23 resets interactivity on hide.
        if (mode == 23) {
            purchaseSelector.setInteractive(true);
        }
    }

    protected boolean onMenuKey() {
        navigateBack();
        return true;
    }

    /**
     * A screen opened from a shop owner closes back to it, while one opened without an owner
     * navigates to screen 17 instead.
     */
    public void navigateBack() {
        if (owner != null) {
            closeWithResult(true);
        } else {
            MainCanvas.getInstance().navigateTo(17);
        }
    }

    /**
     * This is the column count: 2 for modes 23 and 25, and 1 for modes 24 and 26.
     */
    public int getCount() { return layoutType; }

    /**
     * Column 1, or any column in modes 24 and 26, shows the labels. Column 0 in modes 23 and 25
     * shows one icon per promo code.
     */
    public int indexOf(ListView list, int row) {
        if (row == 1 || mode == 26 || mode == 24) {
            return labels.length;
        }
        return codes.length;
    }

    public String getLabel(int row, int slot) { return null; }

    public Widget getItemAt(int row, int slot) {
        if (row == 1 || mode == 26 || mode == 24) {
            return new TextLabel(labels[slot]);
        }
        return new ItemSlotIcon(codes[slot]);
    }

    /**
     * slot is a column index, so only 0 or 1 are valid for the two-entry array.
     */
    public int getItemWidth(int slot) { return columnWidths[slot]; }

    public int getSelected() { return 30; }

    public int getItemHeight(int slot) { return 2; }

    public void onCommand(MenuItem entry) {
        int cmdId = entry.getId();
        // Column 0's selection picks the promo code and column 1's selection picks the days. For
        // example, selections 2 and 0 send codes[2] together with ids[0].
        if (cmdId == 23) {
            int coinIdx = purchaseSelector.getSelection(0);
            int valueIdx = purchaseSelector.getSelection(1);
            short promoCode = codes[coinIdx];
            int vipDays = ids[valueIdx];
            System.out.println("[Client][BuyVIP]" + promoCode + "," + vipDays);
            UiFactory.createLoadingDialog().show();
            AppState.getInstance().purchaseVip(Config2.userName, vipDays, promoCode);
        } else if (cmdId == 25) {
            int coinIdx = purchaseSelector.getSelection(0);
            int valueIdx = purchaseSelector.getSelection(1);
            short promoCode = codes[coinIdx];
            int vipDays = ids[valueIdx];
            UiFactory.createLoadingDialog().show();
            AppState.getInstance().purchaseVip(recipientField.getText(), vipDays, promoCode);
        } else if (cmdId == 26) {
            // The single-column modes read only column 0 and send a promo code of 0.
            int dayIdx = purchaseSelector.getSelection(0);
            int vipDays = ids[dayIdx];
            UiFactory.createLoadingDialog().show();
            AppState.getInstance().purchaseVip(recipientField.getText(), vipDays, (short) 0);
        } else if (cmdId == 5) {
            MainCanvas.openContacts(1, this);
        } else if (cmdId == 24) {
            int dayIdx = purchaseSelector.getSelection(0);
            int vipDays = ids[dayIdx];
            UiFactory.createLoadingDialog().show();
            AppState.getInstance().purchaseVip(Config2.userName, vipDays, (short) 0);
        }
    }

    /**
     * The first entry of data is taken as the chosen contact, so data must not be empty. Its title
     * fills the recipient field.
     */
    public void onDataLoaded(ObjectList data, int type) {
        BuddyData contact = (BuddyData) data.get(0);
        recipientField.setText(contact.getTitle());
        closeScreen();
    }

    public void onCancel() { closeScreen(); }

    public void closeWithResult(boolean animated) {
        handleDismiss(animated);
    }

    // back from the contacts picker; hiding the picker cancels it, which calls this again while it switches
    private boolean closing;

    /**
     * If close() calls back into this method, the flag turns that nested call into a no-op. The
     * flag is reset afterwards so that later calls can close again.
     */
    public void closeScreen() {
        if (!closing) {
            closing = true;
            close();
            closing = false;
        }
    }
}
