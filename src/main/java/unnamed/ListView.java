/*
 * Lays the model's columns side by side inside the border inset, each a scrolling PageArrows
 * holding one fixed-height cell per row. rebuild() must run after setModel() and whenever the
 * model changes; it creates the columns and restores earlier choices that still fit. The selection
 * array holds the chosen row of each column, and selectedIndex holds the active column. Keys and
 * pointer taps both end in showRow, which records the row, focuses its cell and scrolls it to the
 * middle of its column. The background paints a highlight band under each chosen row.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Multi-column wheel picker fed by an ItemProvider: one scrolling column
 * (PageArrows) per model column, one row per entry; each column keeps its
 * chosen row. Left/right change the column, up/down the row, FIRE ends the choice.
 */
public class ListView extends Widget {
   /**
    * Only while this is true do the arrow keys and taps change the choice; handleKey toggles it.
    */
   boolean interactive;
   /**
    * Index of the active column, not a row; rebuild resets it to 0 when it falls past the column
    * count.
    */
   int selectedIndex;
   Image selectedImage;
   Image normalImage;
   /**
    * Default only: rebuild replaces it with the model's getSelected() value, and every row offset,
    * hit test and highlight band is a multiple of it.
    */
   int rowHeight = 30;
   private ItemProvider model;
   private ListViewListener listener;
   private PageArrows[] columns;
   /**
    * Chosen row per column, parallel to columns; it is null until the first rebuild, and
    * getSelection then reports -1.
    */
   private int[] selection;
   /**
    * Eight images, in this order: four corners, then the top, bottom, left and right edges, as
    * paintForeground hands them to drawFramedBox.
    */
   private Image[] borders;
   private int borderWidth;
   private Image selectionImage;
   /**
    * -1 means no fill; a selection image set through setBorderImages takes precedence over this
    * colour for the band.
    */
   private int selectionColor = -1;
   private int backgroundColor = -1;

   public ListView(int w, int h) {
      super(w, h);
   }

   public void setBorderImages(Image topLeft, Image topRight, Image bottomLeft, Image bottomRight, Image top, Image bottom, Image left, Image right, int borderWidth, Image up, Image down, Image bar, Image plus) {
      this.borders = new Image[]{topLeft, topRight, bottomLeft, bottomRight, top, bottom, left, right};
      this.borderWidth = borderWidth;
      this.normalImage = up;
      this.selectedImage = down;
      this.selectionImage = bar;
   }

   public void setStyles(int selectionColor, int backgroundColor) {
      this.selectionColor = selectionColor;
      this.backgroundColor = backgroundColor;
   }

   public void setModel(ItemProvider model) {
      this.model = model;
   }

   public void setListener(ListViewListener listener) {
      this.listener = listener;
   }

   public void setInteractive(boolean interactive) {
      this.interactive = interactive;
      this.repaint();
   }

   // builds the columns and rows from the model
   public void rebuild() {
      // Old columns are dropped, but the previous selection array is kept in old so choices
      // survive the rebuild.
      this.removeAll();
      int count = this.model.getCount();
      this.rowHeight = this.model.getSelected();
      int[] old = this.selection;
      this.selection = new int[count];
      this.columns = new PageArrows[count];
      int x = this.borderWidth;
      // Columns start at the inner edge of the frame and are shortened by the border at the top
      // and at the bottom.
      int height = this.getHeight() - 2 * this.borderWidth;

      for(int col = 0; col < count; ++col) {
         PageArrows column = new PageArrows(this);
         column.setTag(col);
         column.setSize(this.model.getItemWidth(col), height);
         column.setPosition(x, this.borderWidth);
         // The model's indexOf(this, col) gives the number of rows in this column.
         int rows = this.model.indexOf(this, col);
         Widget content = column.getContent();

         for(int row = 0; row < rows; ++row) {
            content.addChild(this.createRow(col, row));
         }

         // Content height is rows times row height, so the scroll range fits every cell; for
         // example, 7 rows of 30 give 210.
         content.setSize(column.getWidth(), rows * this.rowHeight);
         this.columns[col] = column;
         this.addChild(column);
         x += column.getWidth();
         // A previous row is kept only if its column still exists and the row is still in range;
         // otherwise the new array's default of 0 applies.
         if (old != null && col < old.length && old[col] < rows) {
            this.selection[col] = old[col];
         }
      }

      if (this.selectedIndex >= count) {
         this.selectedIndex = 0;
      }

      // Each column scrolls to its row without animation; the active column goes last, so its cell
      // is the last to receive focus.
      for(int col = count - 1; col >= 0; --col) {
         this.showRow(col, this.selection[col], false);
      }

      this.showRow(this.selectedIndex, this.getSelection(this.selectedIndex), false);
   }

   private Widget createRow(int col, int row) {
      Widget cell = new Widget(this.model.getItemWidth(col), this.rowHeight);
      Widget item = null;
      String label = this.model.getLabel(col, row);
      if (label != null) {
         item = new TextLabel(label, cell.getWidth(), 1, false);
      } else {
         item = this.model.getItemAt(col, row);
      }

      if (item != null) {
         // Bit value 2 of the model's getItemHeight(col) turns on vertical centring; subtraction
         // binds before the shift, so rowHeight 30 and an item 20 high give y = (30 - 20) >> 1 =
         // 5. Otherwise the item sits at the top.
         int y = (this.model.getItemHeight(col) & 2) != 0 ? this.rowHeight - item.getHeight() >> 1 : 0;
         item.setPosition(cell.getWidth() - item.getWidth() >> 1, y);
         // Items are made unfocusable so that the cell itself is what showRow focuses.
         item.setFocusable(false);
         cell.addChild(item);
      }

      return cell;
   }

   // focuses the row of the column and scrolls it to the middle
   private void showRow(int col, int row, boolean animated) {
      if (col >= 0 && col < this.columns.length) {
         PageArrows column = this.columns[col];
         Widget content = column.getContent();
         // An out-of-range row leaves the selection unchanged, but the widget still repaints.
         if (row >= 0 && row < content.getChildCount()) {
            this.selection[col] = row;
            content.getChild(row).setFocused(true);
            // Offset that puts the row in the middle: a column height of 150 with rowHeight 30 and
            // row 2 gives (120 >> 1) - 60 = 0; row 0 gives 60.
            int y = (column.getHeight() - this.rowHeight >> 1) - row * this.rowHeight;
            if (animated) {
               column.scrollTo(0, y);
            } else {
               column.setScrollOffset(0, y);
            }
         }

         this.repaint();
      }
   }

   public int getSelection(int column) {
      return this.selection != null && column >= 0 && column < this.selection.length ? this.selection[column] : -1;
   }

   public void setSelection(int column, int row) {
      this.showRow(column, row, false);
   }

   // FIRE ends the choice (the keys move the focus on, the chosen rows stay) or takes it up again
   public boolean handleKey(int key) {
      // This test comes before the interactive check, so the key works in both modes.
      if (key == -5 && this.columns != null && this.columns.length != 0) {
         this.setInteractive(!this.interactive);
         return true;
      }

      if (this.interactive && this.columns != null && this.columns.length != 0) {
         int col = this.selectedIndex;
         int row = this.getSelection(col);
         switch(key) {
         // -4 and -3 move the active column by one, clamped at both ends; -2 and -1 move the row
         // by one.
         case -4:
            col = col < this.columns.length - 1 ? col + 1 : col;
            break;
         case -3:
            col = col > 0 ? col - 1 : col;
            break;
         case -2:
            ++row;
            break;
         case -1:
            --row;
            break;
         default:
            return super.handleKey(key);
         }

         // A column change re-centres that column's stored row; a row change within the column
         // animates to the new row.
         if (col != this.selectedIndex) {
            this.selectedIndex = col;
            this.showRow(col, this.getSelection(col), true);
            return true;
         } else if (row >= 0 && row < this.columns[col].getContent().getChildCount()) {
            this.showRow(col, row, true);
            return true;
         } else {
            // Stepping past the first or last row returns false, leaving the key unhandled.
            return false;
         }
      } else {
         return false;
      }
   }

   public boolean handlePointer(int x, int y) {
      if (this.interactive && this.columns != null && this.containsPoint(x, y)) {
         for(int col = 0; col < this.columns.length; ++col) {
            PageArrows column = this.columns[col];
            int left = this.getLastX() + column.getX();
            if (x >= left && x < left + column.getWidth()) {
               // Screen y becomes a content row: subtract the widget and column origins and the
               // scroll value, then divide by rowHeight. For example, 70 px into the column with a
               // scroll value of 10 and rowHeight 30 gives (70 - 10) / 30 = 2.
               int row = (y - this.getLastY() - column.getY() - column.getScrollY()) / this.rowHeight;
               // The tapped column becomes active even when the row falls outside it; in that case
               // showRow keeps the old row.
               this.selectedIndex = col;
               this.showRow(col, row, true);
               return true;
            }
         }
      }

      return false;
   }

   protected void paintBackground(Graphics g, int x, int y) {
      if (this.backgroundColor != -1) {
         g.setColor(this.backgroundColor);
         g.fillRect(x, y, this.getWidth(), this.getHeight());
      }

      if (this.columns != null) {
         for(int col = 0; col < this.columns.length; ++col) {
            PageArrows column = this.columns[col];
            // The band follows the column's scroll, so it stays under the chosen row's cell
            // wherever that cell is scrolled.
            int bandY = y + column.getY() + column.getScrollY() + this.getSelection(col) * this.rowHeight;
            if (this.selectionImage != null) {
               ImageDraw.drawTiledFill(g, x + column.getX(), bandY, column.getWidth(), this.rowHeight, this.selectionImage);
            } else if (this.selectionColor != -1) {
               g.setColor(this.selectionColor);
               g.fillRect(x + column.getX(), bandY, column.getWidth(), this.rowHeight);
            }
         }
      }

   }

   protected void paintForeground(Graphics g, int x, int y) {
      if (this.borders != null) {
         ImageDraw.drawFramedBox(g, x, y, this.getWidth(), this.getHeight(), this.borders[0], this.borders[1], this.borders[2], this.borders[3], this.borders[4], this.borders[5], this.borders[6], this.borders[7]);
      }

   }
}
