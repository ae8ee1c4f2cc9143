package com.mg.ola;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import unnamed.Widget;

/** Steps the KEN / VIP tests share: moving the focus as a user who reads the screen, and requests of a raw client. */
final class KenVip {
    private KenVip() {
    }

    /** The texts of the focused widget (of its parent when it shows none, as a button's icon). */
    static String focused() {
        Widget w = OlaApp.screen().getRoot();
        Widget p = w;
        // The loop follows the chain of focused children down to the leaf and keeps its parent in
        // p.
        while (w.getFocusedChild() != null) {
            p = w;
            w = w.getFocusedChild();
        }
        String t = OlaApp.texts(w);
        // Texts joined only by separators mean the leaf shows no text, so the parent's texts are
        // used.
        return t.replace("|", "").length() > 0 ? t : OlaApp.texts(p);
    }

    /** Presses DOWN (then UP, if not below) until the focused widget shows this text. */
    static void downTo(String text) throws InterruptedException {
        // The first 8 presses go DOWN and the rest go UP, so a row above the focus is still
        // reached. After 20 presses it returns without failing, and the caller's asserts catch the
        // miss.
        for (int i = 0; i < 20 && !focused().startsWith(text); i++) {
            OlaApp.press(i < 8 ? OlaApp.DOWN : OlaApp.UP);
        }
    }

    /** Home "KEN": the KEN menu (the focus on its first row). */
    static void openKen() throws InterruptedException {
        OlaApp.press(OlaApp.UP, OlaApp.UP, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE);
        OlaApp.await(unnamed.VipShopScreen.class);
    }

    /** On the card form: types serial and PIN and presses "Nạp". */
    static void topUpByCard(String serial, String pin) throws InterruptedException {
        downTo("Số Seri");
        OlaApp.type(serial);
        downTo("Mã số nạp tiền");
        OlaApp.type(pin);
        downTo("Nạp");
        OlaApp.press(OlaApp.FIRE);
        // This gives the server's reply time to arrive before the caller checks the result.
        Thread.sleep(1000);
    }

    /** The tooltip the client shows beside a field (e.g. "Vui lòng điền đầy đủ thông tin!"). */
    static String tooltip() throws Exception {
        // dialog is a private static field, so it is read by reflection with a null instance.
        Field f = MainCanvas.class.getDeclaredField("dialog");
        f.setAccessible(true);
        return OlaApp.texts(f.get(null));
    }

    /** Sends a request from a raw client: pairs of type (s string, i int, h short, l long) and value. */
    static void send(ServerConnectionTest.RawClient c, int id, String... args) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        // The id goes first as a short, then the arguments with no count or length prefix, in the
        // order the handler reads them.
        d.writeShort(id);
        for (int i = 0; i < args.length; i += 2) {
            if (args[i].equals("s")) {
                // Strings carry a presence flag, as optional strings do in these messages.
                d.writeBoolean(true);
                d.writeUTF(args[i + 1]);
            } else if (args[i].equals("i")) {
                d.writeInt(Integer.parseInt(args[i + 1]));
            } else if (args[i].equals("h")) {
                d.writeShort(Short.parseShort(args[i + 1]));
            } else {
                // Any type letter other than s, i or h is written as a long.
                d.writeLong(Long.parseLong(args[i + 1]));
            }
        }
        c.send(b);
    }

    /** Skips other messages until one with this id; returns it after the id. */
    static DataInputStream next(ServerConnectionTest.RawClient c, int id) throws Exception {
        DataInputStream d;
        do {
            d = c.next();
        } while (d.readShort() != id);
        return d;
    }
}
