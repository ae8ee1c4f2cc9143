/*
 * Measures the text once at construction and takes the smaller of that width and maxWidth, with a
 * height one pixel more than the font's. update() acts as the clock: after a pause of 10 updates
 * the offset grows by 2 pixels per update. paintForeground draws the text shifted left by that
 * offset, plus a second copy GAP pixels behind, so the text wraps round. When scrolling is off and
 * the label is not focused, an overlong text is drawn truncated instead.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One-line label clipped to its width. While scrolling is on (or it is
 * focused) a text wider than the label slides sideways.
 */
public class MarqueeLabel extends Widget {
   /**
    * Pixels between the end of the text and the copy that follows it.
    */
   private static final int GAP = 20;
   private String text;
   private TextFont font;
   private boolean shadow;
   private boolean marquee;
   private int textWidth;
   private int offset;
   private int delay;

   public MarqueeLabel(String text) {
      // The width equals the text's own width here, so this label never needs to scroll.
      this(text, FontManager.fontNormal.stringWidth(text == null ? "" : text), FontManager.fontNormal, false);
   }

   public MarqueeLabel(String text, int maxWidth, TextFont font, boolean shadow) {
      this.text = text == null ? "" : text;
      this.font = font;
      this.shadow = shadow;
      this.textWidth = font.stringWidth(this.text);
      this.setWidth(Math.min(maxWidth, this.textWidth));
      this.setHeight(font.getHeight() + 1);
      this.focusable = false;
   }

   public void setScrolling(boolean scrolling) {
      this.marquee = scrolling;
      this.offset = 0;
      // Each start or stop rewinds to the beginning and waits 10 updates before moving.
      this.delay = 10;
   }

   public void update() {
      super.update();
      if ((this.marquee || this.focused) && this.textWidth > this.getWidth()) {
         if (this.delay > 0) {
            --this.delay;
         } else {
            this.offset += 2;
            // A pass ends when the copy reaches the start position: a 100-pixel text wraps at
            // offset 120, after 60 moving updates, then pauses again.
            if (this.offset >= this.textWidth + GAP) {
               this.offset = 0;
               this.delay = 10;
            }

            this.repaint();
         }
      } else if (this.offset != 0) {
         this.offset = 0;
         this.repaint();
      }

   }

   protected void paintForeground(Graphics g, int x, int y) {
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      // The clip is narrowed to the label and restored afterwards, so the sliding text stays
      // inside and later drawing is not clipped.
      g.clipRect(x, y, this.getWidth(), this.getHeight());
      this.font.setBold(this.shadow);
      if (this.textWidth > this.getWidth() && !this.marquee && !this.focused) {
         this.font.drawString(g, TextLabel.truncateText(this.font, this.text, this.getWidth(), this.shadow), x, y, 0);
      } else {
         this.font.drawString(g, this.text, x - this.offset, y, 0);
         if (this.offset > 0) {
            this.font.drawString(g, this.text, x - this.offset + this.textWidth + GAP, y, 0);
         }
      }

      // The shared font's bold state is reset so that later users of this font object start plain.
      this.font.setBold(false);
      g.setClip(clipX, clipY, clipWidth, clipHeight);
   }
}
