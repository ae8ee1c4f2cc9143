/*
 * Styles a thread post row with fixed colours and layout type 7, and reserves 6 extra pixels of
 * height below its box for a triangle.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ThreadPostPanel extends ThreadRowPanel {
  public ThreadPostPanel(PostEntry message, boolean mine, ChatPanel panel, int contentWidth) {
    super(message, mine, panel, contentWidth);
    this.bgColor = 15461355;
    this.accentColor = 15663071;
    this.textColor = 8373515;
    this.setHeight(this.getHeight() + 6);
  }

  protected int getLayoutType() {
    return 7;
  }

  protected void paintBackground(
      Graphics graphics, int x, int y, int width, int height, int cornerRadius) {
    // The box leaves out the reserved 6 pixels, and the triangle sits on its bottom edge 15 pixels
    // in.
    height -= 6;
    GuiManager.drawBox(graphics, 16777215, 12047067, x, y, width, height);
    GuiManager.drawTriangleUp(graphics, x + 15, y + height - 1, 6, 16777215, 12047067);
  }
}
