/*
 * Shows a grid of labelled icon cells. The grid is either a popup next to an anchor, with a small
 * arrow pointing at it, or a full-screen sheet that slides up from the bottom. Tapping a cell or
 * selecting it by key sends that cell's value to a CommandIdListener and closes the screen. When
 * there are more entries than one page holds, the last cell opens a second grid with the rest. A
 * constructor builds the cells, then setMode or layoutAt lays them out with GridLayout. cellWidth
 * and cellHeight are static, so every constructor call resets them for all instances.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.ola.GameState;
import com.mg.ola.MainCanvas;

public class LevelGrid extends Widget
{
	private int selected;
	
	private int rowCount = 3;
	private int columnCount = 3;
	private int pageSize = rowCount * columnCount;
	
	private static int cellWidth;
	private static int cellHeight;
	
	private CommandIdListener listener;
	/**
	 * One flag per entry in values; a disabled cell ignores selection. All flags start true.
	 */
	private boolean[] enabled;
	
	private int[] values;
	private int[] overflowValues;
	private String[] overflowLabels;
	private int[] overflowIcons;
	private int iconOffset;
	private boolean layoutBelow = true;
	
	private int pageRowCount;
	private int pageColumnCount;
	
	private int gridColor = 0x383838;
	
	public LevelGrid(IconInfo icons, int[] iconIndices, int[] values, String[] labels, 
			int rowCount, int columnCount, CommandIdListener l)
	{
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		pageSize = columnCount * rowCount;
				
		int count;
		// Overflow example: a 3x3 page with 12 values gives size 4. Entries 8 to 11 move to the
		// overflow arrays, and cell 8 becomes the entry cell for them.
		if (values.length > pageSize) {
			count = pageSize;
			// Add a block to display the rest
			int size = values.length - pageSize + 1;
			overflowValues = new int[size];
			overflowIcons = new int[size];
			overflowLabels = new String[size];
			for (int i = 0; i < overflowValues.length; i++)
			{
				overflowValues[i] = values[i + (pageSize - 1)];
				overflowIcons[i] = iconIndices[i + (pageSize - 1)];
				overflowLabels[i] = labels[i + (pageSize - 1)];
			}
		}
		else {
			count = values.length;
		}
		
		this.pageRowCount = this.rowCount;
		this.pageColumnCount = this.columnCount;
		cellWidth = Config2.screenWidth / columnCount;
		cellHeight = 50;
		
		this.values = values;
		this.enabled = new boolean[values.length];
		for (int i = 0; i < values.length; i++)
			enabled[i] = true;
		this.listener = l;
		
		Image src = icons.image;
		int w = icons.width;
		int h = icons.height;
		// The icon sheet is read as a grid padding columns wide, so icon n sits at column n %
		// padding and row n / padding.
		int iconCols = icons.padding;
		
		SolidFillSkin sfs = new SolidFillSkin();
		
		TextFont font = FontManager.fontWhite;
		
		int ix = (cellWidth - w) >> 1;
		// Centres the icon plus one line of text and a 2 px gap inside the 50 px cell.
		int iy = (cellHeight - h - FontManager.fontNormal.getHeight() - 2) >> 1;
		
		for (int i = 0; i < count; i++)
		{
			Widget cell = new Widget(cellWidth, cellHeight);
			cell.setSkin(sfs);
			Widget image = null;
			Widget label = null;
			String text;
			
			// The last cell opens the overflow items
			if (overflowValues != null && i == pageSize - 1) {
				// The overflow cell always shows icon 5 from the sheet under a fixed label.
				image = new ImageRegion(src, 
						5 % iconCols * w, (5 / iconCols) * h, w, h);
				text = "Khác";
			}
			else {
				image = new ImageRegion(src, 
						iconIndices[i] % iconCols * w, (iconIndices[i] / iconCols) * h, w, h);
				text = labels[i];
			}
			image.setPosition(ix, iy);
			cell.addChild(image);
			
			label = new MarqueeLabel(text, cellWidth, font, true);
			((MarqueeLabel)label).setScrolling(true);
			// Centres the label, pinned to 0 when the text is wider than the cell, since the
			// marquee scrolls it.
			int tx = cellWidth - font.stringWidth(text) >> 1;
			if (tx < 0)
				tx = 0;
			
			label.setPosition(tx, iy + h + 2);
			cell.addChild(label);
			
			addChild(cell);
		}
		
		setDrawAll(true);
	}
		
	/**
	 * Builds from ready-made cell widgets with one label each. rowCount, columnCount and pageSize
	 * keep their 3x3 defaults and overflowValues stays null, so no overflow cell is made here.
	 */
	public LevelGrid(Widget[] cells, int[] values, String[] labels,
			int pageRowCount, int pageColumnCount, CommandIdListener l)
	{
		this.pageRowCount = pageRowCount;
		this.pageColumnCount = pageColumnCount;
		this.listener = l;
		this.values = values;
		this.enabled = new boolean[values.length];
		for (int i = 0; i < values.length; i++)
			enabled[i] = true;
		
		cellWidth = Config2.screenWidth / pageColumnCount;
		cellHeight = 50;
			
		TextFont font = FontManager.fontWhite;
		
		for (int i = 0; i < values.length; i++)
		{
			Widget cell = new Widget(cellWidth, cellHeight);
			
			int th = cells[i].getHeight() + 2 + font.getHeight();
			cells[i].setPosition(cellWidth - cells[i].getWidth() >> 1, (cellHeight - th) >> 1);
			
			String text = labels[i];
			// Labels wider than a cell are truncated to fit.
			if (font.stringWidth(text) > cellWidth) {
				text = TextLabel.truncateText(font, labels[i], cellWidth, false);
			}
			
			TextLabel tl = new TextLabel(text, font);
			tl.setPosition(cellWidth - font.stringWidth(text) >> 1, 
					cells[i].getY() + cells[i].getHeight() + 2);		
			
			cell.addChild(cells[i]);
			cell.addChild(tl);		
			
			addChild(cell);
		}
	}
	
	public void showAll()
	{
		setMode(1);
	}
	
	/**
	 * Stores mode in selected, which paintContent reads. Mode 1 is the full-screen sheet: the grid
	 * is placed just below the screen and moved up until its bottom meets the screen's bottom.
	 */
	public void setMode(int mode) {
		this.selected = mode;
		GridLayout gl = new GridLayout(true);
		gl.setCellWidth(cellWidth);
		gl.setCellHeight(cellHeight);
		gl.setColumns(pageColumnCount);
		gl.setRows(pageRowCount);
		gl.layout(this);
		
		setWidth(Config2.screenWidth);
		
		if (mode == 1) {
			setPosition(0, Config2.screenHeight);
			moveTo(0, Config2.screenHeight - getHeight());
			repaint();
		}
	}
	 
	/**
	 * Popup layout around an anchor. The grid goes above the anchor when the total height plus h0
	 * fits above y, or below when it fits under y + y0; if neither fits, the last choice is kept.
	 * For example, with 3 rows the total height is 160. The arrow side gets a 10 px margin instead
	 * of 5.
	 */
	public void layoutAt(int offset, int y, int x0, int y0, int h0) {
		this.iconOffset = offset;
		
		// Choose whether to layout to top or bottom		
		int totalHeight = pageRowCount * cellHeight + 5 + 5;
		if (y - totalHeight - h0 > 0)
			layoutBelow = false;
		else if (y + y0 + totalHeight + h0 < Config2.screenHeight)
			layoutBelow = true;
		
		repaint();
		
		int mt = 5;
		int mb = 5;
		if (layoutBelow)
			mt = 10;
		else 
			mb = 10;
		
		GridLayout gl = new GridLayout(true);
		gl.setCellWidth(cellWidth);
		gl.setCellHeight(cellHeight);
		gl.setColumns(pageColumnCount);
		gl.setRows(pageRowCount);
		gl.setPadding(mt, 0, mb, 0);
		gl.layout(this);
		setWidth(Config2.screenWidth);
		if (layoutBelow)
			setPosition(0, y + y0);
		else 
			setPosition(0, y - getHeight());
	}
	
	public void setListener(CommandIdListener dl)
	{
		this.listener = dl;
	}
	
	public boolean onKey(int keyCode)
	{
		boolean handled = super.handleKey(keyCode);
		// Key codes -6 and -7 always close the screen, whatever super.handleKey reported.
		if (keyCode == -6
				|| keyCode == -7) {
			MainCanvas.hideScreen();
			handled = true;
			requestRepaint();
		}
		return handled;
	}
	
	/**
	 * A press outside the grid closes it. A press inside checks children from last to first,
	 * focuses the first one containing the point and selects it.
	 */
	public boolean pointerPressed(int x, int y)
	{
		boolean handled = false;
		if (contains(x, y)) {
			if (children != null) {
				// reverse order
				for (int j = children.size() - 1; j >= 0; j--)
				{
					Widget child = (Widget)children.get(j);
					if (child.contains(x, y)) {
						handled = true;
						focusIndex = j;
						onSelect();
						break;
					}
				}
			}
		}
		else {
			MainCanvas.hideScreen();
			requestRepaint();
		}	
		
		return handled;
	}
	
	protected boolean onSelect()
	{
		boolean handled = false;
		if (listener != null){ 
			// The overflow cell opens a full-screen grid with just enough rows. For example, 4
			// overflow entries in 3 columns need 2 rows, and 6 entries also need 2, because the
			// exact multiple takes one row back off. Enabled flags are copied from index pageSize
			// - 1 onward, so they stay aligned with the overflow arrays.
			if (overflowValues != null && focusIndex == pageSize - 1) {
				int pageRows = (overflowValues.length / columnCount) + 1;
				if (overflowValues.length % columnCount == 0)
					pageRows--;
				LevelGrid grid = new LevelGrid(GameState.getPlatform().getLevelIcon(),
						overflowIcons, overflowValues, overflowLabels, 
						pageRows, columnCount, this.listener);
				boolean[] enabled = new boolean[values.length - pageSize + 1];
				for (int i = 0; i < enabled.length; i++)
					enabled[i] = this.enabled[i + (pageSize - 1)];
				grid.enabled = enabled;
				MainCanvas.showScreen(grid);
				grid.showAll();
				return true;
			}
			
			// Only enabled cells close the screen and pass their value on; a disabled cell returns
			// false.
			if (enabled[focusIndex]) {
				MainCanvas.hideScreen();
				listener.onCommand(values[focusIndex]);				
				requestRepaint();		
				handled = true;
			}
		}
		return handled;
	}

	protected void paintContent(Graphics g, int offsetX, int offsetY)
	{
		int x = offsetX;
		int y = offsetY;
		int arrowSpace = 0;
		int h = 0;
		
		// Full-screen mode fills the whole area. Popup mode leaves a 5 px strip on the anchor side
		// and draws the arrow there, at iconOffset from the left edge.
		if (selected == 1) {
			g.setColor(0);
			g.fillRect(offsetX, offsetY, getWidth(), getHeight());
		}
		else {
			if (layoutBelow) {
				h = 5;
				g.setColor(0);
				g.fillRect(offsetX, offsetY + 5, getWidth(), getHeight() - 5);
				
				// Draw arrow
				GuiManager.drawTriangleDown(g, x + iconOffset, 
						offsetY + 5, 5, 0, 0);
			}
			else {
				g.setColor(0);
				g.fillRect(x, y, getWidth(), getHeight() - 5);				
				
				// Draw arrow
				GuiManager.drawTriangleUp(g, x + iconOffset, 
						offsetY + getHeight() - 5, 5, 0, 0);
			}
			arrowSpace = 5;
		}
		
		x = offsetX;
		y = offsetY;
		g.setColor(gridColor);
		// Draws 1 px lines between columns and between rows in gridColor; none are drawn at the
		// outer edges.
		for (int i = 0; i < pageColumnCount - 1; i++)
		{
			x += cellWidth;
			g.fillRect(x, y + h, 1, getHeight() - arrowSpace);
		}
		
		x = offsetX;
		y = offsetY;
		for (int j = 0; j < pageRowCount - 1; j++)
		{
			y += cellHeight;
			g.fillRect(x, y, getWidth(), 1);
		}	
	}

	public void build()
	{
		showAll();
	}

	public void place(int offset, int y, int x0, int y0, int h0)
	{
		layoutAt(offset, y, x0, y0, h0);
	}

	public boolean handleKey(int keyCode)
	{
		return onKey(keyCode);
	}

	public boolean handlePointer(int x, int y)
	{
		return pointerPressed(x, y);
	}

	/**
	 * Back acts the same as selecting the focused cell.
	 */
	protected boolean onBack()
	{
		return onSelect();
	}
}
