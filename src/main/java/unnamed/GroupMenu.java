package unnamed;

import unnamed.GuiManager;

public class GroupMenu implements MenuSource {
   public ObjectList getTopList() {
      // Groups use history records 3 and 4, leaving 1 and 2 to FriendMenu.
      return com.mg.ola.MainCanvas.chatScreen.getHistoryStore().loadHistory(3);
   }

   public ObjectList getSecondList() {
      return com.mg.ola.MainCanvas.chatScreen.getHistoryStore().loadHistory(4);
   }

   public void setList(ObjectList list) {
      com.mg.ola.MainCanvas.chatScreen.getHistoryStore().saveHistory(list, 3);
   }

   public void onItemSelected(ChannelRef channel, int index, int position) {
      com.mg.ola.MainCanvas.showProgress(index, index, 2);
      MainCanvas.getInstance().openLink(Config2.userName, new StringBuffer("rss://").append(channel.channelId).toString());
   }

   public void resetMenu() {
      // Only record 4 is deleted before committing.
      com.mg.ola.MainCanvas.chatScreen.getHistoryStore().deleteRecord(4);
      com.mg.ola.MainCanvas.chatScreen.getHistoryStore().commit();
   }

   public boolean isGroupOnly() {
      return true;
   }
}
