package olastub;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's notices: notifications (made when someone comments on or likes a user's ME), the "Game" menus
 * and the inline chat adverts of adverts.txt (beside the accounts file), blocking and unblocking a nick, and notes.
 * Requests: 10 / 11 the main / sub menu adverts (the main one also brings the inline adverts), 14 the count of new
 * notifications, 86 a page of notifications, 87 delete notifications (by their text), 25 block a nick (its messages
 * stop and its waiting messages go), 37 unblock it, 88 open a note, 89 send a note.
 */
class Notices implements OlaServer.Feature {

    static final int PAGE = 5;

    static class Notice {
        long id;
        String kind;
        String text;
        boolean seen;
    }

    private final OlaServer server;
    /** adverts.txt: "menu|label|type|params" and "sub|label|type|params" entries, "chat|id|text|label|type|params" boxes. */
    private final List<String[]> adverts = new ArrayList<String[]>();
    private final Map<String, List<Notice>> notices = new HashMap<String, List<Notice>>();
    private final Map<String, List<String[]>> notes = new HashMap<String, List<String[]>>();
    private final Map<String, Long> lastNote = new HashMap<String, Long>();
    private long seq;

    Notices(OlaServer server, File adverts) throws IOException {
        this.server = server;
        this.adverts.addAll(OlaServer.records(adverts));
    }

    /** A new notification for the owner of a ME, told to the owner at once when online (the new count). */
    synchronized void notify(String owner, String from, String text) throws IOException {
        if (owner.equals(from)) {
            return;
        }
        Notice n = new Notice();
        n.id = ++seq;
        n.kind = "me";
        n.text = from + " " + text;
        list(owner).add(0, n);
        OlaServer.Frame f = new OlaServer.Frame(193);
        f.d.writeInt(unseen(owner));
        server.tell(owner, f.toBytes());
    }

    private List<Notice> list(String user) {
        List<Notice> l = notices.get(user);
        if (l == null) {
            notices.put(user, l = new ArrayList<Notice>());
        }
        return l;
    }

    private int unseen(String user) {
        int n = 0;
        for (Notice x : list(user)) {
            n += x.seen ? 0 : 1;
        }
        return n;
    }

    /** ServerCommand: label, type, params. */
    private static void command(OlaServer.Frame f, String label, String type, String params) throws IOException {
        f.str(label);
        f.d.writeShort(Short.parseShort(type.trim()));
        f.strs(params.length() == 0 ? new String[0] : params.split(","));
    }

    private void menu(OlaServer.Session s, String where, int what) throws IOException {
        List<String[]> items = new ArrayList<String[]>();
        for (String[] a : adverts) {
            if (a[0].equals(where)) {
                items.add(a);
            }
        }
        OlaServer.Frame f = new OlaServer.Frame(159).str(items.isEmpty() ? null : "Game");
        f.d.writeInt(items.size());
        for (String[] a : items) {
            command(f, a[1], a[2], a[3]);
        }
        f.d.writeShort(what);
        s.send(f.toBytes());
    }

    public synchronized boolean handle(OlaServer.Session s, OlaServer.Account a, int id, DataInputStream d) throws IOException {
        OlaServer.Frame f;
        switch (id) {
        case 10: {
            menu(s, "menu", 0);
            List<String[]> boxes = new ArrayList<String[]>();
            for (String[] x : adverts) {
                if (x[0].equals("chat")) {
                    boxes.add(x);
                }
            }
            f = new OlaServer.Frame(142);
            f.d.writeInt(0);
            f.d.writeInt(boxes.size());
            for (String[] x : boxes) {
                f.d.writeInt(Integer.parseInt(x[1].trim()));
                f.str(x[2]);
                f.d.writeInt(1);
                command(f, x[3], x[4], x[5]);
            }
            s.send(f.toBytes());
            return true;
        }
        case 11:
            menu(s, "sub", 1);
            return true;
        case 14:
            d.readInt();
            f = new OlaServer.Frame(193);
            f.d.writeInt(unseen(a.user));
            s.send(f.toBytes());
            return true;
        case 86: {
            long from = d.readLong();
            short tag = d.readShort();
            List<Notice> all = list(a.user);
            List<Notice> page = new ArrayList<Notice>();
            for (Notice n : all) {
                if ((from == 0 || n.id < from) && page.size() < PAGE) {
                    page.add(n);
                    n.seen = true;
                }
            }
            f = new OlaServer.Frame(194);
            f.d.writeInt(page.size());
            for (Notice n : page) {
                f.d.writeLong(n.id);
                f.str(n.kind).str(n.text);
                f.d.writeInt(1);
                command(f, "Xem ME", "6", "");
            }
            f.d.writeInt(all.size());
            f.d.writeShort(tag);
            s.send(f.toBytes());
            return true;
        }
        case 87: {
            int n = d.readInt();
            for (int i = 0; i < n; i++) {
                String text = OlaServer.str(d);
                for (Notice x : new ArrayList<Notice>(list(a.user))) {
                    if (x.text.equals(text)) {
                        list(a.user).remove(x);
                    }
                }
            }
            return true;
        }
        case 25: {
            String nick = server.nick(OlaServer.str(d));
            a.blocked.add(nick);
            for (byte[] p : new ArrayList<byte[]>(a.offline)) {
                DataInputStream m = new DataInputStream(new java.io.ByteArrayInputStream(p));
                m.readLong();
                m.readShort();
                if (nick.equals(OlaServer.str(m))) {
                    a.offline.remove(p);
                }
            }
            return true;
        }
        case 37:
            a.blocked.remove(server.nick(OlaServer.str(d)));
            return true;
        case 88: {
            String noteId = OlaServer.str(d);
            for (String[] n : notes(a.user)) {
                if (n[0].equals(noteId)) {
                    f = new OlaServer.Frame(196).str(n[0]).str(n[1]);
                    f.strs(a.user);
                    f.strs(a.name);
                    s.send(f.toBytes());
                    return true;
                }
            }
            OlaServer.fail(s, 26, null);
            return true;
        }
        case 89: {
            String title = OlaServer.str(d);
            String body = OlaServer.str(d);
            d.readShort();
            long now = System.currentTimeMillis();
            Long last = lastNote.get(a.user);
            if (title == null || title.trim().length() == 0 || body == null) {
                OlaServer.fail(s, 6, null);
                return true;
            }
            if (last != null && now - last < 2000) {
                OlaServer.fail(s, 24, null);
                return true;
            }
            lastNote.put(a.user, now);
            notes(a.user).add(new String[] {"note" + (++seq), title});
            f = new OlaServer.Frame(195).str(a.user);
            f.d.writeInt(notes(a.user).size());
            for (String[] n : notes(a.user)) {
                f.str(n[0]).str(n[1]);
            }
            s.send(f.toBytes());
            return true;
        }
        default:
            return false;
        }
    }

    private List<String[]> notes(String user) {
        List<String[]> l = notes.get(user);
        if (l == null) {
            notes.put(user, l = new ArrayList<String[]>());
        }
        return l;
    }
}
