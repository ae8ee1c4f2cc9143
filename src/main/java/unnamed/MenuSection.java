/*
 * Titled, ordered menu section holding a ServerCommand array and a separate list of MenuEntry
 * items.
 */
package unnamed;

public class MenuSection {
   public int id;
   public String title;
   public int order;
   public ServerCommand[] entries;
   ObjectList entryList;

   public MenuSection(int id, String title, int order, MenuEntry entry, ServerCommand[] entries) {
      this.id = id;
      this.title = title;
      this.order = order;
      this.entries = entries;
      // The constructor always adds its entry, so a new section holds one entry even when that
      // entry is null.
      this.addEntry(entry);
   }

   public void addEntry(MenuEntry entry) {
      if(this.entryList == null) {
         this.entryList = new ObjectList();
      }

      this.entryList.add(entry);
   }

   public MenuEntry getEntry(int index) {
      return (MenuEntry)this.entryList.get(index);
   }

   public int getEntryCount() {
      return this.entryList == null?0:this.entryList.size();
   }
}
