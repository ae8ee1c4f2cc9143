/*
 * Models a node in a tree of rectangular interface elements: each widget keeps its children, a
 * position relative to its parent, and the index of the child on its focus path. Painting walks
 * the tree with absolute coordinates, intersecting each widget's area with its parent's clip from
 * the same pass, and the resulting clip rectangle doubles as the hit area for later pointer calls.
 * Keys travel down the focus path and bubble back through the cursor handler and onBack, pointer
 * calls try children from last to first, and setFocused and notifyFocus keep focus flags and focus
 * indexes consistent down and up the tree. update advances blink and slide animations once per
 * call. The tail maps alternative names onto these members.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Widget {
   /**
    * Free integer tag, read and written only through setTag and getTag.
    */
   protected int priority;
   protected boolean visible = true;
   /**
    * While false, update skips this widget and its whole subtree, freezing blink and slide
    * animations.
    */
   protected boolean active = true;
   /**
    * Null whenever the widget has no children: removeAll and removing the last child reset it to
    * null, and the add methods create it on demand.
    */
   protected ObjectList children;
   protected boolean focused;
   protected boolean focusable = true;
   protected unnamed.Widget parent;
   /**
    * Index of the child on the focus path; the add, insert, remove and swap methods adjust it so
    * it keeps following the same child.
    */
   protected int focusIndex;
   protected boolean locked;
   protected boolean selectable = true;
   public boolean blinks = true;
   /**
    * Counts down by one per update while positive, repainting each time; isBlinking checks its
    * parity to flash the overlay.
    */
   private int blinkTimer;
   /**
    * Position relative to the parent plus size; paint adds the position to the parent's absolute
    * origin.
    */
   protected Rect bounds = new Rect();
   /**
    * Absolute visible area from the latest paint, the parent's clip intersected with this widget's
    * rectangle; children clip against it and containsPoint hit-tests with it.
    */
   private Rect clipRect = new Rect();
   /**
    * When set, paint shrinks the clip by the insets before drawing content and children.
    */
   protected boolean scrolling;
   /**
    * -1 means no fill; paintBackground fills only for other values.
    */
   public int bgColor = -1;
   protected Image bgImage;
   protected Skin bgPainter;
   protected int overlayX;
   protected int overlayY;
   protected Image overlayImage;
   protected Skin overlayPainter;
   /**
    * Receives keys -1 to -4 that the focus path leaves unhandled; starts as
    * LinearInputHandler.create(1).
    */
   protected InputHandler cursor = LinearInputHandler.create(1);
   /**
    * When set, paintChildren draws children strictly in list order instead of drawing the focused
    * one last.
    */
   protected boolean drawAll = false;
   protected boolean animating;
   /**
    * Slide destination in parent coordinates, set by setTarget and approached by update while
    * animating is true.
    */
   private int targetX;
   private int targetY;
   private FocusListener listener;
   /**
    * Absolute coordinates passed to the most recent paint call.
    */
   private int lastX;
   private int lastY;

   public Widget() {
   }

   public Widget(int w, int h) {
      this.setWidth(w);
      this.setHeight(h);
   }

   public void update() {
      if (this.active) {
         if (this.blinkTimer > 0) {
            this.blinkTimer--;
            if (this.blinkTimer < 0) {
               this.blinkTimer = 0;
            }

            this.repaint();
         }

         if (this.animating) {
            int x = this.bounds.x;
            int y = this.bounds.y;
            int tx = this.targetX;
            int ty = this.targetY;
            // snap when within two pixels, otherwise move half of the remaining distance
            if (x != tx) {
               if (x - tx >= -2 && x - tx <= 2) {
                  this.bounds.x = tx;
               } else {
                  // The shift binds after the subtraction, so this adds half the remaining gap
                  // rounded toward negative infinity: from 0 toward 10 x goes 5, 7, 8, then snaps
                  // to 10; from 10 toward 0 it goes 5, 2, then snaps to 0.
                  this.bounds.x += tx - x >> 1;
               }
            }

            if (y != ty) {
               if (y - ty >= -2 && y - ty <= 2) {
                  this.bounds.y = ty;
               } else {
                  this.bounds.y += ty - y >> 1;
               }
            }

            // The slide ends only once both axes have reached the target.
            if (this.bounds.x == this.targetX && this.bounds.y == this.targetY) {
               this.animating = false;
            }

            this.repaint();
         }

         // Children update on every call whether or not this widget changed, so each active
         // subtree ticks along with its parent.
         if (this.children != null) {
            int count = this.children.size();

            for(int i = 0; i < count; ++i) {
               Widget child = (Widget)this.children.get(i);
               if (child != null) {
                  child.update();
               }
            }
         }
      }

   }

   /**
    * The focus index follows the moved child, so the same widget stays focused; if this widget has
    * focus, the child now at that index is refocused, which also runs its focus hooks.
    */
   public void swapChildren(int first, int second) {
      this.children.swap(first, second);
      if (this.focusIndex == first) {
         this.focusIndex = second;
      } else if (this.focusIndex == second) {
         this.focusIndex = first;
      }

      if (this.focused) {
         this.getChild(this.focusIndex).setFocused(true);
      }

   }

   /**
    * A null child is ignored; a child that arrives already focused becomes the focus index target.
    */
   public void addChild(Widget child) {
      if (child == null) {
         return;
      }

      if (this.children == null) {
         this.children = new ObjectList();
      }

      child.parent = this;
      this.children.add(child);
      if (child.focused) {
         this.focusIndex = this.getChildCount() - 1;
      }

   }

   /**
    * Compares with equals and removes only the first match; expects the child list to exist.
    */
   public void removeChild(Widget child) {
      int count = this.children.size();

      for(int i = 0; i < count; ++i) {
         Object item = this.children.get(i);
         if (item.equals(child)) {
            this.removeChildAt(i);
            break;
         }
      }

   }

   /**
    * Resets the focus index along with the list so a later addChild starts from index 0.
    */
   public void removeAll() {
      this.children = null;
      this.focusIndex = 0;
   }

   /**
    * Stores the child through ObjectList.set at the given index; if this widget is focused and the
    * index is the focus index, the new child receives focus and its hooks run.
    */
   public void addChildAt(Widget child, int index) {
      if (this.children == null) {
         this.children = new ObjectList();
      }

      child.parent = this;
      this.children.set(child, index);
      if (child.focused) {
         this.focusIndex = index;
      }

      if (this.focused && index == this.focusIndex) {
         System.out.println("..");
         this.getChild(index).setFocused(true);
      }

   }

   /**
    * Inserting at or before the focused position shifts the focus index up by one so it keeps
    * pointing at the same child: with focus on index 2, inserting at 1 moves it to 3. An inserted
    * child that is already focused takes the focus index instead.
    */
   public void insertChild(Widget child, int index) {
      if (this.children == null) {
         this.children = new ObjectList();
      }

      child.parent = this;
      this.children.insertBefore(child, index);
      if (child.focused) {
         this.focusIndex = index;
      } else if (index <= this.focusIndex) {
         ++this.focusIndex;
      }

   }

   /**
    * Keeps focusIndex valid in three steps: shift it down when an earlier child goes, step back
    * when the removed child was the last one and held the focus, then, if this widget has focus,
    * give focus to the nearest focusable child at or before that index. Example: three children
    * with focus on 2, removing 2 leaves two children and the focus on 1.
    */
   public void removeChildAt(int index) {
      Widget removed = (Widget)this.children.removeAt(index);
      if (removed != null) {
         removed.parent = null;
         if (this.children.size() == 0) {
            this.children = null;
            this.focusIndex = 0;
         } else if (index < this.focusIndex) {
            --this.focusIndex;
         }
      }

      if (this.children != null && index == this.children.size() && this.focusIndex == index) {
         --this.focusIndex;
         if (this.focusIndex < 0) {
            this.focusIndex = 0;
         }
      }

      if (this.focused && this.children != null) {
         // Searches backward only, so if no child at or before the index is focusable, no child
         // gets focus.
         for(int i = this.focusIndex; i >= 0; --i) {
            Widget child = this.getChild(i);
            if (child.focusable) {
               child.setFocused(true);
               break;
            }
         }
      }

   }

   public void setBlinkTimer(int t) {
      this.blinkTimer = t;
   }

   public void setFocusIndex(int i) {
      this.focusIndex = i;
   }

   /**
    * Turning focusability off while focused clears the flag directly, without the onFocusLost hook
    * or listener, and then blurs every child.
    */
   public void setFocusable(boolean f) {
      this.focusable = f;
      if (!f && this.focused) {
         this.focused = false;
         if (this.children != null) {
            int count = this.children.size();

            for(int i = 0; i < count; ++i) {
               Widget child = (Widget)this.children.get(i);
               child.setFocused(false);
            }
         }
      }

   }

   public boolean isFocusable() {
      return this.focusable;
   }

   public void setLocked(boolean locked) {
      this.locked = locked;
   }

   public boolean isLocked() {
      return this.locked;
   }

   public void setSelectable(boolean selectable) {
      this.selectable = selectable;
   }

   public boolean isSelectable() {
      return this.selectable;
   }

   public void setDrawAll(boolean drawAll) {
      this.drawAll = drawAll;
   }

   /**
    * Ignored entirely for a non-focusable widget. Gaining focus runs the hook, marks every
    * ancestor through notifyFocus and tells the listener; losing focus runs the hook and the
    * listener. Focus then moves down one level: on loss only the child at the focus index is
    * blurred; on gain that child is focused if focusable, otherwise the first focusable child,
    * whose own notifyFocus then moves the focus index to it.
    */
   public void setFocused(boolean focus) {
      if (this.focusable) {
         this.focused = focus;
         if (focus) {
            this.onFocusGained();
            this.notifyFocus(this);
            if (this.listener != null) {
               this.listener.onFocusGained(this);
            }
         } else {
            this.onFocusLost();
            if (this.listener != null) {
               this.listener.onFocusLost(this);
            }
         }

         if (this.children != null) {
            Widget current;
            int count;
            int i;
            if (!focus) {
               current = this.getChild(this.focusIndex);
               if (current != null) {
                  current.setFocused(false);
               }
            } else {
               current = this.getChild(this.focusIndex);
               if (current != null && current.focusable) {
                  current.setFocused(true);
               } else {
                  count = this.children.size();

                  for(i = 0; i < count; ++i) {
                     Widget child = (Widget)this.children.get(i);
                     if (child.focusable) {
                        child.setFocused(true);
                        break;
                     }
                  }
               }
            }
         }

         this.repaint();
      }

   }

   /**
    * Scans children from the last one backward and stops at the first focusable child; it moves
    * the focus index there only when that is the sole child, has exactly one child itself, or has
    * a cursor equal to this widget's, and recurses into it either way.
    */
   protected void updateFocus() {
      if (this.children != null) {
         for(int i = this.children.size() - 1; i >= 0; --i) {
            Widget child = (Widget)this.children.get(i);
            if (child.focusable) {
               if (this.children.size() == 1 || child.children != null && child.children.size() == 1 || child.cursor != null && child.cursor.equals(this.cursor)) {
                  this.focusIndex = i;
               }

               child.updateFocus();
               break;
            }
         }
      }

   }

   protected void onFocusGained() {
      this.onFocus();
   }

   protected void onFocusLost() {
      // Blur resets the blink countdown, so update stops repainting this widget for it.
      this.blinkTimer = 0;
      this.onBlur();
   }

   // marks every ancestor as focused and points it at the branch leading to the given widget
   private void notifyFocus(Widget widget) {
      Widget owner = widget.parent;
      if (owner != null) {
         // Read before the owner is marked focused: getFocusedChildIndex gives -1 for an unfocused
         // owner, so the previously focused sibling is blurred only when the owner already had
         // focus and the index changed.
         int previousIndex = owner.getFocusedChildIndex();
         // Set directly rather than through setFocused, so the owner's hooks and listener do not
         // run and its children are not descended into again.
         owner.focused = true;
         ObjectList siblings = owner.children;
         int count = siblings.size();

         for(int i = 0; i < count; ++i) {
            Object item = siblings.get(i);
            if (item.equals(widget)) {
               owner.focusIndex = i;
               break;
            }
         }

         if (previousIndex != -1 && previousIndex != owner.focusIndex) {
            Widget previous = owner.getChild(previousIndex);
            if (previous != null) {
               previous.setFocused(false);
            }
         }

         // Repeats one level up until the root, so the whole ancestor chain points down to the
         // newly focused widget.
         owner.notifyFocus(owner);
      }

   }

   /**
    * Only one background is drawn, chosen in the order painter, image, colour; the image is drawn
    * at x,y with anchor 0, which Graphics treats as top-left.
    */
   protected void paintBackground(Graphics g, int x, int y) {
      if (this.bgPainter != null) {
         this.bgPainter.paint(g, this);
      } else if (this.bgImage != null) {
         g.drawImage(this.bgImage, x, y, 0);
      } else if (this.bgColor != -1) {
         g.setColor(this.bgColor);
         g.fillRect(x, y, this.bounds.width, this.bounds.height);
      }

   }

   /**
    * An overlay painter takes precedence; otherwise the image is drawn offset by overlayX and
    * overlayY under a clip from childBoundsAt, or the full screen when that gives null, and the
    * caller's clip is restored afterwards so later drawing is unaffected.
    */
   protected void paintOverlay(Graphics g, int x, int y) {
      if (this.overlayPainter != null) {
         this.overlayPainter.paint(g, this);
      } else if (this.overlayImage != null) {
         int clipX = g.getClipX();
         int clipY = g.getClipY();
         int clipWidth = g.getClipWidth();
         int clipHeight = g.getClipHeight();
         Rect area = this.childBoundsAt(x, y);
         if (area != null) {
            g.setClip(area.x, area.y, area.width, area.height);
         } else {
            g.setClip(0, 0, Config2.screenWidth, Config2.screenHeight);
         }

         g.drawImage(this.overlayImage, x + this.overlayX, y + this.overlayY, 0);
         g.setClip(clipX, clipY, clipWidth, clipHeight);
      }

   }

   protected void paintForeground(Graphics g, int x, int y) {
   }

   /**
    * Does not draw; it only calls GuiManager.markDirty.
    */
   public void repaint() {
      GuiManager.markDirty("");
   }

   /**
    * Each child is painted at this widget's absolute origin plus the child's own relative
    * position.
    */
   protected void paintChildren(Graphics g, int x, int y) {
      if (this.children != null) {
         if (!this.drawAll) {
            int count = this.children.size();

            int i;
            for(i = 0; i < count; ++i) {
               if (i != this.focusIndex) {
                  Widget child = (Widget)this.children.get(i);
                  if (child != null) {
                     child.paint(g, x + child.bounds.x, y + child.bounds.y);
                  }
               }
            }

            // the focused child is drawn last so it stays on top
            i = this.focusIndex;
            Widget focusedChild = (Widget)this.children.get(i);
            if (focusedChild != null) {
               focusedChild.paint(g, x + focusedChild.bounds.x, y + focusedChild.bounds.y);
            }
         } else {
            int count = this.children.size();

            for(int i = 0; i < count; ++i) {
               Widget child = (Widget)this.children.get(i);
               if (child != null) {
                  child.paint(g, x + child.bounds.x, y + child.bounds.y);
               }
            }
         }
      }

   }

   // intersects the given area with the parent's clip; the result tells whether they overlap
   public boolean computeClip(Rect out, int x, int y, int width, int height) {
      if (this.parent != null) {
         // Reads the parent's clip as left by the parent's own paint, including any inset shrink,
         // so the result depends on the parent having been painted first.
         Rect parentClip = this.parent.clipRect;
         int left = parentClip.x;
         int top = parentClip.y;
         // Edges are computed in long so that a position plus a size cannot overflow int.
         long right = (long)left + parentClip.width;
         long bottom = (long)top + parentClip.height;
         long ownRight = (long)x + width;
         long ownBottom = (long)y + height;
         // Example: parent clip (0,0,100,100) and area (80,10,40,20) give ownRight 120 and
         // ownBottom 30; all four tests pass, and clamping yields left 80, top 10, right 100,
         // bottom 30, so out becomes (80,10,20,20).
         boolean overlaps = (ownRight < x || ownRight > left) && (ownBottom < y || ownBottom > top) && (right < left || right > x) && (bottom < top || bottom > y);
         if (left < x) {
            left = x;
         }

         if (top < y) {
            top = y;
         }

         if (right > ownRight) {
            right = ownRight;
         }

         if (bottom > ownBottom) {
            bottom = ownBottom;
         }

         long clipWidth = right - left;
         long clipHeight = bottom - top;
         // A fully disjoint area reaches this point with overlaps false and a zero or negative
         // width or height; for an area at x 200 against that same parent clip the width is -100.
         if (clipWidth < -2147483648L) {
            clipWidth = -2147483648L;
         }

         if (clipHeight < -2147483648L) {
            clipHeight = -2147483648L;
         }

         out.set(left, top, (int)clipWidth, (int)clipHeight);
         return overlaps;
      } else {
         // A widget without a parent clips to its own bounds, ignoring the x,y passed to paint,
         // and always counts as visible.
         out.set(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
         return true;
      }
   }

   /**
    * Converts the point into each ancestor's coordinates by subtracting bounds on the way up; in
    * this class the walk ends at the widget with no parent, which returns null.
    */
   public Rect childBoundsAt(int x, int y) {
      if (this.parent != null) {
         int localX = x - this.bounds.x;
         int localY = y - this.bounds.y;
         return this.parent.childBoundsAt(localX, localY);
      } else {
         return null;
      }
   }

   /**
    * Order: background, then overlay while blinking, then content and children inside the possibly
    * inset clip, then foreground with the full clip restored. Nothing is drawn when the widget is
    * hidden or its area misses the parent's clip, but lastX and lastY are still updated.
    */
   public void paint(Graphics g, int x, int y) {
      this.lastX = x;
      this.lastY = y;
      if (this.visible) {
         if (this.computeClip(this.clipRect, x, y, this.bounds.width, this.bounds.height)) {
            g.setClip(this.clipRect.x, this.clipRect.y, this.clipRect.width + 1, this.clipRect.height + 1);
            // clipRect is saved because the inset shrink below must apply only to content and
            // children; restoring it keeps the full area for the foreground and for containsPoint.
            int savedX = this.clipRect.x;
            int savedY = this.clipRect.y;
            int savedWidth = this.clipRect.width;
            int savedHeight = this.clipRect.height;
            this.paintBackground(g, x, y);
            if (this.isBlinking()) {
               Rect area = this.childBoundsAt(x, y);
               if (area != null) {
                  g.setClip(area.x, area.y, area.width + 1, area.height + 1);
               }

               this.paintOverlay(g, x, y);
            }

            if (this.scrolling) {
               // With the default insets of 1, a clip of (10,20,100,50) becomes (11,21,98,48),
               // which the children then clip against.
               this.clipRect.x += this.getInsetLeft();
               this.clipRect.y += this.getInsetTop();
               this.clipRect.width -= this.getInsetLeft() + this.getInsetRight();
               this.clipRect.height -= this.getInsetTop() + this.getInsetBottom();
            }

            this.paintContent(g, x, y);
            this.paintChildren(g, x, y);
            this.clipRect.x = savedX;
            this.clipRect.y = savedY;
            this.clipRect.width = savedWidth;
            this.clipRect.height = savedHeight;
            g.setClip(this.clipRect.x, this.clipRect.y, this.clipRect.width + 1, this.clipRect.height + 1);
            this.paintForeground(g, x, y);
         }
      }
   }

   /**
    * Routing: the focused child gets the key first; if it refuses and children exist, keys -1 to
    * -4 go to the cursor handler; finally -5 or 10 reach onBack, which returns false unless
    * overridden, so a leaf handles nothing by default.
    */
   public boolean handleKey(int key) {
      boolean handled = false;
      Widget current = this.getChild(this.focusIndex);
      if (current != null) {
         handled = current.handleKey(key);
         if (handled) {
            return true;
         }
      }

      if (this.children != null && (key == -1 || key == -2 || key == -3 || key == -4)) {
         if (this.cursor != null) {
            handled = this.cursor.handleKey(this, key);
         }

         if (handled) {
            return true;
         }
      }

      if (key == -5 || key == 10) {
         return this.onBack();
      } else {
         return false;
      }
   }

   /**
    * Accumulates the focus path's absolute rectangle into area: each focused level adds its
    * position and overwrites the size, so area ends as the deepest focused widget's rectangle
    * offset from its starting value. In this class a leaf returns false and an unfocused widget
    * leaves area unchanged.
    */
   protected boolean handleKeyIn(int key, Rect area) {
      boolean handled = false;
      if (this.focused) {
         area.x += this.bounds.x;
         area.y += this.bounds.y;
         area.width = this.bounds.width;
         area.height = this.bounds.height;
         if (this.children == null) {
            return false;
         }

         Widget current = this.getChild(this.focusIndex);
         if (current != null) {
            handled = current.handleKeyIn(key, area);
         }
      }

      return handled;
   }

   /**
    * Passes the key down the focus path; the children's results are dropped.
    */
   public boolean sendKey(int key) {
      boolean handled = false;
      Widget current = this.getChild(this.focusIndex);
      if (current != null) {
         current.sendKey(key);
      }

      return handled;
   }

   protected boolean onBack() {
      return false;
   }

   /**
    * Default press handling defers to onLeave, which answers false, so a press stays unhandled
    * unless a subclass overrides either method.
    */
   protected boolean onPress(int x, int y) {
      return this.onLeave();
   }

   protected boolean onLeave() {
      return false;
   }

   /**
    * Reacts only inside the clip area from the last paint. Children are tried from last to first
    * and the first to accept wins; if none does, this widget takes focus and its onPress decides
    * the result.
    */
   protected boolean pressAt(int x, int y) {
      boolean handled = false;
      if (this.containsPoint(x, y)) {
         if (this.children != null) {
            for(int i = this.children.size() - 1; i >= 0; --i) {
               handled = ((Widget)this.children.get(i)).pressAt(x, y);
               if (handled) {
                  break;
               }
            }
         }

         if (!handled) {
            this.setFocused(true);
            return this.onPress(x, y);
         }
      }

      return handled;
   }

   /**
    * The deepest widget on the focus path gets the first chance, then each ancestor's onLeave on
    * the way back up.
    */
   protected boolean dispatchBack() {
      boolean handled = false;
      Widget current = this.getChild(this.focusIndex);
      if (current != null) {
         handled = current.dispatchBack();
      }

      if (!handled) {
         handled = this.onLeave();
      }

      return handled;
   }

   /**
    * Same hit-test order as pressAt, but the fallback is onPointer, which defaults to onBack.
    */
   public boolean handlePointer(int x, int y) {
      boolean handled = false;
      if (this.containsPoint(x, y)) {
         if (this.children != null) {
            for(int i = this.children.size() - 1; i >= 0; --i) {
               handled = ((Widget)this.children.get(i)).handlePointer(x, y);
               if (handled) {
                  break;
               }
            }
         }

         if (!handled) {
            this.setFocused(true);
            handled = this.onPointer(x, y);
         }
      }

      return handled;
   }

   /**
    * Broadcast to every descendant regardless of position; in this class the return value is
    * false.
    */
   public boolean pointerMove(int x, int y) {
      if (this.children != null) {
         for(int i = this.children.size() - 1; i >= 0; --i) {
            Widget child = (Widget)this.children.get(i);
            child.pointerMove(x, y);
         }
      }

      return false;
   }

   /**
    * Tries children from last to first and stops at the first that accepts; a leaf accepts nothing
    * unless overridden.
    */
   protected boolean handleRegion(int x1, int y1, int x2, int y2) {
      boolean handled = false;
      if (this.children != null) {
         for(int i = this.children.size() - 1; i >= 0; --i) {
            Widget child = (Widget)this.children.get(i);
            handled = child.handleRegion(x1, y1, x2, y2);
            if (handled) {
               return handled;
            }
         }
      }

      return handled;
   }

   public boolean onPointer(int x, int y) {
      return this.onBack();
   }

   /**
    * Uses clipRect from the latest paint, so a widget moved since then is tested at its old area;
    * visible is checked at call time.
    */
   public boolean containsPoint(int x, int y) {
      return this.clipRect.contains(x, y) && this.visible;
   }

   /**
    * Depth-first in list order: a widget with children returns the first descendant leaf that
    * contains the point and never itself, and only a leaf tests its own area. Returns null when
    * nothing matches.
    */
   public Widget findWidgetAt(int x, int y) {
      Widget found = null;
      if (this.children != null) {
         int count = this.getChildCount();

         for(int i = 0; i < count; ++i) {
            found = this.getChild(i).findWidgetAt(x, y);
            if (found != null) {
               return found;
            }
         }

         return found;
      }

      if (this.containsPoint(x, y)) {
         found = this;
      }

      return found;
   }

   public void setCursor(InputHandler cursor) {
      this.cursor = cursor;
   }

   public void setTag(int tag) {
      this.priority = tag;
   }

   public int getTag() {
      return this.priority;
   }

   public void setMoving(boolean m) {
      this.scrolling = m;
   }

   /**
    * Each inset is one pixel; the insets take effect only while scrolling is set.
    */
   protected int getInsetLeft() {
      return 1;
   }

   protected int getInsetRight() {
      return 1;
   }

   protected int getInsetTop() {
      return 1;
   }

   protected int getInsetBottom() {
      return 1;
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   public void setVisible(boolean visible) {
      this.visible = visible;
   }

   public boolean isVisible() {
      return this.visible;
   }

   public void setSize(int w, int h) {
      this.bounds.width = w;
      this.bounds.height = h;
   }

   public void setPosition(int x, int y) {
      this.bounds.x = x;
      this.bounds.y = y;
   }

   /**
    * Starts a slide; each update then moves bounds halfway toward x,y until it snaps there.
    */
   public void setTarget(int x, int y) {
      this.targetX = x;
      this.targetY = y;
      this.animating = true;
   }

   public void setBackgroundImage(Image image) {
      this.bgImage = image;
   }

   public void setBackgroundColor(int color) {
      this.bgColor = color;
   }

   public void setBackgroundPainter(Skin painter) {
      this.bgPainter = painter;
   }

   public void setOverlayImage(Image image, int offsetX, int offsetY) {
      this.overlayImage = image;
      this.overlayX = offsetX;
      this.overlayY = offsetY;
   }

   public void setOverlayPainter(Skin painter) {
      this.overlayPainter = painter;
   }

   public void setListener(FocusListener listener) {
      this.listener = listener;
   }

   public void setWidth(int w) {
      this.bounds.width = w;
   }

   public void setHeight(int h) {
      this.bounds.height = h;
   }

   /**
    * Keeps the given Rect object itself, so later changes to that object move or resize the
    * widget.
    */
   public void setBounds(Rect bounds) {
      this.bounds = bounds;
   }

   public void setClipTo(Graphics g) {
      g.setClip(this.clipRect.x, this.clipRect.y, this.clipRect.width + 1, this.clipRect.height + 1);
   }

   /**
    * Clamps the requested rectangle into clipRect by raising x and y to at least the clip origin
    * and capping width and height at the clip size: with clip (10,10,50,50), a request (0,5,80,20)
    * becomes (10,10,50,20).
    */
   public void clipTo(Graphics g, int x, int y, int width, int height) {
      if (x < this.clipRect.x) {
         x = this.clipRect.x;
      }

      if (y < this.clipRect.y) {
         y = this.clipRect.y;
      }

      if (width > this.clipRect.width) {
         width = this.clipRect.width;
      }

      if (height > this.clipRect.height) {
         height = this.clipRect.height;
      }

      g.setClip(x, y, width, height);
   }

   public boolean isFocused() {
      return this.focused;
   }

   /**
    * True while focused when either GuiManager.isRunning() holds and the countdown is even, which
    * alternates while the countdown runs and stays on once it reaches zero, or the widget blinks
    * and GuiManager.inputMode is positive.
    */
   public boolean isBlinking() {
      if (this.focused) {
         if (GuiManager.isRunning() && this.blinkTimer % 2 == 0) {
            return true;
         }

         if (this.blinks && GuiManager.inputMode > 0) {
            return true;
         }
      }

      return false;
   }

   public int getFocusIndex() {
      return this.focusIndex;
   }

   public int getX() {
      return this.bounds.x;
   }

   public int getY() {
      return this.bounds.y;
   }

   public int getLastX() {
      return this.lastX;
   }

   public int getLastY() {
      return this.lastY;
   }

   public int getWidth() {
      return this.bounds.width;
   }

   public int getHeight() {
      return this.bounds.height;
   }

   public Widget getChild(int index) {
      return this.children == null ? null : (Widget)this.children.get(index);
   }

   /**
    * Gives -1 when there are no children or this widget is unfocused; notifyFocus relies on this
    * to decide whether to blur the old child.
    */
   public int getFocusedChildIndex() {
      return this.children != null && this.focused ? this.focusIndex : -1;
   }

   public int getChildCount() {
      return this.children == null ? 0 : this.children.size();
   }

   /**
    * Null when this widget is unfocused, unlike getChild with the focus index.
    */
   public Widget getFocusedChild() {
      return this.focused ? this.getChild(this.focusIndex) : null;
   }

   /**
    * Follows focus indexes down without checking focus flags and returns the last widget on that
    * path; a widget with no children gives null, not itself.
    */
   public Widget getDeepestFocused() {
      Widget deepest = null;
      Widget current = this.getChild(this.focusIndex);
      if (current != null) {
         deepest = current.getDeepestFocused();
         if (deepest == null) {
            return current;
         }
      }

      return deepest;
   }

   public void insertChildAt(Widget child, int index) {
      this.insertChild(child, index);
   }

   public void setCursor(Image image, int x, int y) {
      this.setOverlayImage(image, x, y);
   }

   public Rect getClipRect(int x, int y) {
      return this.childBoundsAt(x, y);
   }

   public void setBackgroundImage(Image image, int x, int y) {
      this.setOverlayImage(image, x, y);
   }

   // content painted over the background and children
   protected void paintContent(Graphics g, int x, int y) {
   }

   protected void onFocus() {
   }

   protected void onBlur() {
   }

   // the names other files use for the members above

   public void add(Widget child) {
      this.addChild(child);
   }

   /**
    * An InsetFrameSkin passed to add becomes the overlay painter, not a child.
    */
   public void add(InsetFrameSkin frame) {
      this.setOverlayPainter(frame);
   }

   public void addWidget(Widget child) {
      this.addChild(child);
   }

   public void attachComponent(Widget child) {
      this.addChild(child);
   }

   public void setContent(Widget child) {
      this.addChild(child);
   }

   public void putChild(Widget child, int index) {
      this.addChildAt(child, index);
   }

   public void remove(Widget child) {
      this.removeChild(child);
   }

   public void removeAt(int index) {
      this.removeChildAt(index);
   }

   public void clearChildren() {
      this.removeAll();
   }

   public int getCount() {
      return this.getChildCount();
   }

   public int getChildCountNow() {
      return this.getChildCount();
   }

   public Widget getChildAt(int index) {
      return this.getChild(index);
   }

   public int getIndex() {
      return this.focusIndex;
   }

   public void setLocation(int x, int y) {
      this.setPosition(x, y);
   }

   public void moveBy(int x, int y) {
      this.setPosition(x, y);
   }

   public void moveTo(int x, int y) {
      this.setTarget(x, y);
   }

   public void scroll(int x, int y) {
      this.setTarget(x, y);
   }

   public int getAbsX() {
      return this.getX();
   }

   public int getAbsY() {
      return this.getY();
   }

   public int getLeft() {
      return this.getX();
   }

   public int getTop() {
      return this.getY();
   }

   public int getHeightOf() {
      return this.getY();
   }

   public int getAbsoluteX() {
      return this.lastX;
   }

   public int getAbsoluteY() {
      return this.lastY;
   }

   public int getScreenY() {
      return this.lastY;
   }

   public int getWidthOf() {
      return this.lastX;
   }

   public int getColumnWidth() {
      return this.lastY;
   }

   public int getLayoutHeight() {
      return this.getHeight();
   }

   public void setEnabled(boolean active) {
      this.setActive(active);
   }

   public void setTicking(boolean active) {
      this.setActive(active);
   }

   public void setDelay(int t) {
      this.setBlinkTimer(t);
   }

   public void setScrollable(boolean m) {
      this.setMoving(m);
   }

   public void setSelected(boolean focus) {
      this.setFocused(focus);
   }

   public void setAnimating(boolean focus) {
      this.setFocused(focus);
   }

   public void setNeedsLayout(boolean focus) {
      this.setFocused(focus);
   }

   public boolean isSelected() {
      return this.isFocused();
   }

   public boolean isAnimating() {
      return this.isFocused();
   }

   public void requestRepaint() {
      this.repaint();
   }

   public void invalidate() {
      this.repaint();
   }

   public void refreshDisplay() {
      this.repaint();
   }

   public void setStyle(int h) {
      this.setHeight(h);
   }

   public void setStyle(Skin painter) {
      this.setBackgroundPainter(painter);
   }

   public void setStyle(InsetFrameSkin frame) {
      this.setOverlayPainter(frame);
   }

   public void setSkin(Skin painter) {
      this.setBackgroundPainter(painter);
   }

   public void setSkin(InsetFrameSkin frame) {
      this.setOverlayPainter(frame);
   }

   public void setBackground(Skin painter) {
      this.setBackgroundPainter(painter);
   }

   public void setBackground(InsetFrameSkin frame) {
      this.setOverlayPainter(frame);
   }

   public void setBackground(int color) {
      this.setBackgroundColor(color);
   }

   public void setBackground(Image image) {
      this.setBackgroundImage(image);
   }

   public void setColor(int color) {
      this.setBackgroundColor(color);
   }

   public void setDrawable(Skin painter) {
      this.setBackgroundPainter(painter);
   }

   public void setBottomBar(Skin painter) {
      this.setBackgroundPainter(painter);
   }

   public void setFrame(Skin frame) {
      this.setOverlayPainter(frame);
   }

   public void addImage(Image image, int x, int y) {
      this.setOverlayImage(image, x, y);
   }

   public void addIcon(Image image, int x, int y) {
      this.setOverlayImage(image, x, y);
   }

   public void setCenter(Image image, int x, int y) {
      this.setOverlayImage(image, x, y);
   }

   public void setImage(Image image, int x, int y) {
      this.setOverlayImage(image, x, y);
   }

   public void setAnchor(Image image, int x, int y) {
      this.setOverlayImage(image, x, y);
   }

   public void setIcon(Image image, int x, int y) {
      this.setOverlayImage(image, x, y);
   }

   public void setFocusIndicator(Image image, int x, int y) {
      this.setOverlayImage(image, x, y);
   }

   public void drawItem(Image image, int x, int y) {
      this.setOverlayImage(image, x, y);
   }

   public boolean onKey(int key) {
      return this.handleKey(key);
   }

   public boolean onKeyReleased(int key) {
      return this.sendKey(key);
   }

   public boolean onLongPress() {
      return this.dispatchBack();
   }

   public boolean onPointerLongFire(int x, int y) {
      return this.pressAt(x, y);
   }

   public boolean onPointerRelease(int x, int y) {
      return this.pointerMove(x, y);
   }

   public boolean onPointerDrag(int x, int y, int dx, int dy) {
      return this.handleRegion(x, y, dx, dy);
   }

   public boolean contains(int x, int y) {
      return this.containsPoint(x, y);
   }

   public void paintAt(Graphics g, int x, int y) {
      this.paint(g, x, y);
   }

   public void tick() {
      this.update();
   }

   public void addChild(Widget child, int index) {
      this.addChildAt(child, index);
   }

   public Rect getClipArea(int x, int y) {
      return this.childBoundsAt(x, y);
   }


   public void addChild(InsetFrameSkin frame) {
      this.setOverlayPainter(frame);
   }

   public void setBorderColor(InsetFrameSkin frame) {
      this.setOverlayPainter(frame);
   }

   public Widget getItem(int index) {
      return this.getChild(index);
   }

   public int getItemCount() {
      return this.getChildCount();
   }

   public Rect clipAt(int x, int y) {
      return this.childBoundsAt(x, y);
   }

   public Rect getBounds(int x, int y) {
      return this.childBoundsAt(x, y);
   }

   public Rect boundsAt(int x, int y) {
      return this.childBoundsAt(x, y);
   }

   public Rect hitTest(int x, int y) {
      return this.childBoundsAt(x, y);
   }

   // false drops the background fill
   public void setFilled(boolean filled) {
      if (!filled) {
         this.bgColor = -1;
      }
   }


   public void setAlignment(InputHandler cursor) {
      this.setCursor(cursor);
   }

   /**
    * Replaces the cursor with a new LinearInputHandler of the given type; the default cursor uses
    * type 1.
    */
   public void setAlignment(int type) {
      this.setCursor(LinearInputHandler.create(type));
   }

   public void setCommands(InputHandler cursor) {
      this.setCursor(cursor);
   }

   public void setModel(InputHandler cursor) {
      this.setCursor(cursor);
   }

   public void setInputHandler(InputHandler cursor) {
      this.setCursor(cursor);
   }

   public void setPreferredSize(GridInputHandler cursor) {
      this.setCursor(cursor);
   }
}
