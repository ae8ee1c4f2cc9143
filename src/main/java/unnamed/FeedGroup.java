/*
 * Named, initially expanded group of ChannelRef items; the list starts empty, so getItemCount is
 * zero until addItem is called.
 */
package unnamed;

public class FeedGroup {
   public String name;
   public boolean expanded = true;
   private ObjectList items = new ObjectList();

   public FeedGroup(String name) {
      this.name = name;
   }

   public void addItem(ChannelRef item) {
      this.items.add(item);
   }

   public int getItemCount() {
      return this.items == null?0:this.items.size();
   }

   public ChannelRef getItem(int index) {
      return (ChannelRef)this.items.get(index);
   }
}
