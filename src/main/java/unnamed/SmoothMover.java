/*
 * Each tick eases a list item's width and height toward a target size and moves a set of other
 * widgets along with it. A listener is notified when the size is reached. setTarget must be called
 * before ticks begin.
 */
package unnamed;

public class SmoothMover extends Animation {
    private int finishCode;
    ObjectList items;
    ListItem target;
    AnimationListener listener;

    private int targetWidth;
    private int targetHeight;

    SmoothMover(ListItem target, ObjectList items) {
        this.target = target;
        this.items = items;
        for(int i = 0, count = items.size(); i < count; i++) {
            Widget w = (Widget) items.get(i);
            // Prints each item's x position to standard output.
            System.out.println("update" + w.getX());
        }
    }
    public void setListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void setTarget(int targetWidth, int targetHeight) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    public void onTick() {
        if(target == null)
            return;
        int dx = this.targetWidth - target.getWidth();
        int dy = this.targetHeight - target.getHeight();

        // Large differences are halved on each tick and small ones are taken whole. Width 100
        // toward 20 goes 60, 40, 30, 25, 22 (-5 >> 1 is -3), then 20.
        if(dx > 3 || dx < -3)
            dx = dx >> 1;
        if(dy > 3 || dy < -3)
            dy = dy >> 1;

        target.setWidth(target.getWidth() + dx);
        target.setHeight(target.getHeight() + dy);

        dx = this.targetWidth - target.getWidth();
        dy = this.targetHeight - target.getHeight();

        /*
        * neu da den toa do canh, dung hieu ung*/
        if(dx == 0 && dy == 0) {
            // Ends the animation once both sizes match exactly, and only then calls the listener.
            finish();
            if(listener != null)
                listener.onAnimationEnd(target, finishCode);
        }
        else if(items != null) {
            for(int i = 0, count = items.size(); i < count; i++) {
                Widget w = (Widget) items.get(i);
                // Items move by the distance still left after this step, not by the step just
                // taken.
                w.setPosition(w.getX() + dx, w.getY() + dy);
            }
        }
        target.repaint();
    }

}
