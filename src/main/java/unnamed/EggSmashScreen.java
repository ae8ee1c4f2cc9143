/*
 * Lists egg-smashing game types and opens the matching screen when one is picked. Rows come from
 * two parallel arrays, menuTitles and menuValues, whose first entry is the single-egg type "SDEG".
 * setMenuItems appends server-supplied types after it and rebuilds the list. Picking "SDEG" opens
 * an egg grid, or first requests the ticket price when none is known; other types push a room
 * list. sendTicket reports a smash result to the egg grid last opened by showTicketScreen, and the
 * back key offers a menu whose actions come back to onCommand.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

// Main ticket selection screen (choose type)
public class EggSmashScreen extends ScreenStack implements
        ChildProvider,
        CommandIdListener,
        ItemActionListener {

    /**
     * Index-aligned with menuValues: the title at position i is shown for the code at position i.
     */
    private String[] menuTitles = {"Đập trứng đơn"};
    private String[] menuValues = {"SDEG"};

    private GroupedList menuList;
    private Image eggImage = GameState.getPlatform().getEggImage();

    private EggGridScreen eggScreen;
    public GameRoomScreen ticketList;

    public EggSmashScreen() {
        int w = Config2.screenWidth;
        int h = Config2.screenHeight;

        ScreenTitleBar titleBar = UiFactory.createCancelBox("Đập Trứng", null, null);

        int canvasHeight = 0, titleHeight = ScreenTitleBar.titleHeight;
        canvasHeight = h - titleHeight;

        menuList = new GroupedList(w, canvasHeight);
        menuList.setPosition(0, titleHeight);
        menuList.setDataModel(this);
        menuList.setListener(this);
        menuList.rebuild();

        Widget container = new Widget(w, h);
        container.add(titleBar);
        container.add(menuList);

        rootWidget.addChild(container);
    }

    protected boolean onBackKey() {
        boolean isBackHandled = super.onBackKey();
        if (!isBackHandled) {
            // When a sub-screen is open, an extra action 3, "previous page", is offered, and it
            // dismisses that screen.
            if (current != null) {
                int actionIds[] = {3, 2, 1};
                String labels[] = {"Trang trước", "#daptrung", "Đóng Tab"};
                int iconIds[] = {0, 7, 11};
                LevelGrid menu = new LevelGrid(GameState.getPlatform().getMenuImage(), iconIds,
                        actionIds, labels, 1, 3, this);
                com.mg.ola.MainCanvas.showScreen(menu);
                menu.showAll();
            } else {
                int actionIds[] = {2, 1};
                String labels[] = {"#daptrung", "Đóng Tab"};
                int iconIds[] = {7, 11};
                LevelGrid menu = new LevelGrid(GameState.getPlatform().getMenuImage(), iconIds,
                        actionIds, labels, 1, 3, this);
                com.mg.ola.MainCanvas.showScreen(menu);
                menu.showAll();
            }
            isBackHandled = true;
        }
        return isBackHandled;
    }

    /**
     * Replaces any earlier egg grid, so sendTicket reports to the newest one.
     */
    public void showTicketScreen(boolean showPrice) {
        eggScreen = new EggGridScreen(showPrice);
        push(eggScreen, true);
    }

    public void setMenuItems(String[] codes, String[] names) {
        HomeController.getInstance().stopLoading(10);

        // New arrays are sized from the current ones plus the new entries, with "SDEG" kept at
        // index 0; two names on the first call give three titles. Titles and codes stay aligned
        // only when codes and names have the same length.
        menuTitles = new String[menuTitles.length + names.length];
        menuTitles[0] = "Đập trứng đơn";
        System.arraycopy(names, 0, menuTitles, 1, names.length);

        menuValues = new String[menuValues.length + codes.length];
        menuValues[0] = "SDEG";
        System.arraycopy(codes, 0, menuValues, 1, codes.length);

        menuList.rebuild();
    }

    public void sendTicket(String prize, String rewardCode, long betCoin) {
        // With no egg grid open the egg index defaults to 0; a non-null reward code tells the grid
        // that the smash won.
        int eggIndex = eggScreen != null ? eggScreen.smashEgg(rewardCode != null) : 0;
        if (rewardCode != null) {
            GameState.rewardCode = rewardCode;
            new EggPrizeDialog(eggScreen, prize, rewardCode, betCoin, eggIndex).send(5);
        }

    }

    public boolean handleDismiss(boolean wait) {

        // References are dropped before the base dismissal, so a later sendTicket does not touch a
        // closed grid.
        eggScreen = null;
        ticketList = null;

        return super.handleDismiss(wait);
    }

    // ItemActionListener members
    public void onItemSelected(GroupedList source, int row, int col) {
        String key = menuValues[col];
        if (!key.equals("SDEG")) {
            // Builds five room entries, each with 10 seats, fixed bet and name text, and
            // highlighting on indexes 0, 2 and 4. The player count is RandomUtil.nextInt() modulo
            // 10, which Java keeps between -9 and 9 with the sign of the dividend.
            RoomInfo[] dummyseats = new RoomInfo[5];
            for (int i = 0; i < dummyseats.length; i++) {
                dummyseats[i] = new RoomInfo();
                dummyseats[i].maxPlayers = 10;
                dummyseats[i].playerCount = (short) (RandomUtil.nextInt() % 10);
                dummyseats[i].betText = "10,000 KEN";
                dummyseats[i].name = "Vao di nao";
                dummyseats[i].highlighted = (i % 2 == 0);
            }
            ticketList = new GameRoomScreen();
            ticketList.loadRooms(key, dummyseats);
            push(ticketList, true);
        } else {
            System.out.println("[Client][getSingleEggEggTicketPrice]");
            // A price of 0 means none is known yet, so the price is requested instead of the grid
            // being opened.
            if (GameState.eggPrice == 0) {
                AppState.getInstance().getSingleEggTicketPrice();
            } else {
                showTicketScreen(false);
            }
        }
    }

    public void onHeaderSelected(GroupedList source, int row) {
    }

    public void onItemFocused(GroupedList source, int row, int col) {
    }

    public void onItemAction(GroupedList source, int row, int col, boolean isSelected) {
    }

    // ChildProvider members
    public int getGroupSize(int row) {
        // One entry per code, so the single group grows as setMenuItems adds types.
        return menuValues.length;
    }

    public ListItem getChildAt(int row, int col) {
        int width = UiFactory.CONTENT_WIDTH;
        return new ImageTextItem(eggImage, menuTitles[col], width);
    }

    public ListItem getGroupHeader(int row) {
        return null;
    }

    public int getCount() {
        return 1;
    }

    public int getSpacing(int view, int orientation) {
        return 5;
    }

    /**
     * Action 1 pushes history entry "14", action 2 starts login with "#daptrung", and action 3
     * closes this screen.
     */
    public void onCommand(int id) {
        if (id == 1) {
            MainCanvas.getInstance().pushHistory("14");
        } else if (id == 2) {
            MainCanvas.getInstance().startLogin("#daptrung");
        } else if (id == 3) {
            this.handleDismiss(true);
        }
    }
}
