package unnamed;

import com.mg.ola.MainCanvas;

/**
 * Work queued on the UI loop: runs execute() after the given number of frames.
 */
public abstract class DelayedTask {

    private int delay;

    /** Called once per frame while this task is first in the queue; true when done. */
    public boolean tick() {
        if (delay > 0) {
            delay--;
            return false;
        }
        execute();
        return true;
    }

    public void register() {
        schedule(0);
    }

    public void schedule(int frames) {
        delay = frames;
        MainCanvas.pendingEvents.add(this);
    }

    protected abstract void execute();

}
