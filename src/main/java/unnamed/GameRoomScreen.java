/*
 * Shows a scrollable list of game rooms under a title bar, followed by a row holding one button
 * that asks the server for more rooms. The screen is both data model and listener for its
 * GroupedList. The list calls getCount, getGroupSize and getChildAt to build section 0 from the
 * rooms ObjectList and section 1 from the button panel. loadRooms appends incoming RoomInfo
 * entries to that list, and onCommand sends a new request through the static requestGameRoom.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

import javax.microedition.lcdui.Image;

public class GameRoomScreen extends BaseScreen implements ChildProvider, MenuItemListener, ItemActionListener {
	private ObjectList rooms;
	private String roomName;
	private GroupedList roomList;
	private Image icon;
	private IconInfo resources = GameState.getPlatform().getIconInfoBr();

	public GameRoomScreen() 
	{
		ScreenTitleBar titleBar = UiFactory.createTitleBar("Đập Trứng", null, null);
		int listHeight = Config2.screenHeight - ScreenTitleBar.titleHeight;

		roomList = new GroupedList(Config2.screenWidth, listHeight);
		roomList.setPosition(0, ScreenTitleBar.titleHeight);
		roomList.setDataModel(this);
		roomList.setListener(this);
		// At construction rooms is still null, so section 0 has zero rows and only the button row
		// is built.
		roomList.rebuild();

		rootWidget.addChild(titleBar);
		rootWidget.addChild(roomList);
	}

	public void loadRooms(String roomName, RoomInfo[] rooms) 
	{
		if (this.icon == null) {
			this.icon = GameState.getPlatform().getBackgroundImage();
		}

		this.roomName = roomName;

		if (this.rooms == null) {
			this.rooms = new ObjectList();
		}

		if (rooms != null) {
			// Layout is switched off while rows are appended, so the list lays out once at
			// relayout rather than once per room. Rooms pile up across calls rather than replacing
			// earlier ones.
			roomList.autoLayout = false;
			for (int i = 0; i < rooms.length; i++) {
				this.rooms.add(rooms[i]);
				roomList.appendLastItem(0, false);
			}
			roomList.autoLayout = true;
			roomList.relayout();
		} else {
			// A null array adds nothing and only rebuilds from the rooms already held.
			roomList.rebuild();
		}
	}

	public static void requestGameRoom(String nick, String game) {
		System.out.println("[Client][GetGameRoom]" + nick + "," +game);
		AppState.getInstance().sendGameRoomRequest((short) 1, nick, game);
	}

	public int getGroupSize(int section) {
		if (section == 1) {
			return 1;
		}

		return this.rooms != null ? this.rooms.size() : 0;
	}

	public ListItem getChildAt(int section, int index) {
		int width = Config2.screenWidth;

		if (section == 1) {
			ListItem panel = new ListItem();
			int height = 5;
			Widget buttonJ2M = UiFactory.createButton(11, Strings.MORE_LABEL, 50, this);
			buttonJ2M.setWidth(UiFactory.BUTTON_HEIGHT);
			// (width - BUTTON_HEIGHT) >> 1 centres the button: on a 240-pixel screen with a
			// 40-pixel button it sits at x = 100, 5 pixels down, and the panel adds 5 pixels above
			// and below.
			buttonJ2M.setPosition(width - UiFactory.BUTTON_HEIGHT >> 1, height);

			panel.add(buttonJ2M);
			panel.setWidth(width);
			panel.setHeight(buttonJ2M.getHeight() + (height << 1));
			return panel;
		}

		RoomInfo room = (RoomInfo) this.rooms.get(index);
		return new GameRoomRow(this.icon, this.resources, room, Config2.screenWidth);
	}

	public int getCount() {
		return 2;
	}

	public ListItem getGroupHeader(int section)
	{
		return null;
	}

	public int getSpacing(int section, int row) {
		return 0;
	}

	public void onItemSelected(GroupedList list, int section, int index) {
	}

	public void onHeaderSelected(GroupedList list, int section) {
	}

	public void onItemFocused(GroupedList list, int section, int index) {
	}

	public void onItemAction(GroupedList list, int section, int index, boolean dropped) {
	}

	public void onCommand(MenuItem command) {
		if (command.getId() == 50) 
		{
			String roomName = null;
			// If current() gives null, the request goes out with a null game name; the stored
			// roomName is passed as the nick argument.
			RoomInfo room = (RoomInfo)this.rooms.current();
			if (room != null) {
				roomName = room.name;
			}

			requestGameRoom(this.roomName, roomName);
		}
	}
}
