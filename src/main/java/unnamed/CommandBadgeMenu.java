/*
 * Draws one row of command icons, each optionally followed by a numeric badge, and reports taps
 * and select keys to a CommandIdListener as command ids. Each slot's badge count sets its
 * visibility and width: -1 hides the slot, 0 shows just the icon, and a positive count adds a
 * number. Callers set counts and then call layoutItems, which computes the offsets and the width;
 * painting and taps both read those offsets, so they can only follow it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CommandBadgeMenu extends Widget {
  /**
   * Static, so each constructor call overwrites these sizes for every instance.
   */
  private static int ROW_HEIGHT = 22;
  private static int ITEM_COUNT = 4;
  private static int ICON_WIDTH = 15;
  private static int ICON_HEIGHT = 12;
  private static int ITEM_GAP = 10;
  /**
   * Width of "99+" in NumberFont plus one pixel, reserved for any count above 99.
   */
  private static final int OVERFLOW_WIDTH = NumberFont.widthOfString("99+") + 1;
  private int[] commandIds;
  private int[] badgeCounts;
  private int[] itemOffsets;
  private Image iconImage;
  private CommandIdListener listener;
  private int[] iconIndices;

  public void setListener(CommandIdListener listener) {
    this.listener = listener;
  }

  /**
   * Frames in the strip are iconWidth by iconHeight, the row takes the whole image's height, and
   * every slot starts hidden at -1.
   */
  public CommandBadgeMenu(Image icon, int iconWidth, int iconHeight, int[] commandIds) {
    this.commandIds = commandIds;
    this.iconImage = icon;
    ICON_WIDTH = iconWidth;
    ICON_HEIGHT = iconHeight;
    ROW_HEIGHT = icon.getHeight();
    ITEM_COUNT = commandIds.length;
    this.badgeCounts = new int[ITEM_COUNT];

    for (int i = 0; i < this.badgeCounts.length; i++) {
      this.badgeCounts[i] = -1;
    }

    this.setHeight(ROW_HEIGHT);
    this.setCursor(GuiManager.getHandImage(), 0, 0);
    this.focusIndex = 1;
  }

  public void setIconIndices(int[] iconIndices) {
    this.iconIndices = iconIndices;
  }

  private int indexOfCommand(int commandId) {
    for (int i = 0; i < this.commandIds.length; i++) {
      if (this.commandIds[i] == commandId) {
        return i;
      }
    }

    return -1;
  }

  public void clearBadge(int commandId) {
    this.setBadgeCount(commandId, 0);
  }

  /**
   * Unknown ids throw a RuntimeException. Focus is taken only if focusIndex is -1, and the width
   * stays as it was until layoutItems runs.
   */
  public void setBadgeCount(int commandId, int count) {
    int index = this.indexOfCommand(commandId);
    if (index == -1) {
      throw new RuntimeException(new StringBuffer("The command ").append(commandId).append(" do not exit !").toString());
    } else {
      this.badgeCounts[index] = count;
      if (this.focusIndex == -1) {
        this.focusIndex = index;
      }
    }
  }

  /**
   * Example with ICON_WIDTH 15 and ITEM_GAP 10: counts {0, -1, 7} place slots 0 and 2 at 0 and 25,
   * and the width becomes 50 plus widthOfNumber(7) plus 1. Focus then goes to the first visible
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
          if (this.badgeCounts[i] > 99) {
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
    if (this.iconImage != null) {
      int baseX = x;
      int baseY = y;

      for (int i = 0; i < this.badgeCounts.length; i++) {
        if (this.badgeCounts[i] >= 0) {
          int itemX = baseX + this.itemOffsets[i];
          // Slot i draws frame iconIndices[i], so setIconIndices must come before painting; a
          // 22-pixel row with 12-pixel icons centres them 5 pixels down.
          ImageDraw.drawAligned(
              graphics,
              this.iconImage,
              this.iconIndices[i] * ICON_WIDTH,
              0,
              ICON_WIDTH,
              ICON_HEIGHT,
              itemX,
              baseY + (ROW_HEIGHT - ICON_HEIGHT >> 1),
              0);
          if (this.badgeCounts[i] > 0) {
            // One pixel past the icon, matching the +1 that layoutItems adds for each badge.
            int numX = itemX + (1 + ICON_WIDTH);
            String s = "99+";
            if (this.badgeCounts[i] <= 99) {
              s = new StringBuffer(String.valueOf(this.badgeCounts[i])).toString();
            }

            NumberFont.drawNumber(graphics, s, numX, baseY + 2);
          }

          // The clip is saved, narrowed to the widget while the focus overlay is drawn at the
          // focused slot, then restored.
          int clipX = graphics.getClipX();
          int clipY = graphics.getClipY();
          int clipWidth = graphics.getClipWidth();
          int clipHeight = graphics.getClipHeight();
          Rect clip = this.getClipRect(x, y);
          if (clip != null) {
            graphics.setClip(clip.x, clip.y, clip.width, clip.height);
          }

          if (this.focused) {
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
   * Scanning right to left picks the rightmost visible slot starting at or before the
   * widget-relative x; y is not tested, and a tap left of offset 0 returns false.
   */
  public boolean handlePointerPressed(int x, int y) {
    x -= this.getX();
    y -= this.getY();

    for (int i = this.badgeCounts.length - 1; i >= 0; i--) {
      if (this.badgeCounts[i] >= 0 && x >= this.itemOffsets[i]) {
        this.focusIndex = i;
        if (this.listener != null) {
          this.listener.onCommand(this.commandIds[this.focusIndex]);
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
        // Fires only for a visible slot with a listener set; otherwise the key is not consumed.
        if (this.badgeCounts[this.focusIndex] >= 0 && this.listener != null) {
          this.listener.onCommand(this.commandIds[this.focusIndex]);
          return true;
        }
        break;
      // Moves focus to the nearest visible slot to the right (-4) or to the left (-3); at either
      // end the key is not consumed.
      case -4:
        for (int i = this.focusIndex + 1; i < this.badgeCounts.length; i++) {
          if (this.badgeCounts[i] >= 0) {
            this.invalidate();
            this.focusIndex = i;
            System.out.println(new StringBuffer("lastFocus: = ").append(this.focusIndex).toString());
            return true;
          }
        }
        break;
      case -3:
        for (int i = this.focusIndex - 1; i >= 0; i--) {
          if (this.badgeCounts[i] >= 0) {
            this.invalidate();
            this.focusIndex = i;
            return true;
          }
        }
    }

    return false;
  }
}
