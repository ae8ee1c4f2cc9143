package unnamed;

// A buddy's profile as the server sends it ("Xem thông tin").
public class UserProfile {
   public String nick;
   public String name;
   public String marriage;
   public String album;
   public String loveDiary;
   public String credibility;
   public String phone;
   public long birthday;
   public int friendCount;
   public int fanCount;
   public String gangLeader;
   public String joinedAt;
   public byte[] avatarBytes;
   public String description;
}
