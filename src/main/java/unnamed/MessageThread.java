/*
 * Ordered list of PostEntry objects built from a first post followed by its replies.
 */
package unnamed;

public class MessageThread {
   private ObjectList messages;

   public MessageThread(Post first, Post[] replies) {
      this.messages = new ObjectList();
      PostEntry message = new PostEntry(first);
      this.messages.add(message);
      // A null reply array leaves the thread with just the first post.
      if(replies != null) {
         for(int i = 0; i < replies.length; ++i) {
            this.messages.add(new PostEntry(replies[i]));
         }
      }

   }

   public PostEntry getFirstMessage() {
      // Returns whatever sits at index 0, which removeMessageAt(0) or insertMessage at position 0
      // changes.
      return (PostEntry)this.messages.get(0);
   }

   public PostEntry getMessageAt(int index) {
      return (PostEntry)this.messages.get(index);
   }

   public void removeMessageAt(int index) {
      this.messages.removeAt(index);
   }

   public void insertMessage(PostEntry message, int position) {
      this.messages.insert(message, position);
   }

   public int getMessageCount() {
      return this.messages.size();
   }
}
