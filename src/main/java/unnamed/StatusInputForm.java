package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

public class StatusInputForm extends ListItem implements CommandListener2, FieldListener {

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
        
        int fieldWidth = width - marginLeft - marginRight - iconWidth - padding;
        
        if (mode == 0) {
            toggleIcon =  new ItemSlotIcon(GameState.primaryState == 2 ? GameState.primaryStateIcon : -5);
        } else if (mode == 1) {
            toggleIcon = new ItemSlotIcon(GameState.secondaryState == 2 ? -3 : -2);
            toggleIcon.setSelected(true);
        }
        toggleIcon.setCursor(Director.cursorImage(), iconWidth >> 1, iconHeight >> 1);
        toggleIcon.setListener(this, 1);
        
        if (mode == 0) {
            statusField = UiFactory.createTextInput(null, GameState.primaryStatusText, fieldWidth, 2, 0);
        } else if (mode == 1) {
            statusField = UiFactory.createTextInput(null, GameState.secondaryStatusText, fieldWidth, 2, 0);
        }
        statusField.setHint("Có gì vui hôm nay ?");
        statusField.setSingleLine();
        statusField.autoSubmit = true;
        statusField.setFieldListener(this);
        
        add(toggleIcon);
        add((Widget) statusField);

        LinearLayout layout = new LinearLayout(2, true);
        layout.setMargins(marginTop, marginLeft, marginBottom, marginRight);
        layout.setSpacing(padding);
        layout.setAlign(3);
        layout.applyTo(this);
        
        setWidth(width);
        
        setSkin(new SingleImageSkin(GameState.getImages().statusFormBackground()));

        formHeight = getHeight();
    }
    
    public void toggle() { 
        short status = GameState.primaryState;
        if (mode == 1) {
            status = GameState.secondaryState;
        }
        
        if (status == 2) {
            deactivate();
        } else if (status == 1) {
            activate();
        }
    }
    
    public void activate() {
        if (mode == 0) {
            toggleIcon.setIcon(GameState.primaryStateIcon);
            toggleIcon.repaint(); 
            GameState.primaryStatusText = statusField.getText();
        } else if (mode == 1) {
            toggleIcon.setIcon(-3);
            toggleIcon.repaint();
            GameState.secondaryStatusText = statusField.getText();
        }
        MainCanvas.getInstance().activateStatus(mode);
    }
    
    public void deactivate() {
        if (mode == 0) {
            toggleIcon.setIcon(-5);
            toggleIcon.repaint();
            GameState.primaryStatusText = statusField.getText();
        } else if (mode == 1) {
            toggleIcon.setIcon(-2);
            toggleIcon.repaint();
            GameState.secondaryStatusText = statusField.getText();
        }
        MainCanvas.getInstance().deactivateStatus(mode);
    }
    
    protected void onBlur() {
        String status = statusField.getText();
        if (!StringUtil.areEqual(GameState.primaryStatusText, status) && !(GameState.primaryStatusText == null && StringUtil.isEmpty(status))) {
            MainCanvas.getInstance().updateStatus(status, mode, true);
        }
    }
    
    public void onSubmit(TextField textfield) {  
        MainCanvas.getInstance().updateStatus(textfield.getText(), mode, true);
    }

    public void onTextChanged(TextField textfield) {
    }

    public void onFocusGained(TextField textfield) {
    }

    public void onFocusLost(TextField textfield) {        
    }

    public void onOpen(TextField textfield) {
    }

    public void onClose(TextField textfield) {
    }

    public void onCancel(TextField textfield) {
    }

    public void onClear(TextField textfield) {
    }

    public void runAction(int alertName) {
        toggle();
    }
}
