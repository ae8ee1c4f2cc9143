/*
 * Draws a check box: a box image or a plain 14-pixel square, a check-mark image when checked, and
 * a label to the right, with the focus overlay on top. activate toggles the state and reports it
 * through setChecked; when the parent is a RadioGroup, it then asks the group to select this box.
 * setCheckedSilently changes the state without calling the listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CheckBox extends Widget {
    private boolean checked = false;
    private Image boxIcon;
    private Image checkedIcon;
    protected String label;
    private TextFont font;
    private int iconWidth;
    private CheckBoxListener listener;

    public CheckBox(Image boxIcon, String label, int width) {
        this.label = label;
        this.font = FontManager.fontNormal;
        this.boxIcon = boxIcon;
        int iconHeight = 15;
        if(boxIcon != null) {
            this.iconWidth = boxIcon.getWidth();
            iconHeight = boxIcon.getHeight();
        }
        setWidth(width);
        // Height is the taller of the icon (15 when there is no box image) and the font.
        setHeight(iconHeight > font.getHeight() ?  iconHeight : font.getHeight());
     }

    public void setListener(CheckBoxListener listener) {
        this.listener = listener;
    }

    public void setFont(TextFont font) {
        this.font = font;
    }

    public void setCheckedIcon(Image icon) {
        checkedIcon = icon;
    }

    public void setCheckMark(Image icon) {
        setCheckedIcon(icon);
    }

    public Rect childBoundsAt(int x, int y) {
        Rect e = super.childBoundsAt(x, y);
        // Falls back to the whole screen rectangle when the base class finds no child bounds.
        return e == null ? GuiManager.screenRect : e;
    }

    protected void drawContent(Graphics g, int x, int y) {
        if(boxIcon == null) {
            g.setColor(0xff00);
            g.drawRect(x, y, 14, 14);
            if(checked)
                g.fillRect(x, y, 14, 14);
        }

        else {
            g.drawImage(boxIcon, x, y, 0);
            if(checked && checkedIcon != null) {
                g.drawImage(checkedIcon, x, y, 0);
            }
        }

        if(label != null) {
            // Draw label
            int tx = x + iconWidth + 3;
            int ty = y + (getHeight() - font.getHeight() >> 1);
            font.drawString(g, label, tx, ty, 0);
        }

        // super is named here because this class's paintForeground calls drawContent, so calling
        // the override would recurse.
        super.paintForeground(g, x, y);

        if(focused && overlayPainter == null && overlayImage != null) {
            // Draw selector item when focused
            g.drawImage(overlayImage, x + overlayX, y + overlayY, 0);
        }
    }


    public void setChecked(boolean checked)
    {
        this.checked = checked;
        if(this.listener != null) {
            this.listener.onToggle(this, this.checked);
        }
        repaint();
    }

    public void setCheckedSilently(boolean checked) {
        this.checked = checked;
        repaint();
    }

    public boolean isChecked() {
        return checked;
    }

    private void notifyGroup() {
        if(parent == null)
            return;

        // Select this box in its radio group
        if(parent instanceof RadioGroup) {
            ((RadioGroup) parent).select(this);
        }
    }

    /**
     * In a single-select RadioGroup the box ends up checked even if it was checked before. The
     * toggle unchecks it, then select unchecks every sibling and checks it again, so the listener
     * hears several toggles from one activation.
     */
    protected boolean activate() {
        setChecked(!checked);
        notifyGroup();
        return true;
    }

    protected boolean onBack() {
        return activate();
    }

    protected void paintForeground(Graphics g, int x, int y) {
        drawContent(g, x, y);
    }
}
