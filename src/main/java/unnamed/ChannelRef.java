/*
 * Plain record for one channel listing: title, channel id, timestamp and unread flag, all filled
 * by the constructor.
 */
package unnamed;

public class ChannelRef {
   public boolean unread;
   public String title;
   public String channelId;
   public long timestamp;

   public ChannelRef(String title, String channelId, long timestamp, boolean unread) {
      this.title = title;
      this.channelId = channelId;
      this.timestamp = timestamp;
      this.unread = unread;
   }
}
