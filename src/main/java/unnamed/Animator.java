/*
 * Keeps each running animation once, and on update ticks every one and then marks the screen
 * dirty.
 */
package unnamed;

import java.util.Vector;

public class Animator {
   private Vector animations = new Vector();

   public void add(Animation animation) {
      if (!this.animations.contains(animation)) {
         this.animations.addElement(animation);
      }
   }

   public void remove(Animation animation) {
      this.animations.removeElement(animation);
   }

   public void update() {
      int count = this.animations.size();
      if (count > 0) {
         // Ticks a copy, so an animation can finish and remove itself inside onTick without the
         // next one being skipped.
         Animation[] running = new Animation[count];
         this.animations.copyInto(running);

         for(int i = 0; i < count; ++i) {
            running[i].onTick();
         }

         GuiManager.markDirty("");
      }
   }
}
