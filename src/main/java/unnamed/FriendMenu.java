package unnamed;

import unnamed.GuiManager;

public class FriendMenu implements MenuSource {
   public ObjectList getTopList() {
      return GuiManager.chatScreen.getStore().getList(1);
   }

   public ObjectList getSecondList() {
      return GuiManager.chatScreen.getStore().getList(2);
   }

   public void setList(ObjectList list) {
      GuiManager.chatScreen.getStore().setList(list, 1);
   }

   public void onItemSelected(ChannelRef channel, int index, int position) {
      GuiManager.showProgress(index, index, 1);
      MainCanvas.getInstance().startLogin(channel.channelId);
   }

   public void resetMenu() {
      GuiManager.chatScreen.getStore().clearList(2);
      GuiManager.chatScreen.getStore().save();
   }

   public boolean isGroupOnly() {
      return false;
   }
}
