package unnamed;

// What the client tells the server about the phone at login.
public class DeviceInfo {
   public String country;
   public int screenWidth;
   public int screenHeight;
   public int deviceType;
   public String appName;
   public String clientId;
   public String productName;
   public String platform;
}
