/*
 * A form row with a toggle icon and a single-line status field. Mode 0 works on
 * GameState.presence, vipLevel and statusMessage; mode 1 works on yahooPresence and
 * yahooStatusMessage. A tap on the icon calls onCommand and then toggle, which picks deactivate or
 * activate from the current presence. Each of those stores the field text, swaps the icon and
 * notifies MainCanvas. The status is sent with updateContact on Enter, or on blur when it has
 * changed.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

public class StatusInputForm extends ListItem implements CommandIdListener, FieldListener {

    /**
     * Static, so it holds the height of the most recently built form.
     */
    public static int formHeight;
    
    private ItemSlotIcon toggleIcon;
    private TextField statusField;
    
    private int mode;
    
    public StatusInputForm(int width, int mode) {
        this.mode = mode;
        
        int marginTop = Config2.scale(2);
        int marginLeft = 10;
        int marginBottom = Config2.scale(2);
        int marginRight = 10;
        int iconWidth = 30;
        int iconHeight = 30;
        int padding = 5;
        
        // Example: width 240 leaves 240 - 10 - 10 - 30 - 5 = 185 for the field.
        int fieldWidth = width - marginLeft - marginRight - iconWidth - padding;
        
        // Mode must be 0 or 1; any other value leaves toggleIcon and statusField unset.
        if (mode == 0) {
            toggleIcon =  new ItemSlotIcon(GameState.presence == 2 ? GameState.vipLevel : -5);
        } else if (mode == 1) {
            toggleIcon = new ItemSlotIcon(GameState.yahooPresence == 2 ? -3 : -2);
            toggleIcon.setSelected(true);
        }
        // The cursor hotspot sits in the middle of the 30x30 icon, at 15, 15.
        toggleIcon.setCursor(GuiManager.getHandImage(), iconWidth >> 1, iconHeight >> 1);
        toggleIcon.setListener(this, 1);
        
        if (mode == 0) {
            statusField = UiFactory.createTextField(null, GameState.statusMessage, fieldWidth, 2, 0);
        } else if (mode == 1) {
            statusField = UiFactory.createTextField(null, GameState.yahooStatusMessage, fieldWidth, 2, 0);
        }
        statusField.setHint("Có gì vui hôm nay ?");
        statusField.setSingleLine();
        statusField.autoSubmit = true;
        statusField.setFieldListener(this);
        
        add(toggleIcon);
        add((Widget) statusField);

        // The layout runs after both children are added so it can position them; formHeight is
        // read only after that.
        LinearLayout layout = new LinearLayout(2, true);
        layout.setMargins(marginTop, marginLeft, marginBottom, marginRight);
        layout.setSpacing(padding);
        layout.setAlign(3);
        layout.applyTo(this);
        
        setWidth(width);
        
        setBackgroundPainter(new SingleImageSkin(GameState.getPlatform().getTopBackgroundImage()));

        formHeight = getHeight();
    }
    
    /**
     * Presence 2 deactivates and 1 activates; any other value changes nothing.
     */
    public void toggle() { 
        short status = GameState.presence;
        if (mode == 1) {
            status = GameState.yahooPresence;
        }
        
        if (status == 2) {
            deactivate();
        } else if (status == 1) {
            activate();
        }
    }
    
    public void activate() {
        if (mode == 0) {
            toggleIcon.setIcon(GameState.vipLevel);
            toggleIcon.repaint(); 
            GameState.statusMessage = statusField.getText();
        } else if (mode == 1) {
            toggleIcon.setIcon(-3);
            toggleIcon.repaint();
            GameState.yahooStatusMessage = statusField.getText();
        }
        MainCanvas.getInstance().updatePhoneMode(mode);
    }
    
    public void deactivate() {
        if (mode == 0) {
            toggleIcon.setIcon(-5);
            toggleIcon.repaint();
            GameState.statusMessage = statusField.getText();
        } else if (mode == 1) {
            toggleIcon.setIcon(-2);
            toggleIcon.repaint();
            GameState.yahooStatusMessage = statusField.getText();
        }
        MainCanvas.getInstance().updateLevelMode(mode);
    }
    
    protected void onBlur() {
        String status = statusField.getText();
        // Sends only when the text differs from GameState.statusMessage, and not when that is null
        // and the field is empty. For example, stored null with field "" sends nothing.
        if (!StringUtil.areEqual(GameState.statusMessage, status) && !(GameState.statusMessage == null && StringUtil.isEmpty(status))) {
            MainCanvas.getInstance().updateContact(status, mode, true);
        }
    }
    
    /**
     * Enter always sends, even if the text is unchanged.
     */
    public void onEnter(TextField textfield) {  
        MainCanvas.getInstance().updateContact(textfield.getText(), mode, true);
    }

    public void onAttach(TextField textfield) {
    }

    public void onFocus(TextField textfield) {
    }

    public void onBlur(TextField textfield) {        
    }

    public void onShow(TextField textfield) {
    }

    public void onHide(TextField textfield) {
    }

    public void onLeave(TextField textfield) {
    }

    public void onDetach(TextField textfield) {
    }

    /**
     * Called by the icon with listener id 1; the index is ignored.
     */
    public void onCommand(int index) {
        toggle();
    }

    public void add(Widget child) {
        addChild(child);
    }
}
