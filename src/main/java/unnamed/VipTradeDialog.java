/*
 * Widget that shows one received VIP trade offer parsed from a MenuSection: a header, the item
 * with its name, the day count and the price, then either accept and reject buttons or a status
 * line. message.entries records the outcome: null means undecided, otherwise the label of
 * entries[0] says which choice was made. accept and reject swap the buttons for a status label and
 * write the outcome back into message.entries, so a dialog built again from the same message shows
 * the status instead of the buttons. onCommand routes button ids to these methods and to AppState.
 */
package unnamed;

import com.mg.ola.TextFormat;
import com.mg.ola.UiFactory;

public class VipTradeDialog extends Widget implements MenuItemListener {
    private String tradeId;
    private String partnerName;
    private int itemId;
    private int days;
    private long price;
    private Widget choices;
    private MenuSection message;

    public VipTradeDialog(MenuSection message, int width) {
        this.message = message;
        // The first entry's text is a comma-separated record of trade id, partner name, item id,
        // days and price. Fewer than five fields, or non-numeric numbers, throw here.
        String[] parts = StringUtil.split(message.getEntry(0).getText(), ",");
        tradeId = parts[0];
        partnerName = parts[1];
        itemId = Integer.parseInt(parts[2]);
        days = Integer.parseInt(parts[3]);
        price = Long.parseLong(parts[4]);
        Widget header = new TextLabel("Bạn nhận được lời mời giao dịch: ");
        header.setFocusable(true);
        // Hand icon at the header's right end, vertically centered.
        header.addIcon(GuiManager.getHandImage(), header.getWidth(), header.getHeight() >> 1);
        Widget itemRow = new Widget();
        itemRow.setFocusable(false);
        TextLabel vipLabel = new TextLabel("VIP: ");
        ItemSlotIcon vipIcon = new ItemSlotIcon(itemId);
        vipIcon.setNameVisible(true, true);
        itemRow.add(vipLabel);
        itemRow.add(vipIcon);
        LinearLayout leftRight = new LinearLayout(2, true);
        leftRight.setAlignment(3);
        // Lays out the label and the icon inside itemRow, then the row is stretched to the full
        // width.
        leftRight.layoutItems(itemRow);
        itemRow.setWidth(width);
        LabelValueItem daysRow = new LabelValueItem("Số ngày: ", new StringBuffer().append(days).toString());
        LabelValueItem priceRow = new LabelValueItem("Giá bán: ", TextFormat.formatMoney(price));
        int padding = 5;
        int gap = 5;
        TextLabel statusLabel = null;
        if (message.entries == null) {
            int buttonSize = UiFactory.BUTTON_HEIGHT;
            // Gap that pushes the two buttons to opposite sides, e.g. width 200 and BUTTON_HEIGHT
            // 40 give 200 - 10 - 80 = 110.
            int rowWidth = width - padding * 2 - buttonSize * 2;
            choices = new Widget();
            Widget acceptButton = UiFactory.createButton(11, "Chấp nhận", 1, this);
            Widget rejectButton = UiFactory.createButton(11, "Từ chối", 2, this);
            acceptButton.setWidth(buttonSize);
            rejectButton.setWidth(buttonSize);
            choices.add(acceptButton);
            choices.add(rejectButton);
            LinearLayout choicesLayout = new LinearLayout(2, true);
            choicesLayout.setGap(rowWidth);
            choicesLayout.setBounds(0, padding, 0, padding);
            choicesLayout.layoutItems(choices);
        } else {
            String statusText = null;
            // A label that matches neither outcome adds no status line.
            if (StringUtil.isEqual(message.entries[0].getLabel(), "Chấp nhận")) {
                statusText = "Chấp nhận giao dịch VIP!";
            } else if (StringUtil.isEqual(message.entries[0].getLabel(), "Từ chối")) {
                statusText = "Không chấp nhận giao dịch VIP!";
            }
            if (statusText != null) {
                statusLabel = new TextLabel(statusText, width, true);
            }
        }
        add(header);
        add(itemRow);
        add(daysRow);
        add(priceRow);
        if (choices != null) {
            add(choices);
        } else if (statusLabel != null) {
            add(statusLabel);
        }
        // Stacks all children with 5 px padding and gaps. This layout runs only once, so labels
        // added later by accept or reject are placed by copying the buttons' absolute position.
        LinearLayout mainLayout = new LinearLayout(1, true);
        mainLayout.setBounds(padding, padding, padding, padding);
        mainLayout.setGap(gap);
        mainLayout.layoutItems(this);
    }

    protected void focusDefaultItem() {
        // Searches from the last child, so the buttons, or otherwise the lowest selectable row,
        // get focus.
        for (int index = size() - 1; index >= 0; index--) {
            Widget current = getItem(index);
            if (current.isSelectable()) {
                current.setFocused(true);
                break;
            }
        }
    }

    public void accept() {
        // Requires choices to still be set, meaning the offer is undecided; its size and position
        // are read after it is removed.
        removeItem(choices);
        Widget acceptedLabel = new TextLabel("Chấp nhận giao dịch VIP!", choices.getWidth(), true);
        acceptedLabel.setPosition(choices.getAbsX(), choices.getAbsY());
        add(acceptedLabel);
        choices = null;
        // Only accept clears all GuiManager overlays here; reject does not.
        GuiManager.clearAll();
        message.entries = new ServerCommand[1];
        message.entries[0] = new ServerCommand("Chấp nhận");
    }

    public void reject() {
        removeItem(choices);
        Widget rejectedLabel = new TextLabel("Không chấp nhận giao dịch VIP!", choices.getWidth(), true);
        rejectedLabel.setPosition(choices.getAbsX(), choices.getAbsY());
        add(rejectedLabel);
        choices = null;
        message.entries = new ServerCommand[1];
        message.entries[0] = new ServerCommand("Từ chối");
    }

    public void onCommand(MenuItem item) {
        int id = item.getId();
        if (id == 1) {
            // A free offer is accepted at once; a priced one goes through TradeConfirmDialog,
            // which receives this dialog and a timeout value of 18.
            if (price == 0) {
                accept();
                AppState.getInstance().acceptTrade(tradeId);
            } else {
                TradeConfirmDialog confirmDialog = new TradeConfirmDialog(tradeId, partnerName, itemId, days, price, this);
                confirmDialog.showWithTimeout(18);
            }
        } else if (id == 2) {
            reject();
            AppState.getInstance().rejectTrade(tradeId);
        } else {
            // Any other id moves focus back to the first child.
            focusIndex = 0;
            setFocused(true);
        }
    }

    public void add(Widget child) {
        addChild(child);
    }

    public void removeItem(Widget child) {
        removeChild(child);
    }

    public Widget getItem(int index) {
        return getChild(index);
    }

    public int size() {
        return getChildCount();
    }
}
