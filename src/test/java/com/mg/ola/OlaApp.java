package com.mg.ola;

import olastub.OlaServer;
import unnamed.BaseScreen;
import unnamed.GuiManager;
import unnamed.TimedDialog;

/**
 * The real Ola 5 MIDlet as it starts in MicroEmulator's runtime (see MidpRuntime), talking to the stand-in
 * server started in this JVM on a free port with the accounts of stubs/olastub/accounts.txt; the address
 * goes in as the "Ola-Server" property that unnamed.AppState reads. Keys go into com.mg.ola.MainCanvas.
 */
public final class OlaApp {
    public static final int FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
    public static OlaServer server;

    private OlaApp() {
    }

    /** Starts the stand-in server and the MIDlet; returns once its first screen shows. */
    public static Ola5MIDlet start() throws Exception {
        return start(null);
    }

    /** The same, with a server that offers this client version as new (null: none). */
    public static Ola5MIDlet start(String newVersion) throws Exception {
        server = new OlaServer(0, "stubs/olastub/accounts.txt", newVersion, "http://ola.example/ola5.jad");
        server.start();
        System.setProperty("Ola-Server", "socket://127.0.0.1:" + server.getPort());
        return MidpRuntime.startOla();
    }

    public static MainCanvas canvas() {
        return (MainCanvas) Ola5MIDlet.display.getCurrent();
    }

    /** Presses and releases each key on the canvas as the emulator does, with a few frames between keys. */
    public static void press(int... keys) throws InterruptedException {
        for (int k : keys) {
            MainCanvas c = canvas();
            c.keyPressed(k);
            c.keyReleased(k);
            Thread.sleep(400);
        }
    }

    /** Types text into the focused field with the keypad's character keys. */
    public static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            press(text.charAt(i));
        }
    }

    public static BaseScreen screen() {
        return GuiManager.getCurrentScreen();
    }

    public static TimedDialog alert() {
        return GuiManager.getAlert();
    }

    /** Waits up to 10 s until the current screen is of the given class; returns it. */
    public static BaseScreen await(Class<?> screenClass) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!screenClass.isInstance(screen()) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        return screen();
    }
}
