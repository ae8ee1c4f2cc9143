/*
 * Keeps the inner host widget at the current scroll offset, which is clamped per axis to lie
 * between viewport size minus content size and 0. setScrollOffset jumps at once; scrollTo sets a
 * target that update() approaches each frame, and the ScrollListener is told of start, progress
 * and stop. Keys that move the focus bring the focused leaf into view through focusArea and
 * scrollIntoView, while unhandled keys -1 and -2 scroll by a step when scrollMode is above 1.
 * Drags move the content in handleRegion, and pointerMove ends a drag, snapping paged containers
 * to the nearest page. Subclasses hook in through handleSelect, notifyFocused, scrollPage,
 * focusVisibleChild and paintArrows.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// a clipped viewport that scrolls one inner widget (host) by keys, drags and pages
public class Container extends Widget {
   protected Widget host = new Widget();
   /**
    * A value of 2 makes drags scroll horizontally; any other value scrolls vertically unless the
    * container is paged.
    */
   protected int orientation = 1;
   /**
    * Above 1, unhandled keys -1 and -2 scroll: mode 2 by half the height, higher modes by
    * scrollStep.
    */
   public int scrollMode = 1;
   protected boolean ignoreNextEvent;
   /**
    * When true, childBoundsAt returns this container's own box instead of the default bounds.
    */
   protected boolean clipping = true;
   private int scrollStep = 50;
   /**
    * The scroll fields hold the current offset of host (0 or negative); the target fields hold
    * where update() is animating to, and the two pairs are equal when no animation runs.
    */
   private int scrollX;
   private int scrollY;
   private int targetX;
   private int targetY;
   private boolean scrollAnimating;
   private boolean dragging;
   private boolean autoScroll;
   private boolean paged;
   private boolean layoutEnabled = true;
   private ScrollListener scrollListener;
   /**
    * One reused Rect, so each childBoundsAt call returns the same object.
    */
   private Rect viewport = new Rect();
   /**
    * Reused Rect that focusArea resets to zero before the host fills it with the focused leaf's
    * box.
    */
   private Rect area = new Rect();

   public Container() {
      this.addChild(this.host);
   }

   public Widget getContent() {
      return this.host;
   }

   public int getScrollX() {
      return this.scrollX;
   }

   public int getScrollY() {
      return this.scrollY;
   }

   public int getContentWidth() {
      return this.host.getWidth();
   }

   public int getContentHeight() {
      return this.host.getHeight();
   }

   public void setContentSize(int w, int h) {
      // with auto scroll a view that showed the end keeps showing it
      boolean atEnd = this.scrollY <= this.getHeight() - this.getContentHeight();
      this.host.setSize(w, h);
      // A 100-pixel view at scrollY -200 over 300 pixels of content is at the end; growing the
      // content to 350 moves it to -250, while without auto scroll clampScroll keeps -200.
      if (this.autoScroll && atEnd) {
         this.setScrollOffset(this.scrollX, this.getHeight() - h);
      } else {
         this.clampScroll();
      }
   }

   public void setScrollStep(int step) {
      this.scrollStep = step;
   }

   public void setScrollListener(ScrollListener listener) {
      this.scrollListener = listener;
   }

   public void setAutoScroll(boolean autoScroll) {
      this.autoScroll = autoScroll;
   }

   public void setPaged(boolean paged) {
      this.paged = paged;
   }

   public boolean isWrapping() {
      return !this.paged;
   }

   public void setLayoutEnabled(boolean enabled) {
      this.layoutEnabled = enabled;
   }

   public void reset() {
      this.setScrollOffset(0, 0);
   }

   // scrolls the focused child into view, animated or at once
   public void setAnimated(boolean animated) {
      if (this.focusArea(0)) {
         this.scrollIntoView(animated);
      }
   }

   // moves the content to the given offset (0 or less) at once
   public void setScrollOffset(int x, int y) {
      // Cancels any running animation and sets the target equal to the new offset, so update() has
      // nothing left to move.
      this.scrollAnimating = false;
      this.scrollX = this.clampX(x);
      this.scrollY = this.clampY(y);
      this.targetX = this.scrollX;
      this.targetY = this.scrollY;
      this.host.setPosition(this.scrollX, this.scrollY);
      this.repaint();
   }

   // moves the content smoothly to the given offset
   public void scrollTo(int x, int y) {
      this.targetX = this.clampX(x);
      this.targetY = this.clampY(y);
      // Only a real change starts the animation and calls onScrollStart; a clamped target equal to
      // the current offset just repaints.
      this.scrollAnimating = this.targetX != this.scrollX || this.targetY != this.scrollY;
      if (this.scrollAnimating && this.scrollListener != null) {
         this.scrollListener.onScrollStart(this, this.scrollX, this.scrollY);
      }

      this.repaint();
   }

   public void clampScroll() {
      // While layout is disabled, the offset is left as is even if the content has shrunk under
      // it.
      if (this.layoutEnabled) {
         this.setScrollOffset(this.scrollX, this.scrollY);
      }
   }

   private int clampX(int x) {
      // The lowest allowed x is viewport width minus content width, so 240 over 600 gives -360.
      // With narrower content this minimum is positive, and the result is 0.
      int min = this.getWidth() - this.getContentWidth();
      if (x < min) {
         x = min;
      }

      return x > 0 ? 0 : x;
   }

   private int clampY(int y) {
      int min = this.getHeight() - this.getContentHeight();
      if (y < min) {
         y = min;
      }

      return y > 0 ? 0 : y;
   }

   public Rect childBoundsAt(int x, int y) {
      if (this.clipping) {
         this.viewport.set(this.getLastX(), this.getLastY(), this.getWidth(), this.getHeight());
         return this.viewport;
      } else {
         return super.childBoundsAt(x, y);
      }
   }

   public void update() {
      super.update();
      if (this.scrollAnimating) {
         int dx = this.targetX - this.scrollX;
         int dy = this.targetY - this.scrollY;
         // Each frame moves half the remaining distance (the shift rounds toward negative
         // infinity) and snaps within 2 pixels: 0 to -100 goes -50, -75, -88, -94, -97, -99, -100.
         this.scrollX += dx >= -2 && dx <= 2 ? dx : dx >> 1;
         this.scrollY += dy >= -2 && dy <= 2 ? dy : dy >> 1;
         this.host.setPosition(this.scrollX, this.scrollY);
         // The listener gets onScrollTo on each intermediate frame and onScrollStop once on
         // arrival.
         if (this.scrollX == this.targetX && this.scrollY == this.targetY) {
            this.scrollAnimating = false;
            if (this.scrollListener != null) {
               this.scrollListener.onScrollStop(this, this.scrollX, this.scrollY);
            }
         } else if (this.scrollListener != null) {
            this.scrollListener.onScrollTo(this, this.scrollX, this.scrollY);
         }

         this.repaint();
      }
   }

   protected void paintChildren(Graphics g, int x, int y) {
      super.paintChildren(g, x, y);
      // The arrows are drawn after setClipTo, on top of the painted children.
      this.setClipTo(g);
      this.paintArrows(g, x, y);
   }

   // draws scroll hints over the content; nothing by default
   protected void paintArrows(Graphics g, int x, int y) {
   }

   // fills area with the focused leaf's bounds relative to the viewport
   private boolean focusArea(int key) {
      this.area.set(0, 0, 0, 0);
      // An unfocused host gives false, so callers skip scrolling.
      if (!this.host.focused) {
         return false;
      } else {
         this.host.handleKeyIn(key, this.area);
         return true;
      }
   }

   private void scrollIntoView(boolean animated) {
      int x = this.scrollX;
      int y = this.scrollY;
      // A bottom overflow shifts up just enough, so height 100 with the leaf at y 80 and 40 tall
      // moves up by 20. A top overflow or a leaf taller than the view then overrides this to align
      // the leaf's top with the view's top.
      if (this.area.y + this.area.height > this.getHeight()) {
         y -= this.area.y + this.area.height - this.getHeight();
      }

      if (this.area.y < 0 || this.area.height > this.getHeight()) {
         y = this.scrollY - this.area.y;
      }

      if (this.area.x + this.area.width > this.getWidth()) {
         x -= this.area.x + this.area.width - this.getWidth();
      }

      if (this.area.x < 0) {
         x = this.scrollX - this.area.x;
      }

      if (this.paged && this.getWidth() > 0) {
         // show the whole page of the focused child
         x = -((this.area.x - this.scrollX) / this.getWidth()) * this.getWidth();
      }

      if (animated) {
         this.scrollTo(x, y);
      } else {
         this.setScrollOffset(x, y);
      }
   }

   public boolean handleKey(int key) {
      boolean handled = super.handleKey(key);
      if (handled) {
         // Only these four keys notify the focus move and scroll the leaf into view; other handled
         // keys leave the offset alone.
         if (key == -1 || key == -2 || key == -3 || key == -4) {
            this.notifyFocused();
            if (this.focusArea(key)) {
               this.scrollIntoView(true);
            }
         }
      } else if (this.scrollMode > 1 && (key == -1 || key == -2)) {
         // The step is added to targetY, so repeated presses during an animation add up; in mode 2
         // at height 200 each press moves 100. If clamping leaves the target unchanged at an edge,
         // the key stays unhandled.
         int step = this.scrollMode == 2 ? this.getHeight() >> 1 : this.scrollStep;
         int y = this.clampY(key == -1 ? this.targetY + step : this.targetY - step);
         if (y != this.targetY) {
            this.scrollTo(this.targetX, y);
            handled = true;
         }
      }

      return handled;
   }

   public boolean sendKey(int key) {
      super.sendKey(key);
      // The result only tells whether focusVisibleChild moved the focus; the value from
      // super.sendKey is not used.
      return this.focusVisibleChild(key);
   }

   // after free scrolling: focuses a child inside the viewport; true if the focus moved
   public boolean focusVisibleChild(int key) {
      return false;
   }

   protected boolean onBack() {
      // Back and pointer taps both end in handleSelect, which returns false here.
      return this.handleSelect();
   }

   public boolean onPointer(int x, int y) {
      return this.handleSelect();
   }

   // fires the focused child; overridden by lists
   protected boolean handleSelect() {
      return false;
   }

   // tells the list that the focus moved; overridden by lists
   protected void notifyFocused() {
   }

   // moves the focus after a page drag; dir is the key direction, length the scrolled distance
   protected void scrollPage(int dir, int length) {
   }

   protected boolean handleRegion(int x, int y, int dx, int dy) {
      // Points outside this container fall through to the default handling.
      if (!this.containsPoint(x, y)) {
         return super.handleRegion(x, y, dx, dy);
      } else {
         // onScrollStart fires once per drag, not again while already dragging or animating.
         if (!this.scrollAnimating && !this.dragging && this.scrollListener != null) {
            this.scrollListener.onScrollStart(this, this.scrollX, this.scrollY);
         }

         // Paged or horizontal containers take only dx and the others only dy; setScrollOffset
         // clamps the offset and cancels any animation.
         if (this.orientation == 2 || this.paged) {
            this.setScrollOffset(this.scrollX + dx, this.scrollY);
         } else {
            this.setScrollOffset(this.scrollX, this.scrollY + dy);
         }

         this.dragging = true;
         if (this.scrollListener != null) {
            this.scrollListener.onScrollTo(this, this.scrollX, this.scrollY);
         }

         return true;
      }
   }

   public boolean pointerMove(int x, int y) {
      super.pointerMove(x, y);
      // Does work only on the move after a drag, which ends the drag and returns true.
      if (!this.dragging) {
         return false;
      } else {
         this.dragging = false;
         if (this.paged && this.getWidth() > 0) {
            // Rounds to the nearest page: width 240 at scrollX -300 gives (300 + 120) / 240 = 1
            // and animates to -240, while -380 gives 2 and -480.
            int page = (-this.scrollX + (this.getWidth() >> 1)) / this.getWidth();
            this.scrollTo(-page * this.getWidth(), this.scrollY);
            // scrollPage gets -4 and the page target after paged drags, or -2 and the current y
            // after vertical ones.
            this.scrollPage(-4, this.targetX);
         } else {
            this.scrollPage(-2, this.scrollY);
         }

         if (this.scrollListener != null) {
            this.scrollListener.onScrollRelease(this, this.scrollX, this.scrollY);
         }

         return true;
      }
   }

   // the names other files use for the members above

   public Widget getRoot() {
      return this.host;
   }

   public Widget getRootWidget() {
      return this.host;
   }

   public Widget getChildren() {
      return this.host;
   }

   public Widget getFocusedItem() {
      return this.host.getFocusedChild();
   }

   /**
    * These four all return the horizontal offset, not an index.
    */
   public int getScrollIndex() {
      return this.scrollX;
   }

   public int getCurrentRow() {
      return this.scrollX;
   }

   public int getLastIndex() {
      return this.scrollX;
   }

   public int getSelectedIndex() {
      return this.scrollX;
   }

   /**
    * These three return the vertical offset.
    */
   public int getScrollOffset() {
      return this.scrollY;
   }

   public int getScrollPosition() {
      return this.scrollY;
   }

   public int contentOffset() {
      return this.scrollY;
   }

   /**
    * getScrollRange is the content height and getOffset is the content width.
    */
   public int getScrollRange() {
      return this.getContentHeight();
   }

   public int getOffset() {
      return this.getContentWidth();
   }

   public void resizeContent(int w, int h) {
      this.setContentSize(w, h);
   }

   /**
    * Both of these animate through scrollTo.
    */
   public void moveViewport(int x, int y) {
      this.scrollTo(x, y);
   }

   public void setScrollPosition(int x, int y) {
      this.scrollTo(x, y);
   }

   /**
    * Moves to an absolute offset at once rather than by a relative amount.
    */
   public void scrollBy(int x, int y) {
      this.setScrollOffset(x, y);
   }

   public void setRowListener(ScrollListener listener) {
      this.setScrollListener(listener);
   }

   /**
    * Only scrolls the focused child into view, as setAnimated does.
    */
   public void setDismissed(boolean animated) {
      this.setAnimated(animated);
   }
}
