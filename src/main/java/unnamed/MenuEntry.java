/*
 * Menu item pairing an id with display text and a label ItemSet built on request.
 */
package unnamed;

public class MenuEntry {
   public int id;
   public String text;
   private ItemSet label;

   public MenuEntry(int id, String text) {
      this.id = id;
      // Blank text is stored as an empty string.
      if(StringUtil.isBlank(text)) {
         text = "";
      }

      this.text = text;
   }

   public ItemSet buildTextItem(int width, boolean fontHeight) {
      // True gives the font's own height with style 0; false a fixed 22-pixel height with style 2.
      // getTextItem returns null until this has run.
      if(fontHeight) {
         this.label = new ItemSet(FontManager.fontNormal, this.text, 0, 0, width, FontManager.fontNormal.getHeight(), 0);
      } else {
         this.label = new ItemSet(FontManager.fontNormal, this.text, 0, 0, width, 22, 2);
      }

      return this.label;
   }

   public ItemSet getTextItem() {
      return this.label;
   }

   public String getText() {
      return this.text;
   }
}
