/*
 * Adapts an lcdui Font to the program's TextFont calls, so text can be measured and drawn with the
 * phone's built-in fonts. Width and height queries go straight to the wrapped Font. A Font's style
 * is fixed once getFont returns it, so the face, style and size are kept and each style change
 * fetches a new Font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The phone's own font (lcdui Font) drawn in the colour given by setColor.
 */
public class SystemFont extends TextFont {
   private int face;
   private int style;
   private int size;
   private Font font;

   public SystemFont(int face, int style, int size) {
      this.face = face;
      this.style = style;
      this.size = size;
      this.font = Font.getFont(face, style, size);
   }

   // anchor 1 (HCENTER) centres the text on x, 2 or 8 (RIGHT) ends it at x.
   public void drawSubstring(Graphics g, String s, int offset, int len, int x, int y, int anchor) {
      if ((anchor & Graphics.HCENTER) != 0) {
         // Half the width is taken with >>1. A 31-pixel substring drawn with HCENTER at x=100
         // therefore starts at 85. After this shift the text is always drawn TOP|LEFT.
         x -= this.font.substringWidth(s, offset, len) >> 1;
      } else if ((anchor & (2 | Graphics.RIGHT)) != 0) {
         x -= this.font.substringWidth(s, offset, len);
      }

      g.setFont(this.font);
      // The colour is the one stored in TextFont by setColor. It is set again on every draw
      // because the Graphics may have been given another colour since.
      g.setColor(this.color);
      g.drawSubstring(s, offset, len, x, y, Graphics.TOP | Graphics.LEFT);
   }

   public int charWidth(char ch) {
      return this.font.charWidth(ch);
   }

   public int getHeight() {
      return this.font.getHeight();
   }

   public int stringWidth(String str) {
      return this.font.stringWidth(str);
   }

   private void setStyle(int flag, boolean on) {
      // Only the given bits change. With BOLD|ITALIC, clearing ITALIC leaves BOLD, and resetStyle
      // clears all three bits in one call.
      this.style = on ? this.style | flag : this.style & ~flag;
      this.font = Font.getFont(this.face, this.style, this.size);
   }

   public void setUnderlined(boolean underlined) {
      this.setStyle(Font.STYLE_UNDERLINED, underlined);
   }

   public void setBold(boolean bold) {
      this.setStyle(Font.STYLE_BOLD, bold);
   }

   public void setItalic(boolean italic) {
      this.setStyle(Font.STYLE_ITALIC, italic);
   }

   public void resetStyle() {
      this.setStyle(Font.STYLE_UNDERLINED | Font.STYLE_BOLD | Font.STYLE_ITALIC, false);
   }
}
