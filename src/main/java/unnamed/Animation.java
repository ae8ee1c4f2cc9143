/*
 * Base for animations driven by GuiManager.animator: start registers an animation once while it is
 * not running, and finish unregisters it. show and reset only call start, so neither restarts an
 * animation that is already running.
 */
package unnamed;

public abstract class Animation {
   protected boolean running;

   public void start() {
      if (!this.running) {
         this.running = true;
         GuiManager.animator.add(this);
      }
   }

   public void finish() {
      this.running = false;
      GuiManager.animator.remove(this);
   }

   public boolean isRunning() {
      return this.running;
   }

   public abstract void onTick();

   public void show() {
      this.start();
   }

   public void reset() {
      this.start();
   }
}
