/*
 * Builds and runs a paged home grid of gadget icons. A lazily created single screen lays out a
 * CellGrid from the screen size, supplies its cell data as the GridModel, and handles taps, menu
 * keys, commands and timers itself. Cell data lives in pages, a list of per-page lists of IconItem
 * read in row-major order, while the CellGrid holds the matching widgets. Each move, add and
 * removal done here updates both so they stay aligned, and saveGadgets writes the data pages to
 * the profile store. Edit mode swaps the grid's input model and overlays; loading state is a
 * tagged sprite on a gadget paired with a TimeoutTimer in the shared deferred-event queue, cleared
 * by stopLoading.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.ServerMessageHandler;
import com.mg.ola.UiFactory;

import javax.microedition.lcdui.Image;

/**
 * One object acts as the grid's data model and as the listener for cell taps, widget events, menu
 * commands and timers, so all home-screen behaviour runs through this instance.
 */
public class HomeController extends BaseScreen implements GridModel,
        MenuItemListener, CommandIdListener, CellListener, WidgetListener,
        TimeoutListener{
    /**
     * Created on first use by getInstance; setInstance can replace it, and after setting null the
     * next getInstance builds a new screen.
     */
    private static HomeController instance;

    /**
     * Cell size and the other static layout values below are written by the constructor and read
     * by the position formulas in setEditMode, moveCell, addCell and createGadgetView.
     */
    static int cellWidth;
    static int cellHeight;
    private CellGrid gadgetBoard;
    /**
     * Defaults of 3 by 3 are raised by the constructor on wider or taller screens; their product
     * is how many cells one page holds.
     */
    static int columnCount = 3;
    static int rowCount = 3;
    /**
     * One ObjectList per page, each holding IconItem data in row-major order at index row *
     * getPageColumns(page) + col.
     */
    private ObjectList pages = new ObjectList();
    private Image background;
    /**
     * True between setEditMode(true) and setEditMode(false); while set, onGesture ignores taps and
     * onMenuKey removes cells instead of opening the popup.
     */
    private boolean editMode;
    /**
     * Input model installed on the grid during edit mode, in place of the NearestCellInputHandler
     * singleton.
     */
    private SlotNavigator selectionBorder = new SlotNavigator(this);

    static int screenWidth;
    static int marginTop;
    static int marginLeft;
    static int marginRight;
    static int marginBottom;
    static int cellSpacingX;
    static int cellSpacingY;

    /**
     * Page, row and column of the cell last added by addCell, in that order; refreshSelection
     * blinks it.
     */
    private int[] selectedCell;
    /**
     * Overlay drawn on removable gadgets while editing.
     */
    private Image selectedIcon = GameState.getPlatform().getEditOverlay();
    private ClockItem notifyView;
    /**
     * Source of the icons and badge frame images used below.
     */
    private ImageSource gameState = GameState.getPlatform();
    
    private HomeController() {
        GuiManager.logMemory("[InitHomeController]");
        // Every cell takes the width and height of the chat icon image.
        Image tmpImage = gameState.getChatIcon();
        // Tinh kích thước các ô trong lưới
        int width = tmpImage.getWidth();
        int height = tmpImage.getHeight();
        HomeController.cellWidth = width;
        HomeController.cellHeight = height;

        this.background = gameState.getCellBackground();

        // Điều chỉnh số cột hiển thị trên một trang
        if (Config2.screenWidth >= 400) {
            // A width of 400 or more gives 5 columns, 320 to 399 gives 4, anything narrower keeps
            // 3.
            columnCount = 5;
        } else if (Config2.screenWidth >= 320) {
            columnCount = 4;
        }

        // Điều chỉnh số dòng hiển thị trên một trang
        if (Config2.screenHeight > 240) {
            // Heights above 240 give 4 rows.
            rowCount = 4;
        }
        // Not an else: a height of 400 first gets 4 rows above and then 5 here. Column and row
        // counts must be final before initGadgets runs, because it splits the default gadgets into
        // pages of columnCount * rowCount.
        if(Config2.screenHeight >= 400){
            rowCount = 5;
        }

        // cần khởi tạo gadget
        this.initGadgets();

        // constrains
        marginTop = Config2.scale(10);
        marginLeft = Config2.scale(10);
        marginRight = Config2.scale(10);
        marginBottom = Config2.scale(10);
        // Spreads the width left after the margins and columnCount cells over the columnCount - 1
        // gaps; with a 240-wide screen, 48-pixel cells, 3 columns and margins of 10, (240 - 10 -
        // 10 - 144) / 2 = 38. Integer division drops any remainder.
        cellSpacingX = (Config2.screenWidth - marginLeft - marginBottom - getCellWidth()
                * columnCount) / (columnCount - 1);
        // The row gap grows with the normal font's height, plus 3 pixels.
        cellSpacingY = FontManager.fontNormal.getHeight() + 3;
        // Cached as the horizontal stride between pages: page p is shifted by p * screenWidth in
        // every x formula.
        screenWidth = Config2.screenWidth;

        // layout
        CellGrid gadgetGrid = new CellGrid(Config2.screenWidth, Config2.screenHeight);
        // The grid covers the full screen; tag 1 marks it as the source whose taps onGesture turns
        // into cell data.
        this.gadgetBoard = gadgetGrid;
        gadgetGrid.setTag(1);
        gadgetGrid.setModel(this);
        gadgetGrid.setListener(this);
        gadgetGrid.setCursorOffset(marginTop, marginLeft, marginRight,
                marginBottom);
        gadgetGrid.setCursorSpacing(cellSpacingX,
                cellSpacingY);
        gadgetGrid.rebuild();

        this.rootWidget.addChild(gadgetGrid);
        LinearLayout linearLayout = new LinearLayout(1, false);
        linearLayout.applyTo(this.rootWidget);
        this.rootWidget.setBackgroundPainter(com.mg.ola.UiFactory.getBottomBar());

        // notify text on layout bottom
        notifyView = new ClockItem();
        // Clock item under the grid; onShow stamps it with the current time.
        this.rootWidget.addChild(notifyView);
        this.rootWidget.setMoving(true);
        // Outside edit mode the soft keys are the right icon and the previous icon; leaving edit
        // mode later keeps only the previous icon.
        this.setSoftKeys(com.mg.ola.UiFactory.getRightIcon(),
                null, com.mg.ola.UiFactory.getPrevIcon());
        GuiManager.logMemory("HomeControllerMemory");
    }

    @Override
    protected void onShow() {
        // Hints are optional; hint 2 is shown here and dismissed again in onHide and onBack.
        if (com.mg.ola.MainCanvas.hints != null) {
            com.mg.ola.MainCanvas.hints.show(2, 100, true);
        }
        notifyView.setTime(System.currentTimeMillis());
        super.onShow();
    }

    @Override
    protected void onHide() {
        if (com.mg.ola.MainCanvas.hints != null) {
            com.mg.ola.MainCanvas.hints.dismiss(2);
        }
        super.onHide();
    }

    /**
     * If the constructor throws, the exception is printed, null is returned, and the next call
     * tries to build the screen again.
     */
    public static HomeController getInstance() {
        if (instance == null) {
            try {
                instance = new HomeController();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return instance;
    }

    public static void setInstance(HomeController instance) {
        HomeController.instance = instance;
    }

    // back key: leaves edit mode, otherwise returns to the home screen
    protected boolean onBack() {
        if (com.mg.ola.MainCanvas.hints != null) {
            com.mg.ola.MainCanvas.hints.dismiss(2);
        }

        // Leaving edit mode writes the rearranged pages to the profile store through saveGadgets.
        if (isEditMode()) {
            setEditMode(false);
            saveGadgets();
        } else {
            // come back to home
            MainCanvas.getInstance().showHomeScreen();
        }
        return true;
    }

    protected boolean onBackKey() {
        return onBack();
    }

    /**
     * In edit mode the menu key removes the focused cell from both the data page and the grid, but
     * only when its span is not 1, so the default gadgets built with span 1 stay. Outside edit
     * mode it opens a one-item popup.
     */
    protected boolean onMenuKey() {
        if (isEditMode()) {
            // get current selected cell
            int selected[] = gadgetBoard.findSelected();
            if (selected != null) {
                int page = selected[0];
                int row = selected[1];
                int col = selected[2];
                IconItem cell = this.getCell(row, col, page);
                // Removal changes memory only; the pages are persisted when edit mode is left
                // through onBack, which calls saveGadgets.
                if (cell.span != 1) {
                    System.out.println("[...RemoveCell]" + page + "," + row
                            + "," + col);
                    this.takeCell(row, col, page);
                    gadgetBoard.removeCell(row, col, page, true);
                }
            }
        } else {
            // logout menu
            int[] actions = {3};
            String itemsname[] = {"\u0110\u0103ng xu\u1ea5t"};
            int icons[] = {11};

            // bắt sự kiện popup
            LevelGrid levelGrid = new LevelGrid(GameState.getPlatform().getMenuBackground(),icons,
                    actions, itemsname, 1, 3, this);
            com.mg.ola.MainCanvas.showScreen(levelGrid);
            levelGrid.showAll();
        }
        return true;
    }

    /**
     * Linear search of the grid's content children for the widget whose tag equals the gadget
     * type, which createGadgetView sets from IconItem.type. Returns null when no child matches; a
     * match is cast to MarqueeItem.
     */
    private MarqueeItem findGadgetByType(int type) {
        Widget widget;
        Widget grid = this.gadgetBoard.getContent();
        int count = grid.getChildCount();
        for (int i = 0; i < count; i++) {
            widget = grid.getChild(i);
            if (widget.getTag() == type) {
                return ((MarqueeItem) widget);
            }
        }
        return null;
    }

    private void addLoadingIcon(MarqueeItem gadget) {
        Widget loadingIcon = new AnimatedSprite(GameState.getPlatform().getLoadingSprite(),
                1, 14);
        // Tag 3 is the marker that isLoading and stopLoading look for at child index 0.
        loadingIcon.setTag(3);
        // Centres the sprite in the cell, with a right shift by 1 as halving: a 48-pixel cell and
        // a 20-pixel sprite give (48 - 20) >> 1 = 14.
        loadingIcon.setPosition((HomeController.cellWidth - loadingIcon.getWidth()) >> 1,
                (HomeController.cellHeight - loadingIcon.getHeight()) >> 1);
        gadget.insertChild(loadingIcon, 0);
    }

    /**
     * Shows the loading icon on a gadget and starts its timeout timer
     * unless one is already queued.
     */
    public void startLoading(int gadgetType) {
        // Precondition: a gadget tagged gadgetType must be on the board.
        MarqueeItem gadget = this.findGadgetByType(gadgetType);
        this.addLoadingIcon(gadget);

        TimeoutTimer timer = null;
        // Every queued event is cast to TimeoutTimer, so the deferred-event queue must hold only
        // those. The timer id equals the gadget type, so a second call for the same gadget finds
        // the pending timer and adds none.
        ObjectList eventQueue = com.mg.ola.MainCanvas.deferredEvents;
        int count2 = eventQueue.size();
        for (int i = 0; i < count2; i++) {
            TimeoutTimer queued = (TimeoutTimer) eventQueue.get(i);
            if (queued.getTimerId() == gadgetType) {
                timer = queued;
                break;
            }
        }
        if (timer == null) {
            // This screen is passed as listener; both of its timer expiry handlers lead to
            // stopLoading with this id.
            TimeoutTimer newTimer = new TimeoutTimer(gadgetType, 30, this);
            newTimer.start();
            eventQueue.add(newTimer);
        }
    }

    /**
     * Removes the loading state of a gadget and its queued timer.
     */
    public void stopLoading(int gadgetType) {
        MarqueeItem gadget = this.findGadgetByType(gadgetType);
        // Only a tag-3 child at index 0 is removed, which is where addLoadingIcon put the sprite,
        // so a gadget that is not loading keeps its children.
        Widget centerIcon = gadget.getChild(0);
        if (centerIcon != null && centerIcon.getTag() == 3) {
            gadget.removeChildAt(0);
        }

        // remove in eventQueue
        ObjectList eventQueue = com.mg.ola.MainCanvas.deferredEvents;
        int count2 = eventQueue.size();
        // Removes only the first timer with this id; the loop breaks right after removeAt, so
        // shifted indices are never read.
        for (int i = 0; i < count2; i++) {
            TimeoutTimer timer = (TimeoutTimer) eventQueue.get(i);
            if (timer.getTimerId() == gadgetType) {
                eventQueue.removeAt(i);
                break;
            }
        }

        // remove reference gadget
        MainCanvas main = MainCanvas.getInstance();
        // Types 1, 2 and 4 also clear loading state held by their open tabs, and types 1 and 2
        // also hide progress indicator 1 or 2.
        if (gadgetType == 1) {
            if (main.meTab != null) {
                main.meTab.stopLoading();
            }
            com.mg.ola.MainCanvas.hideProgress(1);
        } else if (gadgetType == 2) {
            if (main.newspaperTab != null) {
                main.newspaperTab.removeOverlay();
            }
            com.mg.ola.MainCanvas.hideProgress(2);
        } else if (gadgetType == 4) {
            if (main.chatRoomTab != null) {
                main.chatRoomTab.clearOverlay();
            }
        }
    }

    /**
     * check gadget hint is loading
     */
    public boolean isLoading(int gadgetType) {
        // Loading is recorded only as the tag-3 sprite at child 0, matching addLoadingIcon and
        // stopLoading; a missing gadget counts as not loading.
        MarqueeItem gadget = this.findGadgetByType(gadgetType);
        if (gadget != null) {
            Widget centerIcon = gadget.getChild(0);
            if (centerIcon != null
                    && centerIcon.getTag() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Raises the focused cell 6 pixels while editing and puts it back in its resting spot when
     * leaving, swaps the grid's input model, toggles the edit overlay on removable gadgets and
     * resets the soft keys.
     */
    public void setEditMode(boolean edit) {
        this.editMode = edit;

        // move current cell up
        int sel[] = this.gadgetBoard.locateFlatIndex();
        int page = sel[0];
        int row = sel[1];
        int col = sel[2];
        // Resting x of a cell: each column adds cellSpacingX + cellWidth and each page adds
        // screenWidth; page 1, column 2 with 38-pixel gaps, 48-pixel cells and a 240-wide screen
        // gives 10 + 76 + 96 + 240 = 422.
        int x = HomeController.marginLeft
                + (HomeController.cellSpacingX * col)
                + (HomeController.cellWidth * col)
                + (page * this.screenWidth);
        // Rows add cellSpacingY + cellHeight; there is no page term because pages sit side by
        // side.
        int y = HomeController.marginTop
                + (HomeController.cellSpacingY * row)
                + (HomeController.cellHeight * row);

        Widget cell = this.gadgetBoard.getCell(row, col, page);
        if (edit) {
            // change model
            this.gadgetBoard.setModel(this.selectionBorder);
            cell.moveTo(x, y - 6);
        } else {
            //change to tableModel
            this.gadgetBoard.setModel(NearestCellInputHandler.getInstance());
            cell.moveTo(x, y);
        }

        // change status of all dock gadget in edit mode
        int pageCount = this.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            int rowCount = this.getPageRows(i);
            int colCount = this.getPageColumns(i);
            for (int j = 0; j < rowCount; j++) {
                for (int k = 0; k < colCount; k++) {
                    MarqueeItem gadget = (MarqueeItem) this.gadgetBoard.getCell(
                            j, k, i);
                    if (gadget != null) {
                        if (this.getCell(j, k, i).span != 1) {
                            gadget.setOverlay(edit ? this.selectedIcon : null);
                        }
                    }
                }
            }
        }

        // set right icon on layout
        boolean removeable = this.getCell(row, col, page).span != 1;
        if (edit) {
            // init remove icon on layout
            if (removeable) {
                this.setSoftKeys(com.mg.ola.UiFactory.getInfoIcon(), null,
                        com.mg.ola.UiFactory.getSearchIcon());
            } else {
                this.setSoftKeys(null, null, com.mg.ola.UiFactory.getSearchIcon());
            }

        } else {
            // remove right icon on layout
            this.setSoftKeys(null, null, com.mg.ola.UiFactory.getPrevIcon());
        }
    }

    /**
     * Within one page it swaps two cells: both widgets move to each other's spots and both grid
     * and data entries are exchanged. Across pages it removes the data and widget from the source
     * page and inserts them at the target index, shifting later cells.
     */
    public void moveCell(int fromRow, int fromCol, int fromPage, int toRow,
            int toCol, int toPage) {
        if (fromPage == toPage) {
            // Moving a cell onto itself does nothing.
            if (fromRow == toRow && fromCol == toCol) {
                return;
            }

            Widget sourceWidget = this.gadgetBoard.getCell(fromRow, fromCol,
                    fromPage);
            Widget targetWidget = this.gadgetBoard.getCell(toRow, toCol, toPage);

            int fromX = HomeController.marginLeft
                    + (HomeController.cellSpacingX * fromCol)
                    + (HomeController.cellWidth * fromCol)
                    + (fromPage * this.screenWidth);
            int fromY = HomeController.marginTop
                    + (HomeController.cellSpacingY * fromRow)
                    + (HomeController.cellHeight * fromRow);
            int toX = HomeController.marginLeft
                    + (HomeController.cellSpacingX * toCol)
                    + (HomeController.cellWidth * toCol)
                    + (toPage * this.screenWidth);
            int toY = HomeController.marginTop
                    + (HomeController.cellSpacingY * toRow)
                    + (HomeController.cellHeight * toRow);

            // The 6-pixel lift matches setEditMode, so the moved cell stays shown as the raised,
            // selected one.
            sourceWidget.moveTo(toX, toY - 6);
            targetWidget.moveTo(fromX, fromY);

            // move widget in layers
            IconItem sourceData = this.getCell(fromRow, fromCol, fromPage);
            IconItem targetData = this.getCell(toRow, toCol, toPage);
            this.gadgetBoard.setCell(sourceWidget, toRow, toCol, toPage);
            this.gadgetBoard.setCell(targetWidget, fromRow, fromCol, fromPage);
            this.placeCell(sourceData, toRow, toCol, toPage);
            this.placeCell(targetData, fromRow, fromCol, fromPage);

            if (this.gadgetBoard.isAnimating()) {
                sourceWidget.setAnimating(true);
            }
        } else {
            // disable autolayout
            this.gadgetBoard.autoLayout = false;
            IconItem currentDockData = this.takeCell(fromRow, fromCol,
                    fromPage);
            this.gadgetBoard.removeCell(fromRow, fromCol, fromPage, false);
            // Insertion shifts the target page's later cells by one; its index uses the target
            // page's column count, which can be below columnCount on a short page.
            this.insertCell(currentDockData, toRow, toCol, toPage);
            this.gadgetBoard.insertCellAt(toRow, toCol, toPage, false);
            if (this.gadgetBoard.isAnimating()) {
                this.gadgetBoard.getCell(toRow, toCol, toPage).setAnimating(true);
            }

            this.gadgetBoard.autoLayout = true;
            this.gadgetBoard.updateLayout();

            // back to editing
            this.gadgetBoard.setModel(this.selectionBorder);
        }
    }

    boolean isEditMode() {
        return editMode;
    }

    public void onIdle() {
        // Restarts the screen timer with 20 and dismisses hint 3.
        this.startTimer(20);
        if (com.mg.ola.MainCanvas.hints != null) {
            com.mg.ola.MainCanvas.hints.dismiss(3);
        }
    }

    public void refreshSelection() {
        // Does nothing until addCell has recorded a cell; the stored order is page, row, column,
        // while getCell takes row, column, page.
        if (selectedCell != null) {
            Widget source = this.gadgetBoard.getCell(this.selectedCell[1],
                    this.selectedCell[2], this.selectedCell[0]);
            BlinkTimer blinkTime = new BlinkTimer(source);
            // Period 3 and duration 20 are given in BlinkTimer's own units; reset starts the
            // blink.
            blinkTime.setPeriod(3);
            blinkTime.setDuration(20);
            blinkTime.reset();
        }
    }

    /**
     * Keeps the saved pages from the profile store when there are any; only when nothing is stored
     * does it build the 18 default gadgets and split them into pages of columnCount * rowCount
     * cells.
     */
    private void initGadgets() {
        int type[];
        int span = 1;
        String text[];
        String subText[];
        Image icon[];
        pages = com.mg.ola.MainCanvas.chatScreen.getProfileStore().loadGroups();
        // A non-null result means saved pages exist, so the defaults are skipped entirely.
        if (pages == null) {
            pages = new ObjectList();
        } else {
            return;
        }

        // pages vs items for first time
        int length;

        int pageTypes[] = null;
        String pageData[] = null;
        String pageCaption[] = null;
        Image pageIcon[] = null;

        // add some dock gadget
        if (HomeController.columnCount > 3) {
            type = new int[]{3, 4, 10, 17, 16, 18, 11, 15, 14, 1, 2, 6, 19,
                        5, 7, 8, 20, 9};
            // Labels are all empty; the visible caption comes from subText, which createGadgetView
            // reads as subtitle.
            String txtType[] = new String[type.length];
            for (int i = 0; i < txtType.length; i++) {
                txtType[i] = "";
            }
            text = txtType;
            subText = new String[]{"Camera", "Ph\u00f2ng chat",
                        "\u0110\u1eadp Tr\u1ee9ng", "Kho Game",
                        "Th\u00f4ng b\u00e1o", "Kho VIP", "KEN",
                        "C\u00e1 nh\u00e2n", "Chat", "ME",
                        "\u0110\u1ecdc b\u00e1o", "Kho Media",
                        "Nh\u1eadt k\u00fd", "T\u1ea3i xu\u1ed1ng",
                        "C\u00e0i \u0111\u1eb7t", "H\u1ed7 tr\u1ee3",
                        "Th\u1ebb nh\u1edb", "Yahoo"
                       };
            icon = new Image[]{
                        gameState.getCameraIcon(),
                        gameState.getChatRoomIcon(),
                        gameState.getEggSmashIcon(),
                        gameState.getGameStoreIcon(),
                        gameState.getNotificationIcon(),
                        gameState.getVipStoreIcon(),
                        gameState.getKenIcon(),
                        gameState.getProfileIcon(),
                        gameState.getChatIcon(),
                        gameState.getMeIcon(),
                        gameState.getNewsIcon(),
                        gameState.getMediaIcon(),
                        gameState.getDiaryIcon(),
                        gameState.getDownloadIcon(),
                        gameState.getSettingsIcon(),
                        gameState.getHelpIcon(),
                        gameState.getMemoryCardIcon(),
                        gameState.getYahooIcon()
                       };
        } else {
            type = new int[]{3, 4, 10, 17, 16, 18, 11, 15, 19, 14, 1, 2, 5,
                        6, 7, 8, 20, 9};
            String txtType[] = new String[type.length];
            for (int i = 0; i < txtType.length; i++) {
                txtType[i] = "";
            }
            text = txtType;
            subText = new String[]{"Camera", "Ph\u00f2ng chat",
                        "\u0110\u1eadp Tr\u1ee9ng", "Kho Game",
                        "Th\u00f4ng b\u00e1o", "Kho VIP", "KEN",
                        "C\u00e1 nh\u00e2n", "Nh\u1eadt k\u00fd", "Chat",
                        "ME", "\u0110\u1ecdc b\u00e1o",
                        "T\u1ea3i xu\u1ed1ng", "Kho Media",
                        "C\u00e0i \u0111\u1eb7t", "H\u1ed7 tr\u1ee3",
                        "Th\u1ebb nh\u1edb", "Yahoo"
                       };
            icon = new Image[]{
                        gameState.getCameraIcon(),
                        gameState.getChatRoomIcon(),
                        gameState.getEggSmashIcon(),
                        gameState.getGameStoreIcon(),
                        gameState.getNotificationIcon(),
                        gameState.getVipStoreIcon(),
                        gameState.getKenIcon(),
                        gameState.getProfileIcon(),
                        gameState.getDiaryIcon(),
                        gameState.getChatIcon(),
                        gameState.getMeIcon(),
                        gameState.getNewsIcon(),
                        gameState.getDownloadIcon(),
                        gameState.getMediaIcon(),
                        gameState.getSettingsIcon(),
                        gameState.getHelpIcon(),
                        gameState.getMemoryCardIcon(),
                        gameState.getYahooIcon()
                       };
        }


        // tách dữ liệu các icon trang chủ hiển thị theo từng trang cố định
        length = type.length;
        // Capacity of one page: 18 gadgets give 2 full pages of 9 with 3 by 3, pages of 16 and 2
        // with 4 by 4, and a single page of 18 with 5 by 5.
        final int pageCount = HomeController.columnCount * HomeController.rowCount;
        int numberPage = length / pageCount;
        if ((length % pageCount) != 0) {
            numberPage++;
        }
        pageTypes = new int[numberPage];
        for (int i = 0; i < pageTypes.length; i++) {
            // Each page takes a full capacity while that many remain, and the last page gets the
            // rest: 18 with capacity 16 gives 16, then 2.
            pageTypes[i] = (length >= pageCount) ? pageCount : length;
            length = length - pageCount;
        }

        int typeIndex = 0;
        // phân trang hiển thị
        for (int i = 0; i < pageTypes.length; i++) {
            int pageCellCount = pageTypes[i];
            ObjectList thisPage = (ObjectList) pages.get(i);
            // A null page is created and appended before it is filled.
            if (thisPage == null) {
                thisPage = new ObjectList();
                pages.add(thisPage);
            }

            // gán dữ liệu các loại icon vào từng trang cụ thể
            for (int j = 0; j < pageCellCount; j++) {
                IconItem icon0 = new IconItem();
                icon0.type = type[typeIndex];
                // Every default cell gets span 1, which keeps it out of removal and the edit
                // overlay.
                icon0.span = span;
                icon0.label = text[typeIndex];
                icon0.subtitle = subText[typeIndex];
                icon0.icon = icon[typeIndex];
                thisPage.add(icon0);
                typeIndex++;
            }
        }
    }

    /**
     * Returns the first page holding fewer than columnCount * rowCount items, or -1 when all are
     * full, which makes addCell start a new page.
     */
    private int findFreePage() {
        final int pageCount = HomeController.columnCount * HomeController.rowCount;
        int count = this.pages.size();
        for (int i = 0; i < count; i++) {
            ObjectList page = (ObjectList) this.pages.get(i);
            if (page.size() < pageCount) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans the data pages for an IconItem of the given type and returns the grid widget at the
     * same position, or null when none matches.
     */
    private MarqueeItem findCellByGadget(int gadgetType) {
        IconItem cellData;
        MarqueeItem foundCell = null;
        int pageCount = this.getPageCount();
        for (int i = 0; i < pageCount; i++) {
            int rowCount = this.getPageRows(i);
            for (int j = 0; j < rowCount; j++) {
                int colCount = this.getPageColumns(i);
                for (int k = 0; k < colCount; k++) {
                    cellData = this.getCell(j, k, i);
                    if (cellData != null && cellData.type == gadgetType) {
                        foundCell = (MarqueeItem) this.gadgetBoard.getCell(j, k,
                                i);
                        break;
                    }
                }
            }
        }
        return foundCell;
    }

    /**
     * Drives the gadget of type 14: shows the status text in a badge frame, starts its animation
     * when updating and not already running, and stops it when not updating.
     */
    public void setStatus(String status, boolean updating) {
        MarqueeItem gadget = this.findCellByGadget(14);
        if (gadget != null) {
            gadget.setFrameImages(gameState.getBadgeLeft(),
                    gameState.getBadgeMiddle(), gameState.getBadgeRight());
            gadget.setCaption(status);
            if (!gadget.isRunning() && updating) {
                gadget.startAnimation();
            } else if (!updating) {
                gadget.stopAnimation();
            }
        }
        // The layout is refreshed even when no such gadget exists.
        this.gadgetBoard.updateLayout();
    }

    /**
     * Updates the gadget of type 16; a count of 0 or less changes nothing, so a badge already
     * shown stays until clearGadgetText.
     */
    public void setBadgeCount(int count) {
        MarqueeItem gadget = this.findCellByGadget(16);
        if (gadget != null && count > 0) {
            gadget.setFrameImages(gameState.getBadgeLeft(),
                    gameState.getBadgeMiddle(), gameState.getBadgeRight());
            gadget.setCaption(count + "");
            gadget.startAnimation();
        }
    }

    /**
     * Stops the animation and drops the caption, then refreshes the layout.
     */
    public void clearGadgetText(int gadgetType) {
        MarqueeItem gadget = this.findCellByGadget(gadgetType);
        if (gadget != null) {
            gadget.stopAnimation();
            gadget.setCaption((String) null);
        }
        this.gadgetBoard.updateLayout();
    }

    /**
     * Row-major lookup using the page's actual column count: on a page of 2 items with columnCount
     * 4 there are 2 columns, so row 0, column 1 is index 1.
     */
    public IconItem getCell(int row, int col, int page) {
        ObjectList pageList = (ObjectList) this.pages.get(page);
        return (IconItem) pageList.get(row * this.getPageColumns(page) + col);
    }

    /**
     * Overwrites the slot at the same row-major index, leaving the page size unchanged.
     */
    public void placeCell(IconItem item, int row, int col, int page) {
        ObjectList pageList = (ObjectList) this.pages.get(page);
        pageList.set(item, row * this.getPageColumns(page) + col);
    }

    /**
     * Inserts at that index and shifts later items, so the page's row and column counts can
     * change.
     */
    public void insertCell(IconItem item, int row, int col, int page) {
        ObjectList pageList = (ObjectList) this.pages.get(page);
        pageList.insert(item, row * this.getPageColumns(page) + col);
    }

    /**
     * Looks the item up by position, then removes it by reference from its page.
     */
    public IconItem takeCell(int row, int col, int page) {
        IconItem item = this.getCell(row, col, page);
        ((ObjectList) this.pages.get(page)).remove(item);
        return item;
    }

    /**
     * Appends to the first page with room, creating a page and calling ensurePages when all are
     * full. It then scrolls to that page, marks the new widget as animating, saves, and records
     * the cell as selected.
     */
    public void addCell(IconItem item) {
        int page = this.findFreePage();
        if (page == -1) {
            this.pages.add(new ObjectList());
            this.gadgetBoard.ensurePages();
            page = this.pages.size() - 1;
        }

        //add data
        ObjectList pageObj = (ObjectList) this.pages.get(page);
        pageObj.add(item);

        //add to gadget
        this.gadgetBoard.appendCell(page);
        // Scroll x is minus the page index times the grid width: page 2 of a 240-wide grid scrolls
        // to -480.
        this.gadgetBoard.scrollTo(
                -(page * this.gadgetBoard.getWidth()),
                this.gadgetBoard.getScrollY());

        // animate the new cell
        final int idx = pageObj.size() - 1;
        // Position of the new last item: a page now holding 3 items with 4 columns puts it at
        // index 2, row 0, column 2.
        final int row = idx / HomeController.columnCount;
        final int col = idx % HomeController.columnCount;
        this.gadgetBoard.getCell(row, col, page).setAnimating(true);
        // Saved before selectedCell is set; only the data pages are persisted.
        this.saveGadgets();

        // select this cell
        this.selectedCell = new int[3];
        this.selectedCell[0] = page;
        this.selectedCell[1] = row;
        this.selectedCell[2] = col;
    }

    /**
     * Builds a MarqueeItem for a data cell, tagged with the gadget type so findGadgetByType can
     * find it and with this screen as listener; returns null for an empty slot.
     */
    public Widget createGadgetView(int row, int col, int page) {
        IconItem cellData = this.getCell(row, col, page);
        if (cellData == null) {
            return null;
        } else {
            MarqueeItem gadget = null;
            try {
                gadget = new MarqueeItem(cellData.icon, cellData.subtitle, 0,
                        null, HomeController.cellWidth);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            gadget.setFont(FontManager.fontNormal);
            gadget.setBackground(this.background);
            gadget.setListener(this);
            gadget.setTag(cellData.type);

            // shorten the caption to fit the cell
            String text = cellData.subtitle;
            // The caption may use the cell plus one gap minus 4 pixels, for example 48 + 38 - 4 =
            // 82; wider text is truncated to that width.
            int width = HomeController.cellWidth + HomeController.cellSpacingX
                    - 4;
            if (width < FontManager.fontNormal.stringWidth(cellData.subtitle)) {
                text = TextLabel.truncateText(FontManager.fontNormal,
                        text, width, false);
            }
            gadget.setLabel(text, width);
            return gadget;
        }
    }

    /**
     * Writes the whole page structure, not just the latest change.
     */
    public void saveGadgets() {
        com.mg.ola.MainCanvas.chatScreen.getProfileStore().saveGroups(this.pages);
    }

    public int getPageRows(int page) {
        ObjectList pageList = (ObjectList) this.pages.get(page);
        int itemCount = pageList.size();
        // Rows round up: 10 items in 4 columns give 2 plus 1 for the remainder, so 3 rows.
        int value = itemCount / HomeController.columnCount;
        if ((itemCount % HomeController.columnCount) != 0) {
            ++value;
        }
        return value;
    }

    public int getPageColumns(int page) {
        ObjectList pageList = (ObjectList) this.pages.get(page);
        int itemCount = pageList.size();
        // A page with fewer items than columnCount reports only as many columns as it has items,
        // and getCell uses that count in its index.
        return (itemCount < HomeController.columnCount) ? itemCount
                : HomeController.columnCount;
    }

    public int getPageCount() {
        return this.pages.size();
    }

    public int getCellWidth() {
        return HomeController.cellWidth;
    }

    public int getCellHeight() {
        return HomeController.cellHeight;
    }

    public int getScreenWidth() {
        return HomeController.screenWidth;
    }

    public int getScreenHeight() {
        // Height comes from Config2 directly, while width uses the cached static value.
        return Config2.screenHeight;
    }

    /**
     * Outside edit mode this opens the tapped gadget's feature; in edit mode taps are ignored
     * here. A gadget still showing its loading sprite is ignored, so a pending request is not sent
     * again.
     */
    public void onGesture(CellGrid source, int row, int col, int page) {
        if (editMode) {
            // select cell
            return;
        } else {
            GuiManager.log("[SelectGadget]" + page + "," + row + "," + col);
            IconItem cellData = null;
            if (source.getTag() == 1) {
                cellData = this.getCell(row, col, page);
            }

            if (this.isLoading(cellData.type)) {
                GuiManager.log("[isLoading]");
                return;
            }

            // select gadget
            Object prev = null;
            MainCanvas main = MainCanvas.getInstance();
            // Many cases show an existing tab by a string id and return to the home screen, or
            // open or request it first when that tab field is null.
            switch (cellData.type) {
                case 1:
                    main.openMeSection();
                    break;
                case 2:
                    // read news
                    if (main.newspaperTab == null) {
                        main.openLink(Config2.userName,
                                (String) null);
                    } else {
                        main.showById("4");
                        main.showHomeScreen();
                    }
                    break;
                case 3:
                    MainCanvas.showAlert(-1);
                    break;
                case 4:
                    if (main.chatRoomTab != null) {
                        main.showById("7");
                        main.showHomeScreen();
                    } else {
                        RoomListScreen.exitRoom();
                    }
                    break;
                case 5:
                    main.openDownloadTab();
                    main.showById("5");
                    main.showHomeScreen();
                    break;
                case 6:
                    // open media store
                    if (main.mediaStoreTab == null) {
                        main.openMediaStore();
                    } else {
                        main.showById("8");
                        main.showHomeScreen();
                    }
                    break;
                case 7:
                    // open setting
                    new SettingsScreen().back();
                    break;
                case 8:
                    MainCanvas.getInstance().callHotline();
                    break;
                case 9:
                    //open yahoo
                    if (main.yahooContactsTab == null) {
                        main.openYahooTab();
                        main.showById("9");
                        main.showHomeScreen();
                    } else {
                        main.showById("10");
                        main.showHomeScreen();
                    }
                    break;
                // Data is requested only while the tab does not exist yet; the tab is then opened
                // and shown in both cases.
                case 10:
                    //open eggs smash
                    if (main.eggSmashTab == null) {
                        //request data if it is first opening
                        AppState.getInstance().requestEggSmash((short) 1);
                    }
                    main.openEggSmashTab();
                    main.showById("14");
                    main.showHomeScreen();
                    break;
                case 11:
                    new VipShopScreen().closeScreen();
                    break;
                // Types 12 and 13 are not among the default gadgets; their label is the value
                // passed on to the tab or login.
                case 12:
                    //book mark me
                    System.out.println("[OpenBookMarkME]" + cellData.label);
                    if (main.meTab != null
                            && main.meTab.logState(cellData.label)) {
                        main.showById("3");
                        main.showHomeScreen();
                    } else {
                        main.startLogin(cellData.label);
                    }
                    break;
                case 13:
                    // book mark rss
                    System.out.println("[OpenBookMarkRSS]" + cellData.label);
                    if (main.newspaperTab != null 
                            && main.newspaperTab.isCurrentLink(cellData.label)) {
                        main.showById("4");
                        main.showHomeScreen();
                    } else {
                        main.openLink(Config2.userName,
                                "rss://" + cellData.label);
                    }
                    break;
                // With unread conversations it shows tab 1 and calls closeChat(false), otherwise
                // it shows tab 2.
                case 14:
                    if (ServerMessageHandler.getInstance().countUnreadConversations() > 0) {
                        main.showById("1");
                        main.chatTab.closeChat(false);
                        main.showHomeScreen();
                    } else {
                        main.showById("2");
                        main.showHomeScreen();
                    }
                    break;
                case 15:
                    main.sendToServer(Config2.userName);
                    break;
                // The loading sprite goes up before the request and is cleared by stopLoading,
                // also when the timer expires.
                case 16:
                    // open notification in home
                    System.out.println("[Client][GetNotifyList]");
                    this.startLoading(16);
                    AppState.getInstance().requestList(0L, (short) 29);
                    break;
                case 17:
                    if (main.gameStoreTab != null) {
                        main.showById("11");
                        main.showHomeScreen();
                    } else {
                        main.showVipStoreUpdate();
                    }
                    break;
                // Loads only while the tab is missing, with a loading sprite; otherwise shows the
                // tab directly.
                case 18:
                    if (main.vipStoreTab == null) {
                        this.startLoading(18);
                        AppState.getInstance().requestVipStore(null);
                    } else {
                        main.showById("12");
                        main.showHomeScreen();
                    }
                    break;
                case 19:
                    main.showFeatureUnavailable();
                    break;
                // A positive vipLevel opens the page; otherwise a notification dialog with id 9 is
                // shown.
                case 20:
                    if (GameState.vipLevel > 0) {
                        main.openPageWithScreen(1, -1, HomeController.getInstance());
                    } else {
                        UiFactory.createNotificationDialog(9,
                                ServerMessageHandler.getInstance()).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any widget event from a listened widget puts the screen into edit mode.
     */
    public void onWidgetEvent(Widget source) {
        System.out.println("[Enter to Edit Mode]");
        this.setEditMode(true);
    }

    public void onCommand(MenuItem button) {
        System.out.println("[DoButtonAction]");
    }

    // the loading timer of a gadget has expired
    public void onTimeout(int timerId, int elapsed) {
        this.stopLoading(timerId);
    }

    /**
     * Ids 1, 2 and 3 show the home screen, enter edit mode and show loading; any other id is
     * ignored.
     */
    public void onCommand(int groupId) {
        if (groupId == 1) {
            MainCanvas.getInstance().showHomeScreen();
        } else if (groupId == 2) {
            this.setEditMode(true);
        } else if (groupId == 3) {
            MainCanvas.getInstance().showLoading(true);
        }
    }

    // GridModel: the gadget board of CellGrid
    public Widget createCell(int row, int col, int page) {
        // Grid cells are built by the same code as the page helpers, so grid and data use one
        // layout rule.
        return this.createGadgetView(row, col, page);
    }

    public int getRows(int page) {
        return this.getPageRows(page);
    }

    public int getColumns(int page) {
        return this.getPageColumns(page);
    }

    public int getTotalWidth() {
        return this.getScreenWidth();
    }

    public int getTotalHeight() {
        return this.getScreenHeight();
    }

    // TimeoutListener: the loading timer of a gadget ran out
    public void onTimerExpired(int timerId, int seconds) {
        // Both timer callbacks end in stopLoading for the timer id, which is the gadget type.
        this.onTimeout(timerId, seconds);
    }
}
