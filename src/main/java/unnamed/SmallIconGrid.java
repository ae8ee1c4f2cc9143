/*
 * One-page grid model of seven rows by four columns of 41 by 22 pixel IconButton cells, labelled
 * from LabelTable.labels at index row * 4 + column.
 */
package unnamed;

public class SmallIconGrid implements GridModel {
   int rows = 7;
   int columns = 4;
   static int totalWidth;
   static int totalHeight;

   public SmallIconGrid(int top, int left, int bottom, int right, int columnGap, int rowGap) {
      // The totals are static and set by the last grid built; margins 0 and gaps 1 give 4*41 + 3 =
      // 167 wide and 7*22 + 6 = 160 high.
      totalWidth = this.columns * 41 + (this.columns - 1) * columnGap + right + left;
      totalHeight = this.rows * 22 + (this.rows - 1) * rowGap + top + bottom;
   }

   public Widget createCell(int row, int column, int page) {
      int index = this.getIndex(row, column);
      return new IconButton(index, 41, 22);
   }

   public int getCellHeight() {
      return 22;
   }

   public int getCellWidth() {
      return 41;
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

   public String getLabel(int row, int column) {
      return LabelTable.labels[this.getIndex(row, column)];
   }
}
