/*
 * Displays the user's notifications as icon rows in section 0 and a single "more" button row in
 * section 1. setMessages, or setNotifications, copies the incoming array into an ObjectList,
 * rebuilds the GroupedList, then evens out row heights with alignColumns. Selecting a row runs
 * that notification's action. onCommand either requests more entries or deletes the focused one
 * from the server, the ObjectList and the list widget together, so their indices stay aligned.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

import javax.microedition.lcdui.Image;

public class NotificationScreen extends BaseScreen implements ChildProvider, MenuItemListener, ItemActionListener {
	private GroupedList list;
	private ObjectList items;
	private int index;
	private Image meImage;
	private Image mediaImage;

	public NotificationScreen() 
	{
		HomeController.getInstance().clearGadgetText(16);

		this.meImage = GameState.getPlatform().getMeImage();
		this.mediaImage = GameState.getPlatform().getMediaImage();
		
		ScreenTitleBar titleBar = UiFactory.createTitleBar("Thông báo", null, null);
		this.list = new GroupedList(Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
		this.list.setPadding(0, 0, 2);
		this.list.setPosition(0, ScreenTitleBar.titleHeight);
		this.list.setListener(this);
		this.list.setDataModel(this);
		
		this.rootWidget.addChild(titleBar);
		this.rootWidget.addChild(this.list);
		this.rootWidget.setBackgroundPainter(UiFactory.getBottomBar());
		
		setCommands(null, null, UiFactory.createNoticeIcon());
	}

	public void refresh() 
	{
		// The value 24 passes straight through scrollTo to showScreen as its transition argument.
		scrollTo(24);
	}
	
	private void alignColumns() 
	{
		int width = 0;
		// Works in two passes: first find the tallest section 0 row, then lay every row out to
		// that height, so rows of 30, 42 and 36 pixels all get 42. An empty section leaves the
		// maximum at 0 and both loops do nothing.
		int size = this.list.getRowSize(0);

		// Find the largest row height
		for (int i = 0; i < size; i++) {
			ListItem item = this.list.getItemAt(0, i);
			width = Math.max(width, item.getHeight());
		}

		// Apply it to every row
		size = this.list.getRowSize(0);
		for (int i = 0; i < size; i++) {
			// The cast holds because getChildAt builds every section 0 row as a SelectorRow.
			SelectorRow row = (SelectorRow) this.list.getItemAt(0, i);
			row.layoutRow(width);
		}

		this.list.relayout();
	}

	public void setMessages(Notification[] items, int index) 
	{
		// index is stored even when items is null; a null array otherwise leaves the current list
		// untouched.
		this.index = index;
		if (items != null) 
		{
			this.items = new ObjectList();
			for (int i = 0; i < items.length; ++i) {
				this.items.add(items[i]);
			}
			// rebuild must run first so the rows exist before alignColumns measures them.
			this.list.rebuild();
			alignColumns();
			return;
		}
	}

	protected boolean onMenuKey() 
	{
		HomeController.getInstance().onIdle();
		return true;
	}

	public void onItemSelected(GroupedList list, int section, int index) 
	{
		Notification item = (Notification) this.items.get(index);
		new ActionDispatcher(item.action).execute();
	}

	public void onHeaderSelected(GroupedList list, int section) {
	}

	public void onItemFocused(GroupedList list, int section, int index) {
	}

	public void onItemAction(GroupedList list, int section, int index, boolean dropped) {
	}

	public int getGroupSize(int section) {
		if (section == 1) {
			return 1;
		}
		return this.items == null ? 0 : this.items.size();
	}

	public ListItem getChildAt(int section, int index)
	{
		// Rows are 4 pixels narrower than the screen.
		int contentWidth = Config2.screenWidth - 4;
		ListItem panel;
		int height;
		if (section == 1) {
			panel = new ListItem();
			height = 0;
			Widget button = UiFactory.createButton(11, Strings.MORE_LABEL, 1, this);
			button.setWidth(UiFactory.BUTTON_HEIGHT);
			button.setPosition(contentWidth - button.getWidth() >> 1, height);

			panel.add(button);
			panel.setWidth(contentWidth);
			panel.setHeight(panel.getHeight());
			return panel;
		}

		panel = null;
		Notification note = (Notification) this.items.get(index);
		Image dst;
		// Kind "media" picks the media image; "me" and every other kind use the me image.
		if (StringUtil.equals(note.kind, "me")) {
			dst = this.meImage;
		} else if (StringUtil.equals(note.kind, "media")) {
			dst = this.mediaImage;
		} else {
			dst = this.meImage;
		}
		// Each row receives 2 and this screen; onCommand handles id 2 by deleting the focused
		// notification.
		panel = new SelectorRow(dst, 2, this, note, contentWidth);
		return panel;
	}

	public int getCount() {
		return 2;
	}

	public ListItem getGroupHeader(int column) {
		return null;
	}

	public int getSpacing(int section, int row) 
	{
		return 2;
	}

	public void onCommand(MenuItem command) 
	{
		int id = command.getId();
		if (id == 1) 
		{
			Notification note = (Notification) this.items.current();
			AppState.getInstance().requestList(note.id, (short) 29);
		} 
		else if (id == 2) 
		{
			// position[0] is the section and position[1] the row. The row indexes items directly,
			// since only section 0 holds notifications.
			int[] position = this.list.getFocusedPosition();
			int column = position[0];
			int index = position[1];

			Notification note =  (Notification) this.items.get(index);
			AppState.getInstance().deleteNotifications(new String[] { note.text });

			// Removing from items and from the widget together keeps later indices matching.
			this.items.remove(index);
			this.list.removeItem(column, index, true);
		}
	}

	public void setNotifications(Notification[] items, int index) {
		setMessages(items, index);
	}

	public void scrollTo(int transition) {
		showScreen(transition);
	}
}
