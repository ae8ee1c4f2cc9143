/*
 * Drives a chat-room tab that shows either a list of rooms (mode 1) or the members of a joined
 * room (mode 2) in a one-section GroupedList, serving as that list's data model and listener. The
 * static helpers findRoom, joinRoom and exitRoom send a request through AppState, and all but a
 * searching findRoom mark the title bar busy and start loading 4. Replies arrive through
 * enterRoomList or showRoomResults, which switch the mode, rebuild the list, clear the busy state
 * and any row spinner, and stop loading 4. The back key opens a LevelGrid menu whose picks return
 * through onCommand.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;
import javax.microedition.lcdui.Image;

public class RoomListScreen extends BaseScreen implements ChildProvider, CommandIdListener, ItemActionListener {
    public Image icon;
    private ScreenTitleBar titleBar;
    private GroupedList roomList;
    /**
     * The list row that currently carries a spinner; while non-null a join is pending and
     * addOverlay ignores further rows.
     */
    private Widget overlay;
    private BaseScreen parent;
    /**
     * 0 until the first reply arrives, 1 for the room list, 2 inside a room; in mode 0 the list is
     * empty and the back key shows no menu.
     */
    private int mode;
    private BuddyData[] rooms;
    private String[] roomNames;
    /**
     * Parallel to roomNames, indexed by row; kept after entering a room so leaving can redraw the
     * list without a new request.
     */
    private long[] roomIds;
    /**
     * Set to -1 while the room list is shown.
     */
    private long roomId;

    public RoomListScreen(BaseScreen parent) {
      icon = GameState.getPlatform().getIcon();
        this.parent = parent;
        this.titleBar = UiFactory.createCancelBox("Ph\u00f2ng chat", null, null);
        // The list gets the screen height minus the title bar so the two stack exactly under the
        // vertical layout.
        this.roomList = new GroupedList(Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
        this.roomList.setDataModel(this);
        this.roomList.setListener(this);
        this.rootWidget.addChild(this.titleBar);
        this.rootWidget.addChild(this.roomList);
        (new LinearLayout(1, false)).layoutItems(this.rootWidget);
        this.rootWidget.setBackgroundPainter(UiFactory.getBottomBar());
    }

    /**
     * Only acts inside a room: re-measures every member row of section 0 before the relayout so
     * changed row heights are picked up.
     */
    public void refreshList(int section, int index) {
        if(this.mode == 2) {
            int group = 0;

            for(int count = this.roomList.getRowSize(group), row = 0; row < count; ++row) {
                BuddyListItem item = (BuddyListItem)this.roomList.getItemAt(group, row);
                item.measure();
            }

            this.roomList.autoLayout = true;
            this.roomList.relayout();
            // keep the view scrolled to the bottom of the chat
            int bottom = -(this.roomList.getScrollRange() - this.roomList.getHeight());
            // Positions are negative offsets; with a scroll range of 500 and a height of 300,
            // bottom is -200, so a view at -250 is moved back to -200 while one at -100 stays.
            if(this.roomList.getScrollPosition() < bottom) {
                this.roomList.scrollTo(this.roomList.getSelectedIndex(), bottom);
            }
            
        }
    }

    public static void findRoom(boolean searching) {
        RoomListScreen screen = MainCanvas.getInstance().chatRoomTab;
        if(searching) {
            UiFactory.createMessageDialog("\u0110ang t\u00ecm ph\u00f2ng chat...").show();
        } else {
            if(screen != null) {
                screen.showTitle();
            }

            HomeController.getInstance().startLoading(4);
        }

        AppState.getInstance().sendCommand((short)22);
    }

    public static void joinRoom(long id) {
        RoomListScreen screen = MainCanvas.getInstance().chatRoomTab;
        if(screen != null) {
            screen.showTitle();
        }

        HomeController.getInstance().startLoading(4);
        AppState.getInstance().sendActionFor(id, (short)4);
    }

    public static void exitRoom() {
        RoomListScreen screen = MainCanvas.getInstance().chatRoomTab;
        if(screen != null) {
            screen.showTitle();
        }

        HomeController.getInstance().startLoading(4);
        AppState.getInstance().sendCommand((short)3);
    }

    private void addOverlay(ListItem item) {
        if(this.overlay != null) {
            return;
        }

        this.overlay = item;
        // spinner placed at the right edge, vertically centered
        Widget spinner = new AnimatedSprite(GameState.getPlatform().getSpinnerSheet(), 1, 14);
        // Shift binds looser than minus, so y is (itemHeight - spinnerHeight) / 2, e.g. (30 - 14)
        // >> 1 = 8, while x is the full difference.
        spinner.setPosition(item.getWidth() - spinner.getWidth(), item.getHeight() - spinner.getHeight() >> 1);
        item.addWidget(spinner);
    }

    public void showTitle() {
        this.titleBar.setBusy(true);
    }

    public void clearOverlay() {
        this.titleBar.setBusy(false);
        if(this.overlay == null) {
            return;
        }

        // Relies on the spinner being the last widget addOverlay appended to this row.
        this.overlay.removeChildAt(this.overlay.getChildCount() - 1);
        this.overlay = null;
    }

    protected boolean onBackKey() {
        this.showOptionsMenu();
        return true;
    }

    private void showOptionsMenu() {
        String title = null;
        // The title is the ad menu title when menu items exist, falling back to "Game".
        if(GameState.menuItems != null) {
            title = GameState.menuAdsTitle;
        }

        if(title == null) {
            title = "Game";
        }

        LevelGrid menu = null;
        // Commands, labels and icons are parallel arrays; each menu pick reaches onCommand with
        // the matching command number.
        if(this.mode == 1) {
            if(title != null) {
                int[] commands = new int[]{3, 4, 1};
                String[] labels = new String[]{title, "T\u1ef1 \u0111\u1ed9ng v\u00e0o ph\u00f2ng", "\u0110\u00f3ng Tab"};
                int[] icons = new int[]{12, 13, 11};
                menu = new LevelGrid(GameState.getPlatform().getGridImage(), icons, commands, labels, 1, 3, this);
            }

            com.mg.ola.MainCanvas.showScreen(menu);
            menu.showAll();
        } else if(this.mode == 2) {
            if(title != null) {
                int[] commands = new int[]{5, 3, 2, 1};
                String[] labels = new String[]{Strings.leaveRoomLabel, title, "Loa loa!", "\u0110\u00f3ng Tab"};
                int[] icons = new int[]{0, 12, 15, 11};
                menu = new LevelGrid(GameState.getPlatform().getGridImage(), icons, commands, labels, 2, 3, this);
            }

            com.mg.ola.MainCanvas.showScreen(menu);
            menu.showAll();
        }

    }

    public void enterRoomList(long[] ids, String[] names) {
        try {
            // Loading and overlay clean-up after the try run even when the rebuild fails for lack
            // of memory.
            this.roomId = -1L;
            this.mode = 1;
            this.roomIds = ids;
            this.roomNames = names;
            this.titleBar.setTitle("Ph\u00f2ng chat");
            this.roomList.rebuild();
            this.roomList.setAutoScroll(true);
        } catch (OutOfMemoryError e) {
            System.gc();
            UiFactory.createWaitDialog("\u0110i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n kh\u00f4ng \u0111\u1ee7 b\u1ed9 nh\u1edb \u0111\u1ec3 th\u1ef1c hi\u1ec7n t\u00ednh n\u0103ng n\u00e0y!").show();
        }
        this.clearOverlay();
        HomeController.getInstance().stopLoading(4);
    }

    /**
     * Leaves roomIds and roomNames untouched so command 5 can return to the earlier room list.
     */
    public void showRoomResults(long id, String name, BuddyData[] members) {
			this.roomId = id;
			this.mode = 2;
			this.rooms = members;
			String title = name;
			if(title == null) {
				title = "Ph\u00f2ng chat";
			}
			this.titleBar.setTitle(title);
			this.roomList.rebuild();
			this.roomList.setAutoScroll(true);
			this.clearOverlay();
			HomeController.getInstance().stopLoading(4);
    }

    public int getGroupSize(int section) {
        if(this.mode == 2) {
            return this.rooms.length;
        } else {
            // Mode 0 yields no rows.
            return this.mode == 1 ? this.roomIds.length : 0;
        }
    }

    public ListItem getChildAt(int section, int index) {
        try {
			ListItem item = null;
			// Rows are four pixels narrower than the screen.
			int width = Config2.screenWidth - 4;
			if(this.mode == 1) {
				String name = this.roomNames[index];
				item = new ImageTextItem(this.icon, name, width);
			} else if(this.mode == 2) {
				BuddyData member = this.rooms[index];
				item = new BuddyListItem(member, width, this.roomList);
			}

			return item;
		} catch (OutOfMemoryError e) {
			System.gc();
			UiFactory.createWaitDialog("\u0110i\u1ec7n tho\u1ea1i c\u1ee7a b\u1ea1n kh\u00f4ng \u0111\u1ee7 b\u1ed9 nh\u1edb \u0111\u1ec3 th\u1ef1c hi\u1ec7n t\u00ednh n\u0103ng n\u00e0y!").show();
		}
		// Reached after running out of memory; a null row is also returned in mode 0.
		return null;
    }

    /**
     * One section only, so the section arguments elsewhere are not consulted.
     */
    public int getCount() {
        return 1;
    }

    public ListItem getGroupHeader(int section) {
        return null;
    }

    public int getSpacing(int section, int index) {
        return 2;
    }

    public void onItemSelected(GroupedList list, int section, int index) {
        if(this.mode == 1) {
            System.out.println(new StringBuffer("[SelectRoom]").append(this.roomIds[index]).append(",").append(this.roomNames[index]).toString());
            // Marks the chosen row with a spinner before the join request; the reply's rebuild and
            // clearOverlay remove it.
            this.addOverlay(list.getItemAt(section, index));
            joinRoom(this.roomIds[index]);
        }
    }

    public void onHeaderSelected(GroupedList list, int section) {
    }

    public void onItemFocused(GroupedList list, int section, int index) {
    }

    public void onItemAction(GroupedList list, int section, int index, boolean checked) {
    }

    public void onCommand(int command) {
        MainCanvas canvas = MainCanvas.getInstance();
        // Closes the tab: drops the room from the canvas if inside one and pushes "7" onto
        // history; the popped screen is shown and the parent closed only when the parent is a
        // HomeController.
        if(command == 1) {
            if(this.mode == 2) {
                canvas.removeChatRoom(this.roomId);
            }

            canvas.pushHistory("7");
            if(this.parent instanceof HomeController) {
                canvas.showById(canvas.popHistory());
                this.parent.close();
            }
        } else if(command == 2) {
            // Passes the room id as a decimal string together with the first line of the current
            // title.
            canvas.setChatRoomName(new StringBuffer().append(this.roomId).toString(), this.titleBar.getTitleLabel().getLines()[0]);
        } else if(command == 5) {
            // Leave-room only appears in the mode 2 menu, so other modes ignore it.
            if(this.mode == 2) {
                canvas.removeChatRoom(this.roomId);
                // With no cached room list, a request is sent and the reply rebuilds the screen;
                // otherwise the cached list is shown at once.
                if(this.roomIds == null) {
                    exitRoom();
                } else {
                    this.enterRoomList(this.roomIds, this.roomNames);
                }
            }
        } else if(command == 4) {
            findRoom(false);
        } else if(command == 3) {
            AdvertMenu.showMenuItems();
        }

    }

    /**
     * Same effect as showRoomResults.
     */
    public void setMembers(long id, String name, BuddyData[] members) {
        showRoomResults(id, name, members);
    }
}
