/*
 * Builds a fixed column with the item's icon and name, a recipient field prefilled from
 * GameState.tradeRecipient, a price field and a send button, and clears that prefill so it is used
 * once. Send checks both fields and passes recipient, item id and the price multiplied by 1000 to
 * AppState.sendVipTrade; the menu key goes to screen 17.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.MainCanvas;
import com.mg.ola.UiFactory;

// Offers a VIP item of the store (Kho VIP) to a nick for a price; the form closes when the trade succeeds.
public class TradeSendForm extends BaseScreen implements MenuItemListener {
	private short itemId;
	private TextField recipientField;
	private TextField priceField;

	public TradeSendForm(short itemId, String itemName) {
		this.itemId = itemId;
		int inputWidth = Config2.scale(100);
		int padding = 10;
		int width = Config2.screenWidth - padding * 2;

		Widget vipRow = new Widget();
		vipRow.setFocusable(false);
		TextLabel vipLabel = new TextLabel("VIP: ");
		ItemSlotIcon vipSlot = new ItemSlotIcon(itemId);
		vipSlot.setNameVisible(true, true);
		vipRow.addChild(vipLabel);
		vipRow.addChild(vipSlot);
		// The VIP label and slot icon are laid out side by side inside one row, and the row is
		// then stretched to the content width.
		LinearLayout vipLayout = new LinearLayout(2, true);
		vipLayout.setAlignment(3);
		vipLayout.layoutItems(vipRow);
		vipRow.setWidth(width);

		TextLabel nameLabel = new TextLabel(itemName);
		recipientField = UiFactory.createTextField("Người nhận", GameState.tradeRecipient == null ? "" : GameState.tradeRecipient, width, 2, 0);
		recipientField.autoCapitalize = false;
		priceField = UiFactory.createTextField("Giá bán: ", "", inputWidth, 4, 0);
		Widget sendButton = UiFactory.createButton(11, "Gửi", 1, this);
		sendButton.setWidth(UiFactory.buttonWidth);

		Container content = new Container();
		content.setWidth(Config2.screenWidth);
		content.setHeight(Config2.screenHeight - ScreenTitleBar.titleHeight);
		content.getChildren().addChild(vipRow);
		content.getChildren().addChild(nameLabel);
		content.getChildren().addChild(recipientField);
		content.getChildren().addChild(priceField);
		content.getChildren().addChild(sendButton);

		LinearLayout contentLayout = new LinearLayout(1, true);
		contentLayout.setGap(padding);
		contentLayout.setBounds(padding, padding, padding, padding);
		contentLayout.layoutItems(content.getChildren());
		// the price is entered in thousands
		Widget unitLabel = new TextLabel(",000 KEN");
		unitLabel.setPosition(priceField.getLeft() + inputWidth + 5, priceField.getTop() + (priceField.getHeight() - unitLabel.getHeight() - 5));
		content.getChildren().addChild(unitLabel);

		content.setPosition(0, ScreenTitleBar.titleHeight);
		rootWidget.addChild(UiFactory.createTitleBar("Giao dịch VIP", null, null));
		rootWidget.addChild(content);
		rootWidget.setBackgroundPainter(UiFactory.getBottomBar());
		setCommands(null, null, UiFactory.createBackCommand());
		// Cleared right after use, so a later form opens with an empty recipient unless
		// GameState.tradeRecipient is set again.
		GameState.tradeRecipient = null;
	}

	protected boolean onMenuKey() {
		unnamed.MainCanvas.getInstance().goToScreen(17);
		return true;
	}

	public void onCommand(MenuItem item) {
		if (item.getId() == 1) {
			// A missing recipient is reported first; the price is checked only once a recipient is
			// given.
			if (StringUtil.isEmpty(recipientField.getText())) {
				MainCanvas.showMissingInfoAlert(recipientField);
			} else if (StringUtil.isEmpty(priceField.getText())) {
				MainCanvas.showMissingInfoAlert(priceField);
			} else {
				// The entered figure is in thousands: typing 25 sends 25000.
				AppState.getInstance().sendVipTrade(recipientField.getText(), itemId, Long.parseLong(priceField.getText()) * 1000L);
			}
		}
	}
}
