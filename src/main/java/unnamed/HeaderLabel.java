/*
 * Builds a one-line ItemSet label from text at a given width with the normal font; the mode
 * decides how it is built and whether it is rebuilt.
 */
package unnamed;

public class HeaderLabel {
   public String title;
   public int mode;
   public ItemSet label;
   public boolean expanded = false;
   public int width = 0;

   /**
    * The constructor with a title always uses mode 1.
    */
   public HeaderLabel(String text, String title, int width) {
      this(text, 1, width);
      this.title = title;
   }

   public HeaderLabel(String text, int mode, int width) {
      this.mode = mode;
      this.width = width;
      // Mode 0 builds with font caching switched on and clears the cache afterwards.
      if(mode == 0) {
         FontManager.fontNormal.setCaching(true);
         this.label = new ItemSet(FontManager.fontNormal, text, 0, 0, width, FontManager.fontNormal.getHeight(), 2);
         FontManager.fontNormal.clearCache();
      } else {
         this.label = new ItemSet(FontManager.fontNormal, text, 0, 0, width, FontManager.fontNormal.getHeight(), 2);
         // In mode 2 a non-empty label sets expanded; if the trimmed caption equals the label's
         // text, the label is rebuilt with a fixed prefix before the text, 4 pixels taller and
         // with style argument 1.
         if(mode == 2) {
            String shown = this.label.getText();
            if(!StringUtil.isEmpty(shown)) {
               this.expanded = true;
               if(this.label.getCaption().trim().equals(shown)) {
                  shown = new StringBuffer("B\u1ea5m \u0111\u00e2y \u0111\u1ec3 xem... ").append(text).toString();
                  this.label = new ItemSet(FontManager.fontNormal, shown, 0, 0, width, FontManager.fontNormal.getHeight() + 4, 1);
               }
            }
         }
      }

   }
}
