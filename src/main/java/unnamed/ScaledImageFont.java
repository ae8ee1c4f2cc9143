package unnamed;

/**
 * BigFont drawn at double size, for large screens.
 */
public class ScaledImageFont extends BigFont {

   public ScaledImageFont() {
      super();
      this.setScale(true);
   }

   public ScaledImageFont(int color) {
      super(color);
      this.setScale(true);
   }
}
