/*
 * A MenuItem that sizes itself to its content, paints no background of its own and draws its label
 * centred. A focused, highlighted item draws its label bold twice, 1 px apart. While blinking it
 * draws the overlay image centred and clipped to the item's bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LabelItem extends MenuItem {

    public LabelItem(String label, int id, MenuItemListener actionListener) {
        super(label, id, actionListener, FontManager.fontNormal);
        this.autoWidth = true;
    }

    public LabelItem(Image icon, int id, MenuItemListener actionListener) {
        super(icon, id, actionListener);
        this.autoWidth = true;
    }
    
    public LabelItem(String label, int id, MenuItemListener actionListener, TextFont font) {
        super(label, id, actionListener, font);
        this.autoWidth = true;
    }
    
    /**
     * Left empty so the inherited background is not drawn.
     */
    protected void paintBackground(Graphics g, int x, int y) {    
    }
    
    protected void drawItem(Graphics g, int x, int y) {
        if (hasImages) {
            // A three-part bar is stretched when all images are present; otherwise only the left
            // image is drawn as is.
            ImageDraw.drawHorizontalBar(g, x, y, getWidth(), getHeight(), buttonLeft, buttonCenter, buttonRight);
        } else if (buttonLeft != null) {
            g.drawImage(buttonLeft, x, y, 0);
        }
        
        if (label != null) {
            // labelX is the item's horizontal middle, and labelY centres the font height
            // vertically.
            int labelX = x + (getWidth() >> 1);
            int labelY = y + (getHeight() - font.getHeight() >> 1);
            if (focused && highlighted) {
                font.setBold(true);
                font.drawString(g, label, labelX, labelY, 1);
                // The second draw 1 px to the left thickens the bold text.
                font.drawString(g, label, labelX - 1, labelY, 1);
                font.resetStyle();
            } else {
                font.drawString(g, label, labelX, labelY, 1);
            }
        }
    
        if (isBlinking() && overlayImage != null) {
            // The caller's clip is saved, narrowed to the item's bounds for the overlay, then
            // restored, so later drawing is unaffected.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            
            Rect bounds = getBounds(x, y);
            
            g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
            g.drawImage(overlayImage, x + (getWidth() - overlayImage.getWidth()>> 1), y + (getHeight() - overlayImage.getHeight() >> 1), 0);
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }
}
