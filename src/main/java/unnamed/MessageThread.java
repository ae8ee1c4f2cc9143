package unnamed;

public class MessageThread {
   private ObjectList messages;

   public MessageThread(Post first, Post[] replies) {
      this.messages = new ObjectList();
      Message3 message = new Message3(first);
      this.messages.add(message);
      if(replies != null) {
         for(int i = 0; i < replies.length; ++i) {
            this.messages.add(new Message3(replies[i]));
         }
      }

   }

   public Message3 getFirstMessage() {
      return (Message3)this.messages.get(0);
   }

   public Message3 getMessageAt(int index) {
      return (Message3)this.messages.get(index);
   }

   public void removeMessageAt(int index) {
      this.messages.removeAt(index);
   }

   public void insertMessage(Message3 message, int position) {
      this.messages.insert(message, position);
   }

   public int getMessageCount() {
      return this.messages.size();
   }
}
