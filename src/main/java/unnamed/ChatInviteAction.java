/*
 * Lets the user pick where to send a held name, id and data: friends, the chat list when a chat
 * tab exists, or a typed target. Each path ends in MainCanvas.onContactData with the chosen
 * target's text, and this one object serves as the menu, popup and data callback.
 */
package unnamed;

import unnamed.GuiManager;
import com.mg.ola.UiFactory;

public class ChatInviteAction implements SelectMenuListener, DataCallback, PopupListener {
   private String name;
   private int id;
   private byte[] data;
   private boolean active;

   public ChatInviteAction(String name, int id, byte[] data, boolean active) {
      this.name = name;
      this.id = id;
      this.data = data;
      this.active = active;
   }

   public void showSendMenu() {
      String[] options = new String[]{"Bạn bè", "Khác"};
      // The third option is offered only while the canvas has a chat tab.
      if(MainCanvas.getInstance().chatTab != null) {
         options = new String[]{"Bạn bè", "Danh sách chat", "Khác"};
      }

      UiFactory.createOptionsScreen(this, null, null, options).show();
   }

   public void onOptionSelected(int index, String option) {
      // Options are matched by label text, so these strings must stay identical to the ones built
      // in showSendMenu.
      if(option.equals("Bạn bè")) {
         MainCanvas.openContacts(1, this);
      } else if(option.equals("Danh sách chat")) {
         MainCanvas.openChat(1, this);
      } else if(option.equals("Khác")) {
         PopupDialog dialog = new PopupDialog("Gửi đến", "");
         // autoClose is switched off; onConfirm then decides, answering empty text with a message
         // over the text box instead of sending.
         dialog.autoClose = false;
         dialog.setListener(this);
         dialog.show();
      }

   }

   public void onConfirm(PopupDialog dialog, String text) {
      if(StringUtil.isEmpty(text)) {
         Widget textBox = dialog.getTextBox();
         com.mg.ola.MainCanvas.showMessage("Vui lòng nhập nội dung!", textBox.getX(), textBox.getY(), textBox.getWidth(), textBox.getHeight());
      } else {
         MainCanvas canvas = MainCanvas.getInstance();
         canvas.onContactData(this.name, this.id, this.data, text);
      }

   }

   public void onCancel(PopupDialog dialog) {
      GuiManager.clearAll();
   }

   public void onDataLoaded(ObjectList list, int type) {
      MainCanvas canvas = MainCanvas.getInstance();
      if(type == 1) {
         // Only type 1 is handled; the first list item is taken as the chosen buddy and its title
         // becomes the target.
         BuddyData buddy = (BuddyData)list.get(0);
         canvas.onContactData(this.name, this.id, this.data, buddy.getTitle());
      }

   }

   public void onCancel() {
   }
}
