/*
 * Places a parent's child widgets on a grid of equal cells, row by row, and hands the parent a
 * GridInputHandler built from the column and row counts. cellWidth and cellHeight must be set
 * first; with resizeParent the parent is also sized to fit the whole grid.
 */
package unnamed;

public class GridLayout {
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;

    int horizontalGap;
    int verticalGap;

    int rows;
    int columns;

    int cellWidth;
    int cellHeight;

    //Xac dinh co thay doi kich khuoc cha khi tran layout hay khong
    boolean resizeParent = false;

    public GridLayout(boolean resizeParent) {
        this.resizeParent = resizeParent;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public void setHorizontalGap(int gap) {
        horizontalGap = gap;
    }

    public void setVerticalGap(int gap) {
        verticalGap = gap;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    public void setCellWidth(int width) {
        cellWidth = width;
    }

    public void setCellHeight(int height) {
        cellHeight = height;
    }

    public void layout(Widget parent) {
        if((cellWidth > 0) && (cellHeight > 0)) {
            arrangeItems(parent.children);
            if(resizeParent) {
                // Example: 3 columns of 40 with gap 4 and paddings of 2 give 120 + 8 + 4 = 132.
                parent.setWidth((cellWidth * columns) + ((columns - 1) * horizontalGap) + paddingTop + paddingBottom);
                parent.setHeight((cellHeight * rows) + ((rows - 1) * verticalGap) + paddingLeft + paddingRight);
            }
            parent.setPreferredSize(new GridInputHandler(columns, rows));
            return;
        }
        // Reached when either cell size is zero or negative, before any child has been moved.
        throw new RuntimeException(" cellWidth,cellHeight must be greater zero");
    }

    public void arrangeItems(ObjectList list) {
        if(list == null)
            return;
        int x = paddingTop;
        int y = paddingLeft;
        int col = 0;
        int row = 0;
        int len = list.size();
        for(int i = 0; i < len; i++) {
            Widget w = (Widget) list.get(i);
            // A null entry is skipped without using up a cell.
            if(w == null)
                continue;
            w.setPosition(x,y);
            x = x + cellWidth + horizontalGap;
            col++;
            // After columns items the cursor wraps to the next row; with columns at 0 or below,
            // every item gets a row of its own.
            if(col >= columns)
            {
                x = paddingTop;
                y = y + cellHeight + verticalGap;
                col = 0;
                row++;
            }
        }
    }

}
