/*
 * A fixed-height header row: an optional image on the left, then the title wrapped in a
 * SelectableList, then a non-selectable icon pinned to the right edge. Every piece is centred
 * vertically and a solid background colour is set.
 */
package unnamed;

import com.mg.ola.GameState;

public class TitleBar extends ListItem {

    ItemSet title = null;
    
    protected void onFocus() {
        super.onFocus();
    }
    
    protected void onBlur() {
        super.onBlur();
    }
    
    public TitleBar(ImageRegion image, ItemSet title, int width, int height, int padding) {
        this.title = title;
        int left = 0;
        if (image != null) {
            image.setPosition(0, (height - image.getHeight()) >> 1);
            add(image);
            // The title starts after the image width plus padding, or at 0 when there is no image.
            left += image.getWidth() + padding;
        }
        Widget widget = new SelectableList(title);
        widget.setPosition(left, (height - title.getHeight()) >> 1);
        add(widget);
        // The size is set before the right icon is placed, because its x position is computed from
        // getWidth().
        setWidth(width);
        setHeight(height);
        setBackground(15526634);
        widget = new MenuItem(GameState.getImages().titleBarIcon(), -1, null);
        widget.setSelectable(false);
        widget.setPosition(getWidth() - widget.getWidth(), (getHeight() - widget.getHeight()) >> 1);
        add(widget);                
    }
}
