package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;
import javax.microedition.lcdui.Image;

public class GameLaunchScreen extends BaseScreen implements ChildProvider, MenuItemListener, CommandIdListener {

    private String gameTitle;
    private MediaFile[] gameInfos;
    private ServerCommand[] gameItems;
    private GroupedList itemList;
    private ScreenTitleBar pageTitle;

    /**
     * Tạo 1 màn hình mới chứa thông tin về game.
     */
    public GameLaunchScreen(String slotLabel, String title, MediaFile[] gameInfos, ServerCommand[] gameItems) {
        this.gameTitle = title;
        this.gameInfos = gameInfos;
        this.gameItems = gameItems;
        this.itemList = new GroupedList(Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
        this.itemList.scrollMode = 2;
        this.itemList.setDataModel(this);
        this.pageTitle = UiFactory.createCancelBox(new StringBuffer().append("Game ").append(slotLabel).toString(), null, null);
        Widget layout = new Widget(Config2.screenWidth, Config2.screenHeight);
        layout.add(this.pageTitle);
        layout.add(this.itemList);
        new LinearLayout(1, false).layoutItems(layout);
        setContent(layout);
        this.rootWidget.setBackgroundColor(0xFFFFFF);
        this.itemList.rebuild();
    }

    protected boolean onBackKey() {
        int[] commands = {1, 2};
        String[] labels = {Strings.TAB_TITLE, "Đóng Tab"};
        int[] left = new int[2];
        left[1] = 11;
        LevelGrid menuScr = new LevelGrid(GameState.getPlatform().getIconInfo(), left, commands, labels, 1, 3, this);
        com.mg.ola.MainCanvas.showScreen(menuScr);
        menuScr.showAll();
        return true;
    }

    public int getGroupSize(int column) {
        if (column == 0) {
            return 1;
        }
        if (column == 1) {
            return 1;
        }
        if (column == 2) {
            return 1;
        }
        if (column == 3) {
            return this.gameItems.length;
        }
        return 0;
    }

    public ListItem getChildAt(int column, int row) {
        int width = Config2.screenWidth - 10;
        ListItem item = new ListItem();
        if (column == 0) {
            int inset = 5;
            Image icon = ImageLoader.createImage(this.gameInfos[row].imageData);
            Widget iconWidget = new ImageRegion(icon);
            Widget playButton = UiFactory.createButton(11, "Chơi ngay", 1, this);
            playButton.setWidth(UiFactory.BUTTON_HEIGHT);
            item.add(iconWidget);
            item.add(playButton);
            LinearLayout layout = new LinearLayout(1, true);
            layout.setBounds(inset, 0, inset, 0);
            layout.setGap(inset);
            layout.layoutItems(item);
            item.setWidth(width);
            iconWidget.setPosition((width - iconWidget.getWidth()) >> 1, iconWidget.getY());
            playButton.setPosition((width - playButton.getWidth()) >> 1, playButton.getY());
        } else if (column == 1) {
            Widget label = new SelectableList(this.gameTitle, width);
            item.add(label);
            item.setWidth(label.getWidth());
            item.setHeight(label.getHeight());
        } else if (column == 2) {
            int inset = 5;
            Widget playButton = UiFactory.createButton(11, "Chơi ngay", 1, this);
            playButton.setWidth(UiFactory.BUTTON_HEIGHT);
            playButton.setPosition((width - playButton.getWidth()) >> 1, inset);
            item.add(playButton);
            item.setWidth(width);
            item.setHeight(playButton.getHeight() + (inset << 1));
        }
        return item;
    }

    public int getCount() {
        return 3;
    }

    public ListItem getGroupHeader(int column) {
        return null;
    }

    public int getSpacing(int column, int row) {
        return 5;
    }

    public void onCommand(int itemId) {
        MainCanvas mainCanvas = MainCanvas.getInstance();
        if (itemId == 1) {
            handleDismiss(true);
            GameTabScreen gr = mainCanvas.gameStoreTab;
            if (gr != null && !gr.hasTabs()) {
                mainCanvas.showVipStoreUpdate();
            }
        } else if (itemId == 2) {
            if (this.parent != null) {
                mainCanvas.pushHistory("11");
            } else {
                mainCanvas.show();
            }
        }
    }

    public void onCommand(MenuItem item) {
        if (item.getId() == 1) {
            new ActionDispatcher(this.gameItems).execute();
        }
    }
}
