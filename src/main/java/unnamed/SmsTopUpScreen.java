/*
 * Lets the user pick a top-up amount and sends a deposit SMS for it, or asks the main canvas for a
 * card top-up instead. The constructor lays out a header and a radio list built from labels, the
 * SMS button, and a white box offering the card option. Labels and values are index-aligned,
 * because each check box is added in label order and its position selects the value. setParent
 * must be called before the SMS button or the menu key returns to the parent.
 */
package unnamed;

import com.mg.ola.UiFactory;

// SMS top-up amount selector
public class SmsTopUpScreen extends BaseScreen implements MenuItemListener {

    private String depositPrefix;

    private String[] labels;
    private String[] values;

    private RadioGroup amountList;

    private BaseScreen parentScreen;

    public SmsTopUpScreen(String title, String number, String[] labels, String[] values) {
        int margin = 5;
        // Width after 5 pixels on each side; contentWidth then removes another margin from each
        // side, so 240 becomes 230 and then 220.
        int w = Config2.screenWidth - 10;

        depositPrefix = number;
        this.labels = labels;
        this.values = values;

        ScreenTitleBar titleBar = UiFactory.createCancelBox("Nạp KEN bằng tin nhắn", null, null);

        Widget body = new Widget(Config2.screenWidth, Config2.screenHeight - ScreenTitleBar.titleHeight);
        body.setPosition(0, ScreenTitleBar.titleHeight);

        if (title == null) title = "Chọn mức giá tương ứng: ";

        int contentWidth = w - margin * 2;
        int buttonWidth = Config2.scale(120);

        Widget box1, box2;
        int padH = 5, padV = 10;

        box1 = new Widget();

        // Box1 = Header + Amount List
        TextLabel header = new TextLabel(title, contentWidth, true);

        ObjectList items = new ObjectList();
        for (int i = 0; i < labels.length; i++) {
            Widget item = UiFactory.createStyledCheckBox(labels[i],
                    FontManager.fontNormal, contentWidth);
            // The hand image sits 12 pixels in and at half the item's height, which centres it
            // vertically.
            item.setOverlayImage(GuiManager.getHandImage(), 12, item.getHeight() >> 1);
            items.addElement(item);
        }
        amountList = new RadioGroup(items, contentWidth, false, 0);

        box1.add(header);
        box1.add(amountList);

        LinearLayout layout = new LinearLayout(1, true);
        layout.setBounds(padH, padV, 0, 0);
        layout.layoutItems(box1);

        // SMS button
        Widget smsButton = UiFactory.createButton(11,"Nạp bằng SMS", 1, this);
        smsButton.setWidth(buttonWidth);

        // Box2
        box2 = new Widget();
        box2.setBackground(new PlacedDrawable(0xffffff, 0));

        SelectableList suggestion = new SelectableList("Bạn có muốn nạp bằng thẻ cào để được nhiều KEN hơn?", contentWidth);
        Widget cardButton = UiFactory.createButton(11, "Nạp bằng thẻ cào", 2, this);
        cardButton.setWidth(buttonWidth);

        box2.add(suggestion);
        box2.add(cardButton);

        layout = new LinearLayout(1, true);
        layout.setSpacing(padH);
        layout.setBounds(padH, padH, padH, padH);
        layout.setAlign(3);
        layout.layoutItems(box2);

        // Body = box1 + smsButton + box2
        body.add(box1);
        body.add(smsButton);
        body.add(box2);

        layout = new LinearLayout(1, false);
        layout.setSpacing(padH);
        layout.setBounds(padH, padH, padH, padH);
        layout.setAlign(3);
        // The body stacks box1, the SMS button and box2 in one column, 5 pixels apart, with
        // 5-pixel bounds.
        layout.layoutItems(body);

        rootWidget.addChild(titleBar);
        rootWidget.addChild(body);
        rootWidget.setBackgroundPainter(UiFactory.getBottomBar());

        setCommands(null, null, UiFactory.createNoticeIcon());

    }

    public void setParent(BaseScreen parent) {
        parentScreen = parent;
        setState(18);
    }

    private void returnToParent() {
        parentScreen.setState(17);
    }

    /**
     * Acts only when the base class left the key unhandled: it returns to the parent if one is
     * set, or else closes this screen, and then reports the key as handled.
     */
    protected boolean onMenuKey() {
        boolean isHandled = super.onMenuKey();
        if (!isHandled) {
            if (parentScreen != null) {
                returnToParent();
            } else {
                handleDismiss(true);
            }
            isHandled = true;
        }
        return isHandled;
    }

    /**
     * Returns the position of the first checked box, or -1 when none is checked.
     */
    private int selectedIndex() {
        int count = amountList.getChildCount();
        int selectedIndex = -1;
        for (int i = 0; i < count; i++) {
            CheckBox chk = (CheckBox) amountList.getChild(i);
            if (chk.isChecked()) {
                selectedIndex = i;
                break;
            }
        }
        return selectedIndex;
    }

    public void onCommand(MenuItem command) {
        int id = command.getId();
        // The card option only asks the main canvas for requestSync.
        if (id == 2) { // Card deposit
            MainCanvas.getInstance().requestSync();
        } else
        if (id == 1) {
            int selectedValueIndex = selectedIndex();
            String selectedValue = values[selectedValueIndex];
            // The SMS text is "DEPO " plus the number given to the constructor; the selected value
            // and 12 are passed along with it.
            MainCanvas.getInstance().sendSms("DEPO " + depositPrefix, selectedValue, (short) 12);

            // Needs a parent set through setParent, or it fails on the null field.
            returnToParent();
        }
    }
}
