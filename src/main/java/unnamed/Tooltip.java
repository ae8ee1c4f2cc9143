/*
 * Shows a timed speech-bubble tooltip. show sizes a wrapped text label, places the bubble above
 * the anchor (or below it when there is no room) and starts ticking. Each update while active
 * counts down 20 ticks before hiding. paintBubble draws the panel and a 5-pixel arrow on the side
 * facing the anchor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Tooltip extends Widget {
  private int ticksLeft;
  private int arrowX;
  private int backgroundColor;
  private int borderColor;
  private boolean arrowBelow = false;

  public Tooltip() {
    this.backgroundColor = 12572557;
    this.borderColor = 15268290;
  }

  public void show(String text, int anchorX, int anchorY, int anchorWidth, int anchorHeight) {
    this.ticksLeft = 20;
    this.setTicking(true);
    this.setVisible(true);
    this.arrowX = anchorX;
    Widget label = new TextLabel(text, 150, 1, true);
    this.setWidth(label.getWidth() + 10);
    // 10 pixels of padding plus 5 for the arrow strip.
    this.setHeight(label.getHeight() + 10 + 5);
    int halfScreen = Config2.screenWidth >> 1;
    int tailSize = this.getWidth() / 5;
    int x = 0;
    int topY = anchorY - this.getHeight() - 5;
    // On the right half the arrow lands a fifth of the width from the bubble's right edge,
    // otherwise a fifth from its left: width 100 and anchorX 200 give x = 200 - 80 = 120.
    if (anchorX > halfScreen) {
      x = anchorX - (this.getWidth() - tailSize);
    } else {
      x = anchorX - tailSize;
    }

    // Clamped to 2 pixels inside either screen edge, with the arrow moved near that edge.
    if (x < 0) {
      x = 2;
      this.arrowX = x + this.getWidth() / 7 - 10;
    } else if (x + this.getWidth() > Config2.screenWidth) {
      x = Config2.screenWidth - 2 - this.getWidth();
      int shift = this.getWidth() / 7;
      this.arrowX = x + this.getWidth() - shift;
    }

    // No room above the anchor: place the tooltip below it instead.
    if (topY < 0) {
      topY = anchorY + anchorHeight;
      this.arrowBelow = true;
      // Below the anchor, the label moves 5 pixels further down to clear the arrow strip at the
      // top.
      label.setPosition(5, 10);
    } else {
      this.arrowBelow = false;
      label.setPosition(5, 5);
    }

    this.setPosition(x, topY);
    this.invalidate();
    this.addChild(label, 0);
  }

  public void setTicks(int ticks) {
    this.ticksLeft = ticks;
  }

  public void hide() {
    this.ticksLeft = 0;
    this.setVisible(false);
    this.setTicking(false);
    this.invalidate();
  }

  public void update() {
    if (this.active) {
      --this.ticksLeft;
      if (this.ticksLeft <= 0) {
        this.hide();
      }
    }
  }

  protected void paintBubble(Graphics graphics, int x, int y) {
    if (this.arrowBelow) {
      GuiManager.drawRoundedPanel(
          graphics, x, y + 5, this.getWidth(), this.getHeight() - 5, this.borderColor, this.backgroundColor);
      GuiManager.drawTriangleDown(
          graphics, this.arrowX, y + 5 - 1, 5, this.borderColor, this.backgroundColor);
    } else {
      GuiManager.drawRoundedPanel(
          graphics, x, y, this.getWidth(), this.getHeight() - 5, this.borderColor, this.backgroundColor);
      GuiManager.drawTriangleUp(
          graphics, this.arrowX, y + this.getHeight() - 5, 5, this.borderColor, this.backgroundColor);
    }
  }
}
