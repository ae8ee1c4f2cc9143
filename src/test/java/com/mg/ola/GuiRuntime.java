package com.mg.ola;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.BaseScreen;
import unnamed.GuiManager;

/** Sets up the GUI toolkit on a blank canvas the way MainCanvas does (GuiManager.init: screen size, fonts, keys). */
public final class GuiRuntime {
    private static boolean started;

    private GuiRuntime() {
    }

    public static synchronized void start() throws Exception {
        // This is synchronized with the flag so that GuiManager.init runs at most once.
        if (!started) {
            Display display = Display.getDisplay(MidpRuntime.start());
            // The blank canvas only gives GuiManager a Canvas to take its size and keys from, and
            // it paints nothing.
            GuiManager.init(display, new Canvas() {
                protected void paint(Graphics g) {
                }
            }, true);
            started = true;
        }
    }

    /** Makes the screen current as BaseScreen.show() does. */
    public static void show(BaseScreen screen) {
        screen.show();
    }

    /** A key press and release as the canvas passes them to GuiManager, then the few frames before the next key. */
    public static void press(int key) {
        GuiManager.setState(1); // keys only, as after a keypad key (no pointer use)
        GuiManager.keyPressed(key);
        GuiManager.keyReleased(key);
        // Three updates let the key take effect before the next press.
        frames(3);
    }

    /** Runs the canvas's frame updates (MainCanvas calls GuiManager.update() once a frame). */
    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            GuiManager.update();
        }
    }

    /** A finger tap as the canvas passes it to GuiManager; the screen is painted first so widgets know where they are. */
    public static void tap(int x, int y) {
        // Marking the screen dirty forces a full paint onto a 1x1 image, which lays out the
        // widgets the tap is matched against.
        GuiManager.markDirty("");
        GuiManager.paint(javax.microedition.lcdui.Image.createImage(1, 1).getGraphics());
        GuiManager.pointerPressed(x, y);
        GuiManager.pointerReleased(x, y);
        frames(10);
    }
}
