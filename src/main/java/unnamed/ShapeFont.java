package unnamed;

/**
 * The font used without the glyph image: the phone's small system font in a given colour.
 */
public class ShapeFont extends SystemFont {

   public ShapeFont() {
      super(0, 0, 8);
   }

   public ShapeFont(int color) {
      this();
      this.setColor(color);
   }
}
