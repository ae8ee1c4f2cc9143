/*
 * Adds accelerated key scrolling on top of GroupedList. handleKeyPressed counts presses in
 * dragFrames and, once past 10, scrolls directly by a growing step. focusVisibleChild resets the
 * step and the counter, and after fast scrolling moves focus to a child in the viewport before the
 * inherited behaviour runs.
 */
package unnamed;

public class SwipeScroller extends GroupedList {
  private int dragFrames;
  private Rect viewport = new Rect();
  private int scrollStep = 70;
  private int scrollAccel = 2;
  // the scrolled content
  private Widget container = this.host;

  public SwipeScroller(int width, int height) {
    super(width, height);
  }

  public boolean handleKeyPressed(int key) {
    boolean handled = false;
    ++this.dragFrames;
    // After the key has been held a while, scroll directly with increasing speed.
    if (this.dragFrames > 10) {
      // The step starts at 70 and grows by 2 each time: the 11th press scrolls 72, the 12th
      // scrolls 74.
      this.scrollStep += this.scrollAccel;
      if (key == -2) {
        handled = true;
        this.scrollTo(this.getScrollX(), this.getScrollY() - this.scrollStep);
        // At the bottom limit -(contentHeight - height), or at 0 for key -1, the key is left
        // unhandled and GroupedList receives it.
        if (this.getScrollY() == -(this.getContentHeight() - this.getHeight())) {
          handled = false;
        }
      } else if (key == -1) {
        handled = true;
        this.scrollTo(this.getScrollX(), this.getScrollY() + this.scrollStep);
        if (this.getScrollY() == 0) {
          handled = false;
        }
      } else if (key == -5 || key == 10) {
        handled = true;
      }
    }

    if (!handled) {
      handled = super.handleKeyPressed(key);
    }

    return handled;
  }

  /**
   * Only after fast scrolling: key -1 refocuses the first child lying wholly inside the viewport
   * and key -2 the last one, each with focus index 0 and delay 12.
   */
  public boolean focusVisibleChild(int key) {
    this.scrollStep = 70;
    if (this.dragFrames > 10) {
      this.viewport.x = this.getX();
      this.viewport.y = this.getY();
      this.viewport.width = this.getWidth();
      this.viewport.height = this.getHeight();
      int found = 0;
      Object foundWidget = null;
      if (key == -1) {
        int childCount = this.container.getChildCount();

        for (int i = 0; i < childCount; i++) {
          Widget child = this.container.getChild(i);
          if (this.viewport.contains(child.getX(), child.getY(), child.getWidth(), child.getHeight())) {
            child.setFocused(false);
            child.setFocusIndex(0);
            child.setFocused(true);
            found = 1;
            child.setDelay(12);
            break;
          }
        }
      } else if (key == -2) {
        for (int i = this.container.getChildCount() - 1; i >= 0; i--) {
          Widget child = this.container.getChild(i);
          if (this.viewport.contains(child.getX(), child.getY(), child.getWidth(), child.getHeight())) {
            child.setFocused(false);
            child.setFocusIndex(0);
            child.setFocused(true);
            found = 1;
            child.setDelay(12);
            break;
          }
        }
      }

      // No fully visible child: focus the first partially visible one instead.
      if (found == 0 && (key == -2 || key == -1)) {
        int childCount = this.container.getChildCount();

        // Every fully visible subchild of the first intersecting child is focused, not just one.
        for (int i = 0; i < childCount; i++) {
          Widget child = this.container.getChild(i);
          if (this.viewport.intersects(child.getX(), child.getY(), child.getWidth(), child.getHeight())) {
            int subCount = child.getChildCount();

            for (int j = 0; j < subCount; j++) {
              Widget subChild = child.getChild(j);
              if (this.viewport.contains(
                  subChild.getX(), subChild.getY(), subChild.getWidth(), subChild.getHeight())) {
                subChild.setFocused(true);
                subChild.setDelay(12);
              }
            }

            found = 1;
            child.setFocused(true);
            child.setDelay(12);
            break;
          }
        }
      }
    }

    // The counter is cleared so the next press starts slow again.
    this.dragFrames = 0;
    return super.focusVisibleChild(key);
  }
}
