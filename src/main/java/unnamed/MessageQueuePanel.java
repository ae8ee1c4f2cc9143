package unnamed;

import javax.microedition.lcdui.Graphics;

public class MessageQueuePanel extends Widget {
    public static int defaultHeight = 31;
    private boolean slidingOut;
    ObjectList queue;
    private int capacity;
    private Sprite current;
    private Sprite pending;

    public MessageQueuePanel(int capacity) {
        queue = new ObjectList(capacity);
        this.capacity = capacity;
        setWidth(Config2.screenWidth);
        setHeight(defaultHeight);
        setLocation(0, -defaultHeight);
    }

    public void reset() {
        slidingOut = false;
        setOffset(0, 0);
        setVisible(true);
    }

    public void enqueue(Sprite sprite) {
        synchronized (queue) {
            if (current == null) {
                current = sprite;
                return;
            }
            // drop the oldest queued entry when full
            if (queue.size() >= capacity) queue.removeAt(0);
            queue.add(sprite);
        }
    }

    protected void paintBackground(Graphics g, int absX, int absY) {
        g.setColor(0x808080);
        g.fillRect(absX, absY, getWidth(), getHeight() - 1);
        g.setColor(0x4F4E4E);
        g.fillRect(absX, absY + getHeight() - 1, getWidth(), 1);
    }

    protected void paintContent(Graphics g, int absX, int absY) {
        if (pending != null) {
            pending.paint(g, absX, absY);
        }
        if (current != null) {
            current.paint(g, absX, absY);
        }
    }

    public void update() {
        if (!active) return;
        super.update();
        if (pending != null) pending.update();
        if (current != null) {
            current.update();
            // take the next queued entry, or slide the panel out when none is left
            if (!current.isVisible()) {
                current = null;
                if (queue.size() > 0) {
                    current = (Sprite) queue.poll();
                    queue.removeAt(0);
                } else {
                    slidingOut = true;
                    setOffset(0, -defaultHeight);
                }
            }
        }
        if (slidingOut && getY() == -defaultHeight) {
            slidingOut = false;
            setVisible(false);
        }
        repaint();
    }

    // slide to the given position
    public void setOffset(int x, int y) {
        setTarget(x, y);
    }
}
