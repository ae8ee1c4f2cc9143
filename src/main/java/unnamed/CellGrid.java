/*
 * Lays out widgets as a grid split into pages, keeping one list of cells per page in `pages` next
 * to the flat child list of `host`, so each cell change updates both. The model supplies the page
 * count, rows, columns and cell sizes, and it creates the cells. `pages` is created by rebuild, so
 * rebuild must run after setModel before cells are read or changed. A page-local index is row
 * times columns plus column, and flatIndex adds the sizes of earlier pages to find the host child
 * position. updateLayout arranges each page with `cursor`, and selection is read back from focus
 * and reported to `listener`.
 */
package unnamed;

public class CellGrid extends Container {
    GridModel model;
    GridLayout cursor = new GridLayout(true);
    CellListener listener;
    ObjectList pages; //of ObjectList
    /**
     * Shared result array of page, row and column, returned by findSelected and locateFlatIndex;
     * each call overwrites it, so callers must copy the values before calling either method again.
     */
    private int[] position = new int[3];
    public boolean autoLayout = true;
    public CellGrid(int width, int height) {
        this.orientation = 2;
        setWidth(width);
        setHeight(height);
    }

    public void setListener(CellListener listener) {
        this.listener = listener;
    }

    public void setCursorOffset(int left, int top, int right, int bottom) {
        cursor.setPadding(left, top, right, bottom);
    }

    public void setCursorSpacing(int hspace, int vspace) {
        cursor.setHorizontalGap(hspace);
        cursor.setVerticalGap(vspace);
    }

    public void setModel(GridModel model) {
        this.model = model;
    }

    /**
     * Row-major index within one page: with 4 columns, row 2 and column 1 give 2*4+1 = 9. Neither
     * argument is checked against the page's size.
     */
    int toIndex (int row, int column, int page) {
        return (row * model.getColumns(page)) + column;
    }

    /**
     * Converts a page-local index to a host child index by adding the sizes of all earlier pages:
     * with pages of 12 and 8 cells, index 3 on page 2 gives 12+8+3 = 23.
     */
    int flatIndex (int index, int page) {
        int cnt = 0;
        for (int i=0;i<page;i++) {
            cnt += ((ObjectList) pages.get(i)).size();
        }
        return cnt + index;
    }

    public Widget getCell (int row, int col, int page) {
        if (model == null) {
            return null;
        }
        return (Widget) ((ObjectList) pages.get(page)).get(toIndex(row,col,page));
    }

    public void setCell(Widget widget, int row, int col, int page) {
        ObjectList pg = (ObjectList) pages.get(page);
        int index = toIndex(row, col, page);
        // The page slot at the index is replaced, and the widget is then added to the host at the
        // matching flat position.
        pg.set(widget, index);
        int flat = flatIndex(index, page);
        host.addChildAt(widget,flat);
    }

    public int getPageSize(int page) {
        return ((ObjectList) pages.get(page)).size();
    }
    private void log(String s) {
        System.out.println("["+s+"]"+host.getFocusIndex());
    }
    public Widget removeCell(int row, int col, int page, boolean updateLayout) {
        int index;
        ObjectList pg = (ObjectList) pages.get(page);
        index = toIndex(row, col, page);
        Widget removed = (Widget) pg.get(index);
        pg.remove(index);
        int x0,y0;
        // Computed after the removal, but flatIndex only sums earlier pages, so the value still
        // points at the removed widget's host child.
        int flatIndex = flatIndex(index, page);
        if (updateLayout) {
            x0 = removed.getX();
            y0 = removed.getY();
            int count = pg.size();
            // shift every following cell into the place of its predecessor
            for (int i=index;i<count;i++) {
                Widget wdg = (Widget) pg.get(i);
                int nextX = wdg.getX();
                int nextY = wdg.getY();
                wdg.setPosition(x0,y0);
                x0 = nextX;
                y0 = nextY;
            }
            this.host.removeChildAt(flatIndex);
        } else {
            this.host.removeChildAt(flatIndex);
            this.updateLayout();
        }
        // When the last cell of a focused page is removed, focus moves to the new last cell. For
        // example, removing index 4 from five cells leaves a size of 4, so the cell at index 3 is
        // focused.
        if (focused && index > 0 && index == pg.size()) {
            Widget wdg = (Widget) pg.get(index - 1);
            wdg.setFocused(true);
        }
        log("...............Remove Cell");
        return removed;
    }

    public void appendCell(int page) {
        ObjectList pg = (ObjectList) pages.get(page);
        int size = pg.size();
        // The new cell's row and column come from the current page size: with 7 cells and 3
        // columns, it gets row 2 and column 1.
        int row = size / model.getColumns(page);
        int col = size % model.getColumns(page);
        Widget last = model.createCell(row, col, page);
        pg.add(last);
        int offset = 0;
        // The loop sums the sizes up to and including this page, after the new cell was added, so
        // offset - 1 is the new cell's host index.
        for (int i=0;i<=page;i++) {
            ObjectList tmp = (ObjectList) pages.get(i);
            offset += tmp.size();
        }
        int index = offset -1;
        host.addChildAt(last, index);
        updateLayout();
    }
    public void insertCell(Widget widget, int row, int col, int page,
            boolean updateLayout) {
        System.out.println("[InsertCell]");
        ObjectList pg = (ObjectList) pages.get(page);
        int indexForPage = toIndex(row, col, page);
        System.out.println("indexForPage"+indexForPage);
        pg.insert(widget,indexForPage);
        int index = flatIndex(indexForPage, page);
        System.out.println("index "+index);
        if (updateLayout) {
            int count = pg.size();
            // Recomputes the positions of the inserted cell and every later cell on the page from
            // their new indices. Each page is shifted right by the page number times the model's
            // total width.
            for (int i=indexForPage;i<count;i++) {
                Widget tmp = (Widget) pg.get(i);
                int r = i / model.getColumns(page);
                int c = i % model.getColumns(page);
                int myX = cursor.paddingTop + cursor.cellWidth  * c
                +  cursor.horizontalGap * c + page*model.getTotalWidth();
                int myY = cursor.paddingLeft + cursor.cellHeight * r
                + cursor.verticalGap * r;
                tmp.setPosition(myX,myY);
            }
            host.insertChild(widget,index);
        } else {
            host.insertChild(widget,index);
            updateLayout();
        }
    }

    public void insertCellAt(int row, int col, int page,
            boolean updateLayout) {
        Widget wdg = model.createCell(row,col,page);
        insertCell(wdg,row,col,page,updateLayout);
    }

    /**
     * Only adds empty page lists until their number reaches the model's page count; extra pages
     * are never removed, and a relayout runs only when pages were added.
     */
    public void ensurePages() {
        int pageCount = model.getPageCount();
        if (pages.size() < pageCount) {
            while (pages.size() < pageCount) {
                ObjectList pg = new ObjectList();
                pages.add(pg);
            }
            this.updateLayout();
        }
    }

    /**
     * Scans pages in order and returns the first focused cell's page, row and column in the shared
     * array, or null when no cell has focus.
     */
    public int[] findSelected() {
        int pages = this.pages.size();
        for (int page=0;page<pages;page++) {
            ObjectList p = (ObjectList) this.pages.get(page);
            int pageSize = p.size();
            for (int item=0;item<pageSize;item++) {
                Widget wdg = (Widget) p.get(item);
                if (wdg.focused) {
                    position[0] = page;
                    position[1] = item / model.getColumns(page);
                    position[2] = item % model.getColumns(page);
                    return position;
                }
            }
        }
        return null;
    }

    /**
     * Walks the pages, subtracting each page's size from the host focus index. With page sizes 12
     * and 8, a focus index of 14 lands on page 1 at index 2, which is row 0 and column 2 with 4
     * columns. If the index is past all pages, the array keeps its previous values.
     */
    public int[] locateFlatIndex() {
        int index = host.getFocusIndex();
        int pages = this.pages.size();
        for (int page=0;page<pages;page++) {
            ObjectList p = (ObjectList) this.pages.get(page);
            int pageSize = p.size();
            if (index < pageSize) {
                position[0] = page;
                position[1] = index / model.getColumns(page);
                position[2] = index % model.getColumns(page);
                return position;
            }
            index -= pageSize;
        }
        return position;
    }

    public GridModel getModel() {
        return this.model;
    }

    public void rebuild() {
        if (this.model == null) {
            return;
        }
        int index = 0;
        int pageCount = model.getPageCount();
        setPaged(pageCount > 1);
        pages = null;
        pages = new ObjectList(pageCount);
        for (int i=0;i<pageCount;i++) {
            // A page list is created only when the slot is still null.
            ObjectList pg = (ObjectList) pages.get(i);
            if (pg == null) {
                pg = new ObjectList();
                pages.add(pg);
            }
            int row = model.getRows(i);
            int col = model.getColumns(i);
            for (int r=0;r<row;r++) {
                for (int c=0;c<col;c++) {
                    Widget cell = this.model.createCell(r, c, i);
                    if (cell == null) {
                        // A null cell ends this page: setting r to row also ends the outer loop,
                        // so the page may hold fewer than rows times columns cells.
                        r = row;
                        break;
                    }
                    // Cells are inserted into the content at a running index, so the content
                    // children follow page order, which flatIndex relies on.
                    getContent().insertChild(cell, index++);
                    pg.add(cell);
                }
            }
        }
        updateLayout();
    }

    public boolean handlePointer(int x, int y) {
        boolean rs = false;
        if (contains(x, y)) {
            int cnt = host.getChildCount();
            // The first child that handles the point wins. Otherwise the first child containing
            // the point routes it to the grid's own onPointer.
            for (int i = 0; i < cnt; i++) {
                Widget child = host.getChild(i);
                rs = child.handlePointer(x, y);
                if (rs) {
                    return rs;
                }
                if (child.contains(x, y)) {
                    return onPointer(x, y);
                }
            }
            return rs;
        }
        return rs;
    }

    protected boolean handleSelect() {
        if (this.listener != null) {
            int[] pos = findSelected();
            if (pos == null) {
                return false;
            }
            int page = pos[0];
            int row = pos[1];
            int col = pos[2];
            this.listener.onGesture(this, row, col, page);
            return true;
        }
        return false;
    }
    public void updateLayout() {
        if (!this.autoLayout) {
            return;
        }
        // paddingTop is raised by the total width after each page and restored once all pages are
        // arranged, so every call starts from the same padding.
        int oldTop = this.cursor.paddingTop;
        int pageCount = model.getPageCount();
        for (int i=0;i<pageCount;i++) {
            ObjectList pg = (ObjectList) pages.get(i);
            cursor.setCellWidth(model.getCellWidth());
            cursor.setCellHeight(model.getCellHeight());
            cursor.setRows(model.getRows(i));
            cursor.setColumns(this.model.getColumns(i));
            this.cursor.arrangeItems(pg);
            this.cursor.paddingTop += model.getTotalWidth();
        }
        cursor.setPadding(cursor.paddingLeft, oldTop, cursor.paddingRight,cursor.paddingBottom);
        // The content is as wide as all pages side by side and as tall as one page.
        setContentSize(model.getTotalWidth()*model.getPageCount(),model.getTotalHeight());
        host.setCursor(null);
        setCursor(NearestCellInputHandler.getInstance());
        repaint();
    }

    public void setAutoLayout(boolean autoLayout) {
        this.autoLayout = autoLayout;
    }

    // the grid id read back by the listeners: 1 Kul stickers, 2 text smileys
    public void setGridId(int id) {
        setTag(id);
    }

    public void setScrollMode(int id) {
        setTag(id);
    }

    public int getGridId() {
        return getTag();
    }

    public void setDecoration(GridModel model) {
        setModel(model);
    }

    public void setRowHeight(int height) {
        cursor.setCellHeight(height);
    }
}
