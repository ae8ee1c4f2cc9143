/*
 * A popup option list. setButtons stacks an optional title, a first button, the middle buttons and
 * a last button in one column. activate reports the focused button's position and label to a
 * SelectMenuListener and closes the popup. An unhandled tap outside the menu, or an unhandled key
 * code -7, also closes it.
 */
package unnamed;

public class SelectMenu extends Widget {
    private SelectMenuListener selectionListener;
    protected MenuItem firstButton;
    protected MenuItem[] middleButtons;
    protected MenuItem lastButton;

    protected TextLabel title;

    protected void initialize() {
        setEnabled(true);
        setNeedsLayout(true);
    }

    public void setButtons(TextLabel title, MenuItem first, MenuItem last, MenuItem[] middle) {
        this.title = title;
        this.firstButton = first;
        this.lastButton = last;
        this.middleButtons = middle;
        int margin = 5;
        int padding = 5;
        int spacing = 10;
        int padding2 = 5;
        int padding3 = 5;
        // Each row is the screen width less 10. The column starts at x = 5 and y = 5, gets 10
        // added to its height and 5 to its width, and has 5 between rows.
        int width = Config2.screenWidth - padding - padding3 ;
        LinearLayout vbox = new LinearLayout(1, true);
        vbox.setBounds(margin, padding, spacing, padding3);
        vbox.setGap(padding2);

        if(title != null) {
            title.setWidth(width);
            title.setTextAlign(1);
            addChild(title);
        }

        if(first != null) {
            first.setWidth(width);
            addChild(first);
        }
        if(middle != null) {
            for(int i = 0; i < middle.length; i++) {
                if(middle[i] != null) {
                    middle[i].setWidth(width);
                    addChild(middle[i]);
                }
            }
        }

        if(last != null) {
            last.setWidth(width);
            addChild(last);
        }
        vbox.layoutItems(this);
    }

    public void popUp() {
        GuiManager.showPopup(this);
    }

    public void dismiss() {
        GuiManager.hidePopup();
    }

    public boolean handlePointer(int x, int y) {
        boolean consummed = super.handlePointer(x, y);
        // A tap that the children ignore and that falls outside the menu closes it and counts as
        // handled.
        if(!consummed && !containsPoint(x, y) ) {
            dismiss();
            consummed = true;
        }
        return consummed;
    }

    public boolean onKey(int keycode) {
        boolean consummed = super.onKey(keycode);
        if(!consummed && keycode == -7) {
            dismiss();
            consummed = true;
        }
        return consummed;
    }

    protected boolean activate() {
        // Positions count the first button as 0, then the middle slots, then the last button; null
        // middle slots still take a position.
        int index = -1;
        String label = null;

        if(firstButton != null && firstButton.focused) {
            index = 0;
            label = firstButton.label;
            dismiss();
        }

        if(index == -1 && middleButtons != null) {
            for(int i = 0; i < middleButtons.length; i++) {
                if(middleButtons[i] != null && middleButtons[i].focused) {
                    // Without a first button, the middle buttons start at 0.
                    index = firstButton == null ? i : i + 1;
                    label = middleButtons[i].label;
                    dismiss();
                    break;
                }
            }
        }

        if(index == -1 && lastButton != null && lastButton.focused) {
            int x = 1;
            if(firstButton != null) {
                x++;
            }

            int y = x;
            if(middleButtons != null) {
                y = x + middleButtons.length;
            }
            // Example: a first button plus 3 middle slots give x = 2, y = 5 and index 4. With no
            // first button and no middle array, the last button is 0.
            index = y - 1;
            label = lastButton.label;
            dismiss();
        }

        // If no button has focus, the listener gets -1 and null and the menu stays open.
        if(selectionListener != null) {
            selectionListener.onOptionSelected(index, label);
            return true;
        }
        return false;
    }

    public void setSelectionListener(SelectMenuListener listener) {
        this.selectionListener = listener;
    }

    // the fire key on the menu reports the focused option
    protected boolean onBack() {
        return activate();
    }

    // the names the callers use for popUp()

    public void show() {
        popUp();
    }

    public void open() {
        popUp();
    }

    public void start() {
        popUp();
    }
}
