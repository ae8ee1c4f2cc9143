/*
 * Paints a white background for a comment row, either with trimmed bottom corners or with a
 * 1-pixel line in colour 15461355 along its bottom edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ThreadCommentPanel extends ThreadRowPanel {
  private boolean rounded;

  public ThreadCommentPanel(PostEntry message, boolean rounded, ChatPanel panel, int contentWidth) {
    super(message, true, panel, contentWidth);
    this.rounded = rounded;
  }

  protected void paintBackground(
      Graphics graphics, int x, int y, int width, int height, int cornerRadius) {
    graphics.setColor(16777215);
    // Rounded: the last four rows narrow by insets of 1, 1, 2 and 4 pixels to cut the corners.
    if (this.rounded) {
      graphics.fillRect(x, y, width, height - 4);
      graphics.fillRect(x + 4, y + height - 1, width - 8, 1);
      graphics.fillRect(x + 2, y + height - 2, width - 4, 1);
      graphics.fillRect(x + 1, y + height - 4, width - 2, 2);
    } else {
      graphics.fillRect(x, y, width, height - 1);
      graphics.setColor(15461355);
      graphics.fillRect(x, y + height - 1, width, 1);
    }
  }
}
