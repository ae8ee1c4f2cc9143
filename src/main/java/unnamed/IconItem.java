package unnamed;

import com.mg.ola.GameState;

import javax.microedition.lcdui.Image;

public class IconItem {
   public int type;
   public int span = 1;
   public String label;
   public String subtitle;
   public Image icon;
   public byte[] data;

   public static final void applyIcon(IconItem item) {
      ImageSource source = GameState.getPlatform();
      switch(item.type) {
      case 1:
         item.icon = source.getOlameTabIconImage();
         break;
      case 2:
         item.icon = source.getRssTabIconImage();
         break;
      case 3:
         item.icon = source.getCameraTabIconImage();
         break;
      case 4:
         item.icon = source.getRoomTabIconImage();
         break;
      case 5:
         item.icon = source.getDownloadTabIconImage();
         break;
      case 6:
         item.icon = source.getAlbumTabIconImage();
         break;
      case 7:
         item.icon = source.getSettingsTabIconImage();
         break;
      case 8:
         item.icon = source.getHotroTabIconImage();
         break;
      case 9:
         item.icon = source.getYahooTabIconImage();
         break;
      case 10:
         item.icon = source.getEggTabIconImage();
         break;
      case 11:
         item.icon = source.getBankTabIconImage();
         break;
      case 12:
         item.icon = source.getMeBookmarkTabIconImage();
         item.span = 2;
         break;
      case 13:
         item.icon = source.getRssBookmarkTabIconImage();
         item.span = 2;
         break;
      case 14:
         item.icon = source.getOlaChatTabIconImage();
         break;
      case 15:
         item.icon = source.getProfileTabIconImage();
         break;
      case 16:
         item.icon = source.getNotifyTabIconImage();
         break;
      case 17:
         item.icon = source.getGameCenterTabIconImage();
         break;
      case 18:
         item.icon = source.getManageVipTabIconImage();
         break;
      case 19:
         item.icon = source.getNoteTabIconImage();
         break;
      case 20:
         item.icon = source.getSdCardTabIconImage();
      }

   }
}
