/*
 * A confirmation screen for a trade. It shows a prompt, the VIP level, day count and price, asks
 * the user to re-type the amount, and offers two buttons whose command ids 1 and 2 come back to
 * onCommand. Accept goes through only when the typed amount times 1000 equals the price; then both
 * the VipTradeDialog listener and AppState are told, keyed by tradeKey. Reject informs the same
 * two without checks. After either outcome it switches to screen 17.
 */
package unnamed;

import com.mg.ola.MainCanvas;
import com.mg.ola.TextFormat;
import com.mg.ola.UiFactory;

public class TradeConfirmDialog extends BaseScreen implements MenuItemListener {
	private String itemName;
	private int vipLevel;
	private int days;
	private long price;
	private TextField amountField;
	private VipTradeDialog listener;
	private String tradeKey;

	public TradeConfirmDialog(String key, String itemName, int vipLevel,
			int days, long price, VipTradeDialog listener) {
		this.tradeKey = key;
		this.itemName = itemName;
		this.vipLevel = vipLevel;
		this.days = days;
		this.price = price;
		this.listener = listener;
		int inputWidth = Config2.scale(100);
		int padding = 10;
		// Content width leaves 10 pixels on each side; with a 240-pixel screen it is 220.
		int width = Config2.screenWidth - padding * 2;

		String message = "B\u1ea1n \u0111\u00e3 ch\u1eafc ch\u1eafn ch\u1ea5p nh\u1eadn giao d\u1ecbch?";
		Widget label1 = new TextLabel(message);
		label1.setImage(GuiManager.getHandImage(), label1.getWidth(), label1
				.getHeight() >> 1);

		Widget vipRow = new Widget();
		vipRow.setFocusable(false);
		TextLabel vipLabel = new TextLabel("VIP: ");
		ItemSlotIcon vipSlot = new ItemSlotIcon(vipLevel);
		vipSlot.setNameVisible(true, true);
		vipRow.addChild(vipLabel);
		vipRow.addChild(vipSlot);
		LinearLayout vipLayout = new LinearLayout(2, true);
		vipLayout.setAlignment(3);
		vipLayout.layoutItems(vipRow);
		vipRow.setWidth(width);

		LabelValueItem daysItem = new LabelValueItem("S\u1ed1 ng\u00e0y: ",
				new StringBuffer().append(days).toString());
		LabelValueItem priceItem = new LabelValueItem("G\u00eda b\u00e1n: ",
				TextFormat.formatMoney(price));
		amountField = UiFactory.createTextInput(
				"Nh\u1eadp l\u1ea1i s\u1ed1 ti\u1ec1n: ", "", inputWidth, 4,
				0);

		int btnWith = UiFactory.BUTTON_HEIGHT;
		// This gap pushes the two buttons apart. With width 220 and a button size of 40, the gap
		// is 220 - 20 - 80 = 120.
		int layoutSize = width - padding * 2 - btnWith * 2;
		Widget buttonRow = new Widget();
		Widget acceptBtn = UiFactory.createButton(11, "Ch\u1ea5p nh\u1eadn", 1,
				this);
		Widget rejectBtn = UiFactory.createButton(11, "T\u1eeb ch\u1ed1i", 2,
				this);
		acceptBtn.setWidth(btnWith);
		rejectBtn.setWidth(btnWith);
		buttonRow.addChild(acceptBtn);
		buttonRow.addChild(rejectBtn);
		LinearLayout btnLayout = new LinearLayout(2, true);
		btnLayout.setGap(layoutSize);
		btnLayout.setBounds(0, padding, 0, padding);
		btnLayout.layoutItems(buttonRow);

		Container content = new Container();
		content.setWidth(Config2.screenWidth);
		content.setHeight(Config2.screenHeight - ScreenTitleBar.titleHeight);
		content.getChildren().addChild(label1);
		content.getChildren().addChild(vipRow);
		content.getChildren().addChild(daysItem);
		content.getChildren().addChild(priceItem);
		content.getChildren().addChild(amountField);
		content.getChildren().addChild(buttonRow);

		LinearLayout contentLayout = new LinearLayout(1, true);
		contentLayout.setGap(padding);
		contentLayout.setBounds(padding, padding, padding, padding);
		// The layout runs before the unit label is added, so the label is placed by hand from the
		// amount field's laid-out bounds and is not moved by the layout.
		contentLayout.layoutItems(content.getChildren());
		// unit text placed right of the amount field, bottom-aligned
		Widget unitLabel = new TextLabel(",000 KEN");
		unitLabel.setPosition(amountField.getLeft() + inputWidth + 5, amountField.getTop() + (amountField.getHeight() - unitLabel.getHeight() - 5));
		content.getChildren().addChild(unitLabel);

		ScreenTitleBar backBtn = UiFactory.createCancelBox("", null, null);
		// Content sits below the title bar, matching its height of screenHeight minus titleHeight.
		content.setPosition(0, ScreenTitleBar.titleHeight);
		rootWidget.addChild(backBtn);
		rootWidget.addChild(content);
		rootWidget.setBackgroundPainter(UiFactory.getBottomBar());
	}

	public void onCommand(MenuItem item) {
		int id = item.getId();
		if (id == 1) {
			// An empty field raises the missing-info alert and leaves the dialog open.
			if (StringUtil.isEmpty(amountField.getText())) {
				MainCanvas.showMissingInfoAlert(amountField);
				return;
			}
			// the field is entered in thousands
			if (Long.parseLong(amountField.getText()) * 1000L != price) {
				MainCanvas.showMessage("S\u1ed1 ti\u1ec1n giao d\u1ecbch nh\u1eadp l\u1ea1i b\u1ecb sai!", amountField.getX(), amountField.getY(), amountField.getWidth(), amountField.getHeight());
				return;
			}
			listener.accept();
			AppState.getInstance().acceptTrade(tradeKey);
		} else if (id == 2) {
			listener.reject();
			AppState.getInstance().rejectTrade(tradeKey);
		}
		// Reached after accept, after reject, and also for any other command id.
		unnamed.MainCanvas.getInstance().showScreen(17);
	}

	/**
	 * Passes the transition straight to showScreen; no timer is set here.
	 */
	public void showWithTimeout(int transition) {
		showScreen(transition);
	}
}
