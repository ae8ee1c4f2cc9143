/*
 * Keeps one channel's name, topic, level and an ordered list of PostEntry messages, plus checks
 * that compare the name with the current user, a '#' prefix and GameState's label table. The
 * message list is created by the first add or insert and dropped again by clearMessages, and
 * getMessageCount reports zero while it is absent.
 */
package unnamed;

import com.mg.ola.GameState;

public class Channel {
   private String name;
   private String topic;
   private short level;
   private ObjectList messages;

   public void addMessage(PostEntry message) {
      // The list is created lazily here and in insertMessage; clearMessages returns the channel to
      // this state.
      if(this.messages == null) {
         this.messages = new ObjectList();
      }

      this.messages.add(message);
   }

   public void insertMessage(PostEntry message, int position) {
      if(this.messages == null) {
         this.messages = new ObjectList();
      }

      this.messages.insert(message, position);
   }

   public PostEntry getMessage(int index) {
      return (PostEntry)this.messages.get(index);
   }

   public void removeMessage(PostEntry message) {
      this.messages.remove(message);
   }

   public void removeMessageAt(int index) {
      this.messages.removeAt(index);
   }

   public void clearMessages() {
      this.messages = null;
   }

   public short getLevel() {
      return this.level;
   }

   public void setLevel(short level) {
      this.level = level;
   }

   public String getName() {
      return this.name;
   }

   public String getTopic() {
      return this.topic;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setTopic(String topic) {
      this.topic = topic;
   }

   public int getMessageCount() {
      return this.messages == null?0:this.messages.size();
   }

   /**
    * True only for a null name; an empty name counts as present.
    */
   public boolean isNameEmpty() {
      return this.name == null;
   }

   public boolean isOwnedByUser() {
      return StringUtil.equals(Config2.userName, this.name);
   }

   public boolean isHashtag() {
      return this.name != null && this.name.startsWith("#");
   }

   public boolean isFlagged() {
      String[] labels = GameState.labels;
      if(labels == null) {
         return false;
      } else {
         // labels and featureFlags are read as parallel arrays: the first label equal to the name
         // picks the flag at the same index, so a name matching labels[2] returns featureFlags[2].
         for(int i = 0; i < labels.length; ++i) {
            if(this.name != null && StringUtil.equals(this.name, labels[i])) {
               return GameState.featureFlags[i];
            }
         }

         return false;
      }
   }

   // a Clan page is a "#name" page (RichTextParser marks "#name" as a clan)
   public boolean isClan() {
      return this.isHashtag();
   }
}
