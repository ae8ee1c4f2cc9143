/*
 * Pops up a centred, framed single-choice list of labels and reports the chosen label to a
 * listener. The screen acts as the ListView's model, giving one section whose rows are the labels.
 * The menu key dismisses the popup, then passes the owner, the selected label, actionCode and
 * actionArg to the listener.
 */
package unnamed;

import com.mg.ola.UiFactory;

public class OptionListScreen extends BaseScreen implements ItemProvider {

	private String[] labels;
	private ListView choiceList;
	private int actionCode;
	private int actionArg;
	private SettingItem owner;
	private ItemSelectListener listener;

	public OptionListScreen(SettingItem owner, String[] labels, int selected, int actionCode, int actionArg, ItemSelectListener listener) {
		this.labels = labels;
		this.owner = owner;
		this.actionCode = actionCode;
		this.actionArg = actionArg;
		this.listener = listener;
		this.choiceList = UiFactory.createDefaultScrollPanel();
		this.choiceList.setModel(this);
		this.choiceList.rebuild();
		Widget menuPanel = UiFactory.createMenuPanel(this.choiceList);
		Widget content = UiFactory.createFramedPanel(menuPanel);
		// Centring uses (screen - panel) >> 1 on each axis, so a 200-wide panel on a 240-wide
		// screen sits at x = 20.
		content.setPosition(Config2.screenWidth - menuPanel.getWidth() >> 1, Config2.screenHeight - menuPanel.getHeight() >> 1);
		rootWidget.addChild(content);

		// The selection is set after rebuild, so row `selected` of section 0 already exists; it
		// must be a valid index into labels, because onMenuKey reads labels at that position.
		this.choiceList.setSelection(0, selected);
		setCommands(null, null, UiFactory.createNoticeIcon());
	}

	protected void onShow() {
		super.onShow();
		this.choiceList.setInteractive(true);
	}

	protected boolean onMenuKey() {
		this.handleDismiss(true);
		if (this.listener != null) {
			this.listener.onItemSelected(this.owner, this.labels[this.choiceList.getSelection(0)], this.actionCode, this.actionArg);
		}
		return true;
	}

	public int getCount() {
		return 1;
	}

	public int indexOf(ListView view, int section) {
		// Reports the label count for every section.
		return this.labels.length;
	}

	public String getLabel(int section, int row) {
		return this.labels[row];
	}

	public Widget getItemAt(int section, int row) {
		return null;
	}

	public int getItemWidth(int section) {
		return this.choiceList.getWidth();
	}

	public int getSelected() {
		return 30;
	}

	public int getItemHeight(int section) {
		return 2;
	}
}
