/*
 * Screen with a title bar above a grid of egg tickets that lets the caller smash the focused egg
 * or start hatching an egg by index. The price notice is shown once, on the first onShow, when the
 * screen was built with hadGains true.
 */
package unnamed;

public class EggGridScreen extends BaseScreen {

    private EggGrid eggList;
    /**
     * Cleared after the price dialog opens, so later onShow calls skip it.
     */
    private boolean showGains;

    public EggGridScreen(boolean hadGains) {
        showGains = hadGains;
        ScreenTitleBar titleBar = com.mg.ola.UiFactory.createTitleBar("Đập Trứng", null, null);

        eggList = new EggGrid(Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
        eggList.setPosition(0, ScreenTitleBar.titleHeight);
        rootWidget.addChild(titleBar);
        rootWidget.addChild(eggList);
        eggList.getItemAt(0).setFocused(true); // the hammer starts on the first egg and the keys go to the eggs
    }

    public int smashEgg(boolean nice) {
        EggTicketView egg = (EggTicketView) eggList.getFocusedItem();
        // State 6 for a nice smash, 5 otherwise; the returned index tells the caller which egg was
        // hit.
        egg.setState(nice ? 6 : 5);
        return eggList.getFocusedIndex();
    }

    public void onEggSelected(int eggId) {
        System.out.println("-----------RENEW EGG-------------" + eggList.getFocusedIndex());
        EggTicketView egg = (EggTicketView) eggList.getItemAt(eggId);
        egg.startHatch();
    }

    protected void onShow() {
        super.onShow();
        if (showGains) {
            com.mg.ola.UiFactory.createCloseDialog("Gía của mỗi lần đập trứng là: " + com.mg.ola.TextFormat.formatMoney(com.mg.ola.GameState.eggPrice)).onShow();
            showGains = false;
        }
    }

}
