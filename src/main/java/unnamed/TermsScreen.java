/*
 * Shows the service terms with accept and refuse buttons, and records acceptance in the settings
 * store. The constructor lays out the text and a two-button bar with LinearLayout, then stacks
 * both vertically inside the root. Accepting opens a dialog whose answers come back through
 * onCommand. Refusing ends the MIDlet, and tapping a text row opens that row's text through the
 * platform.
 */
package unnamed;

import com.mg.ola.MainCanvas;
import com.mg.ola.Ola5MIDlet;
import com.mg.ola.UiFactory;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

public class TermsScreen extends BaseScreen implements MenuItemListener, SelectionListener {
	MenuItem acceptButton;
	MenuItem refuseButton;

	public TermsScreen() 
	{
		int margin = 10;
		int gap = 10;
		int buttonWidth = Config2.scale(80);
		int buttonMargin = 10;
		int contentWidth = Config2.screenWidth - margin * 2;
		// Space left between the two buttons: on a 240-pixel screen with buttons scaled to 80,
		// contentWidth 220 leaves 220 - 160 - 20 = 40.
		int spacing = contentWidth - buttonWidth * 2 - buttonMargin * 2;

		ItemSet model = new ItemSet(FontManager.fontNormal, "Chào mừng bạn đến với Mạng Xã Hội Nexo (Giấy phép MXH số 11-GXN-TTDT ). Để được sử dụng dịch vụ, bạn phải chấp nhận mọi điều khoản qui định của Nexo tại http://terms.example. Bạn có đồng ý không? (Lưu ý! Các điều khoản có thể được thay đổi trong quá trình bạn sử dụng mà Nexo không cần báo trước với bạn)", 0, 0, contentWidth, 22, 2);
		SelectableList selectableList = new SelectableList(model);
		selectableList.setListener(this);

		acceptButton = UiFactory.createButton(11, "Chấp nhận", 1, this);
		refuseButton = UiFactory.createButton(11, "Từ chối", 2, this);
		acceptButton.setWidth(buttonWidth);
		refuseButton.setWidth(buttonWidth);
		Widget buttonBar = new Widget();
		buttonBar.add(acceptButton);
		buttonBar.add(refuseButton);
		LinearLayout layout = new LinearLayout(2, true);
		layout.setMargins(0, buttonMargin, 0, buttonMargin);
		layout.setSpacing(spacing);
		layout.layoutItems(buttonBar);
		rootWidget.addChild(selectableList);
		rootWidget.addChild(buttonBar);
		
		layout = new LinearLayout(1, false);
		int top, left, right, bottom;
		top = left = right = bottom = margin;
		// The outer stack gets a doubled left margin of 20 and 10 elsewhere, with 10 pixels
		// between the text and the button bar.
		left = margin << 1;
		layout.setMargins(left, top, right, bottom);
		layout.setSpacing(gap);
		layout.layoutItems(rootWidget);
		rootWidget.setBackgroundColor(0xFFFFFF);
	}

	protected void onShow() {
		// Focus starts on the accept button whenever the screen is shown.
		acceptButton.setFocused(true);
	}

	public void onCommand(MenuItem command) 
	{
		int id = command.getId();
		if (id == 1)
		{
			UiFactory.createDialog(16, this).show();
		} 
		else if (id == 2) 
		{
			((MIDlet) Ola5MIDlet.getInstance()).notifyDestroyed();
		} 
		else if (id == 19) 
		{
			// Ids 19 and 9 both save TERMS_ACCEPTED before moving on; 19 goes on to the tip guide
			// and 9 to the wait screen.
			MainCanvas.settings.put(SettingsStore.TERMS_ACCEPTED, true);
			MainCanvas.settings.save();

			try {
				TipGuideScreen.loadTips();
			} catch (IOException e) {
				e.printStackTrace();
			}

			GuiManager.clearAll();
			new TipGuideScreen(0).open();
		} 
		else if (id == 9) 
		{
			GuiManager.clearAll();
			MainCanvas.settings.put(SettingsStore.TERMS_ACCEPTED, true);
			MainCanvas.settings.save();

			new WaitScreen().open();
		}
	}

	public void onSelect(SelectableList list, ItemSet model, int index) 
	{
		// The selected row's text is handed unchanged to openPlatformUrl.
		String string = model.getRow(index).getText();
		unnamed.MainCanvas.getInstance().openPlatformUrl(string);
	}

	public void onItemActivated(SelectableList list, ItemSet model, int index) {
	}

}
