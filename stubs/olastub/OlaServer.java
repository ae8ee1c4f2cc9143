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
 * Public chat rooms: the list comes from rooms.txt beside the accounts file; who is in a room and what is said there
 * comes from the clients (see rooms()). KEN and VIP: Bank.java (and bank.txt beside the accounts file).
 * Notifications, the "Game" menus and chat adverts (adverts.txt), blocking a nick and notes: Notices.java.
 * Other requests get "Chức năng chưa hỗ trợ!" when the client waits for an answer, or nothing.
 *
 * Usage: java -cp target/classes olastub.OlaServer [port [accounts-file [new-version update-url]]]
 */
public class OlaServer implements Runnable {

    public static final int DEFAULT_PORT = 5050;

    /** Requests whose last argument is the request tag echoed back in onRequestFailed. */
    static final int[] TAGGED = {17, 18, 49, 50, 57, 59, 60, 61, 64, 82, 85, 86};
    /** Requests the client sends without waiting for an answer. */
    static final int[] SILENT = {3, 4, 16, 19, 21, 22, 23, 24, 25, 34, 36, 37, 39, 47, 53, 54, 55, 56,
        62, 63, 65, 66, 78, 80, 81, 87, 90};

    private final ServerSocket server;
    final Map<String, Account> accounts;
    final Map<String, Session> online = new HashMap<String, Session>();
    /** Public chat rooms (rooms.txt beside the accounts file): id to name, and who is in each. */
    private final Map<Long, String> rooms = new LinkedHashMap<Long, String>();
    private final Map<Long, List<Session>> roomMembers = new HashMap<Long, List<Session>>();
    private final String newVersion;
    private final String updateUrl;
    /** The billing stand-in behind top-ups: unpaid unless a test pays. */
    public final Billing billing = new Billing();
    /** The parts of the server kept in files of their own (KEN and VIP, games, media, news, Yahoo, ...). */
    final List<Feature> features = new ArrayList<Feature>();
    /** Notifications, adverts, blocking and notes (Notices.java). */
    Notices notices;

    /** A part of the server in a file of its own: answers the requests it knows and returns true, false for the others. */
    interface Feature {
        boolean handle(Session s, Account a, int id, DataInputStream d) throws IOException;

        /** The connection logs out or ends. */
        default void closed(Session s) throws IOException {
        }
    }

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
        /** KEN balance; accounts start with none (and no VIP). */
        long ken;
        /** VIP: the icon in use (0 none) and the VIP items of the store (Kho VIP), icon to end time (see Bank). */
        short vip;
        Map<Short, Long> vipItems = new LinkedHashMap<Short, Long>();
        /** Nicks whose messages this account blocked. */
        java.util.Set<String> blocked = new java.util.HashSet<String>();
    }

    public OlaServer(int port, String accountsFile, String newVersion, String updateUrl) throws IOException {
        this.accounts = load(accountsFile);
        loadRooms(new java.io.File(new java.io.File(accountsFile).getAbsoluteFile().getParentFile(), "rooms.txt"));
        this.newVersion = newVersion;
        this.updateUrl = updateUrl;
        this.server = new ServerSocket(port);
        features.add(notices = new Notices(this, new java.io.File(new java.io.File(accountsFile).getAbsoluteFile().getParentFile(), "adverts.txt")));
        features.add(new News(accountsFile));
        features.add(new Games(this, new java.io.File(new java.io.File(accountsFile).getAbsoluteFile().getParentFile(), "games.txt")));
        features.add(new Yahoo(this, accountsFile));
        features.add(new Bank(this, new java.io.File(accountsFile).getAbsoluteFile().getParentFile()));
        features.add(new Media(this, new java.io.File(accountsFile).getAbsoluteFile().getParentFile()));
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
        for (String[] f : records(new java.io.File(file))) {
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
        return map;
    }

    /** The records of a data file: each line neither blank nor starting with '#', trimmed and split at '|'; no file, none. */
    static List<String[]> records(java.io.File file) throws IOException {
        List<String[]> list = new ArrayList<String[]>();
        if (!file.exists()) {
            return list;
        }
        BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            for (String line; (line = r.readLine()) != null;) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    list.add(line.split("\\|", -1));
                }
            }
        } finally {
            r.close();
        }
        return list;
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

    synchronized void presence(Account who) throws IOException {
        for (Session s : online.values()) {
            Account viewer = s.account; // a session that logs out clears it on its own thread
            if (viewer != null && viewer != who && buddyOf(viewer, who.user)) {
                Frame f = new Frame(113);
                f.d.writeInt(1);
                buddy(f, who.user, viewer);
                f.d.writeShort(0);
                s.send(f.toBytes());
            }
        }
    }

    static boolean buddyOf(Account a, String user) {
        for (List<String> g : a.groups.values()) {
            if (g.contains(user)) {
                return true;
            }
        }
        return false;
    }

    static boolean in(int[] list, int id) {
        for (int v : list) {
            if (v == id) {
                return true;
            }
        }
        return false;
    }

    /** A buddy as the viewer sees it: with the display name the viewer gave it, if any. */
    void buddy(Frame f, String user, Account viewer) throws IOException {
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
    static byte[] avatar() throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** onRequestFailed(code, reason) for a request that has no tag. */
    static void fail(Session s, int code, String reason) throws IOException {
        Frame f = new Frame(101);
        f.d.writeInt(code);
        f.str(reason);
        f.d.writeInt(-1);
        f.d.writeShort(0);
        s.send(f.toBytes());
    }

    /** The account name a typed nick stands for (nicks are not case sensitive), or the nick itself. */
    String nick(String typed) {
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

    // ---- ME (micro-blog) pages, kept in memory from what clients post ----

    static class MePost {
        long time;
        String sender;
        String content;
        String tag;
        short kind;
        List<String> likers = new ArrayList<String>();
        List<MePost> comments = new ArrayList<MePost>();
    }

    /** Each user's ME posts, newest first. */
    final Map<String, List<MePost>> mePosts = new HashMap<String, List<MePost>>();
    /** The ME pages each user follows (pin). */
    private final Map<String, List<String>> meFollows = new HashMap<String, List<String>>();
    private long meClock;

    MePost meNew(Account a, String content, String tag, short kind) {
        MePost p = new MePost();
        p.time = meClock = Math.max(System.currentTimeMillis(), meClock + 1);
        p.sender = a.user;
        p.content = content;
        p.tag = tag;
        p.kind = kind;
        return p;
    }

    /** The post or comment with this timestamp and the list that holds it, or null. */
    Object[] meFind(long time) {
        for (List<MePost> page : mePosts.values()) {
            for (MePost p : page) {
                if (p.time == time) {
                    return new Object[] {p, page};
                }
                for (MePost c : p.comments) {
                    if (c.time == time) {
                        return new Object[] {c, p.comments};
                    }
                }
            }
        }
        return null;
    }

    /** Post as the viewer sees it: liked by the viewer (0/1), likes, comments, likers "a;b". */
    private static void mePost(Frame f, MePost p, Account viewer) throws IOException {
        f.d.writeLong(p.time);
        f.d.writeShort(0);
        f.str(p.sender);
        f.d.writeShort(p.kind);
        f.d.writeInt(p.likers.contains(viewer.user) ? 1 : 0);
        f.d.writeInt(p.likers.size());
        f.d.writeInt(p.comments.size());
        f.str(p.content);
        f.d.writeBoolean(false);
        f.str(p.tag);
        f.d.writeInt(0);
        f.d.writeLong(p.time);
        StringBuilder likers = new StringBuilder();
        for (String u : p.likers) {
            likers.append(likers.length() == 0 ? "" : ";").append(u);
        }
        f.str(likers.toString());
        f.d.writeInt(0);
    }

    /**
     * ME requests: 49 a page (null: the user's and buddies' posts, a nick: that user's; older than a milestone
     * when one is given) answered by onSystemMessagesReceived(page, followed, posts); 50 with tag 6 a post's comments
     * (onCommentsReceived); 51 a comment, 52 a new post, 53 like / unlike, 54 delete, 55 / 56 follow / unfollow.
     * Returns false for any other request (and for 50 of something that is not a post).
     */
    private boolean me(Session s, Account a, int id, DataInputStream d) throws IOException {
        Frame f;
        synchronized (this) {
            switch (id) {
            case 49: {
                String page = str(d);
                long milestone = d.readLong();
                List<MePost> all = new ArrayList<MePost>();
                List<String> users = new ArrayList<String>();
                if (page == null) {
                    users.add(a.user);
                    for (List<String> g : a.groups.values()) {
                        users.addAll(g);
                    }
                } else {
                    users.add(nick(page));
                }
                for (String u : users) {
                    List<MePost> posts = mePosts.get(u);
                    if (posts != null) {
                        all.addAll(posts);
                    }
                }
                java.util.Collections.sort(all, new java.util.Comparator<MePost>() {
                    public int compare(MePost x, MePost y) {
                        return x.time < y.time ? 1 : x.time > y.time ? -1 : 0;
                    }
                });
                List<MePost> shown = new ArrayList<MePost>();
                for (MePost p : all) {
                    if ((milestone == 0 || p.time < milestone) && shown.size() < 10) {
                        shown.add(p);
                    }
                }
                List<String> follows = meFollows.get(a.user);
                f = new Frame(121).str(page);
                f.d.writeShort(page != null && follows != null && follows.contains(page) ? 1 : 0);
                f.d.writeInt(shown.size());
                for (MePost p : shown) {
                    mePost(f, p, a);
                }
                s.send(f.toBytes());
                return true;
            }
            case 50: {
                Object[] found = meFind(d.readLong());
                if (found == null) {
                    return false;
                }
                MePost p = (MePost) found[0];
                f = new Frame(122);
                mePost(f, p, a);
                f.d.writeInt(p.comments.size());
                for (MePost c : p.comments) {
                    mePost(f, c, a);
                }
                s.send(f.toBytes());
                return true;
            }
            case 51: {
                String content = str(d);
                Object[] found = meFind(d.readLong());
                String tag = str(d);
                if (found == null) {
                    fail(s, 0, "ME không tồn tại!");
                } else {
                    ((MePost) found[0]).comments.add(meNew(a, content, tag, d.readShort()));
                    notices.notify(((MePost) found[0]).sender, a.user, "đã bình luận ME của bạn: " + content);
                }
                return true;
            }
            case 30: // sendText(body, media, kind): the ComposeScreen dialog's "Gửi ME"
            case 52: {
                String content = str(d);
                String tag = str(d);
                List<MePost> posts = mePosts.get(a.user);
                if (posts == null) {
                    mePosts.put(a.user, posts = new ArrayList<MePost>());
                }
                posts.add(0, meNew(a, content, tag, d.readShort()));
                return true;
            }
            case 53: {
                Object[] found = meFind(d.readLong());
                boolean on = d.readShort() == 1;
                if (found != null) {
                    List<String> likers = ((MePost) found[0]).likers;
                    likers.remove(a.user);
                    if (on) {
                        likers.add(a.user);
                        notices.notify(((MePost) found[0]).sender, a.user, "đã thích ME của bạn");
                    }
                }
                return true;
            }
            case 54: {
                Object[] found = meFind(d.readLong());
                if (found != null && ((MePost) found[0]).sender.equals(a.user)) {
                    ((List<?>) found[1]).remove(found[0]);
                }
                return true;
            }
            case 55:
            case 56: {
                String page = str(d);
                List<String> follows = meFollows.get(a.user);
                if (follows == null) {
                    meFollows.put(a.user, follows = new ArrayList<String>());
                }
                follows.remove(page);
                if (id == 55) {
                    follows.add(page);
                }
                return true;
            }
            default:
                return false;
            }
        }
    }

    // ---- group chats (kept in memory) ----

    static class ChatGroup {
        String key;
        String name;
        List<String> members = new ArrayList<String>();
    }

    private final Map<String, ChatGroup> chatGroups = new LinkedHashMap<String, ChatGroup>();
    /** Open invitations: code -> {group key, invited user, inviter}. */
    private final Map<String, String[]> invitations = new HashMap<String, String[]>();
    private int groupSeq;

    /** Sends a frame to a user if online. */
    void tell(String user, byte[] frame) {
        Session s = online.get(user);
        if (s != null) {
            s.send(frame);
        }
    }

    /** A line from a member (null: a system line) to the group's online members but one. */
    private void groupPost(ChatGroup g, String sender, String text, String except) throws IOException {
        byte[] b = new Frame(178).str(g.key).post(sender, text, (short) 0, System.currentTimeMillis()).toBytes();
        for (String m : g.members) {
            if (!m.equals(except)) {
                tell(m, b);
            }
        }
    }

    private void invite(Account from, ChatGroup g, String typed) throws IOException {
        String user = nick(typed);
        if (!accounts.containsKey(user) || g.members.contains(user)) {
            return;
        }
        String code = "inv" + (++groupSeq);
        invitations.put(code, new String[] {g.key, user, from.user});
        tell(user, new Frame(176).str(code).str(from.user).toBytes());
    }

    /**
     * Group-chat requests: 9 my group chats, 31 create (and invite), 32 invite more, 33 accept an invitation,
     * 34 decline an invitation (its code) or list the members (a group key), 35 a line to the group, 29 a media
     * link to the group, 23 leave.
     * Returns false for any other request.
     */
    private boolean groups(Session s, Account a, int id, DataInputStream d) throws IOException {
        synchronized (this) {
            switch (id) {
            case 9: {
                List<ChatGroup> mine = new ArrayList<ChatGroup>();
                for (ChatGroup g : chatGroups.values()) {
                    if (g.members.contains(a.user)) {
                        mine.add(g);
                    }
                }
                Frame f = new Frame(180);
                f.d.writeInt(0);
                f.str("Chat Nhóm");
                f.d.writeInt(mine.size());
                for (ChatGroup g : mine) {
                    f.str(g.key).str(g.key).str(g.name).str("");
                }
                s.send(f.toBytes());
                return true;
            }
            case 31: {
                ChatGroup g = new ChatGroup();
                g.key = "conf" + (++groupSeq);
                g.name = str(d);
                g.members.add(a.user);
                chatGroups.put(g.key, g);
                s.send(new Frame(175).str(g.key).str(g.key).str(g.name).str("").toBytes());
                for (int n = d.readInt(), i = 0; i < n; i++) {
                    invite(a, g, str(d));
                }
                return true;
            }
            case 32: {
                ChatGroup g = chatGroups.get(str(d));
                for (int n = d.readInt(), i = 0; g != null && i < n; i++) {
                    invite(a, g, str(d));
                }
                return true;
            }
            case 33: {
                String code = str(d);
                String[] inv = invitations.remove(code);
                ChatGroup g = inv == null ? null : chatGroups.get(inv[0]);
                if (g == null || !inv[1].equals(a.user)) {
                    fail(s, 0, "Lời mời không còn hiệu lực!");
                    return true;
                }
                g.members.add(a.user);
                s.send(new Frame(177).str(code).str(g.key).str(g.name).str("").toBytes());
                groupPost(g, null, a.user + " vừa vào nhóm", a.user);
                return true;
            }
            case 34: {
                String key = str(d);
                String[] inv = invitations.remove(key);
                if (inv != null) {
                    tell(inv[2], new Frame(178).str(inv[0]).post(null, a.user + " không nhận lời mời", (short) 0,
                        System.currentTimeMillis()).toBytes());
                    return true;
                }
                ChatGroup g = chatGroups.get(key);
                if (g != null && g.members.contains(a.user)) {
                    Frame f = new Frame(181).str(g.key);
                    f.d.writeInt(g.members.size());
                    for (String m : g.members) {
                        buddy(f, m, a);
                    }
                    s.send(f.toBytes());
                }
                return true;
            }
            case 35: {
                ChatGroup g = chatGroups.get(str(d));
                if (g != null && g.members.contains(a.user)) {
                    groupPost(g, a.user, str(d), a.user);
                }
                return true;
            }
            case 29: { // sendGroup(key, media url): the link, tagged as a media line, to the other members
                ChatGroup g = chatGroups.get(str(d));
                if (g != null && g.members.contains(a.user)) {
                    groupPost(g, a.user, "#\u001b" + str(d) + "#", a.user);
                }
                return true;
            }
            case 23: {
                ChatGroup g = chatGroups.get(str(d));
                if (g != null && g.members.remove(a.user)) {
                    groupPost(g, null, a.user + " đã rời nhóm", null);
                    if (g.members.isEmpty()) {
                        chatGroups.remove(g.key);
                    }
                }
                return true;
            }
            default:
                return false;
            }
        }
    }

    /** One line per room: id|name ('#' starts a comment); no file, no rooms. */
    private void loadRooms(java.io.File file) throws IOException {
        for (String[] f : records(file)) {
            rooms.put(Long.valueOf(f[0].trim()), f[1].trim());
        }
    }

    /** Takes the user out of one room (or all: -1) and tells those still there (onUserLeftPublicRoom). */
    private synchronized void leaveRooms(Session s, Account a, long only) throws IOException {
        for (Map.Entry<Long, List<Session>> room : roomMembers.entrySet()) {
            if ((only == -1 || room.getKey() == only) && room.getValue().remove(s)) {
                for (Session other : room.getValue()) {
                    Frame f = new Frame(163);
                    f.d.writeLong(room.getKey());
                    other.send(f.str(a.user).toBytes());
                }
            }
        }
    }

    /**
     * Public chat rooms: 17 sendCommand (3 the room list, 22 join the emptiest room), 18 sendActionFor(id, 4) join a
     * room (its members come back), 20 sendVipChat a line to the others in the room, 21 stopRoom / 22 deleteRoom
     * leave it. Returns false for any other request.
     */
    private boolean rooms(Session s, Account a, int id, DataInputStream d) throws IOException {
        long room;
        switch (id) {
        case 17: {
            short code = d.readShort();
            if (code == 3) {
                Frame f = new Frame(161);
                synchronized (this) {
                    f.d.writeInt(rooms.size());
                    for (Long r : rooms.keySet()) {
                        f.d.writeLong(r);
                    }
                    f.strs(rooms.values().toArray(new String[0]));
                }
                s.send(f.toBytes());
                return true;
            }
            if (code != 22 || rooms.isEmpty()) {
                return false;
            }
            room = rooms.keySet().iterator().next();
            synchronized (this) {
                for (Long r : rooms.keySet()) {
                    if (members(r).size() < members(room).size()) {
                        room = r;
                    }
                }
            }
            break;
        }
        case 18:
            room = d.readLong();
            if (d.readShort() != 4) {
                return false;
            }
            break;
        case 20: {
            room = d.readLong();
            String text = str(d);
            Frame f = new Frame(164);
            f.d.writeLong(room);
            f.post(a.user, text, (short) 0, System.currentTimeMillis());
            synchronized (this) {
                for (Session other : members(room)) {
                    if (other != s) {
                        other.send(f.toBytes());
                    }
                }
            }
            return true;
        }
        case 21:
        case 22:
            leaveRooms(s, a, d.readLong());
            return true;
        default:
            return false;
        }
        Frame f;
        synchronized (this) {
            if (!rooms.containsKey(room)) {
                fail(s, 0, "Phòng chat không tồn tại!");
                return true;
            }
            if (!members(room).contains(s)) {
                members(room).add(s);
            }
            f = new Frame(162);
            f.d.writeLong(room);
            f.str(rooms.get(room));
            f.d.writeInt(members(room).size());
            for (Session m : members(room)) {
                buddy(f, m.account == null ? a.user : m.account.user, a);
            }
        }
        s.send(f.toBytes());
        return true;
    }

    private List<Session> members(long room) {
        List<Session> m = roomMembers.get(room);
        if (m == null) {
            m = new ArrayList<Session>();
            roomMembers.put(room, m);
        }
        return m;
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
            for (Feature x : features) {
                x.closed(this);
            }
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
                leaveRooms(this, a, -1);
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
            if (groups(this, a, id, d)) {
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
            case 12:
                f = new Frame(116);
                f.d.writeLong(a.ken);
                send(f.toBytes());
                return;
            case 13:
                send(Bank.vipInfo(a));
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
            if (me(this, a, id, d)) {
                return;
            }
            if (rooms(this, a, id, d)) {
                return;
            }
            if (contacts(this, a, id, d)) {
                return;
            }
            for (Feature x : features) {
                if (x.handle(this, a, id, d)) {
                    return;
                }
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
                if (a.blocked.contains(from.user)) {
                    Frame f = new Frame(101);
                    f.d.writeInt(41);
                    f.str(to + " không nhận tin nhắn của bạn!");
                    f.d.writeInt(1);
                    f.str("Gọi hỗ trợ").d.writeShort(3);
                    f.strs("1900000000").d.writeShort(0);
                    send(f.toBytes());
                    return;
                }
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
