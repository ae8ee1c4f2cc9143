/*
 * MenuSource backed by the chat screen's history store: the top list is history slot 1, the second
 * list slot 2, and setList overwrites slot 1. Choosing an item shows progress and starts a login
 * with its channel id; resetMenu deletes slot 2 and commits.
 */
package unnamed;

import unnamed.GuiManager;

public class FriendMenu implements MenuSource {
   public ObjectList getTopList() {
      return com.mg.ola.MainCanvas.chatScreen.getHistoryStore().loadHistory(1);
   }

   public ObjectList getSecondList() {
      return com.mg.ola.MainCanvas.chatScreen.getHistoryStore().loadHistory(2);
   }

   public void setList(ObjectList list) {
      com.mg.ola.MainCanvas.chatScreen.getHistoryStore().saveHistory(list, 1);
   }

   public void onItemSelected(ChannelRef channel, int index, int position) {
      com.mg.ola.MainCanvas.showProgress(index, index, 1);
      MainCanvas.getInstance().startLogin(channel.channelId);
   }

   public void resetMenu() {
      com.mg.ola.MainCanvas.chatScreen.getHistoryStore().deleteRecord(2);
      com.mg.ola.MainCanvas.chatScreen.getHistoryStore().commit();
   }

   public boolean isGroupOnly() {
      return false;
   }
}
