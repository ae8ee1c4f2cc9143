/*
 * Shows one shortcut key as "< k >" and steps it through the twelve keypad characters, wrapping at
 * both ends. The left key steps back, while right, fire and a pointer tap step forward. Each step
 * repaints and passes the new character code to the listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Inline chooser of a shortcut key (its key code: '0'..'9', '*', '#'): left/right or a tap change it
 * and the listener gets the new value.
 */
public class KeyShortcutItem extends Widget {
   private static final String KEYS = "0123456789*#";
   private int value;
   private CommandIdListener listener;

   public KeyShortcutItem(int value) {
      this.value = value;
      TextFont font = FontManager.fontNormal;
      this.setWidth(font.stringWidth("< 0 >") + 6);
      this.setHeight(font.getHeight() + 6);
      this.setFocusable(true);
   }

   public void setListener(CommandIdListener listener) {
      this.listener = listener;
   }

   public int getValue() {
      return this.value;
   }

   private void change(int delta) {
      // Adding the length before the modulo keeps a step back from index 0 positive: '0' goes to
      // (0 - 1 + 12) % 12 = 11, which is '#'. A value outside KEYS gives index -1, so a step
      // forward lands on '0'.
      this.value = KEYS.charAt((KEYS.indexOf((char)this.value) + delta + KEYS.length()) % KEYS.length());
      this.repaint();
      if (this.listener != null) {
         this.listener.onCommand(this.value);
      }

   }

   public boolean handleKey(int key) {
      if (key == -3) {
         this.change(-1);
         return true;
      } else if (key != -4 && key != -5) {
         return super.handleKey(key);
      } else {
         this.change(1);
         return true;
      }
   }

   public boolean onPointer(int x, int y) {
      this.change(1);
      return true;
   }

   protected void paintForeground(Graphics g, int x, int y) {
      TextFont font = FontManager.fontNormal;
      String label = "< " + (char)this.value + " >";
      font.drawString(g, label, x + (this.getWidth() - font.stringWidth(label) >> 1), y + (this.getHeight() - font.getHeight() >> 1), 0);
   }
}
