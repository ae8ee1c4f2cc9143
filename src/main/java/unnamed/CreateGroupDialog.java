/*
 * Shows a group invitation message in a timed dialog with two buttons. The first button (id 1)
 * starts group creation behind a wait dialog; the second (id 2) clears all screens and leaves the
 * group.
 */
package unnamed;

import com.mg.ola.UiFactory;
import com.mg.ola.GameState;
import com.mg.ola.Messages;

public class CreateGroupDialog extends TimedDialog implements MenuItemListener {
  private String groupId;

  public CreateGroupDialog(String groupName, String groupId) {
    String message = Messages.inviteToGroupMessage(groupName);
    this.groupId = groupId;
    int width = FontManager.fontWhite.stringWidth(message);
    // The label is as wide as the message text, but no wider than the dialog minus 40 pixels.
    int maxWidth = UiFactory.DIALOG_WIDTH - 40;
    if (width < maxWidth) {
      maxWidth = width;
    }

    this.setup(
        null,
        new TextLabel(message, maxWidth, true, FontManager.fontWhite),
        UiFactory.createButton(9, "Có", 1, this),
        null,
        UiFactory.createButton(9, "Không", 2, this),
        new Insets(5, 10, 5, 10, 5),
        UiFactory.BUTTON_HEIGHT,
        UiFactory.DIALOG_WIDTH);
    this.setContent(new NinePatchSkin(GameState.getPlatform().getSkinImage()));
  }

  public void onCommand(MenuItem item) {
    int id = item.getId();
    if (id == 1) {
      UiFactory.createWaitDialogWithText("Đang tạo nhóm chat...").onShow();
      AppState.getInstance().createGroup(this.groupId);
    } else if (id == 2) {
      GuiManager.clearAll();
      AppState.getInstance().leaveGroup(this.groupId);
    }
  }
}
