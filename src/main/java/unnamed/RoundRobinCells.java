/*
 * A single shared instance is created on first use. setCells restarts at the first cell, and
 * next() wraps back to it after the last.
 */
package unnamed;

// Keeps the last advertisement list and hands the cells out in turn.
public class RoundRobinCells {
   private static RoundRobinCells instance;
   private Cell[] cells;
   private int index;

   public static RoundRobinCells getInstance() {
      if(instance == null) {
         instance = new RoundRobinCells();
      }

      return instance;
   }

   public void setCells(Cell[] cells) {
      this.cells = cells;
      this.index = 0;
   }

   public Cell next() {
      if(this.cells == null || this.cells.length == 0) {
         // With no list, a fresh empty Cell is returned instead of null.
         return new Cell();
      }

      if(this.index >= this.cells.length) {
         this.index = 0;
      }

      return this.cells[this.index++];
   }
}
