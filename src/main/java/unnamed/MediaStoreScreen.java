/*
 * Browses media by category: each MediaCategory is a collapsible group whose header toggles it,
 * and opening a group requests its first page from AppState. Pages arrive through setFiles, which
 * appends the files plus a trailing MediaFile with no url that is drawn as a button for the next
 * page. Tapping a file offers view or send options. handleMenuChoice turns the chosen text into a
 * download or a send through the canvas, using the focused row and column.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.MainCanvas;
import com.mg.ola.UiFactory;

public class MediaStoreScreen extends BaseScreen
        implements ChildProvider,
        MenuItemListener,
        SelectMenuListener,
        ItemActionListener,
        CommandIdListener
{

    /**
     * Screen that was current when this one was built; the exit choice closes it when it is a
     * HomeController.
     */
    private BaseScreen previousScreen;
    private MediaCategory[] mediaItems;
    private GroupedList mediaList;
    /**
     * For each category, its loaded files followed by one placeholder without a url. An entry is
     * null while its category is closed or not yet loaded, and the whole array stays null until
     * the first page arrives.
     */
    private ObjectList[] selections;
    /**
     * Open state of each category header, with the same length and order as mediaItems.
     */
    private boolean[] checkedItems;
    private ScreenTitleBar titleBar;
    /**
     * A nonzero value selects key code 18 instead of 5 for viewing and is stored in pendingSend.
     */
    private int tabMode;

    public MediaStoreScreen(MediaCategory[] entries) {
        previousScreen = GuiManager.getCurrentScreen();
        mediaItems = entries;
        checkedItems = new boolean[entries.length];
        mediaList = new GroupedList(
                Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
        mediaList.setPadding(0, 10, 0);
        mediaList.setDataModel(this);
        mediaList.setListener(this);
        mediaList.rebuild();

        titleBar = UiFactory.createCancelBox("Kho Media", null, null);
        Widget screenLayout = new Widget(Config2.screenWidth, Config2.screenHeight);
        screenLayout.add(titleBar);
        screenLayout.add(mediaList);
        new LinearLayout(1, false).layoutItems(
                screenLayout);

        this.setRootWidget(screenLayout);
        this.setCommands(UiFactory.createMessageIcon(), null, null);
    }

    public void setTabMode(int m) {
        this.tabMode = m;
    }

    /**
     * The base class handles the key first. Only when it declines is the one-entry close grid
     * shown, whose icon value 10 is the code onItemAction handles.
     */
    protected boolean onMenuKey() {
        boolean handled = super.onMenuKey();
        if (!handled) {
            int[] iconData = {10};
            String[] textData = {"Đóng Tab"};
            int[] keys = {11};
            LevelGrid optionGrid = new LevelGrid(
                    GameState.getPlatform().getPlatformConfig(),
                    keys,
                    iconData,
                    textData,
                    1, 3, this);
            MainCanvas.showScreen(optionGrid);
            optionGrid.showAll();
            handled = true;
        }
        return handled;
    }

    /**
     * Only the category whose id matches is updated. An existing list first loses its last entry,
     * the placeholder; then the new files and a fresh placeholder are appended, with layout off
     * during the appends and run once after. Example: 10 files plus the placeholder give c = 10,
     * and after 5 more files index 10 holds the first new file and is the item made visible.
     */
    public void onMediaLoaded(long id, MediaFile[] mediaArray) {
        if (mediaArray == null) {
            return;
        }
        if (selections == null) {
            selections = new ObjectList[mediaItems.length];
        }
        int nSelection = mediaArray.length;
        int i = 0;
        int r = 0;
        int c = 0;
        mediaList.autoLayout = false;
        for (; i < mediaItems.length; i++) {
            MediaCategory item = mediaItems[i];
            if (id == item.id) {
                r = i; // FOR LOOKUP LATER
                if (selections[i] == null) {
                    selections[i] = new ObjectList();
                } else {
                    c = selections[i].size() - 1;
                    selections[i].removeAt(c);
                    mediaList.removeItem(i, c, false);
                }
                for (int j = 0; j < nSelection; j++) {
                    selections[i].add(mediaArray[j]);
                    mediaList.appendLastItem(i, false);
                }
                MediaFile actionItem = new MediaFile();
                selections[i].add(actionItem);
                mediaList.appendLastItem(i, false);
                break;
            }
        }
        mediaList.autoLayout = true;
        mediaList.relayout();
        mediaList.getItemAt(r, c).setVisible(true);
    }

    /**
     * Zero until a page has loaded, and zero for closed categories.
     */
    public int getGroupSize(int rowIndex) {
        if (selections == null) {
            return 0;
        }
        final ObjectList column = selections[rowIndex];
        if (column == null || column.size() == 0) {
            return 0;
        } else {
            return selections[rowIndex].size();
        }
    }

    /**
     * A placeholder becomes a row with a centered button BUTTON_HEIGHT wide and 5 pixels of space
     * above and below, with this screen as listener. onCommand(MenuItem) treats id 1 as a request
     * for the next page.
     */
    public ListItem getChildAt(int rowIndex, int itemIndex) {
        int w = Config2.screenWidth - 10;
        MediaFile mi = (MediaFile) selections[rowIndex].getAt(itemIndex);

        if (mi.getUrl() == null) {
            int h = 5;
            ListItem listItem = new ListItem();
            Widget title = UiFactory.createButton(11,
                    Strings.MORE_LABEL,
                    1, this);
            title.setWidth(UiFactory.BUTTON_HEIGHT);
            title.setPosition((w - UiFactory.BUTTON_HEIGHT) >> 1, h);
            listItem.add(title);
            listItem.setWidth(w);
            listItem.setHeight(title.getHeight() + 2 * h);

            return listItem;
        }
        return new TimestampRow(mi, w);
    }

    public int getCount() {
        return mediaItems.length;
    }

    public ListItem getGroupHeader(int columnIndex) {
        HeaderBar header = new HeaderBar(
                mediaItems[columnIndex].title,
                false, checkedItems[columnIndex]);
        return header;
    }

    public int getSpacing(int position, int column) {
        return 5;
    }

    public void onItemSelected(GroupedList list, int row, int column) {
        UiFactory.createOptionsScreen(this, null, null, new String[]{"Xem Media", "Gửi Media"}).show();
    }

    /**
     * Flips the category's open state. Opening requests page 0; closing removes the rows from last
     * to first so the remaining indices stay valid, then drops the list. Either way the header is
     * redrawn and made visible after a single relayout.
     */
    public void onHeaderSelected(final GroupedList source, int index) {
        source.autoLayout = false;
        checkedItems[index] = !checkedItems[index];
        if (checkedItems[index]) {
            MediaCategory item = mediaItems[index];
            AppState.getInstance().requestMediaPage(item.id, 0);
        } // close it
        else {
            int len;
            if (selections != null && selections[index] != null) {
                len = selections[index].size() - 1;
                for (int i = len; i >= 0; i--) {
                    selections[index].get(i);
                    source.removeItem(index, i, false);
                }
                selections[index] = null;
            }
        }
        source.refreshHeaderAt(index);
        source.autoLayout = true;
        source.relayout();
        source.getHeaderAt(index).setVisible(true);
    }

    public void onItemFocused(GroupedList list, int row, int column) {
    }

    public void onItemAction(GroupedList list, int row, int column, boolean checked) {
    }

    /**
     * The exit choice is handled before the focus is read; every other choice uses the focused
     * file.
     */
    public void handleMenuChoice(int parent, String choice) {
        final unnamed.MainCanvas canvas = unnamed.MainCanvas.getInstance();
        if (choice.equals("Thoát")) // Go back
        {
            canvas.pushHistory("8");
            if (previousScreen instanceof HomeController) {
                previousScreen.close();
            }
            return;
        }
        int[] pos = mediaList.getFocusedPosition();
        int row = pos[0];
        int column = pos[1];
        MediaFile mi = (MediaFile) selections[row].getAt(column);
        // Viewing sets pendingSend to a point built from tabMode with index 3, then downloads the
        // file's url with key 18 in tab mode or 5 otherwise.
        if (choice.equals("Xem Media")) {
            int keyCode = (tabMode != 0) ? 18 : 5;
            int mediaType = 1;
            if (mi.kind == 3) {
                mediaType = 3;
            } else if (mi.kind == 2) {
                mediaType = 2;
            }
            canvas.pendingSend = new Point(tabMode, 3);
            canvas.pendingSend.index = 3;
            canvas.downloadMedia(mi.getUrl(), mi.kind, 0, 0, (short) keyCode);
        } else if (choice.equals("Gửi Media")) {
            // With a pending send the file goes straight to receiveMessage. Otherwise a second
            // options screen asks where to send, and its choice returns here through
            // onOptionSelected.
            if (canvas.pendingSend != null) {
                canvas.receiveMessage(mi.getUrl(), mi.kind, mi.imageData, false);
            } else {
                UiFactory.createOptionsScreen(this, null, null, new String[]{"Gửi đến", "Gửi ME"}).show();
            }
        } else if (choice.equals("Gửi đến")) {
            canvas.sendRaw(mi.getUrl(), mi.kind, mi.imageData);
        } else if (choice.equals("Gửi ME")) {
            canvas.sendFile(mi.getUrl(), mi.kind, mi.imageData, false);
        }
    }

    /**
     * Requests the focused category's next page, passing the current size of its list as the
     * offset.
     */
    public void onCommand(MenuItem cmd) {
        int code = cmd.getId();
        if (code == 1) {
            int row = mediaList.getFocusedPosition()[0];
            MediaCategory mediaItem = mediaItems[row];
            ObjectList selections = this.selections[row];
            AppState.getInstance().requestMediaPage(
                    mediaItem.id, selections.size());
        }
    }

    public void onItemAction(int code) {
        if (code == 10) {
            unnamed.MainCanvas.getInstance().pushHistory("8");
        }
    }

    public void setFiles(long id, MediaFile[] mediaArray) {
        onMediaLoaded(id, mediaArray);
    }

    public void onOptionSelected(int parent, String choice) {
        handleMenuChoice(parent, choice);
    }

    public void onCommand(int code) {
        onItemAction(code);
    }

    public void setRootWidget(Widget root) {
        setRoot(root);
    }
}
