/*
 * Lists notes in one section and opens the tapped one through AppState, showing a single button
 * row while no notes are set. The back key replaces the list with a three-entry grid menu.
 * setNotes and setPrizes both store the array, which getGroupSize and getChildAt read on every
 * call.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.MainCanvas;
import com.mg.ola.UiFactory;

public class NoteListScreen extends BaseScreen 
	implements ChildProvider, MenuItemListener, CommandIdListener, ItemActionListener 
{
	private Note[] notes;

	protected boolean onBackKey() {
		String lastMessage = null;
		// The middle menu label is the ads title only when menuItems is set and that title is
		// non-null; otherwise it is "Game", so caption is never null and the menu is always built.
		if (GameState.menuItems != null) {
			lastMessage = GameState.menuAdsTitle;
		}

		String caption = lastMessage != null ? (lastMessage) : "Game";

		LevelGrid menu = null;
		if (caption != null) {
			// Ids 1-3 and icons 13, 12, 11 pair up by position with the three labels.
			int[] indexRef = new int[]{1, 2, 3};
			String[] labels = new String[]{
					"Create Note",
					caption,
					"Đăng xuất"};
			int[] icons = new int[]{13, 12, 11};

			menu = new LevelGrid(GameState.getPlatform().getTheme(), icons, indexRef, labels, 1, 3, this);
		}

		MainCanvas.showScreen(menu);
		menu.showAll();
		return true;
	}

	public void setNotes(Note[] notes) 
	{
		this.notes = notes;
	}

	public void onItemSelected(GroupedList list, int section, int index) 
	{
		// Only section 0 exists (getCount is 1), so index maps straight into notes.
		AppState.getInstance().openNote(this.notes[index].noteId);
	}

	public void onHeaderSelected(GroupedList list, int section) {
	}

	public void onItemFocused(GroupedList list, int index, int row) {
	}

	public void onItemAction(GroupedList list, int index, int row, boolean dropped) {
	}

	public int getGroupSize(int section) {
		// With no notes yet, one placeholder row is reported, built in getChildAt as the view
		// button.
		return this.notes == null ? 1 : this.notes.length;
	}

	public ListItem getChildAt(int section, int index) 
	{
		int width = Config2.screenWidth;
		if (this.notes == null) 
		{
			ListItem panel = new ListItem();
			Widget buttonView = UiFactory.createButton(11, "Xem Note", 1, this);
			buttonView.setWidth(UiFactory.BUTTON_HEIGHT);
			panel.add(buttonView);
			panel.setWidth(width);
			panel.setHeight(buttonView.getHeight());
			return panel;
		}

		NoteTitleRow titlePanel = new NoteTitleRow(this.notes[index], width);
		titlePanel.setOverlayPainter(UiFactory.getAlternateFrame());
		titlePanel.setBorderColor(0xE6E6E6);
		return titlePanel;
	}

	public int getCount() {
		return 1;
	}

	public ListItem getGroupHeader(int column) {
		return null;
	}

	public int getSpacing(int section, int row) {
		return 0;
	}

	public void onCommand(int id) 
	{
		if (id == 1) {
			// Id 1 sends a fixed title and body as a note with type 1.
			AppState.getInstance().sendNote("WHAT'S THE FUCKING?", "THE FUCKING IS THE OPERATION THAT HUMANS ALWAYS DO. IT'S REQUIRE THE CORPORATION WITH ONE WOMAN, AND ONE MAN.", (short) 1);
		}
	}

	public void onCommand(MenuItem command) 
	{
		command.getId();
	}

	public void setPrizes(Note[] notes) {
		setNotes(notes);
	}
}
