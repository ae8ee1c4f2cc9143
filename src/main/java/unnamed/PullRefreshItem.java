/*
 * List row used as a pull-to-refresh or load-more footer, driven by the state field. State 2 shows
 * a centered hint text, state 1 shows a spinner child that showLoading adds at index 0, and state
 * 3 shows MORE_LABEL with a hand image when focused. State 3 is chosen whenever
 * GuiManager.isRunning() is true at construction or refresh. refresh removes the spinner only in
 * state 1, and showLoading adds a new spinner on every call, so refresh should come between two
 * showLoading calls.
 */
package unnamed;

import com.mg.ola.GameState;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PullRefreshItem extends ListItem {
    public int state;
    private TextFont font = FontManager.fontNormal;
    private String hintText = "Kéo lên để tải dữ liệu mới.";

    public PullRefreshItem(int width) {
        setWidth(width);
        // Spinner sheet height, plus 10 px of padding, plus the 3 px offset that paintBackground
        // leaves above the frame.
        setHeight(GameState.getPlatform().getSpinnerSheet().getHeight() + 10 + 3);
        if (GuiManager.isRunning()) {
            this.state = 3;
        } else {
            this.state = 2;
        }
    }

    public void refresh() {
        // A spinner sits at child 0 only in state 1.
        if (this.state == 1) {
            removeAt(0);
        }
        if (GuiManager.isRunning()) {
            this.state = 3;
            return;
        }
        this.hintText = "Kéo lên để tải dữ liệu mới.";
        this.state = 2;
    }

    public void showPullHint() {
        // Hints never replace a running spinner; outside state 1, they also switch state 3 to 2.
        if (this.state != 1) {
            this.hintText = "Kéo lên để tải dữ liệu mới.";
            this.state = 2;
        }
    }

    public void showReleaseHint() {
        if (this.state != 1) {
            this.hintText = "Thả xuống để tải dữ liệu mới.";
            this.state = 2;
        }
    }

    public void showLoading() {
        this.state = 1;
        Widget spinner = new AnimatedSprite(GameState.getPlatform().getSpinnerSheet(), 1, 14);
        // Centers the spinner in the row.
        spinner.setPosition((getWidth() - spinner.getWidth()) >> 1, (getHeight() - spinner.getHeight()) >> 1);
        add(spinner, 0);
    }

    protected void paintBackground(Graphics g, int x, int y) {
        // The frame starts 3 px down, leaving a gap above the row.
        GuiManager.drawFrame(g, 14216700, 8111871, x, y + 3, getWidth(), getHeight() - 3);
    }

    protected void paintItem(Graphics g, int x, int y) {
        if (this.state == 2) {
            this.font.drawString(g, this.hintText, x + ((getWidth() - this.font.stringWidth(this.hintText)) >> 1), y + ((getHeight() - this.font.getHeight()) >> 1), 0);
        } else if (this.state == 1) {
            super.paintItem(g, x, y);
        } else if (this.state == 3) {
            this.font.drawString(g, Strings.MORE_LABEL, x + ((getWidth() - this.font.stringWidth(Strings.MORE_LABEL)) >> 1), y + ((getHeight() - this.font.getHeight()) >> 1), 0);
            if (this.focused) {
                Image img = GuiManager.getHandImage();
                g.drawImage(img, x + ((getWidth() - img.getWidth()) >> 1), y + (getHeight() >> 1), 0);
            }
        }
    }

    public void add(Widget child, int index) {
        addChildAt(child, index);
    }

    // drops the child at index (the spinner added at 0)
    public void removeAt(int index) {
        removeChildAt(index);
    }
}
