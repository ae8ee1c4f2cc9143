package unnamed;

import javax.microedition.lcdui.Canvas;

// translates platform key codes into the codes the widgets use (-1..-5 arrows/fire, -8 clear)
public class KeyMapper {
   /**
    * Stays -20 until init reads the canvas. Before that, only key -20 maps to fire.
    */
   private static int fireCode = -20;

   public static void init() {
      if (GuiManager.canvas != null) {
         fireCode = GuiManager.canvas.getKeyCode(Canvas.FIRE);
      }
   }

   // platform keys: the fire key may report its own code
   public static int mapPrimary(int key) {
      return key == fireCode ? -5 : key;
   }

   // QWERTY keyboards: backspace and return
   public static int mapSecondary(int key) {
      if (key == 8) {
         return -8;
      } else {
         // Backspace becomes -8 (clear) and return (13) becomes 10 (newline).
         return key == 13 ? 10 : key;
      }
   }

   // keys that type text (keypad digits, '*', '#', letters)
   public static boolean isTextKey(int key) {
      // Excludes control codes below 32 and DEL (127).
      return key >= 32 && key != 127;
   }
}
