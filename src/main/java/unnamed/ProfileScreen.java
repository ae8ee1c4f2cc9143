/*
 * Shows a user's profile as a grouped list: avatar and description, personal details, friend and
 * fan counts, gang details, and a button row. The constructor fills two parallel tables. rowTypes
 * gives a type for each row, and rowTexts gives the text for sections 1 to 3. getChildAt builds
 * each row widget from its type. The button row offers adding or removing the nick and proposing
 * marriage, and hides itself on the viewer's own profile. Removal goes through a confirm dialog
 * whose answer comes back to onCommand, which then refreshes that row.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.ServerMessageHandler;
import com.mg.ola.Messages;
import com.mg.ola.UiFactory;

import javax.microedition.lcdui.Image;

public class ProfileScreen extends BaseScreen implements ChildProvider, MenuItemListener, ItemActionListener 
{
	/**
	 * Command ids shared by the buttons and the confirm dialog; id 1 is ignored by onCommand.
	 */
	private static final int ACTION_ADD_NICK = 2;
	private static final int ACTION_DELETE_NICK = 3;
	private static final int ACTION_VIEW_MORE = 4;
	private static final int ACTION_REQUEST_MARRIAGE = 5;
	private static final int ACTION_CONFIRM_DELETE = 6;
	private static final int ACTION_CANCEL_DELETE = 7;

	private GroupedList list;
	private int[][] rowTypes;
	private String[][] rowTexts;
	private Image arrowIcon;
	private UserProfile profile;
	private BaseScreen parent;

	public ProfileScreen(UserProfile profile, BaseScreen parent) 
	{
		this.arrowIcon = GameState.getPlatform().getArrowIcon();
		this.parent = parent;

		try {
			this.profile = profile;

			// Section 0 is the avatar, sections 1-3 use rowTexts[section - 1], section 4 holds the buttons
			this.rowTypes = new int[5][];
			this.rowTypes[0] = new int[]{ 1 };

			// A non-null marriage selects type 14 instead of 13 for the fourth detail row and a
			// different set of texts.
			boolean married = this.profile.marriage != null;
			if (married) {
				this.rowTypes[1] = new int[]{ 2, 3, 4, 14, 5, 6, 7 };
			} 
			else {
				this.rowTypes[1] = new int[]{ 2, 3, 4, 13, 5, 6, 7 };
			}

			this.rowTypes[2] = new int[]{ 8, 9 };
			this.rowTypes[3] = new int[]{ 11, 10 };
			this.rowTypes[4] = new int[]{ 12 };
			
			int top = 10;
			int left = 10;
			int bottom = 10;

			// rowTexts[i] lines up row by row with rowTypes[i + 1], so each text list needs as
			// many entries as its type list: seven, two and two.
			this.rowTexts = new String[3][];
			if (married) {
				// Missing values fall back to placeholder text, and a birthday of 0 or less shows
				// a placeholder instead of a formatted date.
				this.rowTexts[0] = new String[]{
					"Tên: " + (this.profile.name != null ? this.profile.name : "Chưa có"),
					"Album: " + this.profile.album,
					"Kết hôn: " + (this.profile.marriage != null ? this.profile.marriage : "Chưa có"),
					"Nhật ký tình yêu: " + this.profile.loveDiary,
					"Uy tín: " + (this.profile.credibility != null ? this.profile.credibility : "Chưa có"),
					"Số điện thoại: " + (this.profile.phone != null ? this.profile.phone : "Không hiển thị"),
					"Ngày sinh: " + (this.profile.birthday > 0 ? StringUtil.formatDate(this.profile.birthday, "hh:mm dd/MM/yyyy") : "Không hiển thị")};
			} 
			else {
				this.rowTexts[0] = new String[]{
					"Tên: " + (this.profile.name != null ? this.profile.name : "Không hiển thị"),
					"Album: " + this.profile.album,
					"Kết hôn: ",
					"Số người cầu hôn: ",
					"Uy tín: " + (this.profile.credibility != null ? this.profile.credibility : "Chưa có"),
					"Số điện thoại: " + (this.profile.phone != null ? this.profile.phone : "Không hiển thị"),
					"Ngày sinh: " + (this.profile.birthday > 0 ? StringUtil.formatDate(this.profile.birthday, "hh:mm dd/MM/yyyy") : "Không hiển thị")};
			}

			this.rowTexts[1] = new String[]{
				"Bạn bè: " + this.profile.friendCount,
				"Fan: " + this.profile.fanCount};

			this.rowTexts[2] = new String[]{
				"Bang chủ: " + (this.profile.gangLeader != null ? this.profile.gangLeader : "Chưa có"),
				"Tham gia: " + (this.profile.joinedAt != null ? this.profile.joinedAt : "Chưa có")};

			this.list = new GroupedList(Config2.screenWidth, Config2.screenHeight);
			this.list.setPadding(top, left, bottom);
			this.list.setGroupMode(1);
			this.list.setDataModel(this);
			this.list.setListener(this);
			this.list.rebuild();

			setContent(list);

			this.rootWidget.setBackgroundPainter(UiFactory.getBottomBar());
			setCommands(null, null, new ImageRegion(GameState.getPlatform().getBackSoftKeyImage()));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	protected boolean onMenuKey() 
	{
		// The menu key goes back to the screen passed in as parent.
		this.parent.open();
		return true;
	}

	public void onItemSelected(GroupedList view, int section, int row) {
	}

	public void onHeaderSelected(GroupedList view, int section) {
	}

	public void onItemFocused(GroupedList view, int section, int row) {
	}

	public void onItemAction(GroupedList view, int section, int row, boolean dropped) {
	}

	public int getGroupSize(int section) {
		// The row count comes straight from rowTypes, across five sections.
		return this.rowTypes[section].length;
	}

	public ListItem getChildAt(int section, int row)  {
		try {
			// Rows are 10 pixels narrower than the screen; the text width leaves 15 pixels plus
			// the arrow icon's width for the arrow button.
			int width = Config2.screenWidth - 10;
			int height = UiFactory.BUTTON_OFFSET;
			int textWidth = width - 15 - this.arrowIcon.getWidth();

			ListItem panel = new ListItem();
			Widget text;

			int type = this.rowTypes[section][row];
			if (type == 1) {
				// The avatar is decoded from raw bytes on every call; a failure lands in the catch
				// below and the row comes back null.
				Image image = Image.createImage(this.profile.avatarBytes, 0, this.profile.avatarBytes.length);
				text = new InfoPanel(image, null, this.profile.description, false, width);
				panel.add(text);
				panel.setWidth(width);
				panel.setHeight(text.getHeight());
				return panel;
			}
			
			if (type != 12) {
				// Types 10 and 11 (the gang rows) show their text in a disabled SelectableList;
				// every other text row uses a TextLabel, and both kinds get an arrow button.
				if (type == 11 || type == 10) 
				{
					panel.setWidth(width);
					panel.setHeight(height);
					panel.setBackgroundColor(0xFFFFFF);
					panel.setBorderColor(0xD5D5D5);

					String string = this.rowTexts[section - 1][row];

					text = new SelectableList(string, Integer.MAX_VALUE);
					text.setEnabled(false);
					// Text and button are centred vertically with (height - childHeight) >> 1.
					text.setPosition(5, height - text.getHeight() >> 1);
					text.setWidth(textWidth);

					// Arrow buttons carry ACTION_VIEW_MORE, which only shows the
					// feature-unavailable message.
					MenuItem button = new MenuItem(this.arrowIcon, 4, this);
					button.setImage(GuiManager.getHandImage(), button.getWidth() >> 1, button.getHeight() >> 1);
					button.setPosition(width - button.getWidth() - 5, height - button.getHeight() >> 1);
					panel.add(text);
					panel.add(button);
					return panel;
				}

				panel.setWidth(width);
				panel.setHeight(height);
				panel.setBackgroundColor(0xFFFFFF);
				panel.setBorderColor(0xD5D5D5);

				String string = this.rowTexts[section - 1][row];

				text = new TextLabel(string, width - 10, false);
				text.setPosition(5, height - text.getHeight() >> 1);
				text.setWidth(textWidth);

				MenuItem button = new MenuItem(this.arrowIcon, 4, this);
				button.setImage(GuiManager.getHandImage(), button.getWidth() >> 1, button.getHeight() >> 1);
				button.setPosition(width - button.getWidth() - 5, height - button.getHeight() >> 1);
				panel.add(text);
				panel.add(button);
				return panel;
			}
			// No nick, or the viewer's own nick, gives an empty zero-height row that cannot be
			// focused or selected, so no buttons appear.
			if (this.profile.nick == null || StringUtil.equals(this.profile.nick, Config2.userName)) {
				panel.setHeight(0);
				panel.setWidth(width);
				panel.setSelectable(false);
				panel.setFocusable(false);
				panel.setEnabled(false);
				return panel;
			}
			
			// Two 100-pixel buttons with the leftover width as spacing: a 240-pixel screen gives
			// width 230 and 30 pixels between them.
			int spacing = width - 200;
			text = null;
			Widget button;
			
			// The label depends on whether the nick is already a buddy, so refreshing this row
			// updates it after a change.
			if (ServerMessageHandler.getInstance().findBuddy(profile.nick, 0) != null) {
				button = new MenuItem("Xóa Nick", ACTION_DELETE_NICK, this);
			} else {
				button = new MenuItem("Thêm Nick", ACTION_ADD_NICK, this);
			}

			Widget addFriendButton = new MenuItem("Cầu hôn", ACTION_REQUEST_MARRIAGE, this);
			addFriendButton.setWidth(100);
			button.setWidth(100);

			Widget buttonPanel = new Widget();
			buttonPanel.add(button);
			buttonPanel.add(addFriendButton);
			
			LinearLayout layout = new LinearLayout(2, true);
			layout.setSpacing(spacing);
			layout.layoutItems(buttonPanel);
			
			panel.add(buttonPanel);
			panel.setWidth(width);
			panel.setHeight(buttonPanel.getHeight());
			return panel;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so the list receives null for that row.
		return null;
	}

	public int getCount() {
		return this.rowTypes.length;
	}

	public ListItem getGroupHeader(int section) {
		return null;
	}

	public int getSpacing(int section, int row) {
		return 5;
	}

	public void onCommand(MenuItem command) 
	{
		MainCanvas controller = MainCanvas.getInstance();
		int id = command.getId();

		if (id != 1) 
		{
			if (id == ACTION_ADD_NICK) {
				// Adding passes the nick straight to the controller's sendChatMessage, with no
				// dialog.
				controller.sendChatMessage(this.profile.nick);
			} else if (id == ACTION_DELETE_NICK) {
				// The two dialog buttons come back here as ACTION_CONFIRM_DELETE or
				// ACTION_CANCEL_DELETE.
				UiFactory.createConfirmDialog(Messages.removeFriendConfirm(this.profile.nick), ACTION_CONFIRM_DELETE, ACTION_CANCEL_DELETE, this).onShow();
			} else if (id == ACTION_VIEW_MORE) {
				controller.showFeatureUnavailable();
			} else if (id == ACTION_REQUEST_MARRIAGE) {
				controller.showFeatureUnavailable();
			} else if (id == ACTION_CONFIRM_DELETE) {
				controller.sendChatLine(this.profile.nick);
				// Section 4, row 0 is the button row; refreshing it rebuilds the add/remove label
				// from the current buddy lookup, then GuiManager.clearAll runs as on cancel.
				this.list.refreshItemAt(4, 0);
				GuiManager.clearAll();
			} else if (id == ACTION_CANCEL_DELETE) {
				GuiManager.clearAll();
			}
		}
	}
}
