/*
 * Four edge distances plus a spacing value, which the four-argument constructor leaves at 0.
 */
package unnamed;

public class Insets {
   public int top;
   public int left;
   public int bottom;
   public int right;
   public int spacing;

   public Insets(int top, int left, int bottom, int right) {
      this(top, left, bottom, right, 0);
   }

   public Insets(int top, int left, int bottom, int right, int spacing) {
      this.top = top;
      this.left = left;
      this.bottom = bottom;
      this.right = right;
      this.spacing = spacing;
   }
}
