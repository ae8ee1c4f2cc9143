package unnamed;

import java.util.Vector;

// moves a group of widgets by the same offset, then reports the pending id to its listener
public class CenteringGroup extends Animation {
   private Vector widgets = new Vector();
   private int remainingX;
   private int remainingY;
   private TransitionListener listener;
   private int pendingId;

   public CenteringGroup() {
   }

   public void addChild(Widget w) {
      this.widgets.addElement(w);
   }

   public void setTarget(int dx, int dy) {
      this.remainingX = dx;
      this.remainingY = dy;
   }

   public void setListener(TransitionListener listener) {
      this.listener = listener;
   }

   public void setPendingId(int id) {
      this.pendingId = id;
   }

   private static int step(int remaining) {
      // snap when within two pixels, otherwise move half of the remaining distance
      if (remaining >= -2 && remaining <= 2) {
         return remaining;
      } else {
         // For example, 9 moves 4, then 5 moves 2, 3 moves 1 and 2 snaps. The shift rounds down,
         // so -9 moves -5. Either way the remainder always reaches zero.
         return remaining >> 1;
      }
   }

   public void onTick() {
      int dx = step(this.remainingX);
      int dy = step(this.remainingY);
      this.remainingX -= dx;
      this.remainingY -= dy;
      int count = this.widgets.size();

      for(int i = 0; i < count; ++i) {
         Widget w = (Widget)this.widgets.elementAt(i);
         w.setPosition(w.getX() + dx, w.getY() + dy);
      }

      // This holds only when both axes are done, after the widgets have moved by exactly the
      // offset given to setTarget.
      if (this.remainingX == 0 && this.remainingY == 0) {
         this.finish();
         if (this.listener != null) {
            this.listener.finishTransition(this.pendingId);
         }
      }
   }

   public void onLayout() {
      this.start();
   }
}
