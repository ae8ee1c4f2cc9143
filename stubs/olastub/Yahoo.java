package olastub;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's Yahoo side: it plays the Yahoo service the Ola server reaches for its users.
 * Yahoo accounts, passwords and buddy groups come from yahoo.txt beside the accounts file (same line format; none
 * without it);
 * any Ola user may sign in to any of them (91, reply onYahooLoggedOn, a wrong password gets code 7).
 * It keeps who is signed in on which Ola connection, sends the buddies' aliases (15), relays Yahoo
 * messages (27; kept for a Yahoo user who is away until the next sign-in) and presence and status
 * (47: status text, level 1 = invisible) between its users, and signs out (3, or the Ola connection ends).
 */
class Yahoo implements OlaServer.Feature {

    private final OlaServer server;
    private final Map<String, OlaServer.Account> accounts;
    /** Yahoo id to the Ola connection signed in to it, and back. */
    private final Map<String, OlaServer.Session> online = new HashMap<String, OlaServer.Session>();
    private final Map<OlaServer.Session, OlaServer.Account> signedIn = new HashMap<OlaServer.Session, OlaServer.Account>();

    Yahoo(OlaServer server, String accountsFile) throws IOException {
        this.server = server;
        File file = new File(new File(accountsFile).getAbsoluteFile().getParentFile(), "yahoo.txt");
        this.accounts = file.exists() ? OlaServer.load(file.getPath()) : new HashMap<String, OlaServer.Account>();
    }

    public boolean handle(OlaServer.Session s, OlaServer.Account a, int id, DataInputStream d) throws IOException {
        switch (id) {
        case 91:
            login(s, OlaServer.str(d), OlaServer.str(d));
            return true;
        case 3:
            closed(s);
            return true;
        case 15: {
            OlaServer.Account y = of(s);
            if (y == null) {
                OlaServer.fail(s, 29, null);
                return true;
            }
            List<String> all = new ArrayList<String>();
            for (List<String> g : y.groups.values()) {
                all.addAll(g);
            }
            OlaServer.Frame f = new OlaServer.Frame(192);
            f.d.writeInt(all.size());
            synchronized (server) {
                for (String b : all) {
                    OlaServer.Account u = accounts.get(b);
                    buddy(f, b, u == null ? null : u.name);
                }
            }
            s.send(f.toBytes());
            return true;
        }
        case 47: {
            String status = OlaServer.str(d);
            short level = d.readShort();
            OlaServer.Account y = of(s);
            if (y != null) {
                y.status = status == null ? "" : status;
                y.visible = level != 1;
                presence(y);
            }
            return true;
        }
        case 27: {
            String to = id(OlaServer.str(d));
            String text = OlaServer.str(d);
            message(s, to, text);
            return true;
        }
        default:
            return false;
        }
    }

    /** The Yahoo account this connection is signed in to, or null. */
    private OlaServer.Account of(OlaServer.Session s) {
        synchronized (server) {
            return signedIn.get(s);
        }
    }

    /** The Yahoo id a typed one stands for (ids are not case sensitive), or the typed one. */
    private String id(String typed) {
        for (String y : accounts.keySet()) {
            if (y.equalsIgnoreCase(typed)) {
                return y;
            }
        }
        return typed;
    }

    private void login(OlaServer.Session s, String user, String password) throws IOException {
        OlaServer.Account y = accounts.get(id(user));
        if (y == null || !y.password.equals(password)) {
            OlaServer.fail(s, 7, null);
            return;
        }
        closed(s);
        OlaServer.Session old;
        List<byte[]> waiting;
        OlaServer.Frame f = new OlaServer.Frame(109);
        synchronized (server) {
            old = online.put(y.user, s);
            if (old != null) {
                signedIn.remove(old);
            }
            signedIn.put(s, y);
            y.visible = true;
            waiting = new ArrayList<byte[]>(y.offline);
            y.offline.clear();
            f.d.writeInt(y.groups.size());
            for (Map.Entry<String, List<String>> g : y.groups.entrySet()) {
                f.str(g.getKey());
                f.d.writeShort(0);
                f.d.writeInt(g.getValue().size());
                for (String b : g.getValue()) {
                    buddy(f, b, null);
                }
            }
        }
        if (old != null && old != s) {
            OlaServer.Frame e = new OlaServer.Frame(187);
            e.d.writeShort(1);
            old.send(e.toBytes());
        }
        s.send(f.toBytes());
        if (!waiting.isEmpty()) {
            f = new OlaServer.Frame(112);
            f.d.writeInt(waiting.size());
            for (byte[] p : waiting) {
                f.d.write(p);
            }
            f.d.writeShort(1);
            s.send(f.toBytes());
        }
        presence(y);
    }

    /** Signs the connection out of Yahoo (request 3, or the Ola connection ended); its buddies see it go. */
    public void closed(OlaServer.Session s) throws IOException {
        OlaServer.Account y;
        synchronized (server) {
            y = signedIn.remove(s);
            if (y == null || online.get(y.user) != s) {
                return;
            }
            online.remove(y.user);
        }
        presence(y);
    }

    private void message(OlaServer.Session s, String to, String text) throws IOException {
        OlaServer.Account from = of(s);
        if (from == null) {
            OlaServer.fail(s, 29, null);
            return;
        }
        OlaServer.Frame post = new OlaServer.Frame(111).post(from.user, text, (short) 0, System.currentTimeMillis());
        OlaServer.Session target;
        synchronized (server) {
            OlaServer.Account y = accounts.get(to);
            if (y == null) {
                OlaServer.fail(s, 8, null);
                return;
            }
            target = online.get(to);
            if (target == null) {
                byte[] b = post.toBytes();
                byte[] p = new byte[b.length - 2];
                System.arraycopy(b, 2, p, 0, p.length);
                y.offline.add(p);
                return;
            }
        }
        post.d.writeShort(1);
        target.send(post.toBytes());
    }

    /** Tells every signed-in Yahoo user who has this one among its buddies how it is now. */
    private void presence(OlaServer.Account who) throws IOException {
        synchronized (server) {
            for (Map.Entry<OlaServer.Session, OlaServer.Account> e : signedIn.entrySet()) {
                if (e.getValue() != who && OlaServer.buddyOf(e.getValue(), who.user)) {
                    OlaServer.Frame f = new OlaServer.Frame(113);
                    f.d.writeInt(1);
                    buddy(f, who.user, null);
                    f.d.writeShort(1);
                    e.getKey().send(f.toBytes());
                }
            }
        }
    }

    /** A Yahoo buddy: id, alias, status text, online (2) or not (0), avatar, availability, service 1 (Yahoo), kind. */
    private void buddy(OlaServer.Frame f, String user, String alias) throws IOException {
        OlaServer.Account y = accounts.get(user);
        boolean on = y != null && online.containsKey(user) && y.visible;
        f.str(user).str(alias).str(y == null ? "" : y.status);
        f.d.writeShort(on ? 2 : 0);
        f.d.writeShort(0);
        f.d.writeShort(0);
        f.d.writeShort(1);
        f.d.writeShort(0);
    }
}
