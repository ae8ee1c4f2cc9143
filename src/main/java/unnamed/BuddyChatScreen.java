package unnamed;

/**
 * Rows of contactTree are laid out as: row 0 holds the status input form, rows 1..n hold
 * groups[0..n-1], and row n+1 is a hidden end row. Every group index handed to the tree is
 * therefore the store index plus 1.
 */
public class BuddyChatScreen extends BaseScreen implements ChildProvider, SelectMenuListener,
		CommandIdListener, ItemActionListener, PopupListener {
	/**
	 * Modes: 1 picks one buddy and finishes, 2 toggles buddies in and out of selection, 3 is the
	 * normal list.
	 */
	private int mode = 3;
	private static final int emptyCellHeight = MainCanvas.topBarHeight;
	private GroupStore groupStore;
	private GroupedList contactTree;
	private ObjectList selection = new ObjectList();

	private DataCallback listener;

	public BuddyChatScreen(int type) {
		Widget menuBar = null;

		if (type == 0) {
			groupStore = com.mg.ola.ServerMessageHandler.getInstance().getBuddyList();
			menuBar = com.mg.ola.UiFactory.createCancelBox("Danh b\u1ea1",
					null,
					null);
		} else if (type == 1) {
			groupStore = com.mg.ola.ServerMessageHandler.getInstance().getYahooBuddyList();
			menuBar = com.mg.ola.UiFactory.createCancelBox("Yahoo",
					null,
					null);
		}
		contactTree = new GroupedList(Config2.screenWidth, Config2.screenHeight
				- menuBar.getHeight());
		contactTree.setListener(this);
		// The data model must be set before rebuild, because rebuild pulls its rows from this
		// provider.
		contactTree.setDataModel(this);
		contactTree.rebuild();

		rootWidget.addChild(menuBar);
		rootWidget.addChild(contactTree);
		new LinearLayout(1, true).layoutItems(rootWidget);
	}

	public void refreshGroups(int semi, int interval) {
		Category[] groups = groupStore.getGroups();
		if (groups == null)
			return;

		int sz = groups.length;
		// Covers only group rows 1..n, skipping the status row and the end row.
		for (int i = 1; i < sz + 1; i++) {
			int ssz = contactTree.getRowSize(i);
			for (int j = 0; j < ssz; j++) {
				BuddyListItem item = (BuddyListItem) contactTree.getItemAt(i, j);
				item.refreshState();

			}
		}

		contactTree.autoLayout = true;
		contactTree.relayout();
		// keep the end of the list at the bottom when the content got shorter
		int iOffY = contactTree.getHeight() - contactTree.getContentHeight();
		if (contactTree.getScrollOffset() < iOffY) {
			contactTree.scrollTo(contactTree.getCurrentRow(), iOffY);
		}

	}

	protected boolean handleKey(int key) {
		// While picking, these keys get only the base handling and never reach the soft key
		// shortcuts below.
		if ((mode == 1 || mode == 2)
				&& (key == -2 || key == -1
						|| key == -5 || key == 10)) {
			return super.handleKeyEvent(key);
		}
		boolean handled = super.handleKeyEvent(key);
		if (!handled) {
			short type = groupStore.getType();
			if (type == 0) {
				// The left and right keys are the user's configured soft keys, and they act only
				// on list type 0.
				if (key == com.mg.ola.GameState.scores[SettingsStore.LEFT_KEY]) {
					if (com.mg.ola.GameState.presence == 2) {
						MainCanvas.getInstance().openPrimaryPage(type);
					} else {
						MainCanvas.getInstance().openSecondaryPage(type);
					}
					handled = true;
				} else if (key == com.mg.ola.GameState.scores[SettingsStore.RIGHT_KEY]) {
					toggleOnlineStatus();
					handled = true;
				}
			}
		}
		return handled;
	}

	protected boolean onMenuKey() {
		// While picking, the menu key cancels: it notifies the listener, or else releases the
		// selection, and then returns to normal mode.
		if (mode == 1 || mode == 2) {
			if (listener != null) {
				listener.onCancel();
			} else {
				onHide();
			}
			setMode(3);
			return true;
		}
		return false;
	}

	protected boolean onBackKey() {
		// While picking, the back key confirms. With a listener the selection is delivered and
		// then cleared by setMode(3), so a listener that keeps it must copy it first. Without a
		// listener, mode stays as is until the group-name dialog is confirmed or cancelled.
		if (mode == 1 || mode == 2) {
			if (listener != null) {
				listener.onDataLoaded(selection, 1);
				setMode(3);
			} else {
				showNewGroupDialog(selection, 1);
			}
			return true;
		}

		String message = null;
		if (groupStore.getType() == 0) {
			if (com.mg.ola.GameState.menuItems != null) {
				message = com.mg.ola.GameState.menuAdsTitle;
			}
			if (message == null)
				message = "Game";
			LevelGrid menu = null;
			if (message != null) {
				// pos, texts and columnSize are parallel arrays. Each pos value is the index that
				// onCommand receives for the entry at the same place, so all three must keep the
				// same length and order.
				int[] pos = { 1, 6, 2, 11, (com.mg.ola.GameState.presence == 2 ? 10 : 8), 9, 5, 3, 4 };
				String texts[] = {
						"Chat Nh\u00f3m",
						"Ph\u00f2ng chat",
						"Chat v\u1edbi ...",
						(com.mg.ola.GameState.scores[SettingsStore.ONLINE_ONLY] == 1 ? "Hi\u1ec7n \u0111\u1ea7y \u0111\u1ee7"
								: "Ch\u1ec9 hi\u1ec7n nick online"),
						(com.mg.ola.GameState.presence == 2 ? "\u1ea8n nick" : "Hi\u1ec7n nick"),
						"\u0110\u1ed5i th\u00f4ng \u0111i\u1ec7p", message, "C\u00e0i \u0111\u1eb7t",
						"\u0110\u0103ng xu\u1ea5t" };
				int columnSize[] = { 13, 7, 15, 7, 7, 7, 12, 14, 11 };
				menu = new LevelGrid(com.mg.ola.GameState.getPlatform().getWidth(), columnSize, pos,
						texts, 3, 3, this);
			} else
				menu = null;
			com.mg.ola.MainCanvas.showScreen(menu);
			menu.showAll();
		} else if (groupStore.getType() == 1) {
			if (com.mg.ola.GameState.subMenuItems != null) {
				message = com.mg.ola.GameState.subMenuAdsTitle;
			} else if (com.mg.ola.GameState.menuItems != null) {
				message = com.mg.ola.GameState.menuAdsTitle;
			}
			if (message == null)
				message = "Game";
			LevelGrid menu = null;
			if (message != null) {
				int[] pos = { 2, 3, 5, 4 };
				String texts[] = { "Chat v\u1edbi ...", "C\u00e0i \u0111\u1eb7t", message, "\u0110\u0103ng xu\u1ea5t" };
				int columnSize[] = { 15, 14, 12, 11 };
				menu = new LevelGrid(com.mg.ola.GameState.getPlatform().getWidth(), columnSize, pos,
						texts, 2, 3, this);
			} else
				menu = null;
			com.mg.ola.MainCanvas.showScreen(menu);
			menu.showAll();
		}
		return true;

	}

	public void toggleOnlineStatus() {
		// This is a 0/1 flag. The new value is saved at once, and the list is rebuilt so the
		// filter applies.
		if (com.mg.ola.GameState.scores[SettingsStore.ONLINE_ONLY] == 1) {
			com.mg.ola.GameState.scores[SettingsStore.ONLINE_ONLY] = 0;
		} else {
			com.mg.ola.GameState.scores[SettingsStore.ONLINE_ONLY] = 1;
		}
		com.mg.ola.MainCanvas.settings.setValue(SettingsStore.ONLINE_ONLY,
				com.mg.ola.GameState.scores[SettingsStore.ONLINE_ONLY]);
		com.mg.ola.MainCanvas.settings.save();
		refreshView();
	}

	/**
	 * Names must match exactly. Returns -1 when no group has that name.
	 */
	private int findGroupIndex(String grp) {
		Category[] all = groupStore.getGroups();
		for (int i = 0; i < all.length; i++) {
			if (all[i].getName().compareTo(grp) == 0)
				return i;
		}
		return -1;
	}

	private void selectBuddy(int groupIndex, BuddyData buddy) {
		Category group = groupStore.getGroups()[groupIndex];
		// The tree only appends a row at the end of the group. When the store placed the buddy
		// elsewhere, the row at cidx and the last row are redrawn from the data.
		int cidx = groupStore.addBuddy(group, buddy);
		// autoLayout is off while rows change, so layout runs only once, at the end.
		contactTree.autoLayout = false;
		contactTree.appendLastItem((groupIndex + 1), false);
		if (cidx != (group.getItems().length - 1)) {
			contactTree.refreshItemAt(groupIndex + 1, cidx);
			contactTree.refreshItemAt(groupIndex + 1, group.getItems().length - 1);
		}
		contactTree.autoLayout = true;
		contactTree.relayout();
	}

	public void addGroup(String grp) {
		Category group = new Category(grp);
		group.setItems(new BuddyData[0]);
		groupStore.addGroup(group);
		groupStore.save();
		// The index is looked up again after adding, because the store decides where the group
		// goes. Add 1 to skip the status row.
		int idx = findGroupIndex(grp);
		contactTree.insertGroup((idx + 1));
		HeaderBar header = (HeaderBar) contactTree.getHeaderAt(idx + 1);
		header.setFocused(true);
		contactTree.setAnimated(true);
	}

	public void addBuddies(String grp, ContactDetails[] buddies) {
		// A missing group is created. The new nicks are appended to any existing ones, and the
		// whole array is sorted by title.
		Category group = groupStore.findGroup(grp, 2);
		// if add nhom moi
		if (group == null) {
			group = new Category(grp);
			groupStore.addGroup(group);
		}
		BuddyData[] arr = group.getItems();
		BuddyData[] newArr = null;
		if (buddies != null) {
			int sz = buddies.length;
			newArr = new BuddyData[sz];
			for (int i = 0; i < sz; i++) {
				newArr[i] = new BuddyData(buddies[i].phone);
				newArr[i].setAlias(buddies[i].email);
				newArr[i].setStatusText(buddies[i].url);
				newArr[i].setKind((short) 2);
			}
			if (arr != null) {

				BuddyData[] comb = new BuddyData[newArr.length + arr.length];
				System.arraycopy(arr, 0, comb, 0, arr.length);
				System.arraycopy(newArr, 0, comb, arr.length, newArr.length);
				newArr = comb;
			}
			group.setItems(newArr);

			ArrayUtil.sort(newArr, new BuddyTitleComparator());

		}
		// The group type is set to 2 even when buddies is null.
		group.setType((short) 2);
		// refresh view
		groupStore.save();
		refreshView();
	}

	public void renameGroup(String groupName, String newName) {
		int idx = findGroupIndex(groupName);
		Category last = groupStore.getGroups()[idx];
		// A new Category is built with the old items, enabled flag and type. It replaces the old
		// one at the same index, so the row order stays the same.
		Category group = new Category(newName);
		group.setItems(last.getItems());
		group.enabled = last.enabled;
		group.setType(last.getType());
		groupStore.replaceGroup(group, idx);

		groupStore.save();

		contactTree.rebuild();
	}

	public void renameBuddy(String id, String name) {
		BuddyData b = groupStore.findBuddy(id);
		BuddyData[] buddy = new BuddyData[1];
		buddy[0] = b;
		// The alias is set before updateBuddies, which copies it to every entry with the same id
		// in any group.
		b.setAlias(name);
		updateBuddies(buddy);
		AppState.getInstance().setBuddyAlias(id, name);

		StoreManager storage = com.mg.ola.MainCanvas.chatScreen;
		storage.getProfileStore().saveItems(groupStore.getGroups(), storage.index);

	}

	public void updateBuddies(BuddyData[] buddies) {

		contactTree.autoLayout = false;

		Category[] all = groupStore.getGroups();
		if (all != null) {
			for (int i = 0; i < all.length; i++) {
				BuddyData[] cur = all[i].getItems();
				if (cur != null) {
					for (int j = 0; j < cur.length; j++) {
						for (int k = 0; k < buddies.length; k++) {

							// A non-null incoming alias wins. The incoming entry then gets the
							// stored alias back, so the caller sees the alias that applies.
							if (StringUtil.equalIds(cur[j].getTitle(), buddies[k].getTitle())) {
								String alias = buddies[k].getAlias();
								if (alias != null)
									cur[j].setAlias(alias);
								buddies[k].setAlias(cur[j].getAlias());
								contactTree.refreshItemAt(i + 1, j);
							}
						}
					}
				}
			}
		}
		contactTree.autoLayout = true;
		contactTree.relayout();

	}

	public void removeBuddy(String id) {

		Category[] all = groupStore.getGroups();
		for (int i = 0; i < all.length; i++) {
			Category group = all[i];
			BuddyData[] cur = all[i].getItems();
			if (cur != null)
				for (int j = 0; j < cur.length; j++) {
					if (StringUtil.equalIds(cur[j].getTitle(), id)) {
						System.out.println("[Client][RemoveBuddy]" + id + "," + group.getName());
						AppState.getInstance().removeBuddyFromGroup(id, group.getName());

						groupStore.removeBuddyAt(group, j);
						contactTree.removeItem(i + 1, j, false);
						StoreManager storage = com.mg.ola.MainCanvas.chatScreen;
						storage.getProfileStore().saveItems(groupStore.getGroups(), storage.index);
						break;
					}
				}
		}

	}

	public void updateBuddyInGroup(String groupName, BuddyData buddy) {
		int index = findGroupIndex(groupName);

		selectBuddy(index, buddy);
		StoreManager storage = com.mg.ola.MainCanvas.chatScreen;
		storage.getProfileStore().saveItems(groupStore.getGroups(), storage.index);

	}

	public void refreshView() {
		contactTree.autoLayout = true;
		contactTree.rebuild();
	}

	/** Rebuilds the list after the groups changed (a nick moved, the contact list setting changed). */
	public void refresh() {
		refreshView();
	}

	public void selectFirst() {
		contactTree.refreshItemAt(0, 0);
	}

	public void setListener(DataCallback listener) {
		this.listener = listener;
	}

	protected void refreshLayout() {
		contactTree.setFocused(true);
	}

	public void setMode(int mode) {
		this.mode = mode;
		selection.clear();
		if (mode == 1 || mode == 2) {
			// The -1 stops before the hidden end row.
			int len = contactTree.getRowCount() - 1;
			for (int g = 1; g < len; g++) {
				int rLen = contactTree.getRowSize(g);
				for (int r = 0; r < rLen; r++) {
					BuddyListItem item = (BuddyListItem) contactTree.getItemAt(g, r);
					item.setExpanded(true);
				}
			}
			Widget statusInput = contactTree.getItemAt(0, 0);
			statusInput.setVisible(false);
			statusInput.setFocusable(false);
			statusInput.setSelectable(false);
			// In selection modes the status row is hidden and given zero height. Mode 3 restores
			// it to formHeight.
			statusInput.setStyle(0);

			if (mode == 1) {
				MainCanvas.getInstance().openTabWithIcons(null, null,
						com.mg.ola.UiFactory.createSearchIcon());
			} else if (mode == 2) {
				MainCanvas.getInstance().setCommands(com.mg.ola.UiFactory.createOptionIcon(),
						null, com.mg.ola.UiFactory.createSearchIcon());
			}
		} else if (mode == 3) {
			// Mode 3 drops the listener, so a later pick with no listener goes to the group-name
			// dialog.
			listener = null;

			int len = contactTree.getRowCount() - 1;
			for (int g = 1; g < len; g++) {
				int rLen = contactTree.getRowSize(g);
				for (int r = 0; r < rLen; r++) {
					BuddyListItem item = (BuddyListItem) contactTree.getItemAt(g, r);
					item.setExpanded(false);
				}
			}
			Widget statusInput = contactTree.getItemAt(0, 0);
			statusInput.setVisible(true);
			statusInput.setFocusable(true);
			statusInput.setSelectable(true);
			statusInput.setStyle(StatusInputForm.formHeight);

			MainCanvas.getInstance().openTabWithIcons(
					com.mg.ola.UiFactory.createMessageIcon(), null, com.mg.ola.UiFactory.createStatusIcon());
		}
		contactTree.autoLayout = true;
		contactTree.relayout();
		contactTree.setFocused(true);
	}

	/**
	 * Returns null when nothing changed. Otherwise it returns stored entries whose type changed,
	 * plus the user's own entry when its state differs from vipLevel. A buddy found in several
	 * groups is listed once per group.
	 */
	public ObjectList mergeBuddies(BuddyData[] buddies) {
		ObjectList updated = null;

		contactTree.autoLayout = false;
		Category[] all = groupStore.getGroups();
		if (all != null) {
			for (int i = 0; i < all.length; i++) {
				BuddyData[] cur = all[i].getItems();
				if (cur != null) {
					for (int j = 0; j < cur.length; j++) {
						for (int k = 0; k < buddies.length; k++) {

							if (StringUtil.equalIds(cur[j].getTitle(), buddies[k].getTitle())) {
								if (cur[j].getType() != buddies[k].getType()
										|| (StringUtil.equalIds(Config2.userName, buddies[k].getTitle()) && com.mg.ola.GameState.vipLevel != buddies[k]
												.getState())) {
									if (updated == null) {
										updated = new ObjectList();
									}
									updated.add(cur[j]);
								}
								String alias = buddies[k].getAlias();
								String note = buddies[k].getStatusText();
								if (alias != null) {
									cur[j].setAlias(alias);
								}
								cur[j].setStatusText(note);
								cur[j].setState(buddies[k].getState());
								cur[j].setType(buddies[k].getType());
								cur[j].setPresence(buddies[k].getPresence());
								cur[j].setFlags(buddies[k].getFlags());

								buddies[k].setAlias(cur[j].getAlias());

								contactTree.refreshItemAt(i + 1, j);
							}

						}
					}
				}
				contactTree.refreshHeaderAt(i + 1);
			}
		}
		// chuyen buddy dang online len truoc
		if (all != null) {
			// Moves type 2 entries to the front of each group. The widgets are swapped together
			// with the data so that row j keeps showing cur[j]. If no type 2 entry lies after j,
			// none is left to move, so the scan stops.
			for (int i = 0; i < all.length; i++) {
				BuddyData[] cur = all[i].getItems();
				if (cur != null) {
					for (int j = 0; j < cur.length; j++) {
						if (cur[j].getType() != 2) {
							boolean swapped = false;
							for (int k = cur.length - 1; k > j; k--) {
								if (cur[k].getType() == 2) {
									swapped = true;
									BuddyData tmp = cur[j];
									cur[j] = cur[k];
									cur[k] = tmp;

									ListItem item1 = contactTree.getItemAt(i + 1, j);
									ListItem item2 = contactTree.getItemAt(i + 1, k);

									contactTree.setItemAt(item2, i + 1, j);
									contactTree.setItemAt(item1, i + 1, k);
								}
							}
							if (!swapped)
								break;
						}
					}
				}

			}
		}
		contactTree.autoLayout = true;
		contactTree.relayout();
		Widget root = contactTree.getRoot();
		// Focus goes to the last row that can take it.
		for (int i = root.getChildCount() - 1; i >= 0; i--) {
			Widget child = root.getChild(i);

			if (child.isFocusable() && child.isSelectable()) { // not the hidden end row
				child.setFocused(true);
				break;
			}
		}

		return updated;
	}

	public void setGroupSelected(int groupIndex, boolean select) {
		// List type 0 uses ONLINE_ONLY and the other type uses SHOW_OFFLINE. A value of 1 hides
		// buddies whose type is not 2.
		boolean showOnlineOnly = (groupStore.getType() == 0 ? com.mg.ola.GameState.scores[SettingsStore.ONLINE_ONLY]
				: com.mg.ola.GameState.scores[SettingsStore.SHOW_OFFLINE]) == 1;
		int len = contactTree.getRowSize(groupIndex);
		for (int i = 0; i < len; i++) {
			BuddyListItem item = (BuddyListItem) contactTree.getItemAt(groupIndex, i);
			// A disabled group collapses every row whatever the filter says.
			if (select) {
				item.setCollapsed(true);
				continue;
			}
			BuddyData buddy = item.getBuddy();
			boolean b = (buddy.getType() != 2) && showOnlineOnly;
			if (b) {
				item.setCollapsed(true);
			} else {
				item.setCollapsed(false);
			}

		}

		contactTree.autoLayout = true;
		contactTree.relayout();
	}

	// ------------------- lop ChildProvider ________________________

	public int getSpacing(int groupIndex, int gap) {
		// Row 0 gets a spacing of -5 and every other row gets 2.
		return (groupIndex == 0) ? -5 : 2;
	}

	public int getGroupSize(int groupIndex) {
		Category[] groups = groupStore.getGroups();
		// The status row and the end row each count as one child.
		if (groupIndex != 0 && groupIndex != groups.length + 1) {
			BuddyData[] childs = groups[groupIndex - 1].getItems();
			return childs != null ? childs.length : 0;
		}
		return 1;
	}

	public int getCount() {
		Category[] groups = groupStore.getGroups();
		// With a null group array, only the status row exists.
		return groups != null ? groups.length + 2 : 1;
	}

	public ListItem getChildAt(int groupIndex, int position) {
		Category[] groups = groupStore.getGroups();
		if (groupIndex == 0) {
			// Subtracting -10 makes the width 10 more than the screen, for example 240 gives 250.
			return new StatusInputForm(Config2.screenWidth - -10,
					groupStore.getType());
		}
		if (groupIndex == groups.length + 1) {
			ListItem end = new ListItem();

			end.setVisible(false);
			end.setFocusable(false);
			end.setSelectable(false);
			// The end row is invisible and unfocusable but keeps the top bar height, so the last
			// group can scroll clear of the bottom edge.
			end.setStyle(emptyCellHeight);
			return end;
		}
		try {
			BuddyData buddy = groups[groupIndex - 1].getItems()[position];

			BuddyListItem item = new BuddyListItem(buddy, Config2.screenWidth - 4, contactTree);


			if (groups[groupIndex - 1].enabled) {
				boolean showOnlineOnly = (groupStore.getType() == 0 ? com.mg.ola.GameState.scores[SettingsStore.ONLINE_ONLY]
						: com.mg.ola.GameState.scores[SettingsStore.SHOW_OFFLINE]) == 1;
				boolean b = (buddy.getType() != 2) && showOnlineOnly;

				if (b) {
					item.setCollapsed(true);
				} else {
					item.setCollapsed(false);
				}

			} else {
				item.setCollapsed(true);
			}
			if (mode == 1 || mode == 2) {
				item.setExpanded(true);
			}

			return item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ListItem getGroupHeader(int index) {
		Category[] groups = groupStore.getGroups();

		boolean showOnlineOnly = (groupStore.getType() == 0 ? com.mg.ola.GameState.scores[SettingsStore.ONLINE_ONLY]
				: com.mg.ola.GameState.scores[SettingsStore.SHOW_OFFLINE]) == 1;

		// The status row, the end row and, while filtered, a group whose getBuddyCount is 0 all
		// get an invisible zero-height header.
		if (index == 0
				|| index == groups.length + 1
				|| (showOnlineOnly && (groupStore.getBuddyCount(index - 1) == 0))) {
			ListItem empty = new ListItem();
			empty.setSelectable(false);
			empty.setVisible(false);
			empty.setStyle(0);
			return empty;
		}
		Category group = groups[index - 1];
		return new HeaderBar(group.getName(),
				groupStore.getType() == 0 && group.getType() == 0,
				group.enabled);
	}

	public void onItemAction(GroupedList contactTree, int index, int hlen, boolean isHightlight) {

		// The group options open only on a plain action in normal mode.
		if (isHightlight || mode != 3)
			return;
		com.mg.ola.UiFactory.createOptionsScreen(this, null, "Xóa nhóm",
				new String[] { "Thêm Nick", "Thêm nhóm", "\u0110\u1ed5i t\u00ean nh\u00f3m" }).show();
	}

	public void onItemFocused(GroupedList list, int hindex, int index) {
		System.out.println("[GetFocus]" + hindex + "," + index);
	}

	public void onItemSelected(GroupedList contactTree, int hindex, int index) {
		System.out.println("select : " + hindex + "," + index);
		// Row 0 is the status form, not a buddy.
		if (hindex == 0)
			return;
		BuddyListItem item = (BuddyListItem) contactTree.getItemAt(hindex, index);
		BuddyData buddy = groupStore.getBuddyAt(hindex - 1, index);
		if (mode == 3)
			return;
		if (mode == 1) {
			selection.clear();
			int len = contactTree.getRowCount();
			// This clears highlights in every row after 0, the end row included, so that only one
			// buddy stays highlighted.
			for (int g = 1; g < len; g++) {
				int rLen = contactTree.getRowSize(g);
				for (int r = 0; r < rLen; r++) {
					contactTree.getItemAt(g, r).setHighlighted(false);
				}
			}
			item.setHighlighted(true);
			selection.add(buddy);
			// ket thuc Screen
			if (listener != null) {
				listener.onDataLoaded(selection, 1);
			}
			setMode(3);
			return;
		}
		if (mode == 2) {
			item.setHighlighted(!item.isHighlighted());
			if (!item.isHighlighted()) {
				selection.remove(buddy);
			} else {
				selection.add(buddy);
			}
			return;
		}
	}

	public void onHeaderSelected(GroupedList tree, int index) {
		System.out.println("select header : " + index);
		if (index == 0)
			return;
		// Tapping a header flips the group's enabled flag, then collapses or re-filters its rows.
		Category group = groupStore.getGroups()[index - 1];
		group.enabled = !group.enabled;
		tree.autoLayout = false;
		tree.refreshHeaderAt(index - 1 + 1);
		tree.autoLayout = true;
		setGroupSelected(index - 1 + 1, !group.enabled);
	}

	public void onOptionSelected(int index, String commandTitle) {
		System.out.println("[Title]" + commandTitle);
		PopupDialog popup;
		if (commandTitle.equals("Thêm nhóm")) {
			popup = new PopupDialog("Thêm nhóm", "");
			popup.setAction(1);
			popup.setListener(this);
			popup.show();
		} else if (commandTitle.equals("\u0110\u1ed5i t\u00ean nh\u00f3m")) {
			// The focused row minus 1 gives the store index of the focused group.
			int grp = contactTree.getFocusedPosition()[0] - 1;
			Category group = groupStore.getGroups()[grp];
			popup = new PopupDialog("\u0110\u1ed5i t\u00ean nh\u00f3m", group.getName());
			popup.setAction(2);
			popup.setListener(this);
			popup.show();
		} else if (commandTitle.equals("Chat v\u1edbi ...")) {
			popup = new PopupDialog("Chat v\u1edbi ...", null);
			popup.setAction(3);
			popup.setListener(this);
			popup.show();
		} else if (commandTitle.equals("\u0110\u0103ng xu\u1ea5t")) {
			if (groupStore.getType() == 1) {

				MainCanvas.getInstance().onRelogin();
			} else
				MainCanvas.getInstance().showLoading(true);

		} else if (commandTitle.equals("C\u00e0i \u0111\u1eb7t")) {

			int type = groupStore.getType() == 0 ? 1001
					: 1004;
			SettingsScreen settingsScreen = new SettingsScreen(type, true);
			settingsScreen.back();
			settingsScreen.setAutoSave(false);
		} else if (commandTitle.equals("Xóa nhóm")) {
			int grp = contactTree.getFocusedPosition()[0] - 1;
			Category group = groupStore.getGroups()[grp];
			BuddyData[] buddies = group.getItems();
			// A group is deleted only when another group remains and it holds no nicks. The store
			// is updated before the tree, using row grp + 1.
			if (groupStore.getGroupCount() <= 1) {
				com.mg.ola.UiFactory.createWaitDialog("Danh sách chat phải có ít nhất 1 nhóm! ").show();
				return;
			} else if (buddies != null && buddies.length != 0) {
				com.mg.ola.UiFactory.createWaitDialog("Không thể xóa nhóm có chứa nick! ").show();
				return;
			}

			groupStore.removeGroup(grp);
			contactTree.removeGroup(grp + 1);
			AppState.getInstance().deleteGroup(group.getName());

		} else if (commandTitle.equals("Chat Nh\u00f3m")) {
			setMode(2);
		} else if (commandTitle.equals("Thêm Nick")) {

			popup = new PopupDialog("Thêm Nick", "");
			popup.setListener(this);
			popup.setAction(5);
			popup.show();
		}
	}

	public void onConfirm(PopupDialog dialog, String data) {
		int action = dialog.getAction();
		// Action codes: 1 adds a group, 2 renames the focused group, 3 opens a chat, 4 creates a
		// chat group from the selection, 5 adds a nick, 6 changes the status message.
		if (action == 1) {
			AppState.getInstance().addGroup(data);
		} else if (action == 2) {
			int grp = contactTree.getFocusedPosition()[0] - 1;
			String groupName = groupStore.getGroups()[grp].getName();

			String newName = data;
			AppState.getInstance().renameGroup(groupName, newName);
		} else if (action == 3) {
			MainCanvas.getInstance().openContact(data, groupStore.getType());
		} else if (action == 4) {
			createChatGroup(data, selection);
		} else if (action == 5) {
			NickChangeScreen nickChangeForm = new NickChangeScreen(data, 1);
			nickChangeForm.navigateBack();
		} else if (action == 6) {
			MainCanvas.getInstance().openContactWithFlag(data, groupStore.getType(),
					true);
		}
	}

	public void onCancel(PopupDialog dialog) {
		// Only cancelling the group-name dialog leaves selection mode.
		if (dialog.getAction() == 4) {
			setMode(3);
		}
	}

	public void createChatGroup(String chatGroup, ObjectList buddies) {
		String userIds[] = null;
		// userIds stays null when nothing is selected.
		if (buddies != null && buddies.size() > 0) {
			userIds = new String[buddies.size()];
			int sz = userIds.length;
			for (int i = 0; i < sz; i++) {
				BuddyData buddy = (BuddyData) buddies.get(i);
				userIds[i] = buddy.getTitle();
			}
		}

		System.out.println("[Client][CreatChatGroup]");
		AppState.getInstance().createChatGroup(chatGroup, userIds);
		// This must come after the ids are copied, because setMode clears selection, and buddies
		// may be that same list.
		setMode(3);
	}

	private void releaseListeners() {
		if (selection != null)
			selection.clear();
		if (listener != null)
			listener.onCancel();
	}

	public void onCommand(int index) {
		if (index == 2) {

			PopupDialog popup = new PopupDialog("Chat v\u1edbi ...", null);
			popup.setAction(3);
			popup.setListener(this);
			popup.show();
		} else if (index == 4) {

			if (groupStore.getType() == 0)
				MainCanvas.getInstance().showLoading(true);
			else if (groupStore.getType() == 1)
				MainCanvas.getInstance().onRelogin();
		} else if (index == 1) {
			setMode(2);
		} else if (index == 3) {
			// The settings page type is chosen by the list type.
			int type = groupStore.getType() == 0 ? 1001
					: 1004;
			SettingsScreen settingsScreen = new SettingsScreen(type, true);
			settingsScreen.back();
			settingsScreen.setAutoSave(false);
		} else if (index == 5) {

			if (groupStore.getType() == 0)
				AdvertMenu.showMenuItems();
			else if (groupStore.getType() == 1)
				AdvertMenu.showSubMenuItems();
		} else if (index == 6) {
			RoomListScreen.findRoom(true);
		} else if (index == 7) {
			// This is a smaller three-entry grid. Its pos values again name onCommand indexes.
			int[] pos = { 2, (com.mg.ola.GameState.presence == 2 ? 10 : 8), 9 };
			String texts[] = { "Chat v\u1edbi ...",
					(com.mg.ola.GameState.presence == 2 ? "\u1ea8n nick" : "Hi\u1ec7n nick"),
					"\u0110\u1ed5i th\u00f4ng \u0111i\u1ec7p" };

			int columnSize[] = { 7, 7, 7 };
			LevelGrid menu = new LevelGrid(com.mg.ola.GameState.getPlatform().getWidth(), columnSize,
					pos, texts, 1, 3, this);

			com.mg.ola.MainCanvas.showScreen(menu);
			menu.showAll();
			return;
		} else if (index == 8) {

			MainCanvas.getInstance().openSecondaryPage(groupStore.getType());
			return;
		} else if (index == 10) {

			MainCanvas.getInstance().openPrimaryPage(groupStore.getType());
			return;
		} else if (index == 9) {
			String nick = null;
			if (groupStore.getType() == 0) {
				nick = com.mg.ola.GameState.statusMessage;
			} else if (groupStore.getType() == 1) {
				nick = com.mg.ola.GameState.yahooStatusMessage;
			}
			PopupDialog popup = new PopupDialog("\u0110\u1ed5i th\u00f4ng \u0111i\u1ec7p", nick);
			popup.setListener(this);
			popup.setAction(6);
			popup.show();
			return;
		} else if (index == 11) {
			toggleOnlineStatus();
		}
	}

	public void showNewGroupDialog(ObjectList selection, int type) {
		String groupName = "Nhóm ";
		PopupDialog popup = new PopupDialog("T\u1ea1o t\u00ean nh\u00f3m chat", groupName);
		popup.setListener(this);
		popup.setAction(4);
		popup.show();
	}

	public void onHide() {

		releaseListeners();

	}

	public ObjectList updateStatuses(BuddyData[] buddies) {
		return mergeBuddies(buddies);
	}

	public void updateAliases(BuddyData[] buddies) {
		updateBuddies(buddies);
	}

	public void setChatGroups(String groupName, ContactDetails[] groups) {
		addBuddies(groupName, groups);
	}

	public void addBuddy(String groupName, BuddyData buddy) {
		updateBuddyInGroup(groupName, buddy);
	}

	public void rename(String id, String name) {
		renameBuddy(id, name);
	}

	protected boolean handleKeyEvent(int key) {
		return handleKey(key);
	}
}
