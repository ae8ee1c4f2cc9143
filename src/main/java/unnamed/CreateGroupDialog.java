package unnamed;

import com.mg.ola.DialogFactory;
import com.mg.ola.GameState;
import com.mg.ola.TextUtil;

public class CreateGroupDialog extends TimedDialog implements ActionListener2 {
  private String groupId;

  public CreateGroupDialog(String groupName, String groupId) {
    String message = TextUtil.inviteToGroupMessage(groupName);
    this.groupId = groupId;
    int width = Theme.font.stringWidth(message);
    int maxWidth = DialogFactory.DIALOG_WIDTH - 40;
    if (width < maxWidth) {
      maxWidth = width;
    }

    this.setup(
        null,
        new TextLabel(message, maxWidth, true, Theme.font),
        DialogFactory.createButton(9, "Có", 1, this),
        null,
        DialogFactory.createButton(9, "Không", 2, this),
        new Margins(5, 10, 5, 10, 5),
        DialogFactory.BUTTON_HEIGHT,
        DialogFactory.DIALOG_WIDTH);
    this.setContent(new NinePatchSkin(GameState.getPlatform().getSkinImage()));
  }

  public void onAction(MenuItem item) {
    int id = item.getId();
    if (id == 1) {
      DialogFactory.createMessageDialog("Đang tạo nhóm chat...").onShow();
      AppState.getInstance().createGroup(this.groupId);
    } else if (id == 2) {
      GuiManager.clearAll();
      AppState.getInstance().leaveGroup(this.groupId);
    }
  }
}
