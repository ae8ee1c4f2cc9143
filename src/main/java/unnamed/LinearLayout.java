/*
 * Stacks a root widget's children in one line from an origin set by setBounds, vertically for
 * orientation 1 or horizontally for 2, with gap between them. With wrapAround the root is resized
 * around the stack. Alignment 3 then centers each child across the line, and the root finally
 * receives a LinearInputHandler for the same orientation. The one-line methods at the end forward
 * to setGap, setAlignment, setBounds or layoutItems.
 */
package unnamed;

public class LinearLayout {

    private int orientation;
    private boolean wrapAround = false;
    private int originX;
    private int originY;
    private int extent;
    private int spacing;
    private int gap;
    private int alignment;

    public LinearLayout(int orientation, boolean wrapAround) {
        this.orientation = orientation;
        this.wrapAround = wrapAround;
    }

    public void setGap(int spacing) {
        this.gap = spacing;
    }

    public void setAlignment(int align) {
        this.alignment = align;
    }

    /**
     * The argument order puts y before x. extent is added to the root's length along the stack,
     * and margin to its size across it.
     */
    public void setBounds(int y, int x, int extent, int margin) {
        this.originX = x;
        this.originY = y;
        this.extent = extent;
        this.spacing = margin;
    }

    public void layoutItems(Widget root) {
        int x = originX;
        int y = originY;
        // This local holds the largest child size across the line and shadows the field of the
        // same name.
        int extent = 0;
        ObjectList children = root.children;
        int count = children.size();

        for(int i = 0; i < count; i++) {
            Widget child = (Widget) children.get(i);
            child.setPosition(x, y);
            // Any orientation other than 1 or 2 leaves every child at the origin.
            if(orientation == 1) {
                y += child.getHeight() + gap;
                extent = child.getWidth() > extent ? child.getWidth() : extent;
            }
            else if(orientation == 2) {
                x += child.getWidth() + gap;
                extent = child.getHeight() > extent ? child.getHeight() : extent;
            }
        }

        if(wrapAround) {
            if(orientation == 1) {
                root.setWidth(x + extent + spacing);
                // y already includes a trailing gap after the last child, and it is subtracted
                // here. Origin 5, two 20-pixel children and gap 5 give y = 55 and a height of 50
                // plus extent.
                root.setHeight(y + this.extent - gap);
            }
            else if(orientation == 2) {
                root.setWidth(x + spacing - gap);
                root.setHeight(y + extent + this.extent);
            }
        }

        // Calculate alignment
        if(alignment == 2) {
            // Alignment 2 is rejected only after the children have been placed and the root
            // resized.
            throw new RuntimeException("The function do not support !!!");
        }
        else if(alignment == 3) {
            for(int i = 0, size = children.size(); i < size; i++) {
                Widget child = (Widget) children.get(i);
                if(orientation == 1) {
                    // The shift binds after the subtraction, so a root 100 wide and a child 60
                    // wide give x = 20. It reads the root's size, so it needs wrapAround or a root
                    // that is already sized.
                    child.setPosition(root.getWidth() - child.getWidth() >> 1, child.getY());
                }
                else if(orientation == 2) {
                    child.setPosition(child.getX(), root.getHeight() - child.getHeight() >> 1);
                }
            }
        }

        if(orientation == 1) {
            root.setAlignment(LinearInputHandler.create(1));
        }
        else if(orientation == 2) {
            root.setAlignment(LinearInputHandler.create(2));
        }
    }

    // the callers' names for the setters above
    public void setSpacing(int spacing) {
        setGap(spacing);
    }

    /**
     * Forwards to setGap despite its name.
     */
    public void widthOf(int spacing) {
        setGap(spacing);
    }

    public void setMargin(int spacing) {
        setGap(spacing);
    }

    public void setAlign(int align) {
        setAlignment(align);
    }

    public void setLayoutMode(int align) {
        setAlignment(align);
    }

    public void setMargins(int y, int x, int extent, int margin) {
        setBounds(y, x, extent, margin);
    }

    public void setPadding(int y, int x, int extent, int margin) {
        setBounds(y, x, extent, margin);
    }

    public void applyTo(Widget root) {
        layoutItems(root);
    }

    public void layout(Widget root) {
        layoutItems(root);
    }

    public void arrange(Widget root) {
        layoutItems(root);
    }
}
