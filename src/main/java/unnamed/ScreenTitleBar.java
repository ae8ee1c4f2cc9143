/*
 * Builds a fixed-height bar as wide as the screen and adds the side items, a centered title and an
 * optional subtitle as children. On request it adds or removes a spinner next to the right item.
 * Positions come from titleHeight and the screen width, and the labels are re-centered whenever
 * the title changes.
 */
package unnamed;

import com.mg.ola.GameState;

/**
 * Title bar at the top of a full screen: a title (and optional subtitle),
 * an optional item on each side and a spinner shown while busy.
 */
public class ScreenTitleBar extends Widget {
    public static int titleHeight = Config2.scale(28);

    private TextLabel titleLabel;
    private TextLabel subtitleLabel;
    private MenuItem leftItem;
    private MenuItem rightItem;
    private AnimatedSprite spinner;

    public ScreenTitleBar(String title, String subtitle, MenuItem left, MenuItem right) {
        setWidth(Config2.screenWidth);
        setHeight(titleHeight);
        setBackgroundColor(0x2a7ac0);
        focusable = false;
        this.leftItem = left;
        this.rightItem = right;
        if (left != null) {
            // Shift binds looser than minus, so this is (titleHeight - height) >> 1, which centers
            // vertically: a 20-pixel item in a 28-pixel bar sits at y = 4.
            left.setPosition(5, titleHeight - left.getHeight() >> 1);
            addChild(left);
        }
        if (right != null) {
            right.setPosition(Config2.screenWidth - right.getWidth() - 5, titleHeight - right.getHeight() >> 1);
            addChild(right);
        }
        // A null title becomes an empty label, so layoutLabels can always measure it.
        titleLabel = new TextLabel(title == null ? "" : title, FontManager.fontWhite);
        addChild(titleLabel);
        if (subtitle != null) {
            subtitleLabel = new TextLabel(subtitle, FontManager.fontWhite);
            addChild(subtitleLabel);
        }
        layoutLabels();
    }

    private void layoutLabels() {
        int textHeight = titleLabel.getHeight();
        if (subtitleLabel != null) {
            textHeight += subtitleLabel.getHeight();
        }
        // Title and subtitle are centered as one stacked block, with the subtitle directly below
        // the title.
        int y = titleHeight - textHeight >> 1;
        titleLabel.setPosition(Config2.screenWidth - titleLabel.getWidth() >> 1, y);
        if (subtitleLabel != null) {
            subtitleLabel.setPosition(Config2.screenWidth - subtitleLabel.getWidth() >> 1, y + titleLabel.getHeight());
        }
    }

    public void setTitle(String title) {
        // Re-centering is needed because the new text can change the label's width.
        titleLabel.setText(title);
        layoutLabels();
        repaint();
    }

    public TextLabel getTitleLabel() {
        return titleLabel;
    }

    public void setBusy(boolean busy) {
        if (busy) {
            // Created only once per busy period. It sits 5 pixels left of the right item if there
            // is one, otherwise 5 pixels from the screen edge.
            if (spinner == null) {
                spinner = new AnimatedSprite(GameState.getPlatform().getSpinnerSheet(), 1, 14);
                int x = Config2.screenWidth - spinner.getWidth() - 5;
                if (rightItem != null) {
                    x = rightItem.getX() - spinner.getWidth() - 5;
                }
                spinner.setPosition(x, titleHeight - spinner.getHeight() >> 1);
                addChild(spinner);
            }
        } else if (spinner != null) {
            // Dropping the reference makes the next busy call build and place a fresh spinner.
            removeChild(spinner);
            spinner = null;
        }
        repaint();
    }
}
