/*
 * Plain data holder for one message record. Every field is public and has a getter. Only sender,
 * timeout, content and tag also have setters, so the other fields change only by writing them
 * directly.
 */
package unnamed;

// One message as the server sends it: chat lines, offline messages, ME posts and comments, RSS entries.
public class Post {
   /**
    * timestamp and time are separate fields with separate getters, and nothing in this class keeps
    * them in step.
    */
   public long timestamp;
   public short status;
   public String sender;
   public short timeout;
   public int replyCount;
   public int maxMentions;
   public int likes;
   public String content;
   public boolean pinned;
   public String tag;
   public int flags;
   public long time;
   public String body;
   public ServerCommand[] commands;

   public long getTimestamp() {
      return this.timestamp;
   }

   public short getStatus() {
      return this.status;
   }

   public String getSender() {
      return this.sender;
   }

   public void setSender(String sender) {
      this.sender = sender;
   }

   public short getTimeout() {
      return this.timeout;
   }

   public void setTimeout(short timeout) {
      this.timeout = timeout;
   }

   public int getReplyCount() {
      return this.replyCount;
   }

   public int getMaxMentions() {
      return this.maxMentions;
   }

   public int getLikes() {
      return this.likes;
   }

   public String getContent() {
      return this.content;
   }

   public void setContent(String content) {
      this.content = content;
   }

   public boolean isPinned() {
      return this.pinned;
   }

   public String getTag() {
      return this.tag;
   }

   public void setTag(String tag) {
      this.tag = tag;
   }

   public int getFlags() {
      return this.flags;
   }

   public long getTime() {
      return this.time;
   }

   public String getBody() {
      return this.body;
   }

   /**
    * Hands out the stored array itself, so a caller that changes its entries changes this post's
    * commands.
    */
   public ServerCommand[] getCommands() {
      return this.commands;
   }
}
