package unnamed;

// One VIP icon: its id and where its image lies in the icon resource.
public class VipIcon {
   public short id;
   public int offset;
   public int length;
}
