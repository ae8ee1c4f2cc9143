/*
 * A dialog for composing and sending a message, built around a ChatPanel inside a nine-patch
 * frame. The panel's buttons report to onCommand: id 7 opens help, 8 opens the menu, 12 sends and
 * 13 closes. When attached data has no notice, the data is uploaded first, and the input text and
 * selection are kept in static fields until onSendResult sends the returned URL with them. Picking
 * a cell in an icon grid inserts that icon into the input through onGesture.
 */
package unnamed;

public class ComposeScreen extends TimedDialog implements MenuItemListener, CellListener {
    private ChatPanel messageInput;
    /**
     * These fields are static so the static onSendResult callback can read them. They are set in
     * onCommand before the upload result arrives.
     */
    private static String recipient;
    private static int recipientId;

    public ComposeScreen(int width) {
        messageInput = new ChatPanel(width - 10, new int[]{7, 8, 9, 10, 11}, 12, 13, null, this, null);
        messageInput.setBackgroundColor(-1);
        setContent(new NinePatchSkin(com.mg.ola.GameState.getPlatform().getFrameImage()));
        setup(new TextLabel("G\u1eedi ME", FontManager.fontWhite), messageInput, null, null, null, new Insets(5, 5, 5, 5), 0, width);
    }

    public void attachFile(String name, int kind, byte[] bytes) {
        messageInput.setNotice(name, kind, bytes);
    }

    public void appendText(String text) {
        // String.valueOf turns a null text into "null". The trailing space is part of the selected
        // range, so the whole new text, space included, is selected.
        String withSpace = new StringBuffer(String.valueOf(text)).append(" ").toString();
        messageInput.setText(withSpace);
        messageInput.selectText(0, withSpace.length());
    }

    private static void sendMessage(String to, String text, short type) {
        AppState.getInstance().sendText(to, text, type);
        MainCanvas.getInstance().openMeSection();
    }

    public static void onSendResult(MediaFile info) {
        // The stored input text goes as the first argument, the uploaded URL as the text, and the
        // stored selection as the type, without the +1 that the direct send path adds.
        sendMessage(recipient, info.getUrl(), (short) recipientId);
        MainCanvas.getInstance().startLogin(null);
    }

    public void onCommand(MenuItem button) {
        int id = button.getId();
        if (id == 7) {
            MainCanvas.showHelpMenu(this);
        } else if (id == 8) {
            MainCanvas.showMenu(this);
        } else if (id == 12) {
            // Blank input shows an error and sends nothing. The dialog stays open.
            if (StringUtil.isBlank(messageInput.getText())) {
                messageInput.showEmptyError();
                return;
            }
            MainCanvas mainCanvas = MainCanvas.getInstance();
            String notice = messageInput.getNotice();
            int state = messageInput.getState();
            byte[] data = messageInput.getData();
            // attached data without a notice is sent first; the text follows in onSendResult
            if (notice == null && data != null) {
                mainCanvas.sendMediaData(data, state, false, (short) 11);
                recipient = messageInput.getText();
                recipientId = messageInput.getSelection();
            } else {
                // The direct send path uses the notice as the text and selection + 1 as the type,
                // then closes the dialog. The data-upload path leaves the dialog open.
                sendMessage(messageInput.getText(), notice, (short) (messageInput.getSelection() + 1));
                dismiss();
            }
        } else if (id == 13) {
            dismiss();
        }
    }

    public void onGesture(CellGrid grid, int row, int column, int extra) {
        GuiManager.clearAll();
        // Grid tag 1 holds chat icons looked up by cell index, and tag 2 holds small icons looked
        // up by label. Any other tag inserts nothing, but the dialog is still reshown.
        int type = grid.getTag();
        if (type == 1) {
            short iconIndex = (short) ((ChatIconGrid) grid.getModel()).getIndex(row, column);
            messageInput.selectItem(iconIndex);
        } else if (type == 2) {
            SmallIconGrid icons = (SmallIconGrid) grid.getModel();
            messageInput.selectItem(icons.getLabel(row, column));
        }
        onShow();
    }

    public void setText(String text) {
        appendText(text);
    }
}
