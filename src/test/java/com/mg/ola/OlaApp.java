package com.mg.ola;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;

import olastub.OlaServer;
import unnamed.BaseScreen;
import unnamed.GuiManager;
import unnamed.LoginScreen;
import unnamed.ObjectList;
import unnamed.TimedDialog;
import unnamed.Widget;

/**
 * The real Ola 5 MIDlet as it starts in MicroEmulator's runtime (see MidpRuntime), talking to the stand-in
 * server started in this JVM on a free port with the accounts of stubs/olastub/accounts.txt; the address
 * goes in as the "Ola-Server" property that unnamed.AppState reads. Keys go into com.mg.ola.MainCanvas.
 */
public final class OlaApp {
    /**
     * Key codes passed directly to MainCanvas.keyPressed and keyReleased.
     */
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
        // Port 0 lets the server pick a free port, which getPort reads back.
        server = new OlaServer(0, "stubs/olastub/accounts.txt", newVersion, "http://ola.example/ola5.jad");
        server.start();
        // This must be set before startOla, since AppState reads the address when it connects.
        System.setProperty("Ola-Server", "socket://127.0.0.1:" + server.getPort());
        Ola5MIDlet midlet = MidpRuntime.startOla();
        press(UP); // on a touch phone the first key only turns key input on
        return midlet;
    }

    /** Accepts the terms without the guide ("Chấp nhận", then "Đóng") and waits for the login form. */
    public static LoginScreen acceptTerms() throws InterruptedException {
        press(FIRE, RIGHT, FIRE);
        return (LoginScreen) await(LoginScreen.class);
    }

    /** On the login form as it opens (focus on "Đăng nhập"): types user and password and presses "Đăng nhập". */
    public static void logIn(String user, String password) throws InterruptedException {
        // Five UPs move from "Đăng nhập" to the user field, and four DOWNs lead back after the
        // password. A change in the form's layout breaks both counts.
        press(UP, UP, UP, UP, UP);
        type(user);
        press(DOWN);
        type(password);
        press(DOWN, DOWN, DOWN, DOWN, FIRE);
    }

    /** Starts Ola 5 as a new user, accepts the terms, logs in and waits for the home grid. */
    public static void startLoggedIn(String user, String password) throws Exception {
        start();
        acceptTerms();
        logIn(user, password);
        await(unnamed.HomeController.class);
    }

    public static MainCanvas canvas() {
        return (MainCanvas) Ola5MIDlet.display.getCurrent();
    }

    /** Presses and releases each key on the canvas as the emulator does, with a few frames between keys; as a user
     *  who sees it, waits (up to 3 s) before each key and after the last while a screen, a popup or a panel still slides,
     *  or a FIRE's release is still to come, since the toolkit drops or misplaces keys then. */
    public static void press(int... keys) throws InterruptedException {
        for (int k : keys) {
            settle();
            MainCanvas c = canvas();
            // Press and release go in back to back, followed by a 400 ms pause before the next
            // key.
            c.keyPressed(k);
            c.keyReleased(k);
            Thread.sleep(400);
        }
        settle();
    }

    private static void settle() throws InterruptedException {
        // At most 30 × 100 ms = 3 s. After that the key is sent even if something is still moving.
        for (int i = 0; i < 30 && moving(); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Reads private GuiManager statics by reflection. A running CenteringGroup animation, a
     * transition, or a pending releaseDelay above 0 each count as moving.
     */
    private static boolean moving() {
        try {
            Object animator = MediaTest.field(GuiManager.class, null, "animator");
            for (Object a : ((java.util.Vector<?>) MediaTest.field(unnamed.Animator.class, animator, "animations")).toArray()) {
                if (a instanceof unnamed.CenteringGroup) {
                    return true;
                }
            }
            return (Boolean) MediaTest.field(GuiManager.class, null, "transitioning")
                    || (Integer) MediaTest.field(GuiManager.class, null, "releaseDelay") > 0;
        } catch (Exception e) {
            // A failed reflective read fails the test rather than being taken as "still".
            throw new IllegalStateException(e);
        }
    }

    /** Types text into the focused field with the keypad's character keys. */
    public static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            // press(int...) widens the char, so the character's code is the key code.
            press(text.charAt(i));
        }
    }

    public static BaseScreen screen() {
        return GuiManager.getCurrentScreen();
    }

    public static TimedDialog alert() {
        return GuiManager.getAlert();
    }

    /** The texts a widget tree shows (labels, wrapped lines joined, field contents), each followed by '|'. */
    public static String texts(Object widget) {
        StringBuilder b = new StringBuilder();
        collect(widget, b, new IdentityHashMap<Object, Object>());
        return b.toString();
    }

    private static void collect(Object w, StringBuilder b, IdentityHashMap<Object, Object> seen) {
        // The seen map compares by identity, so a widget reachable twice is listed once and cycles
        // end.
        if (w == null || seen.put(w, w) != null) {
            return;
        }
        try {
            // Superclass fields are read after the subclass's own. getDeclaredFields returns
            // fields in no specified order, so the order of the texts rests on the JVM.
            for (Class<?> c = w.getClass(); c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    // Skipping parent keeps the walk going down the tree, never back up to the
                    // container.
                    if (Modifier.isStatic(f.getModifiers()) || f.getName().equals("parent")) {
                        continue;
                    }
                    f.setAccessible(true);
                    Object v = f.get(w);
                    if (v instanceof String || v instanceof StringBuffer) {
                        b.append(v).append('|');
                    } else if (v instanceof String[]) {
                        for (String line : (String[]) v) {
                            // A String[] is joined with no separator, and null lines count as
                            // empty. One '|' follows the whole array.
                            b.append(line == null ? "" : line);
                        }
                        b.append('|');
                    } else if (v instanceof Widget || v instanceof unnamed.ItemSet) {
                        collect(v, b, seen);
                    } else if (v instanceof ObjectList) {
                        ObjectList list = (ObjectList) v;
                        for (int i = 0; i < list.size(); i++) {
                            // Only Widget elements of an ObjectList are walked.
                            if (list.elementAt(i) instanceof Widget) {
                                collect(list.elementAt(i), b, seen);
                            }
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits up to 10 s until the current screen is of the given class; returns it. */
    public static BaseScreen await(Class<?> screenClass) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!screenClass.isInstance(screen()) && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        // On timeout this returns whatever screen is current, so a caller's cast can fail.
        return screen();
    }

    /** Presses UP or DOWN (as a user who sees where the focus is) until the list's focus is on this row. */
    public static void focusRow(unnamed.Container list, Widget row) throws InterruptedException {
        Widget host = list.getContent();
        for (int i = 0; i < 20 && host.getFocusedChild() != row; i++) {
            // indexOf gives -1 for a focus outside the list's content, which leads to DOWN. At
            // most 20 presses.
            press(indexOf(host, host.getFocusedChild()) > indexOf(host, row) ? UP : DOWN);
        }
    }

    private static int indexOf(Widget parent, Widget child) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChild(i) == child) {
                return i;
            }
        }
        return -1;
    }
}
