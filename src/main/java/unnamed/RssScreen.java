/*
 * An RSS reader screen that browses four levels: publishers, categories, feeds and a feed's
 * entries, tracked by viewMode 1 to 4 (0 before anything is shown). Each load method fills one
 * array of HeaderLabel rows, sets viewMode and calls reload, which rebuilds the GroupedList. The
 * list then reads its rows back through getGroupSize and getChildAt, which switch on viewMode. A
 * history list of strings backs the previous and next commands. Levels 1 to 3 are stored as
 * encoded state strings and restored from the cached arrays, while the entry level is stored as
 * its raw link and restored by navigating to it again.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

public class RssScreen extends BaseScreen implements ChildProvider, SelectMenuListener,
											  MenuItemListener, CommandIdListener,
											  ItemActionListener, PopupListener {
	
	String link = null;
	String title = null;
	int viewMode = 0;
	
	private Object[] publishers;
	private Object[] categories;
	private Object[] feeds;
	private Object[] entries;
	private ObjectList history;
	/**
	 * Set from the inherited rootWidget when the field initializers run, before the constructor
	 * calls init, which fills it.
	 */
	private Widget screenRoot = rootWidget;
	private int historyIndex;
	
	public GroupedList menu;
	private ImageRegion background;
	private int itemWidth;
	
	private Image pressedIcon = GameState.getPlatform().getPressedIcon();
	private Image focusIcon = GameState.getPlatform().getFocusIcon();
	private Image bulletIcon = GameState.getPlatform().getBulletIcon();
			
	private ScreenTitleBar titleBar;
	private Widget overlay;
	
	public RssScreen() {
		init();
	}
	
	protected void onHide() {
		if (viewMode == 0) {
			super.onHide();
		} else {
			menu.setFocused(true);
		}
		if (viewMode == 4) {
			MainCanvas.getInstance().getFrame().setBackgroundImage((Image)null);
		}
	}
	
	protected boolean handleKey(int keyCode) {
		boolean processed = super.handleKeyEvent(keyCode);
		
		if (!processed) {
			// Key codes are compared against slots of the GameState.scores table chosen by
			// SettingsStore indices. The first match wins, and keys the base class already handled
			// never get here.
			if (keyCode == GameState.scores[SettingsStore.NEXT]) {
				if (hasNext()) {
					goNext();
					processed = true;
				}
			} else if (keyCode == GameState.scores[SettingsStore.PREVIOUS]) {
				if (hasPrevious()) {
					goPrevious();
					processed = true;
				}
			} else if (keyCode == GameState.scores[SettingsStore.RSS_HOME]) {
				showHome();
				processed = true;
			} else if (keyCode == GameState.scores[SettingsStore.SHARE_LINK]) {
				shareLink();
				processed = true;
			} else if (keyCode == GameState.scores[SettingsStore.COPY_LINK]) {
				setClipboardLink();
				processed = true;
			} else if (keyCode == GameState.scores[SettingsStore.BOOKMARK]) {
				showBookmarkDialog();
				processed = true;
			} else if (keyCode == GameState.scores[SettingsStore.TABS]) {
				showTabs();
				processed = true;
			} else if (keyCode == GameState.scores[SettingsStore.FIRST_ITEM]
					   ) {
				focusFirstItem();
				processed = true;
			} else if (keyCode == GameState.scores[SettingsStore.LAST_ITEM]
					   ) {
				focusLastItem();
				processed = true;
			}
		}
		return processed;
	}
	
	protected boolean onBackKey() {
		return showMenu();
	}
	
	/**
	 * The three parallel arrays must stay aligned index by index. Each id in the menu array is the
	 * key that onCommand(int) receives when this screen is the grid's listener. For example, id 7
	 * calls shareLink and id 9 opens the settings screen.
	 */
	protected boolean showMenu() {
		String leftLabel = null;
		// The ad title is used only when menu items exist. If it is still null, a fixed fallback
		// label is used.
		if (GameState.menuItems != null) {
			leftLabel = GameState.menuAdsTitle;
		}
		if (leftLabel == null) leftLabel = "Game";
		
		int[] menu = {
			2, 1, 5, 7,  10, 3, 9, 8,  4, 6
		};
		String[] menuItems = {
			"Trang tr\u01B0\u1EDBc",
			"Trang k\u1EBF",
			"Trang ch\u1EE7",
			"G\u1EEDi ME",
			
			leftLabel,
			"\u0110\u00E1nh d\u1EA5u",
			"C\u00E0i \u0111\u1EB7t",
			"Ch\u00E9p Link",
			
			"L\u1ECBch s\u1EED",
			"\u0110\u00F3ng Tab",
		};
		int[] weights = {
			0, 1, 3, 6,
			12, 9, 14, 7,
			4, 11
		};
		LevelGrid gridBox = new LevelGrid(GameState.getPlatform().getMenuBackground(), weights, menu, menuItems, 2, 3, this);
		gridBox.build();
		gridBox.setFocused(true);
		com.mg.ola.MainCanvas.showScreen(gridBox);
		return true;
	}
	
	/**
	 * init is a no-op once the list exists, so repeated navigation reuses the same widgets. The
	 * loading indicator started here with id 2 is stopped by reload.
	 */
	public void navigate(String url) {
		init();
		this.onLoad();
		HomeController.getInstance().startLoading(2);
		AppState.getInstance().load(url, (short)2);
	}
	
	/**
	 * Only one row gets a spinner at a time. The row is kept in overlay so that removeOverlay can
	 * detach the spinner again. The spinner is right-aligned and centred vertically, since >>1
	 * halves the leftover height.
	 */
	private void showOverlay(ListItem item) {
		if (overlay == null) {
			overlay = item;
			Widget overlayWidget = new AnimatedSprite(
				GameState.getPlatform().getLoadingSprite(), 1, 14);
			overlayWidget.setPosition(item.getWidth() - overlayWidget.getWidth(),
										(item.getHeight()-overlayWidget.getHeight())>>1);
			item.addChild(overlayWidget);
		}
	}
	
	public void onLoad() {
	}
	
	public void removeOverlay() {
		if (overlay != null) {
			// Removes the last child, so it relies on the spinner being the most recently added
			// child of that row.
			overlay.removeChildAt(overlay.getChildCount()-1);
			overlay = null;
		}
	}
	
	private void setTitle(String title) {
		titleBar.setTitle(title);
	}
	
	/**
	 * Refreshes the saved focus and scroll of the current history slot before the view changes. It
	 * does so only when that slot is an encoded entry and its single mode digit matches the
	 * current viewMode. Raw-link entries from the entry view are left alone.
	 */
	private void updateHistory() {
		if (history.size() < 1 || viewMode == 0) return;
		if (historyIndex < 0 || historyIndex >= history.size()) return;
		String entry = (String)history.get(historyIndex);
		if (entry.charAt(0) == '\u001A') {
			int rrsMode = Integer.parseInt("" + entry.charAt(1));
			if (rrsMode == viewMode) {
				history.set(buildHistoryEntry(), historyIndex);
			}
		}
	}
	
	// Entry format: \u001A mode \u001A link \u001A title \u001A focus position \u001A scroll offset
	private String buildHistoryEntry() {
		try {
			// The second element of the focused position is stored as the focus index. It is fed
			// back as the item index at level 1 on restore. Example: mode 2, link abc, title News,
			// focus 3, offset -40 gives the fields 2, abc, News, 3, -40. A null link or title is
			// written as the text null.
			int[] pos = menu.getFocusedPosition();
			String scrollPos = "" + pos[1];
			return new StringBuffer("\u001A").append(viewMode).append('\u001A')
				.append(link).append('\u001A')
					.append(title).append('\u001A')
						.append(scrollPos).append('\u001A')
							.append(menu.getScrollOffset()).toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			// A null result reaches pushHistory, which then adds nothing and only moves the index
			// to the end.
			return null;
		}
	}
	
	public void pushHistory(String entry) {
		// A new page drops every forward entry after the current index. It then trims the oldest
		// entries while more than five remain. Example: with [A,B,C] and index 0, pushing D gives
		// [A,D] with index 1. In view mode 0 nothing is trimmed.
		if (viewMode != 0 && (historyIndex < history.size()-1 || history.size() > 5)) {
			while (history.size()-1 > historyIndex) {
				history.remove(history.size()-1);
			}
			while (history.size() > 5) {
				history.remove(0);
			}
		}
		// The index is clamped after trimming because removing from the front does not shift it.
		if (historyIndex >= history.size()) historyIndex = history.size()-1;
		if (historyIndex < 0) historyIndex = 0;
		if (entry != null) {
			if (history.size() > 0) {
				// A push equal to the current entry returns early, leaving both the list and the
				// index unchanged.
				if (((String)history.get(historyIndex)).equals(entry)) return;
				history.add(entry);
			} else {
				history.add(entry);
			}
		}
		historyIndex = history.size()-1;
	}
	
	/**
	 * Looks for the row whose title field equals the link, which is the value later passed to
	 * navigate on selection, and returns that row's caption. Returns null for a null array or no
	 * match.
	 */
	private String findTitle(String link, Object[] lst) {
		if (lst != null) {
			for (int i = 0; i < lst.length; i++) {
				HeaderLabel item = (HeaderLabel)lst[i];
				if (link.equals(item.title)) {
					return item.label.getCaption();
				}
			}
			return null;
		} else {
			return null;
		}
	}
	
	// Fills the publisher list and shows it.
	public void loadPublishers(String countStr, String name, String[] titles, String[] links) {
		updateHistory();
		try {
			publishers = new Object[titles.length];
			// The label width is the list width minus fixed insets of 4, 5 and 5 and the width of
			// the bullet image, which background holds only for this measurement.
			int labelWidth = menu.getWidth()-4-5-5-background.getWidth();
			for (int i = 0, len = publishers.length-1; i <= len; i++) {
				publishers[i] = new HeaderLabel(titles[i], links[i], labelWidth);
			}
			System.out.println("[GetPublisherList]" + title);
			this.link = name;
			title = countStr;
			if (StringUtil.isEmpty(title)) {
				title = "\u0110\u1ECDc b\u00E1o";
			}
			showPublishers();
			pushHistory(buildHistoryEntry());
		} catch (OutOfMemoryError ex) {
		} catch (Throwable ex) {
		}
	}
	
	private void showPublishers() {
		viewMode = 1;
		computeItemWidth(publishers, 0, publishers.length);
		reload(title);
	}
	
	// Fills the category list of a publisher and shows it.
	public void loadCategories(String countStr, String name, String[] titles, String[] links) {
		updateHistory();
		try {
			categories = new Object[titles.length];
			int labelWidth = menu.getWidth()-4-5-5-background.getWidth();
			for (int i = 0, len = categories.length-1; i <= len; i++) {
				categories[i] = new HeaderLabel(titles[i], links[i], labelWidth);
			}
			this.link = name;
			// When no title is given, the caption of the matching publisher row is used.
			title = StringUtil.isEmpty(countStr) ? findTitle(name, publishers) : countStr;
			showCategories();
			pushHistory(buildHistoryEntry());
		} catch (OutOfMemoryError ex) {
		} catch (Throwable ex) {
		}
	}
	
	private void showCategories() {
		System.out.println("[ViewCategory]" + title);
		viewMode = 2;
		computeItemWidth(categories, 0, categories.length);
		reload(title);
	}
	
	// Fills the feed list of a category and shows it.
	public void loadFeeds(String countStr, String name, String[] titles, String[] links) {
		updateHistory();
		try {
			feeds  = new Object[titles.length];
			// Feed rows draw a bullet icon, so its width is taken off the label as well.
			int labelWidth = menu.getWidth()-4-5-5-background.getWidth()-bulletIcon.getWidth();
			for (int i = 0, len = feeds.length-1; i <= len; i++) {
				feeds[i] = new HeaderLabel(titles[i], links[i], labelWidth);
			}
			this.link = name;
			String feedTitle = countStr;
			boolean addToHistory = true;
			if (StringUtil.isEmpty(feedTitle)) {
				feedTitle = findTitle(name, categories);
			}
			// If neither a title nor a category match is found, a link such as pub:cat falls back
			// to the publisher pub. That case is not pushed to history. A link with no colon after
			// position 0 is looked up whole and still pushed.
			if (feedTitle == null) {
				int idx = name.indexOf(":");
				if (idx > 0) {
					addToHistory = false;
					name = name.substring(0, idx);
				}
				feedTitle = findTitle(name, publishers);
			}
			title = feedTitle;
			showFeeds();
			String entry = buildHistoryEntry();
			if (addToHistory) {
				pushHistory(entry);
			}
		} catch (OutOfMemoryError ex) {
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	
	private void showFeeds() {
		viewMode = 3;
		computeItemWidth(feeds, 0, feeds.length);
		reload(title);
	}
	
	// Fills the entry list of a feed and shows it; the first post gives the header.
	public void loadEntries(String countStr, String name, Post[] posts) {
		updateHistory();
		try {
			// With no title given, the first post's content is used. An empty posts array throws
			// at index 0 and the error is only printed.
			title = StringUtil.isEmpty(countStr) ? posts[0].getContent() : countStr;
			if (name != null) {
				ChannelRef entry = new ChannelRef(title, name, System.currentTimeMillis(), false);
				// Each opened feed is recorded in the chat screen's history store with the current
				// time, under kind 4.
				com.mg.ola.MainCanvas.chatScreen.getHistoryStore().upsertEntry(entry, 4);
			}
			entries = new Object[posts.length];
			int labelWidth = menu.getWidth()-4-5;
			// The first post becomes the header row with mode 0. The others become mode 2 rows,
			// and blank posts are skipped.
			entries[0] = new HeaderLabel(title, 0, labelWidth);
			int count = 1;
			for (int i = 1, len=entries.length; i < len; i++) {
				if (StringUtil.isBlank(posts[i].getContent())) continue;
				entries[count] = new HeaderLabel(posts[i].getContent(), 2, labelWidth);
				count++;
			}
			// Shrinks the array to the rows actually filled. For example, 5 posts with 2 blank
			// ones leave count 3 and a 3-element array.
			if (count < entries.length) {
				Object[] tmp = new Object[count];
				System.arraycopy(entries, 0, tmp, 0, count);
				entries = tmp;
			}
			this.link = name;
			viewMode = 4;
			reload(title);
			if (name != null) {
				// The entry view is pushed as its raw link rather than an encoded entry, so
				// restoring it navigates and reloads the feed.
				pushHistory(link);
			}
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	public void applyTheme() {
		MainCanvas canvas = MainCanvas.getInstance();
		// The entry view reads on a plain white background and scrolls by half a screen. The list
		// views use the bottom-bar backdrop and a fixed step of 50.
		if (viewMode == 4) {
			canvas.getBackdrop().setBackgroundPainter((Skin)null);
			screenRoot.setBackgroundColor(0xFFFFFF);
			menu.setScrollStep(menu.getHeight()>>1);
			menu.scrollMode = 2;
		} else {
			canvas.getBackdrop().setBackgroundPainter(UiFactory.getBottomBar());
			screenRoot.setBackgroundColor(-1);
			menu.setScrollStep(50);
			menu.scrollMode = 3;
		}
	}
	
	public boolean isCurrentLink(String url) {
		// Two null links count as equal.
		if (link == null && url == null) return true;
		return StringUtil.areEqual(url, link);
	}
	
	protected void reload(String title) {
		// A null title falls back to the default heading used at start-up.
		if (title == null) title = "\u0110\u1ECDc b\u00E1o";
		System.out.println("[Reload]" + title);
		setTitle(title);
		menu.rebuild();
		// Clears any row spinner and stops the loading indicator that navigate started with the
		// same id 2.
		removeOverlay();
		HomeController.getInstance().stopLoading(2);
		MainCanvas mainCanvas = MainCanvas.getInstance();
		// Brings the RSS screen, registered under id 4, to the front if another screen is active.
		if (!mainCanvas.getActiveScreen().equals(this) ) {
			mainCanvas.showById("4");
		}
		if (GuiManager.getCurrentScreen().equals(HomeController.getInstance())) {
			MainCanvas.getInstance().showHomeScreen();
		} else {
			onShow();
		}
		this.applyTheme();
		GuiManager.logMemory("RSS");
	}
	
	/**
	 * Parses the fields in the order buildHistoryEntry wrote them. The mode is a single character,
	 * and link and title are restored before the view is shown so that reload gets the saved
	 * title.
	 */
	private void restoreHistoryEntry(String value) {
		if (value.charAt(0) == '\u001A') {
			String nStr = "" + value.charAt(1);
			int rssMode = Integer.parseInt(nStr);
			int i = value.indexOf('\u001A', 1);
			int j = value.indexOf('\u001A', i+1);
			link = value.substring(i+1, j);
			if (StringUtil.areEqual(link, "null")) link = null;
			i = j;
			j = value.indexOf('\u001A', i+1);
			title = value.substring(i+1, j);
			if (StringUtil.areEqual(title, "null")) title = null;
			
			i = j;
			j = value.indexOf('\u001A', i+1);
			String focusPosStr = value.substring(i+1, j);
			int focusPos = Integer.parseInt(focusPosStr);

			String scrollPosStr = value.substring(j+1);
			int scrollPos = Integer.parseInt(scrollPosStr);
			
			boolean found = false;
                        
			if (rssMode == 1 && publishers != null) {
				showPublishers();
				found = true;
			}
			if (rssMode == 2 && categories != null) {
				showCategories();
				found = true;
			}
			if (rssMode == 3 && feeds != null) {
				showFeeds();
				found = true;
			}
                        
			// Scroll is restored before focus, and the focus index is taken as the item index at
			// level 1.
			if (found) {
				menu.setScrollPosition(0, scrollPos);
				menu.getItemAt(1, focusPos).setFocused(true);
			} else {
				// If the cached array for that level is gone, or the mode is not 1 to 3, the whole
				// history is dropped. The screen starts over from home only when no categories are
				// cached.
				history.clear();
				historyIndex = 0;
				link = null;
				if (categories == null) navigate(null);
			}
		} else {
			// A value that does not start with the separator is a raw feed link pushed by
			// loadEntries, so it is fetched again.
			navigate(value);
		}
	}
	
	/**
	 * Uses the cached publisher list when it exists and records it with a null link. Otherwise it
	 * fetches the home page.
	 */
	private void showHome() {
		if (publishers != null) {
			updateHistory();
			showPublishers();
			
			link = null;
			
			pushHistory(buildHistoryEntry());
		} else {
			navigate(null);
		}
	}
	
	private boolean hasPrevious() {
		if (historyIndex > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	private void goPrevious() {
		if (historyIndex > 0) {
			// The state of the page being left is saved first, so coming back later restores its
			// focus and scroll.
			updateHistory();
			historyIndex--;
			restoreHistoryEntry((String)history.get(historyIndex));
		}
	}
	
	private boolean hasNext() {
		if (historyIndex < history.size()-1) {
			return true;
		} else {
			return false;
		}
	}
	
	private void goNext() {
		if (historyIndex < history.size()-1) {
			updateHistory();
			historyIndex++;
			restoreHistoryEntry((String)history.get(historyIndex));
		}
	}
	
	private void goHome() {
		navigate(null);
		// Shows the progress indicator centred horizontally at the bottom edge of the screen.
		com.mg.ola.MainCanvas.showProgress(Config2.screenWidth>>1, Config2.screenHeight, 2);
	}
	
	private void showBookmarkDialog() {
		// The two option strings must match the ones compared in onOptionSelected.
		UiFactory.createOptionsScreen(this, null, null, new String[] {
			"\u0110\u00E1nh d\u1EA5u RSS n\u00E0y",
			"T\u1EA1o \u0111\u01B0\u1EDDng d\u1EABn"
				}).open();
	}
	
	private void showTabs() {
		UiFactory.createLoadingDialog().show();
		new PageHistoryScreen(new GroupMenu()).showScreen(18);
	}
	
	private void shareLink() {
		if (link != null) {
			ComposeScreen composeScreen = new ComposeScreen(UiFactory.DIALOG_WIDTH);
			composeScreen.setText("rss://" + link);
			composeScreen.show();
		} else {
			UiFactory.createWaitDialog("B\u1EA1n kh\u00F4ng th\u1EC3 ch\u00E9p link \u1EDF trang n\u00E0y \u0111\u1EC3 g\u1EEDi ME! ").show();
			
		}
	}
	
	private void setClipboardLink() {
		if (link != null) {
			Config2.clipboard = "rss://"+link;
		} else {
			UiFactory.createWaitDialog("B\u1EA1n kh\u00F4ng th\u1EC3 ch\u00E9p link \u1EDF trang n\u00E0y! ").show();
		}
	}
	
	
	private void focusFirstItem() {
		Widget layout = menu.getContent();
		int n = layout.getChildCount();
		for (int i = 0; i < n; i++) {
			Widget w = layout.getChild(i);
			if (w.isFocusable()) {
				w.setFocused(true);
				// Scroll offset 0 is the top of the content.
				menu.scrollTo(menu.getScrollX(), 0);
				break;
			}
		}
	}

	private void focusLastItem() {
		Widget layout = menu.getContent();
		int n = layout.getChildCount();
		for (int i = n-1; i >= 0; i--) {
			Widget w = layout.getChild(i);
			if (w.isFocusable()) {
				w.setFocused(true);
				// Scroll offsets grow negative going down. For example, 900 pixels of content in a
				// 300-pixel list scrolls to -600.
				menu.scrollTo(menu.getScrollX(), -(menu.getContentHeight()-menu.getHeight()));
				break;
			}
		}
	}

	/**
	 * Finds the widest label in the slice, raises it to at least 24 and adds 4 for padding. For
	 * example, widths 10 and 18 give 28, and width 40 gives 44.
	 */
	private void computeItemWidth(Object[] lst, int offset, int count) {
		int max = 0;
		for (int i = offset, len = offset+count; i < len; i++) {
			HeaderLabel item = (HeaderLabel)lst[i];
			if (item.label.getWidth() > max) {
				max = item.label.getWidth();
			}
		}
		if (max < 24) max = 24;
		max += 4; //padding
		itemWidth = max;
	}
	
	/**
	 * Level 0 is a single row and level 1 holds the rows of the current view. Any other mode
	 * yields no rows.
	 */
	public int getGroupSize(int level) {
		if (level == 0) return 1;
		if (viewMode == 1) {
			return publishers.length;
		} else if (viewMode == 2) {
			return categories.length;
		} else if (viewMode == 3) {
			return feeds.length;
		} else if (viewMode == 4) {
			return entries.length;
		} else {
			return 0;
		}
	}
	
	public ListItem getChildAt(int level, int index) {
		int boxWidth = menu.getWidth()-4-5;
		// The level-0 row is a hidden, zero-height placeholder. Only in the entry view does it
		// become a focusable box filled from RoundRobinCells.
		if (level == 0) {
			ListItem cell = new ListItem();
			cell.setClickable(false);
			cell.setFocusable(false);
			cell.setHighlighted(false);
			cell.setHeight(0);
			if (viewMode == 4) {
				Cell content = RoundRobinCells.getInstance().next();
				Widget newWidget = new MessageBox(content, boxWidth, 5);
				newWidget.setBackgroundColor(0xEBEAEA);
				cell.setWidth(boxWidth);
				cell.setHeight(newWidget.getHeight());
				cell.addChild(newWidget);
				cell.setClickable(true);
				cell.setFocusable(true);
				cell.setHighlighted(true);
			}
			return cell;
		} else if (viewMode == 1) {
			return new TitleBar(new ImageRegion(pressedIcon),
								((HeaderLabel)publishers[index]).label, boxWidth, itemWidth, 5);
		} else if (viewMode == 2) {
			return new TitleBar(new ImageRegion(focusIcon),
								((HeaderLabel)categories[index]).label, boxWidth, itemWidth, 5);
		} else if (viewMode == 3) {
			return new TitleBar(new ImageRegion(bulletIcon),
								((HeaderLabel)feeds[index]).label, boxWidth, itemWidth, 5);
		} else if (viewMode == 4) {
			ListItem cell = new ListItem();
			SelectableList content = new SelectableList(((HeaderLabel)entries[index]).label);
			content.setListener(MessageMenu.getInstance());
			cell.setBounds(new Rect(0,0,boxWidth,content.getHeight()+10));
			cell.addChild(content);
			// The second setBounds replaces the first, so the final row height is the content
			// height plus one line of the normal font.
			cell.setBounds(new Rect(0,0,boxWidth, content.getHeight()+FontManager.fontNormal.getHeight()));
			return cell;
		}
		return null;
	}
	
	public int getCount() {
		return 2;
	}
	
	public ListItem getGroupHeader(int level) {
		return null;
	}
	
	public int getSpacing(int level, int index) {
		return 4;
	}
	
	/**
	 * Runs only while menu is null, so the widget tree, the history and its index are created
	 * once. The list takes the full screen height minus the title bar.
	 */
	private void init() {
		if (menu == null) {
			screenRoot.removeAll();
			titleBar = UiFactory.createConfirmBox("\u0110\u1ECDc b\u00E1o", null, null);
			screenRoot.addChild(titleBar);
			int menuBarHeight = 0;
			menu = new GroupedList(Config2.screenWidth, Config2.screenHeight-ScreenTitleBar.titleHeight-menuBarHeight);
			menu.setDataModel(this);
			menu.setListener(this);
			menu.setPadding(0, 10, 0);
			history = new ObjectList();
			historyIndex = 0;
			background = new ImageRegion(GameState.getPlatform().getBulletIcon());
			screenRoot.addChild(menu);
			
			new LinearLayout(1, false).layoutItems(screenRoot);
		}
	}
	
	/**
	 * Menu item ids 1, 2 and 5 mean next, previous and home, matching the keys of onCommand(int).
	 */
	public void onCommand(MenuItem item) {
		int command = item.getId();
		if (command == 1) {
			goNext();
		} else if (command == 2) {
			goPrevious();
		} else if (command == 5) {
			navigate(null);
		}
	}
	
	// GroupedList listener implementation
	
	public void onItemSelected(GroupedList results, int level, int index) {
		// Only rows whose mode is 1 are navigable. The chosen row shows a spinner until reload
		// removes it. Selecting a row in the entry view does nothing.
		if (viewMode == 1) {
			HeaderLabel label = (HeaderLabel)publishers[index];
			if (label.mode == 1) {
				ListItem itemToFocus = results.getItemAt(level, index);
				showOverlay(itemToFocus);
				navigate(label.title);
			}
		} else if (viewMode == 2) {
			HeaderLabel label = (HeaderLabel)categories[index];
			if (label.mode == 1) {
				ListItem itemToFocus = results.getItemAt(level, index);
				showOverlay(itemToFocus);
				navigate(label.title);
			}
		} else if (viewMode == 3) {
			HeaderLabel label = (HeaderLabel)feeds[index];
			if (label.mode == 1) {
				ListItem itemToFocus = results.getItemAt(level, index);
				showOverlay(itemToFocus);
				navigate(label.title);
			}
		}
	}
	
	public void onHeaderSelected(GroupedList results, int index) {
	}
	
	public void onItemFocused(GroupedList results, int level, int index) {
	}
	
	public void onItemAction(GroupedList results, int level, int index,
							boolean sign) {
	}
	
	public void onOptionSelected(int position, String choice) {
		System.out.println(" title = " + choice);
		if (choice.equals("T\u1ea1o \u0111\u01b0\u1eddng d\u1eabn")) {
			// Opens a mode-1 dialog prefilled with the current title. onConfirm acts only on that
			// mode.
			PopupDialog dlg = new PopupDialog(this.title);
			dlg.setMode(1);
			dlg.setListener(this);
			dlg.show();
		} else if (choice.equals("\u0110\u00e1nh d\u1ea5u RSS n\u00e0y")) {
			// Bookmarks the current title and link in the history store under kind 3, with a time
			// of 0.
			com.mg.ola.MainCanvas.chatScreen.getHistoryStore().upsertEntry(new ChannelRef(title, link, 0L, false), 3);
		}
	}
	

	// PopupListener implementation
	public void onConfirm(PopupDialog dlg, String content) {
		if (dlg.getMode() == 1) {
			System.out.println("[EditingOk]");
			// Adds a home-screen cell that uses the current link as its label and the text typed
			// in the dialog as its subtitle.
			IconItem info = new IconItem();
			info.type = 13;
			info.span = 2;
			info.label = link;
			info.subtitle = content;
			info.icon = GameState.getPlatform().getBookmarkIcon();
			HomeController.getInstance().addCell(info);
			HomeController.getInstance().onIdle();
			HomeController.getInstance().refreshSelection();
		}
	}

	public void onCancel(PopupDialog dlg) {
	}

	/**
	 * Keys are the ids from the grid built in showMenu.
	 */
	public void onCommand(int key) {
		if (key == 1) {
			goNext();
		} else if (key == 2) {
			goPrevious();
		} else if (key == 5) {
			goHome();
		} else if (key == 3) {
			showBookmarkDialog();
		} else if (key == 4) {
			showTabs();
		} else if (key == 10) {
			AdvertMenu.showMenuItems();
		} else if (key == 9) {
			SettingsScreen rssSettings = new SettingsScreen(1003, true);
			rssSettings.launch();
			// Auto-save is turned off only after the settings screen has been launched.
			rssSettings.setAutoSave(false);
		} else if (key == 6) {
			MainCanvas.getInstance().pushHistory("4");
		} else if (key == 7) {
			shareLink();
		} else if (key == 8) {
			setClipboardLink();
		}
	}

	protected boolean handleKeyEvent(int keyCode) {
		// handleKey calls super.handleKeyEvent itself, so routing the override here does not
		// recurse.
		return handleKey(keyCode);
	}
}
