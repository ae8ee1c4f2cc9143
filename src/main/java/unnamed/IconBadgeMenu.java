/*
 * Draws a row of six icon slots with numeric badges and reports the tapped or selected slot index
 * to a CommandIdListener. Slot 0 is painted by an optional IconPainter, and slots 1 to 5 by frames
 * of a static icon strip shared by all instances. A count of -1 hides a slot, 0 shows only its
 * icon, and anything above 9999 shows "9999+". loadResources must run before construction for the
 * row height to fit, and layoutItems must run before painting or taps.
 */
package unnamed;

import com.mg.ola.GameState;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class IconBadgeMenu extends Widget {
  private static int ROW_HEIGHT = 22;
  private static int ICON_WIDTH = 15;
  private static int ICON_HEIGHT = 12;
  private static int ITEM_GAP = 10;
  /**
   * Width of "9999+" in NumberFont plus one pixel, fixed when the class loads.
   */
  private static final int OVERFLOW_WIDTH = NumberFont.widthOfString("9999+") + 1;
  private int[] badgeCounts;
  private static Image iconImage;
  private int[] itemOffsets;
  private CommandIdListener listener;
  private IconPainter leadingIcon;

  public void setListener(CommandIdListener listener) {
    this.listener = listener;
  }

  public IconBadgeMenu() {
    this.badgeCounts = new int[6];

    for (int i = 0; i < this.badgeCounts.length; i++) {
      this.badgeCounts[i] = -1;
    }

    this.setHeight(ROW_HEIGHT);
    this.setCursor(GuiManager.getHandImage(), 0, 0);
    this.focusIndex = 1;
  }

  /**
   * The row is tall enough for an icon, a line of NumberFont digits and 2 more pixels; the gap is
   * 10 passed through Config2.scale.
   */
  public static void loadResources() {
    IconInfo iconInfo = GameState.getPlatform().getIconInfoBr();
    iconImage = iconInfo.image;
    ICON_WIDTH = iconInfo.width;
    ICON_HEIGHT = iconInfo.height;
    ITEM_GAP = Config2.scale(10);
    ROW_HEIGHT = ICON_HEIGHT + NumberFont.charHeight + 2;
  }

  public void clearBadge(int index) {
    this.setBadgeCount(index, 0);
  }

  public void setBadgeCount(int index, int count) {
    this.badgeCounts[index] = count;
    if (this.focusIndex == -1) {
      this.focusIndex = index;
    }
  }

  /**
   * Setting a leading icon makes slot 0 visible with no badge and focuses it.
   */
  public void setLeadingIcon(IconPainter leadingIcon) {
    this.leadingIcon = leadingIcon;
    this.clearBadge(0);
    this.focusIndex = 0;
  }

  /**
   * Focus moves only if index names a visible slot, yet the widget is marked focused either way; a
   * hidden or out-of-range index leaves focusIndex unchanged.
   */
  public void focusItem(int index) {
    for (int i = 0; i < this.badgeCounts.length; i++) {
      if (this.badgeCounts[i] >= 0 && i == index) {
        this.focusIndex = i;
        break;
      }
    }

    this.setFocused(true);
  }

  /**
   * Example with ICON_WIDTH 15 and ITEM_GAP 10: counts {0, 12000, -1, ...} put slot 0 at 0 and
   * slot 1 at 25, and slot 1 adds 25 plus OVERFLOW_WIDTH. Focus then returns to the first visible
   * slot.
   */
  public void layoutItems() {
    int offset = 0;
    this.itemOffsets = new int[this.badgeCounts.length];

    for (int i = 0; i < this.badgeCounts.length; i++) {
      if (this.badgeCounts[i] >= 0) {
        this.itemOffsets[i] = offset;
        offset += ICON_WIDTH + ITEM_GAP;
        if (this.badgeCounts[i] > 0) {
          if (this.badgeCounts[i] > 9999) {
            offset += OVERFLOW_WIDTH;
          } else {
            offset += NumberFont.widthOfNumber(this.badgeCounts[i]) + 1;
          }
        }
      }
    }

    this.setWidth(offset);

    for (int i = 0; i < this.badgeCounts.length; i++) {
      if (this.badgeCounts[i] >= 0) {
        this.focusIndex = i;
        break;
      }
    }
  }

  protected void paintBackground(Graphics graphics, int x, int y) {
  }

  protected void paintItems(Graphics graphics, int x, int y) {
    if (iconImage != null) {
      int baseX = x;
      int baseY = y;

      for (int i = 0; i < this.badgeCounts.length; i++) {
        if (this.badgeCounts[i] >= 0) {
          int itemX = baseX + this.itemOffsets[i];
          int itemY = baseY + (ROW_HEIGHT - ICON_HEIGHT >> 1);
          // Item 0 uses the leading icon; the others come from the shared icon strip.
          if (i != 0) {
            // Strip frames are shifted by one because slot 0 has no frame, so slot 3 reads from x
            // = 2 * ICON_WIDTH.
            ImageDraw.drawAligned(
                graphics, iconImage, (i - 1) * ICON_WIDTH, 0, ICON_WIDTH, ICON_HEIGHT, itemX, itemY, 0);
          } else if (this.leadingIcon != null) {
            // The painter is positioned at the slot's absolute coordinates and drawn with zero
            // offsets.
            this.leadingIcon.setX(itemX);
            this.leadingIcon.setY(itemY);
            this.leadingIcon.draw(graphics, 0, 0);
          }

          if (this.badgeCounts[i] > 0) {
            int numX = itemX + (1 + ICON_WIDTH);
            String s = "9999+";
            if (this.badgeCounts[i] <= 9999) {
              s = new StringBuffer(String.valueOf(this.badgeCounts[i])).toString();
            }

            NumberFont.drawNumber(graphics, s, numX, baseY + 2);
          }

          int clipX = graphics.getClipX();
          int clipY = graphics.getClipY();
          int clipWidth = graphics.getClipWidth();
          int clipHeight = graphics.getClipHeight();
          Rect clip = this.getClipRect(x, y);
          if (clip != null) {
            graphics.setClip(clip.x, clip.y, clip.width, clip.height);
          }

          if (this.isFocused()) {
            graphics.drawImage(this.overlayImage, x + this.itemOffsets[this.focusIndex], y + (ROW_HEIGHT >> 1), 0);
          }

          graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
      }
    }
  }

  public int getFocusIndex() {
    return this.focusIndex;
  }

  /**
   * The listener receives the slot index itself. Scanning right to left hits the rightmost visible
   * slot starting at or before x; y is not tested.
   */
  public boolean handlePointerPressed(int x, int y) {
    x -= this.getX();
    y -= this.getY();

    for (int i = this.badgeCounts.length - 1; i >= 0; i--) {
      if (this.badgeCounts[i] >= 0 && x >= this.itemOffsets[i]) {
        this.focusIndex = i;
        if (this.listener != null) {
          this.listener.onCommand(i);
        }

        return true;
      }
    }

    return false;
  }

  public boolean handleKeyPressed(int key) {
    switch (key) {
      case -5:
      case 10:
        // Select keys -5 and 10 are always consumed, even when the focused slot is hidden or no
        // listener is set.
        if (this.badgeCounts[this.focusIndex] >= 0 && this.listener != null) {
          this.listener.onCommand(this.focusIndex);
        }

        return true;
      case -4:
        for (int i = this.focusIndex + 1; i < this.badgeCounts.length; i++) {
          if (this.badgeCounts[i] >= 0) {
            this.focusIndex = i;
            this.invalidate();
            System.out.println(new StringBuffer("lastFocus: = ").append(this.focusIndex).toString());
            return true;
          }
        }
        break;
      case -3:
        for (int i = this.focusIndex - 1; i >= 0; i--) {
          if (this.badgeCounts[i] >= 0) {
            this.focusIndex = i;
            this.invalidate();
            return true;
          }
        }
    }

    return false;
  }

  // the toolkit's names for the two handlers above; a tap comes in screen coordinates
  public boolean handleKey(int key) {
    return this.handleKeyPressed(key);
  }

  /**
   * handlePointerPressed subtracts getX and getY, so passing x - absoluteX + getX leaves x -
   * absoluteX, the tap relative to the widget; taps failing containsPoint return false without
   * reaching it.
   */
  public boolean handlePointer(int x, int y) {
    return this.containsPoint(x, y)
        && this.handlePointerPressed(x - this.getAbsoluteX() + this.getX(), y - this.getAbsoluteY() + this.getY());
  }

  /**
   * Delegates to focusItem, so it also marks the widget focused.
   */
  public void updateStateIcon(int index) {
    focusItem(index);
  }
}
