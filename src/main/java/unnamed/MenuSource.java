/*
 * Contract for a menu's two stored channel lists, item selection, reset and group-only flag.
 */
package unnamed;

public interface MenuSource {
   ObjectList getTopList();

   ObjectList getSecondList();

   void setList(ObjectList list);

   void onItemSelected(ChannelRef channel, int index, int position);

   void resetMenu();

   boolean isGroupOnly();
}
