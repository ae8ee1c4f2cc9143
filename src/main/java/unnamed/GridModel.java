/*
 * Supplies a paged grid's cell size, per-page rows and columns, and each cell widget.
 */
package unnamed;

public interface GridModel {
   Widget createCell(int row, int column, int page);

   int getCellWidth();

   int getCellHeight();

   int getColumns(int page);

   int getRows(int page);

   int getPageCount();

   int getTotalWidth();

   int getTotalHeight();
}
