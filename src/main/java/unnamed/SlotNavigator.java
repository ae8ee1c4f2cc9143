/*
 * Moves the selected slot of a paged CellGrid in response to directional input, using
 * HomeController for page counts and sizes and for the move itself. findSelected gives page, row
 * and column. Offsets -3 and -4 move left and right, crossing to the neighbouring page past an
 * edge. Offsets -1 and -2 move up and down, wrapping or clamping within the page. The cell is then
 * moved through home.moveCell, and the grid scrolls to show the target page.
 */
package unnamed;

public class SlotNavigator extends InputHandler
{
	private HomeController home;

	public SlotNavigator(HomeController home)
	{
		this.home = home;
	}

	public boolean handleKey(Widget sender, int offset) {
		boolean moved = true;
		CellGrid slots = (CellGrid)sender;
		int oldPageId = -1;
		int oldX = -1;
		int oldY = -1;
		int pageId = -1;
		int x = -1;
		int y = -1;
		int[] xy = slots.findSelected();
		boolean changePage = false;
		boolean border = false;
		if (xy != null) {
			oldPageId = xy[0];
			oldX = xy[2];
			oldY = xy[1];
			pageId = oldPageId;
			x = oldX;
			y = oldY;
		}
		if (offset == -3) {
			x--;
			// Past column 0 the target is the previous page's last column, or its last slot if
			// that page has fewer slots. The row is clamped to that page. On page 0 it stays put
			// and border is set.
			if (x < 0) {
				changePage = true;
				pageId--;
				if (pageId < 0) {
					pageId = 0;
					border = true;
				}
				int pageRows = home.getPageRows(pageId);
				int pageCols = home.getPageColumns(pageId);
				if (slots.getPageSize(pageId) - 1 < pageCols - 1)
					x = slots.getPageSize(pageId) - 1;
				else
					x = pageCols - 1;
				y = pageRows - 1 < oldY ? pageRows - 1 : oldY;
			}
		}
		else if (offset == -4) {
			x++;
			// Past the last column the target is column 0 of the next page, with the row clamped.
			// On the last page border is set instead.
			if (x >= home.getPageColumns(oldPageId)) {
				changePage = true;
				pageId++;
				if (pageId >= home.getPageCount()) {
					pageId = home.getPageCount() - 1;
					border = true;
				}
				int pageRows = home.getPageRows(pageId);
				x = 0;
				y = pageRows - 1 < oldY ? pageRows - 1 : oldY;
			}
		}
		else if (offset == -1) {
			int pageRows = home.getPageRows(pageId);
			y--;
			if (y < 0) {
				// At a vertical edge the row wraps or clamps, and moved becomes false, which skips
				// the empty-target check below.
				y = slots.isWrapping() ? pageRows-1 : 0;
				moved = false;
			}
		}
		else if (offset == -2) {
			int pageRows = home.getPageRows(pageId);
			y++;
			if (y >= pageRows) {
				y = slots.isWrapping() ? 0 : pageRows-1;
				moved = false;
			}
		}
		// Refuses a move onto an empty cell, with no move and no scroll.
		if (moved && slots.getCell(y, x, pageId) == null) {
			return false;
		}
		if (!border) {
			if (changePage) {
				System.out.println("[SwapMode][Now]" + oldPageId + "," + oldY + "," + oldX);
				System.out.println("[SwapMode][After]" + pageId + "," + y + "," + x);
				home.moveCell(oldY, oldX, oldPageId, y, x, pageId);
			}
			else {
				home.moveCell(oldY, oldX, oldPageId, y, x, pageId);
			}
		}
		// Each page is one grid width wide, so page n is shown by scrolling to -n times the width.
		slots.scrollTo(-pageId * slots.getWidth(), slots.getY());
		return moved;
	}
}
