/*
 * Mutable x, y pair with an index that stays 0 unless set.
 */
package unnamed;

public class Point {
   public int x;
   public int y;
   public int index;

   public Point(int x, int y) {
      this.x = x;
      this.y = y;
   }
}
