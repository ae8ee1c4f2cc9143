package com.mg.ola;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/** Starts MicroEmulator's MIDP runtime in the test's JVM once, so RecordStore, Image and Canvas calls work as on a phone. */
public final class MidpRuntime {
    private static final Object lock = new Object();
    private static MIDlet host;

    private MidpRuntime() {
    }

    /** A MIDlet that only tells the tests the runtime is up. */
    public static class Host extends MIDlet {
        protected void startApp() {
            synchronized (lock) {
                host = this;
                lock.notifyAll();
            }
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    /** Starts the runtime (once) and returns the running host MIDlet. */
    public static MIDlet start() throws InterruptedException {
        return start(Host.class.getName());
    }

    /** Starts the runtime (once) with the given MIDlet class and waits until it runs. */
    public static MIDlet start(String midletClass) throws InterruptedException {
        synchronized (lock) {
            if (host == null) {
                // Headless.main launches the named MIDlet. For Host, its startApp sets host and
                // notifies on lock.
                Headless.main(new String[] {"--usesystemclassloader", midletClass});
                // The wait is at most 20 s, in 200 ms slices. lock.wait releases the lock so
                // startApp can take it. If the MIDlet never starts, host stays null and null is
                // returned.
                long end = System.currentTimeMillis() + 20000;
                while (host == null && System.currentTimeMillis() < end) {
                    lock.wait(200);
                }
            }
            return host;
        }
    }

    /** Starts the runtime (once) with the real Ola 5 MIDlet and waits until its canvas shows. */
    public static Ola5MIDlet startOla() throws InterruptedException {
        synchronized (lock) {
            // A later call sees the running instance and launches nothing.
            if (Ola5MIDlet.getInstance() == null) {
                Headless.main(new String[] {"--usesystemclassloader", Ola5MIDlet.class.getName()});
            }
        }
        // This polls outside the lock for up to 20 s. It returns the instance even if MainCanvas
        // never became current.
        long end = System.currentTimeMillis() + 20000;
        while ((Ola5MIDlet.display == null || !(Ola5MIDlet.display.getCurrent() instanceof MainCanvas))
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        return Ola5MIDlet.getInstance();
    }
}
