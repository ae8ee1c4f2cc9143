package olastub;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Ola chat server, for local runs and tests (plain Java SE, not phone code).
 * It speaks the protocol of unnamed.AppState: frames of an int length and a payload that starts with a
 * short message id; requests have ids 1..90, server messages 100 + the ResultListener position.
 * Accounts (user, password, display name, buddy groups) come from a small text file (accounts.txt).
 * It handles: update check, login (a dropped connection logs out), the requests sent after login,
 * presence of buddies ("Đăng nhập ẩn" = level 1 and sendLevel(1) hide the user),
 * status text, and 1:1 messages (kept for offline users until their next login).
 * Contacts requests change the account's buddies and groups in memory only (accounts.txt is not written):
 * add / move / remove a buddy, display names, add / rename / delete a group, and a user's profile.
 * Other requests get "Chức năng chưa hỗ trợ!" when the client waits for an answer, or nothing.
 *
 * Usage: java -cp target/classes olastub.OlaServer [port [accounts-file [new-version update-url]]]
 */
public class OlaServer implements Runnable {

    public static final int DEFAULT_PORT = 5050;

    /** Requests whose last argument is the request tag echoed back in onRequestFailed. */
    private static final int[] TAGGED = {17, 18, 49, 50, 57, 59, 60, 61, 64, 82, 85, 86};
    /** Requests the client sends without waiting for an answer. */
    private static final int[] SILENT = {3, 4, 16, 19, 21, 22, 23, 24, 25, 34, 36, 37, 39, 47, 53, 54, 55, 56,
        62, 63, 65, 66, 78, 80, 81, 87, 90};

    private final ServerSocket server;
    private final Map<String, Account> accounts;
    private final Map<String, Session> online = new HashMap<String, Session>();
    private final String newVersion;
    private final String updateUrl;

    static class Account {
        String user;
        String password;
        String name;
        String status = "";
        boolean visible = true;
        int revision = 1;
        Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
        Map<String, String> aliases = new HashMap<String, String>();
        List<byte[]> offline = new ArrayList<byte[]>();
    }

    public OlaServer(int port, String accountsFile, String newVersion, String updateUrl) throws IOException {
        this.accounts = load(accountsFile);
        this.newVersion = newVersion;
        this.updateUrl = updateUrl;
        this.server = new ServerSocket(port);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void start() {
        Thread t = new Thread(this, "ola-stub");
        t.setDaemon(true);
        t.start();
    }

    public void stop() throws IOException {
        server.close();
        synchronized (this) {
            for (Session s : new ArrayList<Session>(online.values())) {
                s.close();
            }
        }
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                Session s = new Session(server.accept());
                Thread t = new Thread(s, "ola-stub-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** One line per account: user|password|display name|Group=buddy,buddy;Group2=buddy ('#' starts a comment). */
    static Map<String, Account> load(String file) throws IOException {
        Map<String, Account> map = new LinkedHashMap<String, Account>();
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            for (String line; (line = r.readLine()) != null;) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\\|", -1);
                Account a = new Account();
                a.user = f[0];
                a.password = f[1];
                a.name = f[2];
                for (String g : f.length > 3 && f[3].length() > 0 ? f[3].split(";") : new String[0]) {
                    String[] kv = g.split("=", 2);
                    List<String> buddies = new ArrayList<String>();
                    for (String b : kv.length > 1 && kv[1].length() > 0 ? kv[1].split(",") : new String[0]) {
                        buddies.add(b.trim());
                    }
                    a.groups.put(kv[0].trim(), buddies);
                }
                map.put(a.user, a);
            }
        } finally {
            r.close();
        }
        return map;
    }

    // ---- writing a message ----

    static class Frame {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream d = new DataOutputStream(bytes);

        Frame(int id) throws IOException {
            d.writeShort(id);
        }

        Frame str(String s) throws IOException {
            d.writeBoolean(s != null);
            if (s != null) {
                d.writeUTF(s);
            }
            return this;
        }

        Frame strs(String... a) throws IOException {
            d.writeInt(a.length);
            for (String s : a) {
                str(s);
            }
            return this;
        }

        /** Post: timestamp, status, sender, timeout, replies, mentions, likes, content, pinned, tag, flags, time, body, commands. */
        Frame post(String sender, String content, short emote, long time) throws IOException {
            d.writeLong(time);
            d.writeShort(0);
            str(sender);
            d.writeShort(emote);
            d.writeInt(0);
            d.writeInt(0);
            d.writeInt(0);
            str(content);
            d.writeBoolean(false);
            str(null);
            d.writeInt(0);
            d.writeLong(time);
            str(null);
            d.writeInt(0);
            return this;
        }

        byte[] toBytes() {
            return bytes.toByteArray();
        }
    }

    /** Buddy: number, alias, status text, online (2) or not (0), VIP, availability, service, kind. */
    private void buddy(Frame f, String user) throws IOException {
        Account a = accounts.get(user);
        boolean on = a != null && online.containsKey(user) && a.visible;
        f.str(user).str(a == null ? user : a.name).str(a == null ? "" : a.status);
        f.d.writeShort(on ? 2 : 0);
        f.d.writeShort(0);
        f.d.writeShort(0);
        f.d.writeShort(0);
        f.d.writeShort(0);
    }

    private synchronized void presence(Account who) throws IOException {
        for (Session s : online.values()) {
            if (s.account != who && buddyOf(s.account, who.user)) {
                Frame f = new Frame(113);
                f.d.writeInt(1);
                buddy(f, who.user, s.account);
                f.d.writeShort(0);
                s.send(f.toBytes());
            }
        }
    }

    private static boolean buddyOf(Account a, String user) {
        for (List<String> g : a.groups.values()) {
            if (g.contains(user)) {
                return true;
            }
        }
        return false;
    }

    private static boolean in(int[] list, int id) {
        for (int v : list) {
            if (v == id) {
                return true;
            }
        }
        return false;
    }

    /** A buddy as the viewer sees it: with the display name the viewer gave it, if any. */
    private void buddy(Frame f, String user, Account viewer) throws IOException {
        String alias = viewer == null ? null : viewer.aliases.get(user);
        if (alias == null) {
            buddy(f, user);
            return;
        }
        Account a = accounts.get(user);
        boolean on = a != null && online.containsKey(user) && a.visible;
        f.str(user).str(alias).str(a == null ? "" : a.status);
        f.d.writeShort(on ? 2 : 0);
        f.d.writeShort(0);
        f.d.writeShort(0);
        f.d.writeShort(0);
        f.d.writeShort(0);
    }

    /** A plain 32x32 PNG picture for profiles (accounts have no photo). */
    private static byte[] avatar() throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** onRequestFailed(code, reason) for a request that has no tag. */
    private static void fail(Session s, int code, String reason) throws IOException {
        Frame f = new Frame(101);
        f.d.writeInt(code);
        f.str(reason);
        f.d.writeInt(-1);
        f.d.writeShort(0);
        s.send(f.toBytes());
    }

    /** The account name a typed nick stands for (nicks are not case sensitive), or the nick itself. */
    private String nick(String typed) {
        for (String user : accounts.keySet()) {
            if (user.equalsIgnoreCase(typed)) {
                return user;
            }
        }
        return typed;
    }

    private static String groupOf(Account a, String nick) {
        for (Map.Entry<String, List<String>> g : a.groups.entrySet()) {
            if (g.getValue().contains(nick)) {
                return g.getKey();
            }
        }
        return null;
    }

    /**
     * Contacts requests on the account's buddies and groups (kept in memory): 38 display name, 39 remove a buddy,
     * 40 add / 41 delete / 42 rename a group, 43 add a buddy, 44 move a buddy, 45 a user's profile.
     * Returns false for any other request.
     */
    private boolean contacts(Session s, Account a, int id, DataInputStream d) throws IOException {
        Frame f;
        synchronized (this) {
            switch (id) {
            case 38: {
                String nick = str(d);
                String alias = str(d);
                if (groupOf(a, nick) == null) {
                    fail(s, 0, "Nick không có trong danh sách!");
                    return true;
                }
                a.aliases.put(nick, alias);
                f = new Frame(174);
                f.d.writeInt(1);
                buddy(f, nick, a);
                s.send(f.toBytes());
                return true;
            }
            case 39: {
                String nick = str(d);
                List<String> g = a.groups.get(str(d));
                if (g != null) {
                    g.remove(nick);
                    a.revision++;
                }
                return true;
            }
            case 40: {
                String name = str(d);
                if (name == null || name.trim().length() == 0 || a.groups.containsKey(name)) {
                    fail(s, 0, "Tên nhóm không hợp lệ hoặc đã có!");
                    return true;
                }
                a.groups.put(name, new ArrayList<String>());
                a.revision++;
                s.send(new Frame(150).str(name).toBytes());
                return true;
            }
            case 41: {
                String name = str(d);
                List<String> g = a.groups.get(name);
                if (g == null) {
                    fail(s, 0, "Nhóm không tồn tại!");
                } else if (a.groups.size() <= 1) {
                    fail(s, 0, "Danh sách chat phải có ít nhất 1 nhóm!");
                } else if (!g.isEmpty()) {
                    fail(s, 0, "Không thể xóa nhóm có chứa nick!");
                } else {
                    a.groups.remove(name);
                    a.revision++;
                    s.send(new Frame(153).str(name).toBytes());
                }
                return true;
            }
            case 42: {
                String from = str(d);
                String to = str(d);
                if (!a.groups.containsKey(from) || to == null || to.trim().length() == 0 || a.groups.containsKey(to)) {
                    fail(s, 0, "Không thể đổi tên nhóm!");
                    return true;
                }
                Map<String, List<String>> renamed = new LinkedHashMap<String, List<String>>();
                for (Map.Entry<String, List<String>> g : a.groups.entrySet()) {
                    renamed.put(g.getKey().equals(from) ? to : g.getKey(), g.getValue());
                }
                a.groups = renamed;
                a.revision++;
                s.send(new Frame(149).str(from).str(to).toBytes());
                return true;
            }
            case 43:
            case 44: {
                String nick = nick(str(d));
                String group = str(d);
                List<String> g = a.groups.get(group);
                String from = groupOf(a, nick);
                if (!accounts.containsKey(nick) || nick.equals(a.user)) {
                    fail(s, 8, "Nick " + nick + " không tồn tại!");
                } else if (g == null) {
                    fail(s, 0, "Nhóm không tồn tại!");
                } else if (id == 43 && from != null) {
                    fail(s, 0, "Nick " + nick + " đã có trong nhóm " + from + "!");
                } else if (id == 44 && from == null) {
                    fail(s, 0, "Nick " + nick + " không có trong danh sách!");
                } else {
                    if (from != null) {
                        a.groups.get(from).remove(nick);
                    }
                    g.add(nick);
                    a.revision++;
                    if (id == 43) {
                        f = new Frame(119);
                        buddy(f, nick, a);
                        f.str(group);
                    } else {
                        f = new Frame(151).str(nick).str(group);
                    }
                    s.send(f.toBytes());
                }
                return true;
            }
            case 45: {
                Account u = accounts.get(nick(str(d)));
                if (u == null) {
                    fail(s, 8, "Nick không tồn tại!");
                    return true;
                }
                f = new Frame(173).str(u.user).str(u.name).str(null).str("").str(null).str(null).str(null);
                f.d.writeLong(0);
                int friends = 0;
                for (List<String> g : u.groups.values()) {
                    friends += g.size();
                }
                f.d.writeInt(friends);
                f.d.writeInt(0);
                f.str(null).str(null);
                byte[] avatar = avatar();
                f.d.writeInt(avatar.length);
                f.d.write(avatar);
                f.str(u.status);
                s.send(f.toBytes());
                return true;
            }
            default:
                return false;
            }
        }
    }

    // ---- one client ----

    class Session implements Runnable {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        Account account;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.in = new DataInputStream(socket.getInputStream());
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void send(byte[] data) {
            try {
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }

        public void run() {
            try {
                while (true) {
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    handle(data);
                }
            } catch (IOException e) {
                // the client went away
            }
            try {
                logout();
            } catch (IOException e) {
                // nothing left to tell
            }
            close();
        }

        void logout() throws IOException {
            Account a = account;
            if (a == null) {
                return;
            }
            account = null;
            synchronized (OlaServer.this) {
                if (online.get(a.user) != this) {
                    return;
                }
                online.remove(a.user);
            }
            presence(a);
        }

        void handle(byte[] data) throws IOException {
            DataInputStream d = new DataInputStream(new java.io.ByteArrayInputStream(data));
            int id = d.readShort();
            if (id == 1) {
                String version = str(d);
                if (newVersion != null && !newVersion.equals(version)) {
                    Frame f = new Frame(104).str(newVersion).str(updateUrl);
                    f.d.writeBoolean(false);
                    send(f.toBytes());
                } else {
                    send(new Frame(105).toBytes());
                }
                return;
            }
            if (id == 2) {
                login(str(d), str(d), d.readShort());
                return;
            }
            Account a = account;
            if (a == null) {
                return;
            }
            Frame f;
            switch (id) {
            case 5:
                send(new Frame(160).strs(a.user).strs(a.name).toBytes());
                return;
            case 6:
                send(new Frame(115).toBytes());
                return;
            case 7:
                f = new Frame(108);
                synchronized (OlaServer.this) {
                    f.d.writeInt(a.groups.size());
                    for (Map.Entry<String, List<String>> g : a.groups.entrySet()) {
                        f.str(g.getKey());
                        f.d.writeShort(0);
                        f.d.writeInt(g.getValue().size());
                        for (String b : g.getValue()) {
                            buddy(f, b, a);
                        }
                    }
                }
                f.d.writeInt(a.revision);
                f.d.writeShort(0);
                send(f.toBytes());
                return;
            case 8:
                f = new Frame(107);
                f.d.writeInt(0);
                send(f.toBytes());
                return;
            case 9:
                f = new Frame(180);
                f.d.writeInt(0);
                f.str("Chat Nhóm");
                f.d.writeInt(0);
                send(f.toBytes());
                return;
            case 10:
            case 11:
                f = new Frame(159).str("");
                f.d.writeInt(0);
                f.d.writeShort(id - 10);
                send(f.toBytes());
                return;
            case 12:
                f = new Frame(116);
                f.d.writeLong(0);
                send(f.toBytes());
                return;
            case 13:
                f = new Frame(191);
                f.d.writeShort(0);
                f.d.writeInt(0);
                send(f.toBytes());
                return;
            case 14:
                f = new Frame(193);
                f.d.writeInt(0);
                send(f.toBytes());
                return;
            case 26:
                chat(a, str(d), str(d), d.readShort());
                return;
            case 46:
                a.status = str(d);
                a.visible = true;
                presence(a);
                return;
            case 48:
                a.visible = d.readShort() != 1;
                presence(a);
                return;
            default:
                break;
            }
            if (contacts(this, a, id, d)) {
                return;
            }
            if (!in(SILENT, id)) {
                f = new Frame(101);
                f.d.writeInt(0);
                f.str("Chức năng chưa hỗ trợ!");
                f.d.writeInt(-1);
                f.d.writeShort(in(TAGGED, id) ? (data[data.length - 2] << 8) | (data[data.length - 1] & 0xff) : 0);
                send(f.toBytes());
            }
        }

        void login(String user, String password, short level) throws IOException {
            Account a = accounts.get(user);
            if (a == null || !a.password.equals(password)) {
                Frame f = new Frame(101);
                f.d.writeInt(7);
                f.str(null);
                f.d.writeInt(-1);
                f.d.writeShort(0);
                send(f.toBytes());
                return;
            }
            logout();
            Session old;
            List<byte[]> waiting;
            synchronized (OlaServer.this) {
                old = online.put(user, this);
                account = a;
                a.visible = level != 1;
                waiting = new ArrayList<byte[]>(a.offline);
                a.offline.clear();
            }
            if (old != null) {
                old.account = null;
                Frame f = new Frame(187);
                f.d.writeShort(0);
                old.send(f.toBytes());
            }
            Frame f = new Frame(106).str("").str("");
            f.d.writeShort(0);
            f.str(a.name);
            send(f.toBytes());
            if (!waiting.isEmpty()) {
                f = new Frame(112);
                f.d.writeInt(waiting.size());
                for (byte[] p : waiting) {
                    f.d.write(p);
                }
                f.d.writeShort(0);
                send(f.toBytes());
            }
            presence(a);
        }

        void chat(Account from, String to, String text, short emote) throws IOException {
            Frame post = new Frame(111).post(from.user, text, emote, System.currentTimeMillis());
            Session s;
            synchronized (OlaServer.this) {
                Account a = accounts.get(to);
                if (a == null) {
                    Frame f = new Frame(101);
                    f.d.writeInt(8);
                    f.str(null);
                    f.d.writeInt(-1);
                    f.d.writeShort(0);
                    send(f.toBytes());
                    return;
                }
                s = online.get(to);
                if (s == null) {
                    byte[] b = post.toBytes();
                    byte[] p = new byte[b.length - 2];
                    System.arraycopy(b, 2, p, 0, p.length);
                    a.offline.add(p);
                    return;
                }
            }
            post.d.writeShort(0);
            s.send(post.toBytes());
        }
    }

    static String str(DataInputStream d) throws IOException {
        return d.readBoolean() ? d.readUTF() : null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        String file = args.length > 1 ? args[1] : "stubs/olastub/accounts.txt";
        OlaServer s = new OlaServer(port, file, args.length > 2 ? args[2] : null, args.length > 3 ? args[3] : "");
        System.out.println("Ola stand-in server on port " + s.getPort() + ", accounts from " + file);
        s.run();
    }
}
