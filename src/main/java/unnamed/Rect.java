/*
 * Mutable rectangle with point, containment and overlap tests. Its edges are half-open: x + width
 * and y + height lie just outside.
 */
package unnamed;

public class Rect {
   public int x;
   public int y;
   public int width;
   public int height;

   public Rect() {
   }

   public Rect(int x, int y, int width, int height) {
      this.set(x, y, width, height);
   }

   public void set(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
   }

   public boolean contains(int px, int py) {
      return px >= this.x && py >= this.y && px < this.x + this.width && py < this.y + this.height;
   }

   // true when the given area lies fully inside this rectangle
   public boolean contains(int x, int y, int width, int height) {
      return x >= this.x && y >= this.y && x + width <= this.x + this.width && y + height <= this.y + this.height;
   }

   public boolean intersects(int x, int y, int width, int height) {
      // Touching edges do not count: an area ending exactly at this.x does not intersect.
      return x < this.x + this.width && y < this.y + this.height && x + width > this.x && y + height > this.y;
   }
}
