package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

public class MediaPickerScreen extends BaseScreen implements FileBrowserListener, ChildProvider, SelectMenuListener, ItemActionListener, PopupListener {

    private GroupedList fileList;
    private ImageSource resources = GameState.getPlatform();
    private FileItem selectedFile;
    private FileItem[] files;
    private int pendingAction;
    private int width;
    private int height;

    
    /**
     * Màn hình chọn file media.
     * 
     * @param mediaType loại media dùng để lọc file
     */
    public MediaPickerScreen(int mediaType, int h) {
        this.height = h;
        String[] filters = (String[]) null;
        switch (mediaType) {
            case 1:
                filters = FileItem.FILTERS_1;
                break;
            case 2:
                filters = FileItem.FILTERS_2;
                break;
            case 3:
                filters = FileItem.FILTERS_3;
                break;
            default:
                break;
        }
        this.fileList = new GroupedList(Config2.screenWidth, Config2.screenHeight);
        this.fileList.setDataModel(this);
        this.fileList.setListener(this);
        FileBrowser.getInstance().addListener(this);
        FileBrowser.getInstance().reload();
        FileBrowser.getInstance().setFilters(filters);
        setContent(this.fileList);
        this.rootWidget.setBackgroundPainter(UiFactory.getBottomBar());
        setCommands(null, null, new ImageRegion(this.resources.getBackSoftKeyImage()));
    }
    private BaseScreen parentScreen;

    public void setParentScreen(BaseScreen parentScreen) {
        this.parentScreen = parentScreen;
    }

    private int fileTypeOf(FileItem f) {
        if (f.getType() == 1) {
            return 1;
        }
        if (f.getType() == 3) {
            return 3;
        }
        if (f.getType() == 2) {
            return 2;
        }
        return 0;
    }

    protected boolean onMenuKey() {
        FileItem file = FileBrowser.getInstance().getCurrentFile();
        if (!file.isRoot()) {
            FileBrowser.getInstance().openPath(file.getParentPath());
        } else if (this.parentScreen != null) {
            this.parentScreen.show();
        } else {
            MainCanvas.getInstance().show();
        }
        return true;
    }

    public int getGroupSize(int groupIndex) {
        return this.files == null ? 0 : this.files.length;
    }

    public ListItem getChildAt(int groupIndex, int row) {
        int itemWidth = Config2.screenWidth - 4;
        FileItem file = this.files[row];
        ImageRegion icon = null;
        if (file.isDirectory()) {
            icon = new ImageRegion(this.resources.getFolderIcon());
        } else {
            int iconIndex = -17;
            short t = file.getType();
            if (t == 1) {
                iconIndex = -14;
            } else if (t == 3) {
                iconIndex = -16;
            } else if (t == 2) {
                iconIndex = -15;
            }
            icon = new ImageRegion(StatusIcons.spriteSheet, StatusIcons.getSrcX(iconIndex), StatusIcons.getSrcY(iconIndex), StatusIcons.getIconWidth(iconIndex), StatusIcons.getIconHeight(iconIndex));
        }
        ListItem item = new ListItem();
        item.setOverlayPainter(UiFactory.getAlternateStyle());
        item.layoutItems(icon, new MarqueeLabel(file.getName()), null);
        item.setWidth(itemWidth);
        return item;
    }

    public int getCount() {
        return 1;
    }

    public ListItem getGroupHeader(int groupIndex) {
        return null;
    }

    public int getSpacing(int groupIndex, int row) {
        return 2;
    }

    public void onItemSelected(GroupedList list, int groupIndex, int row) {
        System.out.println(new StringBuffer().append("[Select] ").append(row).toString());
        FileItem file = this.files[row];
        this.selectedFile = file;
        if (file.isDirectory()) {
            FileBrowser.getInstance().enter(file);
            return;
        }
        if (this.selectedFile.getType() == 1) {
            FileBrowser.getInstance().enter(this.selectedFile);
            this.pendingAction = 1;
            return;
        }
        MainCanvas.getInstance().showFeatureUnavailable();
    }

    public void onHeaderSelected(GroupedList list, int groupIndex) {
    }

    public void onItemFocused(GroupedList list, int groupIndex, int row) {
    }

    public void onItemAction(GroupedList list, int groupIndex, int row, boolean checked) {
    }

    public void onFileTooLarge(FileItem file) {
        if (this.parentScreen != null) {
            this.parentScreen.show();
        } else {
            HomeController.getInstance().show();
        }
        UiFactory.createWaitDialog("Kích thước File quá lớn! ").onShow();
    }

    public void onPathOpenFailed(FileItem file) {
        UiFactory.createWaitDialog("Không thể mở đường dẫn đến File !").onShow();
    }

    public void onFileReadFailed(FileItem file) {
        UiFactory.createWaitDialog("Không thể đọc được File !").onShow();
    }

    public void onFileStarted(FileItem file) {
    }

    public void onFileDataLoaded(FileItem file, String mime, byte[] data) {
    }

    public void onFilesLoaded(FileItem root) {
        this.files = root.getChildren();
        this.fileList.rebuild();
    }

    public void onFileRead(FileItem file, byte[] data) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        if (this.pendingAction == 1) {
            UiFactory.createLoadingDialog().onShow();
            mainCanvas.pendingSend = new Point(this.height, 2);
            mainCanvas.pendingSend.index = 2;
            AppState.getInstance().sendPhotoData(data, true, (short) 0x10);
            return;
        }
        if (this.pendingAction == 2) {
            MainCanvas.getInstance().receiveMessage(null, fileTypeOf(file), data, true);
            return;
        }
        if (this.pendingAction == 3) {
            mainCanvas.sendFile(null, fileTypeOf(file), data, true);
            return;
        }
        if (this.pendingAction == 4) {
            mainCanvas.sendRaw(null, fileTypeOf(file), data);
        }
    }

    public void onFileDataReceived(FileItem file, String mime, byte[] data) {
    }

    public void onOptionSelected(int menuId, String action) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        if (action.equals("Gửi Media")) {
            if (mainCanvas.pendingSend != null) {
                FileBrowser.getInstance().enter(this.selectedFile);
                this.pendingAction = 2;
            } else {
                UiFactory.createOptionsScreen(this, null, null, new String[]{"Gửi ME", "Gửi đến"}).show();
            }
        } else if (!action.equals("Xem Media")) {
            if (action.equals("Gửi đến")) {
                FileBrowser.getInstance().enter(this.selectedFile);
                this.pendingAction = 4;
            } else if (action.equals("Gửi ME")) {
                FileBrowser.getInstance().enter(this.selectedFile);
                this.pendingAction = 3;
            }
        }
    }

    public void onConfirm(PopupDialog dialog, String value) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        mainCanvas.loadContact(value, 0);
        FileBrowser.getInstance().enter(this.selectedFile);
        this.pendingAction = 2;
    }

    public void onCancel(PopupDialog dialog) {
    }
}
