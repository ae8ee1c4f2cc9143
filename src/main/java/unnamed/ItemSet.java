/*
 * The constructor lays the text out once; later calls only read the items, move the focus or
 * paint. focusedIndex and pressedIndex are indices into items, and all items of one token share a
 * group that is highlighted together. Keys move the focus through RichTextParser's neighbour
 * helpers, taps go through indexAt, and both report to one SelectionListener. paint draws at an
 * offset and records it in offsetX and offsetY; paintFocused draws the focused group marked, with
 * a pointer on it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A block of rich text: the text is parsed with RichTextParser and its
 * tokens are laid out, wrapped to the width, as Items (0 plain, 1 media,
 * 2 emoticon, 3 link, 4 @nick, 5 #clan). Links, nicks, clans and media can
 * be focused and chosen.
 */
public class ItemSet {
   private TextFont font;
   private String text;
   private int x;
   private int y;
   private int width;
   private int height;
   private int lineHeight;
   private int padding;
   private ObjectList items;
   /**
    * -1 when no item can take focus; the constructor sets it to the first focusable item after
    * layout.
    */
   private int focusedIndex = -1;
   private SelectionListener listener;
   private int offsetX;
   private int offsetY;
   /**
    * Index hit by the last pressAt, or -1; releaseAt reads it to tell a tap from a press that
    * opened a menu, then clears it.
    */
   private int pressedIndex = -1;

   public ItemSet(TextFont font, String text, int x, int y, int width, int lineHeight, int padding) {
      this.font = font;
      // A null text is treated as empty, so neither parsing nor getCaption sees null.
      this.text = text == null ? "" : text;
      this.x = x;
      this.y = y;
      this.width = width;
      this.lineHeight = lineHeight;
      this.padding = padding;
      this.layout();
      this.focusedIndex = this.getDefaultIndex();
   }

   private void layout() {
      ObjectList tokens = RichTextParser.parseMarkup(this.text);
      // parts[i] is the shown text of tokens.get(i); the two are read in step.
      String[] parts = RichTextParser.splitByTokens(tokens, this.text);
      this.items = new ObjectList(tokens.size() + 5);
      int left = this.padding;
      // left and right bound the text inside the padding; cx and cy are the pen position relative
      // to the block's top-left corner.
      int right = this.width - this.padding;
      int cx = left;
      int cy = this.padding;

      for(int i = 0; i < tokens.size(); ++i) {
         String token = (String)tokens.get(i);
         String part = parts[i];
         if (token.equals("\n")) {
            cx = left;
            cy += this.lineHeight;
         } else {
            int type = 0;
            // A token that starts with the marker character carries its type as the following
            // digit, so a second character '3' gives type 3; anything else is plain text, type 0.
            if (token.length() > 1 && token.charAt(0) == '\u001a') {
               type = token.charAt(1) - 48;
            }

            if (type == 1) {
               // Media takes a fixed 16-pixel box and moves to a new line when it would cross the
               // right edge, except at the start of a line, so a block that is too narrow still
               // advances.
               if (cx + 16 > right && cx > left) {
                  cx = left;
                  cy += this.lineHeight;
               }

               IconPainter media = new IconPainter(part, 1, i, cx, cy, 16);
               this.items.add(media);
               cx += media.getWidth();
            } else {
               while(part.length() > 0) {
                  int count = this.fit(part, right - cx, type == 0 || type == 2);
                  // Zero means nothing fits here: mid-line, wrap and drop one leading space; at
                  // the start of a line, take one character anyway so the loop always consumes
                  // input.
                  if (count == 0) {
                     if (cx > left) {
                        cx = left;
                        cy += this.lineHeight;
                        if (part.charAt(0) == ' ') {
                           part = part.substring(1);
                        }
                        continue;
                     }

                     count = 1;
                  }

                  String piece = part.substring(0, count);
                  TextItem item = new TextItem(piece, type, i, cx, cy, this.font.stringWidth(piece), this.font);
                  item.setHeight(this.lineHeight);
                  this.items.add(item);
                  cx += item.getWidth();
                  part = part.substring(count);
                  // Leftover text means the line is full, so the rest goes on the next line
                  // without the space it broke at.
                  if (part.length() > 0) {
                     cx = left;
                     cy += this.lineHeight;
                     if (part.charAt(0) == ' ') {
                        part = part.substring(1);
                     }
                  }
               }
            }
         }
      }

      // cy is the top of the last line, so the height adds that line and the bottom padding:
      // padding 2 and lineHeight 14 over two lines give cy 16 and height 32.
      this.height = cy + this.lineHeight + this.padding;
   }

   // how many characters of s fit in the given width; plain text breaks after a space if it can
   private int fit(String s, int room, boolean words) {
      int w = 0;
      int count = 0;
      int len = s.length();

      while(count < len) {
         w += this.font.charWidth(s.charAt(count));
         // Stops at the first character that would overflow, so the counted characters take at
         // most room pixels.
         if (w > room) {
            break;
         }

         ++count;
      }

      if (count < len && words) {
         // Searches back from the cut for a space, and the piece ends just before it: with 6-pixel
         // characters, room 30 and "ab cdefg", five characters fit and the space at 2 gives 2. A
         // space at index 0 is not used. Only types 0 and 2 break at spaces; links, nicks and
         // clans are cut at any character.
         int space = s.lastIndexOf(32, count);
         if (space > 0) {
            return space;
         }

         // With no usable space, a partial line returns 0 so the caller wraps first; a full-width
         // line returns the count, so a word longer than the line is cut.
         if (room < this.width - 2 * this.padding) {
            return 0;
         }
      }

      return count;
   }

   public Item getItem(int index) {
      return index >= 0 && index < this.items.size() ? (Item)this.items.get(index) : null;
   }

   public Item getRow(int index) {
      return this.getItem(index);
   }

   public ObjectList getList() {
      return this.items;
   }

   public ObjectList getItems() {
      return this.items;
   }

   public int getX() {
      return this.x;
   }

   public int getY() {
      return this.y;
   }

   public void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public int getWidth() {
      return this.width;
   }

   public int getHeight() {
      return this.height;
   }

   public int getOffsetX() {
      return this.offsetX;
   }

   public int getOffsetY() {
      return this.offsetY;
   }

   // the first link of the text
   public String getText() {
      return RichTextParser.textOfType(this.items, 3, false);
   }

   public String getCaption() {
      return this.text;
   }

   public String getAllText() {
      return this.text;
   }

   public String getText(int group, int index) {
      return RichTextParser.textOfGroupFrom(this.items, group, index, false);
   }

   public int getDefaultIndex() {
      return RichTextParser.firstTextIndex(this.items);
   }

   public int getFocusedIndex() {
      return this.focusedIndex;
   }

   public boolean canFocus() {
      // False when the text has no focusable item, that is, when the default index is -1.
      return this.getDefaultIndex() >= 0;
   }

   /**
    * With nothing focused, next and below start from the first focusable item, while previous and
    * above start from the last.
    */
   public int getNextIndex(int index) {
      return index < 0 ? this.getDefaultIndex() : RichTextParser.nextGroupIndex(this.items, index);
   }

   public int getPrevIndex(int index) {
      return index < 0 ? RichTextParser.lastTextIndex(this.items) : RichTextParser.prevGroupIndex(this.items, index);
   }

   public int getBelowIndex(int index) {
      return index < 0 ? this.getDefaultIndex() : RichTextParser.nextNearestIndex(this.items, index);
   }

   public int getAboveIndex(int index) {
      return index < 0 ? RichTextParser.lastTextIndex(this.items) : RichTextParser.prevNearestIndex(this.items, index);
   }

   public void focusUp() {
      this.focusedIndex = RichTextParser.lastTextIndex(this.items);
   }

   public void focusDown() {
      this.focusedIndex = this.getDefaultIndex();
   }

   public void setListener(SelectionListener listener) {
      this.listener = listener;
   }

   public boolean handleKey(int key) {
      int next;
      // The two select codes report the focused item to the listener. The four direction codes ask
      // the matching neighbour helper, and focus moves only when it returns an index; otherwise
      // the method returns false and the focus stays.
      switch(key) {
      case -5:
      case 10:
         if (this.focusedIndex >= 0 && this.listener != null) {
            this.listener.onSelect(null, this, this.focusedIndex);
            return true;
         }

         return false;
      case -4:
         next = this.getNextIndex(this.focusedIndex);
         break;
      case -3:
         next = this.getPrevIndex(this.focusedIndex);
         break;
      case -2:
         next = this.getBelowIndex(this.focusedIndex);
         break;
      case -1:
         next = this.getAboveIndex(this.focusedIndex);
         break;
      default:
         return false;
      }

      if (next >= 0) {
         this.focusedIndex = next;
         return true;
      } else {
         return false;
      }
   }

   private int indexAt(int px, int py) {
      // Taps are compared in block-relative coordinates by subtracting x and y; edges count as
      // hits, only types that pass isTextType match, and the first matching item in layout order
      // wins.
      px -= this.x;
      py -= this.y;

      for(int i = 0; i < this.items.size(); ++i) {
         Item item = (Item)this.items.get(i);
         if (RichTextParser.isTextType(item.getType()) && px >= item.getX() && px <= item.getX() + item.getWidth() && py >= item.getY() && py <= item.getY() + item.getHeight()) {
            return i;
         }
      }

      return -1;
   }

   // a long press: the item's menu (as SelectableList.pressAt)
   public boolean pressAt(int px, int py) {
      this.pressedIndex = this.indexAt(px, py);
      if (this.pressedIndex >= 0) {
         this.focusedIndex = this.pressedIndex;
         if (this.listener != null) {
            this.listener.onItemActivated(null, this, this.pressedIndex);
         }
         return true;
      } else {
         return false;
      }
   }

   // the end of a tap: the item's own action, unless a long press has opened its menu
   public boolean releaseAt(int px, int py) {
      int index = this.indexAt(px, py);
      // A press that pressAt recorded on an item suppresses the tap action on release, even if the
      // release lands elsewhere; pressedIndex is cleared either way so the next tap works.
      boolean hit = index >= 0 && this.pressedIndex < 0;
      this.pressedIndex = -1;
      if (hit && this.listener != null) {
         this.focusedIndex = index;
         this.listener.onSelect(null, this, index);
      }

      return hit;
   }

   public void paint(Graphics g, int offX, int offY) {
      int size = this.items.size();

      // Clears every highlight first, so a plain paint never shows a focused group.
      for(int i = 0; i < size; ++i) {
         ((Item)this.items.get(i)).selected = false;
      }

      this.paintItems(g, offX, offY);
   }

   private void paintItems(Graphics g, int offX, int offY) {
      // Records the screen origin of this paint, which getOffsetX and getOffsetY return.
      this.offsetX = offX + this.x;
      this.offsetY = offY + this.y;
      int size = this.items.size();

      for(int i = 0; i < size; ++i) {
         ((Item)this.items.get(i)).paint(g, this.offsetX, this.offsetY);
      }

   }

   // marks the items of the focused group and draws the pointer on it
   public void paintFocused(Graphics g, int px, int py, Image pointer, Rect clip) {
      Item focused = this.getItem(this.focusedIndex);
      // With nothing focused, this draws nothing at all, not even the text.
      if (focused != null) {
         for(int i = 0; i < this.items.size(); ++i) {
            Item item = (Item)this.items.get(i);
            item.selected = item.getGroup() == focused.getGroup();
         }

         // Passing px - x makes offsetX equal px, so the block's top-left corner lands at (px,
         // py).
         this.paintItems(g, px - this.x, py - this.y);
         if (pointer != null) {
            if (clip != null) {
               // Widens the clip by one pixel to the right and below; the clip stays set after
               // this method returns.
               g.setClip(clip.x, clip.y, clip.width + 1, clip.height + 1);
            }

            // The pointer's top-left goes to the centre of the focused item: an item at 10,4 of
            // size 40x14, with px and py at 0, puts it at 30,11.
            g.drawImage(pointer, px + focused.getX() + (focused.getWidth() >> 1), py + focused.getY() + (focused.getHeight() >> 1), 0);
         }

      }
   }
}
