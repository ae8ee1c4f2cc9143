/*
 * Draws a four-row keyboard across the bottom of the screen and turns taps into key codes. keyAt
 * maps a point to a character or a negative control code, using the same geometry that paint
 * draws. press records the point and starts a short highlight. release acts only when the finger
 * lifts over the key it went down on. Shift, layout switching and Done are handled here, and every
 * other key goes to the field's handleKey. Each new instance overwrites the static height fields.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// on-screen keyboard docked at the bottom of the screen; taps type into a text field
public class VirtualKeyboard {
   /**
    * Holds a letter layout and a digit and symbol layout. Their rows have 10, 9, 7 and 10, 9, 8
    * keys. Control codes are negative so they cannot clash with characters; space is simply the
    * character 32.
    */
   private static final String[][] LAYOUTS = new String[][]{{"qwertyuiop", "asdfghjkl", "zxcvbnm"}, {"1234567890", "@#&*-+=()", ".,?!'\"/:"}};
   private static final int KEY_SHIFT = -100;
   private static final int KEY_MODE = -101;
   private static final int KEY_SPACE = 32;
   private static final int KEY_BACK = -8;
   private static final int KEY_DONE = -102;
   public static int height;
   public static int keyboardHeight;
   public TextField textField;
   private int fieldId;
   private boolean active = true;
   private boolean shift;
   private int layout;
   private int keyHeight;
   private int top;
   private int pressedKey;
   private int pressedX;
   private int pressedY;
   private int highlightTimer;

   public VirtualKeyboard(int fieldId, TextField field) {
      this.fieldId = fieldId;
      this.textField = field;
      // Keys are a twelfth of the screen high, with a minimum of 20. On a 320-pixel screen that
      // gives 26, a 104-pixel keyboard and a top at 216.
      this.keyHeight = Config2.screenHeight / 12;
      if (this.keyHeight < 20) {
         this.keyHeight = 20;
      }

      height = this.keyHeight * 4;
      keyboardHeight = height;
      this.top = Config2.screenHeight - height;
   }

   public boolean isActive() {
      return this.active;
   }

   public boolean contains(int x, int y) {
      return this.active && y >= this.top && y < this.top + height && x >= 0 && x < Config2.screenWidth;
   }

   // returns the key under the point: a character, or one of the KEY_ codes; 0 if none
   private int keyAt(int x, int y) {
      int row = (y - this.top) / this.keyHeight;
      if (row >= 0 && row <= 3 && x >= 0) {
         int w = Config2.screenWidth;
         if (row < 3) {
            String keys = LAYOUTS[this.layout][row];
            int keyWidth = w / 10;
            // Each row is centred. At width 240, keys are 24 wide and the 7-key letter row is 168
            // wide, so left is 36. x below 36 is shift and x at 204 or more is backspace.
            int left = (w - keyWidth * keys.length()) >> 1;
            if (row == 2) {
               if (x < left) {
                  return KEY_SHIFT;
               }

               if (x >= left + keyWidth * keys.length()) {
                  return KEY_BACK;
               }
            }

            // Rows 0 and 1 have no side keys, so a point in their margins gives 0.
            int index = (x - left) / keyWidth;
            if (x >= left && index < keys.length()) {
               char c = keys.charAt(index);
               if (this.shift && c >= 'a' && c <= 'z') {
                  // Subtracting 32 turns 'a' into 'A'. Only letters are shifted, so the same code
                  // comes back at release and paint.
                  c = (char)(c - 32);
               }

               return c;
            } else {
               return 0;
            }
         } else if (x < w / 4) {
            return KEY_MODE;
         } else {
            return x < w * 3 / 4 ? KEY_SPACE : KEY_DONE;
         }
      } else {
         return 0;
      }
   }

   public void press(int x, int y) {
      this.pressedKey = this.keyAt(x, y);
      this.pressedX = x;
      this.pressedY = y;
      // The highlight lasts three update calls after the press.
      this.highlightTimer = 3;
      GuiManager.markDirty("");
   }

   public void release(int x, int y) {
      int key = this.pressedKey;
      this.pressedKey = 0;
      // Comparing with the key under the release point means that sliding off a key cancels it.
      if (key != 0 && key == this.keyAt(x, y) && this.active) {
         if (key == KEY_SHIFT) {
            this.shift = !this.shift;
         } else if (key == KEY_MODE) {
            this.layout = 1 - this.layout;
         } else if (key == KEY_DONE) {
            GuiManager.hideKeyboard();
         } else if (this.textField != null) {
            this.textField.handleKey(key);
            // Shift is one-shot: typing a character turns it off, but backspace leaves it on.
            if (this.shift && key != KEY_BACK) {
               this.shift = false;
            }
         }
      }

      GuiManager.markDirty("");
   }

   public void update() {
      if (this.highlightTimer > 0) {
         --this.highlightTimer;
         if (this.highlightTimer == 0) {
            GuiManager.markDirty("");
         }
      }
   }

   public void close() {
      this.active = false;
      GuiManager.markDirty("");
   }

   private void drawKey(Graphics g, String label, int x, int y, int w, boolean pressed) {
      g.setColor(pressed ? 10066329 : 15658734);
      g.fillRect(x + 1, y + 1, w - 2, this.keyHeight - 2);
      g.setColor(8947848);
      g.drawRect(x + 1, y + 1, w - 3, this.keyHeight - 3);
      TextFont font = FontManager.fontNormal;
      if (font != null) {
         // The label is centred; (w - width) >> 1 halves the spare space.
         font.drawString(g, label, x + (w - font.stringWidth(label) >> 1), y + (this.keyHeight - font.getHeight() >> 1), 0);
      } else {
         g.setColor(0);
         // 17 is HCENTER|TOP (1|16), so the fallback label is centred on the key's middle.
         g.drawString(label, x + (w >> 1), y + 2, 17);
      }
   }

   public void paint(Graphics g) {
      if (this.active) {
         int w = Config2.screenWidth;
         g.setColor(13421772);
         g.fillRect(0, this.top, w, height);
         // The key under the pressed point is worked out again here so that its drawn key can be
         // matched. Characters compare directly with the shifted labels.
         int pressed = this.highlightTimer > 0 || this.pressedKey != 0 ? this.keyAt(this.pressedX, this.pressedY) : 0;
         int keyWidth = w / 10;

         for(int row = 0; row < 3; ++row) {
            String keys = LAYOUTS[this.layout][row];
            int left = (w - keyWidth * keys.length()) >> 1;
            int y = this.top + row * this.keyHeight;

            for(int i = 0; i < keys.length(); ++i) {
               char c = keys.charAt(i);
               if (this.shift && c >= 'a' && c <= 'z') {
                  c = (char)(c - 32);
               }

               this.drawKey(g, String.valueOf(c), left + i * keyWidth, y, keyWidth, pressed == c);
            }

            if (row == 2) {
               // The shift key fills the left margin and stays highlighted while shift is on.
               this.drawKey(g, "^", 0, y, left, pressed == KEY_SHIFT || this.shift);
               this.drawKey(g, "<-", left + keyWidth * keys.length(), y, w - left - keyWidth * keys.length(), pressed == KEY_BACK);
            }
         }

         int y = this.top + 3 * this.keyHeight;
         this.drawKey(g, this.layout == 0 ? "123" : "abc", 0, y, w / 4, pressed == KEY_MODE);
         this.drawKey(g, " ", w / 4, y, w * 3 / 4 - w / 4, pressed == KEY_SPACE);
         this.drawKey(g, "OK", w * 3 / 4, y, w - w * 3 / 4, pressed == KEY_DONE);
      }
   }
}
