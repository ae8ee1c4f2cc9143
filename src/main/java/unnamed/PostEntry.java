/*
 * Display form of one Post: copies its fields, builds a tag painter and a relative time string,
 * and turns the semicolon-separated liker names in the post body into a summary line.
 * collectRecipients then derives reply targets from the sender and the content's markup.
 */
package unnamed;

import com.mg.ola.TextFormat;

public class PostEntry {
   public long timestamp;
   public int messageId;
   public String sender;
   public int index = -1;
   public int replyCount = 0;
   public int maxMentions = 0;
   public int likes = 0;
   public String content;
   public String summary;
   public String body;
   public boolean pinned;
   public boolean edited;
   public String tag;
   public IconPainter tagStyle;
   public int flags;
   public boolean truncated;
   public boolean read;
   public int order;

   public PostEntry(Post post) {
      this.timestamp = post.getTimestamp();
      // messageId and order are both taken from getStatus.
      this.messageId = post.getStatus();
      this.sender = post.getSender();
      // Stored one lower than the timeout, so a timeout of 1 gives index 0.
      this.index = post.getTimeout() - 1;
      this.replyCount = post.getReplyCount();
      this.maxMentions = post.getMaxMentions();
      this.likes = post.getLikes();
      this.content = post.getContent();
      this.pinned = post.isPinned();
      this.tag = post.getTag();
      this.flags = post.getFlags();
      this.order = post.getStatus();
      // tagStyle stays null for a post without a tag; otherwise the tag is wrapped between a
      // prefix ending in a control character and a closing '#'.
      if(post.getTag() != null) {
         this.tagStyle = new IconPainter(new StringBuffer("#\u001b").append(post.getTag()).append("#").toString(), 1, -1, 0, 0, 16);
      }

      this.body = TextFormat.formatRelativeTime(post.getTime());
      String likers = post.getBody();
      if(likers != null && !StringUtil.isEmpty(likers)) {
         String[] names = StringUtil.split(likers, ";", -1, true);
         if(names != null && names.length > 0) {
            StringBuffer text = new StringBuffer();
            text.append("Thích: ");
            // Only the first name is swapped for the fixed self word when it is the current user;
            // later names are always written as @name.
            if(!names[0].equals(Config2.userName)) {
               text.append('@');
               text.append(names[0]);
            } else {
               text.append("B\u1ea1n");
            }

            int count = names.length;

            for(int i = 1; i < count; ++i) {
               text.append(", @");
               text.append(names[i]);
            }

            // Body "an;bo", user "bo" and maxMentions 3 give "Thích: @an, @bo,..." with truncated
            // true.
            if(names.length < this.maxMentions) {
               this.truncated = true;
               text.append(",...");
            }

            this.summary = text.toString();
         }
      }

   }

   public ObjectList collectRecipients() {
      ObjectList recipients = new ObjectList();
      if(!StringUtil.equals(Config2.userName, this.sender)) {
         recipients.add(new StringBuffer("@").append(this.sender).toString());
      }

      String selfMention = new StringBuffer("@").append(Config2.userName).toString();
      ObjectList mentions = new ObjectList();
      // Type 4 items are pulled from the content first; the leftover text, element 0, is parsed
      // again for type 5 items.
      String[] mentionParts = RichTextParser.extractByType(RichTextParser.parseMarkup(this.content), mentions, 4, this.content);
      String remaining = mentionParts[0];
      ObjectList tags = new ObjectList();
      String[] tagParts = RichTextParser.extractByType(RichTextParser.parseMarkup(remaining), tags, 5, remaining);
      boolean isNew = true;
      String[] tagTokens = RichTextParser.splitByTokens(tags, tagParts[1]);

      for(int i = 0; i < tagTokens.length; ++i) {
         int count = recipients.size();

         for(int j = 0; j < count; ++j) {
            String existing = (String)recipients.get(j);
            // Each check runs against the list as it grows, so repeats within the tokens are
            // dropped too; isNew is reset after every token.
            if(StringUtil.equals(tagTokens[i], existing)) {
               isNew = false;
               break;
            }
         }

         if(isNew) {
            recipients.add(tagTokens[i]);
         }

         isNew = true;
      }

      String[] mentionTokens = RichTextParser.splitByTokens(mentions, mentionParts[1]);

      for(int i = 0; i < mentionTokens.length; ++i) {
         int count = recipients.size();

         for(int j = 0; j < count; ++j) {
            String existing = (String)recipients.get(j);
            if(StringUtil.equals(mentionTokens[i], existing)) {
               isNew = false;
               break;
            }
         }

         // The self filter applies only here; a type 5 token equal to the user's @name is still
         // added.
         if(isNew && !StringUtil.equals(mentionTokens[i], selfMention)) {
            recipients.add(mentionTokens[i]);
         }

         isNew = true;
      }

      return recipients;
   }
}
