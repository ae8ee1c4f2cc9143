package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A font whose glyphs are all cut from one image. The subclass fills the tables; for glyph n:
 * glyphIndex[n], glyphWidth[n] = its x, y in the image, advance[n], kern[n] = its width, height,
 * glyphFlags[n] = its y offset from the top of the line. Glyph n shows the n-th character of GLYPHS.
 */
public abstract class FontBase extends TextFont {
   private static final String GLYPHS = " 0123456789.,:!?()+-\"/&$%"
         + "abcdefghijklmnopqrstuvwxyz"
         + "àáảãạăằắẳẵặâầấẩẫậèéẻẽẹêềếểễệìíỉĩịòóỏõọôồốổỗộơờớởỡợùúủũụưừứửữựỳýỷỹỵ"
         + "đABCDĐEFGHIJKLMNOPQRSTUVWXYZ"
         + "ÀÁẢÃẠĂẰẮẲẴẶÂẦẤẨẪẬÈÉẺẼẸÊỀẾỂỄỆÌÍỈĨỊÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢÙÚỦŨỤƯỪỨỬỮỰỲÝỶỸỴ"
         + "\\*@<=>;_#'`^~[]{}";
   protected Image image;
   protected int scale = 1;
   protected int zoom = 1;
   protected int[] glyphIndex;
   protected int[] glyphWidth;
   protected int[] glyphFlags;
   protected int[] advance;
   protected int[] kern;
   protected int lineSpacing;
   protected int baseline;
   protected boolean underlined;
   protected boolean bold;
   protected boolean italic;

   // Scaled fonts draw the glyphs at double size.
   public void setScale(boolean scaled) {
      int newZoom = scaled ? 2 : 1;
      if (this.image != null && newZoom != this.zoom) {
         this.image = ImageUtil.scaleImage(this.image, this.image.getWidth() / this.zoom * newZoom, this.image.getHeight() / this.zoom * newZoom);
      }

      this.zoom = newZoom;
   }

   // Characters the font lacks are shown as '?', control characters take no room.
   protected int glyphOf(char ch) {
      int glyph = GLYPHS.indexOf(ch);
      return glyph < 0 ? 15 : glyph;
   }

   public int charWidth(char ch) {
      if (ch < ' ') {
         return 0;
      } else {
         return this.advance[this.glyphOf(ch)] * this.zoom + this.scale + (this.bold ? 1 : 0);
      }
   }

   public int stringWidth(String str) {
      if (this.widthCache != null) {
         Integer cached = (Integer)this.widthCache.get(str);
         if (cached != null) {
            return cached.intValue();
         }
      }

      int width = 0;
      for(int i = 0; i < str.length(); ++i) {
         width += this.charWidth(str.charAt(i));
      }

      if (this.widthCache != null) {
         this.widthCache.put(str, new Integer(width));
      }

      return width;
   }

   public int getHeight() {
      return this.lineSpacing * this.zoom;
   }

   // anchor 1 (HCENTER) centres the text on x, 2 or 8 (RIGHT) ends it at x.
   public void drawSubstring(Graphics g, String s, int offset, int len, int x, int y, int anchor) {
      String text = s.substring(offset, offset + len);
      int width = this.stringWidth(text);
      if ((anchor & Graphics.HCENTER) != 0) {
         x -= width >> 1;
      } else if ((anchor & (2 | Graphics.RIGHT)) != 0) {
         x -= width;
      }

      int startX = x;
      for(int i = 0; i < text.length(); ++i) {
         char ch = text.charAt(i);
         if (ch >= ' ' && this.image != null) {
            int glyph = this.glyphOf(ch);
            this.drawGlyph(g, glyph, x, y);
            if (this.bold) {
               this.drawGlyph(g, glyph, x + 1, y);
            }
         }

         x += this.charWidth(ch);
      }

      if (this.underlined) {
         g.setColor(this.color);
         g.drawLine(startX, y + (this.baseline + 1) * this.zoom, x - 1, y + (this.baseline + 1) * this.zoom);
      }
   }

   // Italic glyphs have their upper half moved one pixel to the right.
   private void drawGlyph(Graphics g, int glyph, int x, int y) {
      int srcX = this.glyphIndex[glyph] * this.zoom;
      int srcY = this.glyphWidth[glyph] * this.zoom;
      int w = this.advance[glyph] * this.zoom;
      int h = this.kern[glyph] * this.zoom;
      int top = y + this.glyphFlags[glyph] * this.zoom;
      if (this.italic) {
         int upper = (this.baseline * this.zoom >> 1) - this.glyphFlags[glyph] * this.zoom;
         if (upper > 0) {
            upper = upper > h ? h : upper;
            g.drawRegion(this.image, srcX, srcY, w, upper, 0, x + 1, top, 0);
            srcY += upper;
            top += upper;
            h -= upper;
         }
      }

      if (h > 0) {
         g.drawRegion(this.image, srcX, srcY, w, h, 0, x, top, 0);
      }
   }

   public void setUnderlined(boolean underlined) {
      this.underlined = underlined;
   }

   public void setBold(boolean bold) {
      this.bold = bold;
   }

   public void setItalic(boolean italic) {
      this.italic = italic;
   }

   public void resetStyle() {
      this.underlined = false;
      this.bold = false;
      this.italic = false;
   }
}
