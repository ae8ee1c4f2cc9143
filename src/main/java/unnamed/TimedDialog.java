/*
 * A dialog built as one content child holding a title, a body and up to three equal-width buttons
 * in a centered column. onShow starts an optional timeout and hands the dialog to
 * GuiManager.showAlert. update dismisses the dialog once the timeout passes and tells the timeout
 * listener. With closeOnKey set, key code -7 or an unhandled tap outside also dismisses it.
 */
package unnamed;

public class TimedDialog extends Widget {
    /**
     * The initializer runs before any constructor body, so setup always adds into this widget and
     * not into the body passed in.
     */
    protected Widget content = new Widget();
    protected int timeoutMs;
    protected long startTime;
    protected DialogTimeoutListener timeoutListener;
    private TextLabel titleBar;
    public boolean closeOnKey = false;
    private boolean active = false;

    public TimedDialog() {
        // With no arguments, the dialog wraps an empty content widget.
        setContent(content);
    }

    public TimedDialog(TextLabel label, Widget content, MenuItem menu1, MenuItem menu2, MenuItem menu3, int buttonWidth, int width) {
        this(label, content, menu1, menu2, menu3, new Insets(5,5,5,5,5),buttonWidth, width);
    }

    public TimedDialog(TextLabel titleLabel, Widget content, MenuItem menu1, MenuItem menu2, MenuItem menu3, Insets insets, int buttonWidth, int width) {
        setup(titleLabel, content, menu1, menu2, menu3, insets, buttonWidth, width);
    }

    public void setup(TextLabel titleLabel, Widget body, MenuItem menu1, MenuItem menu2, MenuItem menu3, Insets insets, int buttonWidth, int width) {
        int margin = insets.left;
        int padding2 = insets.top;
        int margin2 = insets.right;
        int padding3 = insets.bottom;
        int spacing = insets.spacing;
        int buttonsWidth = 0;
        this.titleBar = titleLabel;

        if(titleLabel != null) {
            content.addChild(titleLabel);
        }
        if(body != null) {
            content.addChild(body);
        }

        // Horizontal box holding the menu buttons
        Widget menuContainer = new Widget();

        if(menu1 != null) {
            menu1.setWidth(buttonWidth);
            menuContainer.addChild(menu1);
            buttonsWidth = buttonsWidth + buttonWidth;
        }

        if(menu2 != null) {
            menu2.setWidth(buttonWidth);
            menuContainer.addChild(menu2);
            buttonsWidth = buttonsWidth + buttonWidth;
        }

        if(menu3 != null) {
            menu3.setWidth(buttonWidth);
            menuContainer.addChild(menu3);
            buttonsWidth = buttonsWidth + buttonWidth;
        }

        if(menuContainer.getChildCount() > 0) {
            int margin3 = 5;
            int margin4 = 5;
            // The width left after the buttons becomes the gap between them; insets.top,
            // insets.bottom and two fixed 5-pixel margins are also subtracted. Example: width 200,
            // insets of 5 and two 60-pixel buttons give a gap of 60.
            int buttonGap = width - padding2 - padding3 - margin3 - margin4 - buttonsWidth;
            LinearLayout hbox = new LinearLayout(2, true);
            // The row starts at x = 5 and, when wrapped, is widened by 5 past the last button.
            hbox.setBounds(0, margin3, 0, margin4);
            hbox.setGap(buttonGap);
            hbox.layoutItems(menuContainer);

            content.addChild(menuContainer);
        }

        LinearLayout vbox = new LinearLayout(1, true);
        vbox.setBounds(margin, padding2, margin2, padding3);
        vbox.setGap(spacing);
        // Alignment 3 centers the rows within the width the column computed for itself; the loop
        // below centers them again against the requested width.
        vbox.setAlignment(3);
        vbox.layoutItems(content);

        content.setWidth(width);

        ObjectList childList = content.children;
        for(int i = 0, size = childList.size(); i < size; i++) {
            Widget child = (Widget) childList.get(i);
            // Example: width 200 and a child 60 wide give x = 70.
            child.setPosition(width - child.getWidth() >> 1, child.getY());
        }

        // The dialog copies the content's size at this moment, so this call must follow the layout
        // and the width change.
        setContent(content);
    }

    public void setActive(boolean active) {
        this.active = active;
        // Becoming active always clears closeOnKey, so closeOnKey has to be set again afterwards
        // for key closing.
        if(active == true) {
            closeOnKey = false;
        }
    }

    public boolean isActive() {
        return active;
    }

    public boolean onKey(int keycode) {
        boolean consumed = super.onKey(keycode);
        if(!consumed && keycode == -7 && closeOnKey) {
            dismiss();
            consumed = true;
        }
        return consumed;
    }

    public boolean handlePointer(int x, int y) {
        boolean handled = super.handlePointer(x, y);
        if(!handled && !containsPoint(x, y) && closeOnKey) {
            dismiss();
            handled = true;
        }
        return handled;
    }

    public void update() {
        // onShow sets startTime only when a timeout is already set, so setTimeout must come before
        // show. Otherwise startTime keeps its earlier value (0 at first), and the first update
        // after the timeout is set fires at once. Without a timeout listener, the dialog never
        // times out.
        if(timeoutMs > 0) {
            long now = System.currentTimeMillis();
            long delta = now - startTime;
            if(delta >= timeoutMs && timeoutListener != null) {
                // Zeroing timeoutMs makes the timeout fire only once.
                timeoutMs = 0;
                dismiss();
                timeoutListener.onTimeout(this, timeoutMs / 1000);
            }
        }
        super.update();
    }

    public void setTitle(String text) {
        if(titleBar != null) {
            titleBar.setText(text);
            // Recenters the title on the dialog width after its text has changed.
            titleBar.setPosition(getWidth() - titleBar.getWidth() >> 1, titleBar.getY());
        }
    }

    public void setTimeoutListener(DialogTimeoutListener listener) {
        this.timeoutListener = listener;
    }

    public void setTimeout(int timeoutSecs) {
        // Seconds are stored as milliseconds; the timer runs only when the result is positive.
        this.timeoutMs = timeoutSecs * 1000;
    }

    public void setContent(Widget content) {
        this.content = content;
        insertChild(content, 0);
        setWidth(content.getWidth());
        setHeight(content.getHeight());
    }

    protected void hide() {
        setNeedsLayout(true);
    }

    public void onShow() {
        if(timeoutMs > 0) {
            startTime = System.currentTimeMillis();
        }
        GuiManager.showAlert(this);
    }

    public void dismiss() {
        GuiManager.clearAll();
    }

    // the names the callers use for onShow(), setActive(), setTag()/getTag() and dismiss()

    public void show() {
        onShow();
    }

    public void display() {
        onShow();
    }

    public void setModal(boolean modal) {
        setActive(modal);
    }

    /**
     * setProgress and getCode store and read the widget tag.
     */
    public void setProgress(int id) {
        setTag(id);
    }

    public int getCode() {
        return getTag();
    }

    public void clearAll() {
        dismiss();
    }

    // the dialog frame
    public void setContent(Skin frame) {
        // This overload is chosen when the argument's static type is Skin. It only installs the
        // background painter and leaves the content child untouched.
        setBackgroundPainter(frame);
    }
}
