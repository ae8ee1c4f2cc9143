/*
 * Lists saved downloads in one group and keeps them in step with the chat screen's media store,
 * persisting each change with saveEntries followed by flush. A finished download becomes the new
 * first entry and activeMedia, with the list trimmed to a stored maximum. The downloaded file
 * later reaches saveMedia, which writes its bytes into that entry and clears activeMedia. Tapping
 * an entry hands its stored image to the canvas. The menu and commands delete one entry or all
 * entries, or request a download again.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.MainCanvas;
import com.mg.ola.UiFactory;

public class MediaDownloadScreen extends BaseScreen
        implements
        ChildProvider,
        MenuItemListener,
        SelectMenuListener,
        ItemActionListener,
        CommandIdListener, MediaListener {

    /**
     * Entries in list order; index i here is row i of group 0, so both are changed together.
     */
    private ObjectList mediaStore;
    private GroupedList mediaList;
    /**
     * Entry whose download is in progress. It is set by onDownloadComplete or command 1 and
     * cleared once saved or closed.
     */
    private SavedMedia activeMedia;

    public MediaDownloadScreen() {
        String title = "Tải xuống";
        ScreenTitleBar titleBar = UiFactory.createCancelBox(title, null, null);

        mediaList = new GroupedList(Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
        mediaList.setDataModel(this);
        mediaList.setListener(this);
        reloadMediaList();

        rootWidget.addChild(titleBar);
        rootWidget.addChild(mediaList);
        new LinearLayout(1, false).layoutItems(rootWidget);
    }

    public void reloadMediaList() {
        // A store that returns null is treated as empty, so getGroupSize and later inserts always
        // have a list.
        mediaStore = MainCanvas.chatScreen.getMediaStore().loadEntries();
        if (mediaStore == null) {
            mediaStore = new ObjectList();
        }
        mediaList.rebuild();
        GuiManager.logMemory("MediaDownload");
    }

    public void setPosition(int pos, int size) {
        if (activeMedia != null) {
            activeMedia.setPosition(pos, size);
        }
    }

    /**
     * Finds the active entry, drops it from the list and the store, deletes its blob and persists.
     * The list is then disabled until command 2 enables it again.
     */
    public void onMediaClosed() {
        int i = indexOfMedia(activeMedia);
        SavedMedia item = (SavedMedia) mediaStore.removeAt(i);
        mediaList.removeItem(0, i, false);
        MainCanvas.chatScreen.getMediaStore().deleteBlob(item);
        MainCanvas.chatScreen.getMediaStore().saveEntries(mediaStore);
        MainCanvas.chatScreen.getMediaStore().flush();
        mediaList.setEnabled(false);
        activeMedia = null;
    }

    /**
     * Shows a three-entry grid whose iconData values 2, 3 and 1 are the codes onItemAction
     * handles.
     */
    protected boolean onMenuKey() {
        int[] iconData = {2, 3, 1};
        String[] textData = {"Xóa hết", "Cài đặt", "Đóng"};
        int[] keys = {7, 14, 11};
        LevelGrid optionGrid = new LevelGrid(
                GameState.getPlatform().getPlatformConfig(),
                keys,
                iconData,
                textData,
                1, 3, this);
        MainCanvas.showScreen(optionGrid);
        optionGrid.showAll();
        return true;
    }

    /**
     * The new entry goes to index 0. If the row then holds more than the stored limit, the last
     * and oldest entry is removed with its blob; with a limit of 10 and 10 entries, the 11th
     * download drops index 10. Only then is a slot assigned, the list saved and the download
     * requested with the media type.
     */
    public void onDownloadComplete(String action, int mediaType) {
        System.out.println("[Media] " + action);
        SavedMedia pre = new SavedMedia();
        pre.setTitle(action);
        activeMedia = pre;
        mediaStore.insert(pre, 0);
        mediaList.insertItemAt(0, 0, false);
        if (mediaList.getRowSize(0) > GameState.scores[SettingsStore.MAX_ITEMS]) {
            int toDel = mediaStore.size() - 1;
            pre = (SavedMedia) mediaStore.removeAt(toDel);
            MainCanvas.chatScreen.getMediaStore().deleteBlob(pre);
            mediaList.removeItem(0, toDel, false);
        }
        MainCanvas.chatScreen.getMediaStore().assignSlot(activeMedia);
        MainCanvas.chatScreen.getMediaStore().saveEntries(mediaStore);
        MainCanvas.chatScreen.getMediaStore().flush();
        AppState.getInstance().requestDownload(action, (short) mediaType);

    }

    /**
     * Linear search by exact title; returns the first match or null.
     */
    public SavedMedia findMediaByName(String action) {
        int len = mediaStore.size();
        for (int i = 0; i < len; i++) {
            SavedMedia item = (SavedMedia) mediaStore.getAt(i);
            if (StringUtil.equals(action, item.getTitle())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Only entries with a primary count of 1 are passed on, as a kind-1 MediaFile whose url is the
     * title and whose data is the stored blob. Exceptions and running out of memory each end in a
     * dialog.
     */
    public static void uploadMedia(SavedMedia action) {
        try {
            if (action.getPrimaryCount() == 1) {
                byte[] bytes = MainCanvas.chatScreen.getMediaStore().loadBlob(action);
                unnamed.MainCanvas canvas = unnamed.MainCanvas.getInstance();
                MediaFile pho = new MediaFile();
                pho.kind = 1;
                pho.setUrl(action.getTitle());
                pho.imageData = bytes;
                canvas.onPhotoReceived(pho);
            }
        } catch (Exception etc) {
            etc.printStackTrace();
            UiFactory.createWaitDialog("EXCEPTION ").show();
        } catch (OutOfMemoryError er) {
            UiFactory.createWaitDialog("Điện thoại của bạn không đủ bộ nhớ để thực hiện tính năng này!").show();
        }
    }

    /**
     * Matches on kind alone, returning the first entry with the same kind, or -1.
     */
    private int indexOfMedia(SavedMedia pre) {
        int len = mediaStore.size();
        for (int i = 0; i < len; i++) {
            SavedMedia item = (SavedMedia) mediaStore.getAt(i);
            if (item.getKind() == pre.getKind()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Must follow onDownloadComplete or command 1, which set activeMedia; otherwise the null
     * reference ends in the null pointer dialog. The image is loaded into the entry and its row
     * redrawn before the blob and entry list are written, and this screen becomes the store's
     * listener.
     */
    public void saveMedia(MediaFile photo) {
        try {

            UiFactory.createMessageDialog("Đang lưu...").show();
            activeMedia.load(photo, null);
            mediaList.refreshItemAt(0, indexOfMedia(activeMedia));
            MainCanvas.chatScreen.getMediaStore().setListener(this);
            MainCanvas.chatScreen.getMediaStore().saveBlob(activeMedia, photo.imageData);
            MainCanvas.chatScreen.getMediaStore().saveEntries(mediaStore);
            MainCanvas.chatScreen.getMediaStore().flush();
            activeMedia = null;
        } catch (ArrayIndexOutOfBoundsException e) {
            UiFactory.createWaitDialog(" ARRAY INDEX OUT OF BOUND EXCEPTION ").show();
        } catch (NullPointerException e) {
            UiFactory.createWaitDialog("NULL POINTER EXCEPTION ").show();
        } catch (OutOfMemoryError er) {
            System.gc();
            UiFactory.createWaitDialog("Điện thoại của bạn không đủ bộ nhớ để thực hiện tính năng này!").show();
        }


    }

    public int getGroupSize(int rowIndex) {
        if (mediaStore == null) {
            return 0;
        }
        return mediaStore.size();
    }

    /**
     * A null entry yields no row.
     */
    public ListItem getChildAt(int rowIndex, int itemIndex) {
        int w = Config2.screenWidth - 4;
        SavedMedia eptr = (SavedMedia) mediaStore.getAt(itemIndex);
        if (eptr != null) {
            DownloadItem item = new DownloadItem(eptr, w, this);
            return item;
        } else {
            return null;
        }
    }

    public int getCount() {
        return 1;
    }

    public ListItem getGroupHeader(int columnIndex) {
        return null;
    }

    public int getSpacing(int position, int column) {
        return 2;
    }

    /**
     * Passes the tapped entry to the canvas, then opens the photo view at that index when one
     * exists.
     */
    public void onItemSelected(GroupedList container, int atRow, int itemIndex) {
        System.out.println("[SelectMediaFile]" + itemIndex);
        uploadMedia((SavedMedia) mediaStore.getAt(itemIndex));
        if (unnamed.MainCanvas.getInstance().photoViewTab != null) {
            unnamed.MainCanvas.getInstance().photoViewTab.showPages(mediaStore, itemIndex);
        }
    }

    public void onHeaderSelected(GroupedList list, int index) {
    }

    public void onItemFocused(GroupedList list, int row, int column) {
    }

    public void onItemAction(GroupedList list, int row, int column, boolean checked) {
    }

    public void onCommand(MenuItem cmd) {
        int label = cmd.getId();
        // Command 1 requests the focused entry's download again with code 5 and shows a toast 5
        // pixels inside the row's corner. Command 2 deletes the entry and its blob, persists, and
        // enables the list again.
        int currFileIsPlayed = mediaList.findFocusedItem(0);
        System.out.println("[Action]" + label + "," + currFileIsPlayed);
        if (label == 1) {
            DownloadItem mp = (DownloadItem) mediaList.getItemAt(0, currFileIsPlayed);
            mediaList.refreshItemAt(0, currFileIsPlayed);
            activeMedia = (SavedMedia) mediaStore.getAt(currFileIsPlayed);

            AppState.getInstance().requestDownload(activeMedia.getTitle(), (short) 5);

            int x = mp.getX() + 5;
            int y = mp.getY() + 5;
            System.out.println("[MediaPos]" + x + "," + y);
            MainCanvas.showToast(null, x, y, (short) 5);
        } // delete file
        else if (label == 2) {
            SavedMedia path = (SavedMedia) mediaStore.removeAt(currFileIsPlayed);
            mediaList.removeItem(0, currFileIsPlayed, false);
            MainCanvas.chatScreen.getMediaStore().deleteBlob(path);
            MainCanvas.chatScreen.getMediaStore().saveEntries(mediaStore);
            MainCanvas.chatScreen.getMediaStore().flush();
            mediaList.setEnabled(true);
        }
    }

    public void showSizeError() {
        // Total stored bytes shifted right by 10 give whole KiB: 5000 bytes shows 4.
        int size = MainCanvas.chatScreen.getMediaStore().getTotalBytes() >> 10;
        String msg = "[MEDIA-SIZE-ERROR] " + size;
        UiFactory.createWaitDialog(msg).show();
    }

    public void onChunkRead(int mediaType, byte[] data, int page, int pageSize) {
    }

    /**
     * Unregisters this screen from the store and clears the GUI manager.
     */
    public void onMediaClosedAndClear() {
        MainCanvas.chatScreen.getMediaStore().setListener(null);
        GuiManager.clearAll();
    }

    public void onDataReady(int row, byte[] data) {
    }

    public void onDataChunk(int atRow, byte[] buffer, int read, int i) {
    }

    public void handleMenuChoice(int parent, String choice) {
    }

    /**
     * Code 2 empties both the list and the chat screen's store, and does nothing when the list is
     * already empty. Code 3 builds a SettingsScreen(1005, true), calls back() on it and turns its
     * auto-save off. Code 1 pushes history entry "5".
     */
    public void onItemAction(int index) {
        if (index == 2) // Delete all
        {
            if (mediaStore.size() == 0) {
                return;
            }
            mediaStore.clear();
            mediaList.rebuild();
            MainCanvas.chatScreen.clearMediaStore();
        } else if (index == 3) {
            SettingsScreen saveListScreen = new SettingsScreen(1005, true);
            saveListScreen.back();
            saveListScreen.setAutoSave(false);
        } else if (index == 1) {
            unnamed.MainCanvas canvas = unnamed.MainCanvas.getInstance();
            canvas.pushHistory("5");
        }
    }

    public void onOptionSelected(int parent, String choice) {
        handleMenuChoice(parent, choice);
    }

    public void onCommand(int index) {
        onItemAction(index);
    }
}
