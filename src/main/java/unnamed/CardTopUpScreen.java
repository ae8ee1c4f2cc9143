/*
 * Lets the user pick a card type and enter a card serial and top-up code, then sends a top-up
 * request. The constructor builds a title bar and a single-column form. The form's card selector
 * takes its rows, labels and sizes from this object's provider methods, and its button reports
 * back through onCommand. The index chosen in the selector picks the matching entry of values, so
 * values must run parallel to labels.
 */
package unnamed;

import com.mg.ola.MainCanvas;
import com.mg.ola.UiFactory;

// Card type selection screen, card info input screen
public class CardTopUpScreen extends BaseScreen implements
        ItemProvider, MenuItemListener, ListViewListener {

    /**
     * Read once when the class loads; getSelected hands it to the card selector.
     */
    private static final int lineHeight = FontManager.fontNormal.init();
    /**
     * Static, so each new screen overwrites the width that getItemWidth returns for every
     * instance.
     */
    private static int fieldWidth;
    private static int rowHeight;

    private String[] values;
    private String[] labels;

    private String sourceTag;

    private BaseScreen parentScreen;

    private Container form;
    private LinearLayout layout;

    private ListView cardSelector;
    private TextField serialField;
    private TextField pinField;

    public CardTopUpScreen(String question, String source, String[] labels, String[] values) {
        sourceTag = source;
        this.values = values;
        this.labels = labels;

        int left = 0;
        int top = 10;
        int right = 10;
        int bottom = 10;
        int padding = 10;
        // Width left for the form after 10 pixels on each side; a 240-pixel screen gives 220.
        int w = Config2.screenWidth - top - bottom;

        fieldWidth = w;
        rowHeight = 100;

        ScreenTitleBar titleBar = UiFactory.createCancelBox("Nạp KEN bằng thẻ cào", null, null);

        TextLabel header = new TextLabel(question, w, true);
        header.setAlignment(1);

        cardSelector = UiFactory.createScrollPanel(fieldWidth, rowHeight);
        cardSelector.setModel(this);
        cardSelector.setListener(this);
        // Model and listener are set first so the rebuild can query getCount, indexOf and
        // getLabel.
        cardSelector.rebuild();

        Widget cardList = UiFactory.createFramedPanel(cardSelector);
        cardList.setOverlayPainter(UiFactory.getDefaultFrame());

        serialField = UiFactory.createTextInput("Số Seri", "", w, 2, 0);
        // Even so, onCommand refuses to send the request while the serial is blank.
        serialField.required = false;
        serialField.setHint("Nhập mã số Seri trên thẻ cào");

        pinField = UiFactory.createTextInput("Mã số nạp tiền: ", "", w, 4, 0);
        pinField.setHint("Nhập mã số nạp tiền trên thẻ cào");

        // Command id 1 is the only one onCommand acts on.
        Widget topupButton = UiFactory.createButton(12, "Nạp", 1, this);
        topupButton.setWidth(w);

        form = new Container();
        form.setPosition(0, ScreenTitleBar.titleHeight);
        form.setWidth(Config2.screenWidth);
        form.setHeight(Config2.screenHeight - ScreenTitleBar.titleHeight);
        form.getContent().add(header);
        form.getContent().add(cardList);
        form.getContent().add(serialField);
        form.getContent().add(pinField);
        form.getContent().add(topupButton);

        layout = new LinearLayout(1, true);
        layout.setBounds(left, top, right, bottom);
        layout.setSpacing(padding);
        // Runs after all five children are added, stacking them in one column 10 pixels apart.
        layout.layoutItems(form.getContent());

        Widget container = new Widget(Config2.screenWidth, Config2.screenHeight);
        container.add(titleBar);
        container.add(form);

        rootWidget.addChild(container);
        rootWidget.setBackgroundPainter(UiFactory.getBottomBar());

        setCommands(null, null, UiFactory.createNoticeIcon());
    }

    protected void onShow() {
        super.onShow();
        cardSelector.setInteractive(true);
    }

    /**
     * Keeps the parent so the menu key can hand control back to it, and moves this screen into
     * state 18.
     */
    public void setParent(BaseScreen parent) {
        parentScreen = parent;
        setState(18);
    }

    /**
     * setParent must have run first, or this fails on the null field.
     */
    public void returnToParent() {
        parentScreen.setState(17);
    }

    /**
     * Acts only when the base class left the key unhandled: it returns to the parent if one is
     * set, or else closes this screen. Either way it reports the key as handled.
     */
    protected boolean onMenuKey() {
        boolean isBackHandled = super.onMenuKey();
        if (!isBackHandled) {
            if (parentScreen != null) {
                returnToParent();
            } else {
                handleDismiss(true);
            }
            isBackHandled = true;
        }
        return isBackHandled;
    }

    // ItemProvider members
    public int getCount() {
        // The selector has a single row; indexOf gives its item count and getLabel the text of
        // each item.
        return 1;
    }

    public int indexOf(ListView source, int listId) {
        // Each card label is one item, so three labels give three selectable card types.
        return labels.length;
    }

    public String getLabel(int row, int index) {
        return labels[index];
    }

    public Widget getItemAt(int row, int index) {
        return null;
    }

    public int getItemWidth(int col) {
        return fieldWidth;
    }

    public int getSelected() {
        return lineHeight;
    }

    public int getItemHeight(int index) {
        return 2;
    }

    // MenuItemListener members
    public void onCommand(MenuItem command) {
        if (command.getId() == 1) {
            // The selection in row 0 is the index of the chosen card type, used below to pick the
            // service code from values.
            int serviceNum = cardSelector.getSelection(0);
            String serial = serialField.getText();
            String pin = pinField.getText();

            // The serial is checked before the code, so when both are blank only the serial field
            // is flagged.
            if (StringUtil.isEmpty(serial)) {
                MainCanvas.showMissingInfoAlert(serialField);
            } else if (StringUtil.isEmpty(pin)) {
                MainCanvas.showMissingInfoAlert(pinField);
            } else {
                String serviceId = values[serviceNum];
                UiFactory.createLoadingDialog().show();
                AppState.getInstance().topUpByCard(serial, pin, serviceId, sourceTag);
            }
        }
    }
}
