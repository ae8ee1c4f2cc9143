/*
 * Grid model for a single page of five rows by four columns of 50-pixel cells, each showing the
 * OnionSprites sprite at index row * 4 + column.
 */
package unnamed;

import com.mg.ola.OnionSprites;
import com.mg.ola.UiFactory;

public class ChatIconGrid implements GridModel {
   int rows = 5;
   int columns = 4;
   static int totalWidth;
   static int totalHeight;

   public ChatIconGrid(int top, int left, int bottom, int right, int columnGap, int rowGap) {
      // The sizes are stored in static fields, so the most recently built grid sets them for every
      // instance; gaps of 2 and margins of 5 give 4*50 + 3*2 + 10 = 216 wide and 5*50 + 4*2 + 10 =
      // 268 high.
      totalWidth = this.columns * 50 + (this.columns - 1) * columnGap + right + left;
      totalHeight = this.rows * 50 + (this.rows - 1) * rowGap + top + bottom;
   }

   public Widget createCell(int row, int column, int page) {
      int index = this.getIndex(row, column);
      Widget cell = new ImageRegion(OnionSprites.spriteSheet, OnionSprites.spriteX[index], OnionSprites.spriteY[index], OnionSprites.spriteWidth[index], OnionSprites.spriteHeight[index]);
      cell.setFocusable(true);
      cell.setStyle(UiFactory.getDefaultFrame());
      return cell;
   }

   public int getCellHeight() {
      return 50;
   }

   public int getCellWidth() {
      return 50;
   }

   public int getTotalWidth() {
      return totalWidth;
   }

   public int getTotalHeight() {
      return totalHeight;
   }

   public int getColumns(int page) {
      return this.columns;
   }

   public int getRows(int page) {
      return this.rows;
   }

   public int getIndex(int row, int column) {
      return row * this.columns + column;
   }

   public int getPageCount() {
      return 1;
   }
}
