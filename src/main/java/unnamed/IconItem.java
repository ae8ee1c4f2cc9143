/*
 * Describes one icon entry whose numeric type picks its image from the platform's ImageSource
 * through applyIcon.
 */
package unnamed;

import com.mg.ola.GameState;

import javax.microedition.lcdui.Image;

public class IconItem {
   public int type;
   /**
    * Number of cells the item spans; stays 1 unless applyIcon meets type 12 or 13.
    */
   public int span = 1;
   public String label;
   public String subtitle;
   public Image icon;
   public byte[] data;

   public static final void applyIcon(IconItem item) {
      ImageSource source = GameState.getPlatform();
      // Types 1 to 20 each map to the getter with the same number, and any other type leaves icon
      // untouched. Types 12 and 13 also set span to 2, and no case sets it back, so span only
      // grows here.
      switch(item.type) {
      case 1:
         item.icon = source.getIcon1();
         break;
      case 2:
         item.icon = source.getIcon2();
         break;
      case 3:
         item.icon = source.getIcon3();
         break;
      case 4:
         item.icon = source.getIcon4();
         break;
      case 5:
         item.icon = source.getIcon5();
         break;
      case 6:
         item.icon = source.getIcon6();
         break;
      case 7:
         item.icon = source.getIcon7();
         break;
      case 8:
         item.icon = source.getIcon8();
         break;
      case 9:
         item.icon = source.getIcon9();
         break;
      case 10:
         item.icon = source.getIcon10();
         break;
      case 11:
         item.icon = source.getIcon11();
         break;
      case 12:
         item.icon = source.getIcon12();
         item.span = 2;
         break;
      case 13:
         item.icon = source.getIcon13();
         item.span = 2;
         break;
      case 14:
         item.icon = source.getIcon14();
         break;
      case 15:
         item.icon = source.getIcon15();
         break;
      case 16:
         item.icon = source.getIcon16();
         break;
      case 17:
         item.icon = source.getIcon17();
         break;
      case 18:
         item.icon = source.getIcon18();
         break;
      case 19:
         item.icon = source.getIcon19();
         break;
      case 20:
         item.icon = source.getIcon20();
      }

   }
}
