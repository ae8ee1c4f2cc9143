package unnamed;

import unnamed.GuiManager;

public class GroupMenu implements MenuSource {
   public ObjectList getTopList() {
      return GuiManager.chatScreen.getStore().getList(3);
   }

   public ObjectList getSecondList() {
      return GuiManager.chatScreen.getStore().getList(4);
   }

   public void setList(ObjectList list) {
      GuiManager.chatScreen.getStore().setList(list, 3);
   }

   public void onItemSelected(ChannelRef channel, int index, int position) {
      GuiManager.showProgress(index, index, 2);
      MainCanvas.getInstance().openLink(Display2.selfName, new StringBuffer("rss://").append(channel.channelId).toString());
   }

   public void resetMenu() {
      GuiManager.chatScreen.getStore().clearList(4);
      GuiManager.chatScreen.getStore().save();
   }

   public boolean isGroupOnly() {
      return true;
   }
}
