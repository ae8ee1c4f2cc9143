/*
 * Builds and paints one menu panel for a MenuSection, picking skin images, insets and colours in
 * the constructor from the section's id. The constructor lays out every entry's text item from top
 * to bottom, storing its position and the total height. paintChildren later repeats the same
 * vertical stepping, so sprites, focus highlights and separators land on those positions. For id 7
 * the panel wraps a VipTradeDialog child and hands keys, pointer events, focus and child painting
 * to the superclass. Every other id routes input to the entry at the focus index.
 */
package unnamed;

import com.mg.ola.Drawer;
import com.mg.ola.GameState;
import com.mg.ola.OnionSprites;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuItemView extends ListItem {

    /**
     * Vertical inset above the first row, also added again below the last row. It is 5 by default
     * and 1 for the compact ids 4, 5 and 6.
     */
    private int contentTop = 5;
    /**
     * Horizontal insets of the text column, set per id in the constructor. Any id the constructor
     * does not match leaves both at 0.
     */
    private  int leftPad;
    private  int rightPad;
   protected MenuSection model;
   protected  int iconStyle;
   protected  int separatorColor;
   protected  Image frameTopLeft;
   protected  Image frameTopRight;
   protected  Image frameBottomLeft;
   protected  Image frameBottomRight;
   protected  Image arrowLeft;
   protected  Image arrowRight;
   protected  Image frameTop;
   protected  Image frameCenter;
    Drawer painter = Drawer.getInstance();
    protected int fillColor;
    /**
     * -1 means the icon is not resolved yet; paintBackground retries the lookup.
     */
    private int iconId = -1;

    public MenuItemView(MenuSection sec, int style, int viewWidth) {
        super();
        boolean compactText = false;
        ImageSource skin = GameState.getPlatform();
        this.model = sec;
        this.iconStyle = style;
        // If this gives -1, paintBackground looks the icon up again once the painter reports
        // ready.
        this.iconId = this.painter.findIconIndex(sec.order);
        if (sec.id == 1) {
            this.frameTopLeft = skin.getFrameTopLeft();
            this.frameTopRight = skin.getFrameTopRight();
            this.frameBottomLeft = skin.getFrameBottomLeft();
            this.frameBottomRight = skin.getFrameBottomRight();
            this.arrowLeft = skin.getArrowLeft();
            this.arrowRight = skin.getArrowRight();
            this.frameTop = skin.getFrameTop();
            this.frameCenter = skin.getFrameCenter();
            this.fillColor = skin.getValueAK();
            this.separatorColor = 10471222;
            // The 30 extra pixels on the left match paintBackground, which draws the id 1 icon and
            // frame starting 30 px in.
            this.leftPad = 30 + this.frameTop.getWidth();
            this.rightPad = this.arrowLeft.getWidth();
        } else if (sec.id == 2 || sec.id == 7) {
            this.frameTopLeft = skin.getFocusFrameTopLeft();
            this.frameTopRight = skin.getFocusFrameTopRight();
            this.frameBottomLeft = skin.getFocusFrameBottomLeft();
            this.frameBottomRight = skin.getFocusFrameBottomRight();
            this.arrowLeft = skin.getFocusArrowLeft();
            this.arrowRight = skin.getFocusArrowRight();
            this.frameTop = skin.getFocusFrameTop();
            this.frameCenter = skin.getFocusFrameCenter();
            this.fillColor = skin.getFocusBackgroundImage();
            this.separatorColor = 10013647;
            this.leftPad = this.frameTop.getWidth();
            // The 30 extra pixels on the right match the fallback branch of paintBackground, which
            // draws the frame 30 px narrower and puts the icon in that strip.
            this.rightPad = 30 + this.arrowLeft.getWidth();
        } else if (sec.id == 3) {
            this.frameTopLeft = skin.getAltFrameTopLeft();
            this.frameTopRight = skin.getAltFrameTopRight();
            this.frameBottomLeft = skin.getAltFrameBottomLeft();
            this.frameBottomRight = skin.getAltFrameBottomRight();
            this.arrowLeft = skin.getAltArrowLeft();
            this.arrowRight = skin.getAltArrowRight();
            this.frameTop = skin.getAltFrameTop();
            this.frameCenter = skin.getAltFrameCenter();
            this.fillColor = skin.getAltBackgroundImage();
            this.leftPad = 5 + (this.frameCenter.getWidth() >> 1);
            this.rightPad = this.frameBottomRight.getWidth() >> 1;
        } else if (sec.id == 4) {
            this.rightPad = 5;
            this.leftPad = 5;
            compactText = true;
            this.contentTop = 1;
        }  else if (sec.id == 6){
            compactText = true;
            this.contentTop = 1;
            this.leftPad = 5;
            // Only the first entry's text is measured, so this needs at least one entry. It sizes
            // the column to exactly that text, left-aligned. For example, viewWidth 240, text
            // width 100 and leftPad 5 give rightPad 135 and a 100 px column.
            this.rightPad = viewWidth - FontManager.fontNormal.stringWidth(sec.getEntry(0).getText()) - this.leftPad;
            setFocusable(false);

        }  else if (sec.id == 5){
            compactText = true;
            this.contentTop = 1;
            this.rightPad = 5;
            // Mirror of id 6: the column is as wide as the first entry's text, pushed against the
            // right edge.
            this.leftPad = viewWidth - FontManager.fontNormal.stringWidth(sec.getEntry(0).getText()) - this.rightPad;
            setFocusable(false);

        }
        if (sec.id == 7) {
            Widget tradeInfo = null;
            // The dialog gets the space between the insets, and the panel takes its height from
            // the dialog rather than from the entries.
            tradeInfo = new VipTradeDialog(sec, viewWidth - this.leftPad - this.rightPad);
            attachComponent(tradeInfo);
            setWidth(viewWidth);
            setHeight(tradeInfo.getHeight());
        } else {
            int textWidth = (viewWidth - this.leftPad) - this.rightPad;
            int measuredHeight = this.contentTop;
            int optionCount = sec.getEntryCount();
            for (int i = 0; i < optionCount; i++) {
                MenuEntry entry = sec.getEntry(i);
                ItemSet textItem = null;
                // Entries with a negative id are text-only rows. Any other entry reserves a 50 px
                // sprite column on the left, so its text shifts right by 50 and the row is at
                // least 50 px tall.
                if (entry.id < 0) {
                    textItem = entry.buildTextItem(textWidth, compactText);
                    textItem.setPosition(this.leftPad, measuredHeight);
                    measuredHeight += textItem.getHeight();
                } else {
                    textItem = entry.buildTextItem(textWidth - 50, compactText);
                    textItem.setPosition(this.leftPad + 50, measuredHeight);
                    measuredHeight += Math.max(50, textItem.getHeight());
                }
                // Each row is followed by a 5 px gap, where paintChildren draws the separator
                // line.
                measuredHeight += 5;
                textItem.setListener(MessageMenu.getInstance());
            }
            // This drops the last trailing gap and adds contentTop as a bottom margin. For
            // example, contentTop 5 with rows of 20 and 30 gives measured 5+20+5+30+5 = 65, so the
            // height is 65+5-5 = 65.
            setHeight((measuredHeight + this.contentTop) - 5);
            setWidth(viewWidth);
            if (getHeight() < 40 && sec.id == 3) {
                setHeight(40);
            }
            setBackgroundImage(GuiManager.getHandImage(), 0, 0);
        }
    }

    /**
     * The focused entry sees the key first. If it declines, -1 and -2 move focus to the previous
     * or next entry and call focusUp or focusDown on it. At either end the index is clamped and
     * false is returned, so an outer handler can move on.
     */
    public boolean handleKey(int key) {
        if (this.model.id == 7) {
            return super.handleKey(key);
        }
        int idx = getFocusIndex();
        boolean handled = this.model.getEntry(idx).getTextItem().handleKey(key);
        if (!handled) {
            if (key == -1) {
                idx--;
                if (idx < 0) {
                    idx = 0;
                    handled = false;
                } else {
                    this.model.getEntry(idx).getTextItem().focusUp();
                    handled = true;
                }
            } else if (key == -2) {
                idx++;
                if (idx > this.model.getEntryCount() - 1) {
                    idx = this.model.getEntryCount() - 1;
                    handled = false;
                } else {
                    this.model.getEntry(idx).getTextItem().focusDown();
                    handled = true;
                }
            }
        }
        if (handled) {
            invalidate();
        }
        // The index is stored even when nothing moved; it has already been clamped to the entry
        // range.
        setFocusIndex(idx);
        return handled;
    }

    public boolean isFocusable() {
        if (this.model.id == 7) {
            return super.isFocusable();
        }
        // Focusability follows the entry currently at focusIndex, not the panel as a whole.
        return this.model.getEntry(this.focusIndex).getTextItem().canFocus();
    }


    /**
     * focusIndex is set before each entry is tested, so it ends on the first entry that accepts
     * the press, or on the last entry if none does. The point is made relative to the panel's
     * absolute position. Any point inside the panel returns true, even if no entry consumed it.
     */
    protected boolean pressAt(int x, int y) {
        if (this.model.id == 7) {
            return super.pressAt(x, y);
        }
        boolean flag = false;
        if (containsPoint(x, y)) {
            int count = this.model.getEntryCount();
            for (int i = 0; i < count; i++) {
                this.focusIndex = i;
                if ((this.model.getEntry(i).getTextItem()).pressAt(x - getAbsoluteX(), y - getAbsoluteY())) {
                    break;
                }
            }
            setActive(true);
            flag = true;
        }
        return flag;
    }


    /**
     * Works like pressAt but tests releaseAt, so a drag or release inside the panel also moves
     * focus onto the entry under the pointer.
     */
    public boolean pointerMove(int x, int y) {
        if (this.model.id == 7) {
            return super.pointerMove(x, y);
        }
        boolean flag = false;
        if (containsPoint(x, y)) {
            int count = this.model.getEntryCount();
            for (int i = 0; i < count; i++) {
                this.focusIndex = i;
                if ((this.model.getEntry(i).getTextItem()).releaseAt(x - getAbsoluteX(), y - getAbsoluteY())) {
                    break;
                }
            }
            setActive(true);
            flag = true;
        }
        return flag;
    }


    /**
     * When focused, this adds the panel's own bounds and the focused entry's offset to the
     * rectangle it is given, then sets the width and height to that entry's. It always returns
     * false.
     */
    protected boolean handleKeyIn(int parentX, Rect outBounds) {
        if (this.model.id == 7) {
            return super.handleKeyIn(parentX, outBounds);
        }
        boolean handled = false;
        if (this.focused) {
            outBounds.x += bounds.x;
            outBounds.y += bounds.y;
            ItemSet textItem = this.model.getEntry(this.focusIndex).getTextItem();
            outBounds.x += textItem.getX();
            outBounds.y += textItem.getY();
            outBounds.width = textItem.getWidth();
            outBounds.height = textItem.getHeight();
        }
        return handled;
    }


    /**
     * Needs at least one entry. It focuses the last entry and calls focusUp on it.
     */
    protected void updateFocus() {
        if (this.model.id == 7) {
            super.updateFocus();
            return;
        }
        int lastEntry = this.model.getEntryCount() - 1;
        this.model.getEntry(lastEntry).getTextItem().focusUp();
        setFocusIndex(lastEntry);
    }

    public String getFocusedLabel() {
        int index = getFocusIndex();
        // There is no id 7 branch here, so this always reads the model entry at the current focus
        // index.
        return this.model.getEntry(index).text;
    }

    @Override
    protected void paintOverlay(Graphics g, int offsetX, int offsetY) {
    }

    @Override
    protected void paintBackground(Graphics g, int offsetX, int offsetY) {
        int w = getWidth();
        int h = getHeight();
        // Retries an icon lookup that failed in the constructor, but only for a nonzero order and
        // once the painter is ready.
        if (this.model.order != 0 && this.iconId == -1 && this.painter.isReady()) {
            this.iconId = this.painter.findIconIndex(this.model.order);
        }
        if (this.model.id == 1) {
            // Style 0 draws the painter's icon for this section; any other style draws a fixed
            // StatusIcons glyph instead.
            if (this.iconStyle == 0) {
                this.painter.drawIcon(g, this.iconId, offsetX + 30, offsetY + h, 40);
            } else {
                StatusIcons.drawIcon(g, -3, offsetX + StatusIcons.getIconWidth(-3), offsetY + h, 40);
            }
            // The frame starts 30 px in, leaving the left strip for the icon drawn above it.
            ImageDraw.drawFrameWithFill(g, offsetX + 30, offsetY, w - 30, h, this.fillColor, this.frameTopLeft, this.frameBottomLeft, this.frameTop, this.arrowLeft, this.frameTopRight, this.arrowRight, this.frameCenter, this.frameBottomRight);
        } else if (this.model.id == 3) {
            ImageDraw.drawFrameWithFill(g, offsetX, offsetY, w, h, this.fillColor, this.frameTopLeft, this.frameBottomLeft, this.frameTop, this.arrowLeft, this.frameTopRight, this.arrowRight, this.frameCenter, this.frameBottomRight);
        } else if (this.model.id == 4) {
            GuiManager.drawRoundedPanel(g, offsetX, offsetY, getWidth(), getHeight(), 14605532, 0);
        } else if (this.model.id == 6) {
            // leftDelta shrinks the panel to the text plus margins. With width 240, leftPad 5 and
            // rightPad 135, the panel is 110 px wide: 100 for the text and 5 on each side.
            int leftDelta = this.rightPad - this.leftPad;
            GuiManager.drawRoundedPanel(g, offsetX, offsetY, getWidth() - leftDelta, getHeight(), 15724527, 16777215);
        } else if (this.model.id == 5) {
            int rightDelta = this.leftPad - this.rightPad;
            // Mirror of id 6: the panel is shifted right by the same amount, so it hugs the
            // right-aligned text.
            GuiManager.drawRoundedPanel(g, offsetX + rightDelta, offsetY, getWidth() - rightDelta, getHeight(), 15724527, 16777215);
        } else {
            // Covers ids 2 and 7 and any unmatched id: the icon sits in the right 30 px strip and
            // the frame is 30 px narrower.
            if (this.iconStyle == 0) {
                this.painter.drawIcon(g, this.iconId, (offsetX + w) - 30, offsetY + h, 36);
            } else {
                StatusIcons.drawIcon(g, -3, (offsetX + w) - StatusIcons.getIconWidth(-3), offsetY + h, 36);
            }
            ImageDraw.drawFrameWithFill(g, offsetX, offsetY, w - 30, h, this.fillColor, this.frameTopLeft, this.frameBottomLeft, this.frameTop, this.arrowLeft, this.frameTopRight, this.arrowRight, this.frameCenter, this.frameBottomRight);
        }
    }

    @Override
    protected void paintChildren(Graphics g, int offsetX, int offsetY) {
        if (this.model.id == 7) {
            super.paintChildren(g, offsetX, offsetY);
            return;
        }
        // curX and curY retrace the constructor's layout. They place sprites, focus highlights and
        // separators, while text items paint from the positions stored on them.
        int curX = this.leftPad + offsetX;
        int curY = offsetY + this.contentTop;
        int optionCount = this.model.getEntryCount();
        int last = optionCount - 1;
        int lineHalf = 3;
        int lineLen = (getWidth() - this.leftPad) - this.rightPad;
        int focusedIdx = getFocusIndex();
        for (int i = 0; i < optionCount; i++) {
            MenuEntry entry = this.model.getEntry(i);
            ItemSet textItem = entry.getTextItem();
            if (textItem != null) {
                if (entry.id < 0) {
                    // The item is painted with the panel offset because the constructor already
                    // gave it its position inside the panel.
                    textItem.paint(g, offsetX, offsetY);
                    if (this.focused && i == focusedIdx) {
                        textItem.paintFocused(g, curX, curY, this.overlayImage, childBoundsAt(getX(), getY()));
                    }
                    curY += textItem.getHeight();
                } else {
                    OnionSprites.drawSprite(g, entry.id, curX, curY, 0);
                    // The focus highlight for a sprite row starts 55 px right of the column start.
                    int labelX = curX + 50 + 5;
                    textItem.paint(g, offsetX, offsetY);
                    if (this.focused && i == focusedIdx) {
                        textItem.paintFocused(g, labelX, curY, this.overlayImage, childBoundsAt(getX(), getY()));
                    }
                    curY += Math.max(50, textItem.getHeight());
                }
            }
            // Separators go only between rows, 3 px into the 5 px gap that follows each row.
            if (i < last) {
                g.setColor(this.separatorColor);
                g.drawLine(curX, curY + lineHalf, curX + lineLen, curY + lineHalf);
            }
            curY += 5;
        }
    }
}
