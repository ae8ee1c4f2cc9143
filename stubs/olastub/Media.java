package olastub;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's media side (plain Java SE): the media store (Kho Media) with its categories and items from
 * the data folder media/ beside the accounts file (index.txt and small placeholder images), the files each account
 * uploads (kept in memory), downloads of both by url, and media links sent in a 1:1 chat.
 * Transfers go in 4 KB chunks, each announced by a progress message; a file over 32 KB waits for the user to
 * continue; an upload over 1 MB fails, a download over 512 KB is more than a phone's memory takes; a second transfer
 * while one runs is busy. A store page is 3 items; the client asks for the next page with the number of rows it
 * shows, counting its "Xem thêm" row. Requests: 28 sendPrivate, 59/60/61 upload, 62 stop an upload, 63 continue it, 64 requestDownload,
 * 65 stop a download, 66 continue it, 67 openStore, 68 requestMediaPage.
 */
class Media implements OlaServer.Feature {

    static final int CHUNK = 4096;
    static final int ASK_LIMIT = 32 * 1024;
    static final int MEMORY = 512 * 1024;
    static final int MAX_SIZE = 1024 * 1024;
    static final int PAGE = 3;
    /** The store category that lists what the account itself sent to the store (upload command 20). */
    static final long OWN = 99;

    static class Item {
        String url;
        int kind;
        byte[] data;
        long time;
        String title;
    }

    /** A running or waiting transfer of one session: upload (command) or download (what). */
    class Transfer implements Runnable {
        final OlaServer.Session s;
        final OlaServer.Account a;
        final boolean upload;
        final Item item;
        final short tag;
        volatile boolean stopped;
        boolean started;

        Transfer(OlaServer.Session s, OlaServer.Account a, boolean upload, Item item, short tag) {
            this.s = s;
            this.a = a;
            this.upload = upload;
            this.item = item;
            this.tag = tag;
        }

        void start() {
            started = true;
            Thread t = new Thread(this, "ola-stub-media");
            t.setDaemon(true);
            t.start();
        }

        public void run() {
            try {
                int total = item.data.length;
                long pause = Math.min(150, 3000 / ((total + CHUNK - 1) / CHUNK)); // a transfer takes up to ~3 s
                for (int off = 0, n = 0; off < total && !stopped; off += CHUNK, n++) {
                    Thread.sleep(pause);
                    OlaServer.Frame f = new OlaServer.Frame(upload ? 134 : 133);
                    f.d.writeInt(n);
                    f.d.writeInt(off);
                    f.d.writeInt(Math.min(off + CHUNK, total));
                    f.d.writeInt(total);
                    f.d.writeShort(tag);
                    if (!stopped) {
                        s.send(f.toBytes());
                    }
                }
                synchronized (Media.this) {
                    if (stopped || (upload ? uploads : downloads).get(s) != this) {
                        return;
                    }
                    (upload ? uploads : downloads).remove(s);
                    if (upload) {
                        keep(a, item, tag);
                    }
                }
                OlaServer.Frame f = new OlaServer.Frame(upload ? 143 : 135);
                media(f, item, !upload || item.kind == 1);
                f.d.writeShort(tag);
                s.send(f.toBytes());
            } catch (Exception e) {
                // the client went away
            }
        }
    }

    private final OlaServer server;
    /** The store's categories (id to name) and their items, from media/index.txt. */
    private final Map<Long, String> categories = new LinkedHashMap<Long, String>();
    private final Map<Long, List<Item>> items = new LinkedHashMap<Long, List<Item>>();
    /** What each account uploaded, by user; and by url all media that can be downloaded. */
    private final Map<String, List<Item>> uploaded = new LinkedHashMap<String, List<Item>>();
    private final Map<String, Item> byUrl = new LinkedHashMap<String, Item>();
    private final Map<OlaServer.Session, Transfer> uploads = new IdentityHashMap<OlaServer.Session, Transfer>();
    private final Map<OlaServer.Session, Transfer> downloads = new IdentityHashMap<OlaServer.Session, Transfer>();

    Media(OlaServer server, File dir) throws IOException {
        this.server = server;
        load(new File(dir, "media"));
    }

    /** index.txt: "category|id|name" starts a category, then one line per item "file|title" ('#' starts a comment). */
    private void load(File dir) throws IOException {
        File index = new File(dir, "index.txt");
        List<Item> list = null;
        for (String[] f : OlaServer.records(index)) {
            if (f[0].equals("category")) {
                long id = Long.parseLong(f[1].trim());
                categories.put(id, f[2].trim());
                items.put(id, list = new ArrayList<Item>());
            } else if (list != null) {
                File file = new File(dir, f[0].trim());
                Item it = new Item();
                it.url = "/media/" + categories.size() + "/" + file.getName();
                it.kind = kind(file.getName());
                it.data = Files.readAllBytes(file.toPath());
                it.time = file.lastModified();
                it.title = f.length > 1 ? f[1].trim() : file.getName();
                list.add(it);
                byUrl.put(it.url, it);
            }
        }
    }

    /** The media type the client reads from a name: 1 picture, 2 sound, 3 video, 0 other. */
    static int kind(String name) {
        String n = name.toLowerCase();
        for (String e : new String[] {".jpg", ".jpeg", ".png", ".gif", ".bmp"}) {
            if (n.endsWith(e)) {
                return 1;
            }
        }
        for (String e : new String[] {".mp3", ".amr", ".wav", ".mid", ".midi", ".aac"}) {
            if (n.endsWith(e)) {
                return 2;
            }
        }
        return n.endsWith(".3gp") || n.endsWith(".mp4") || n.endsWith(".mpg") || n.endsWith(".avi") ? 3 : 0;
    }

    /** MediaFile: url, kind, status, data (or none), time, title. */
    static void media(OlaServer.Frame f, Item it, boolean withData) throws IOException {
        f.str(it.url);
        f.d.writeInt(it.kind);
        f.d.writeChar('0');
        byte[] data = withData ? it.data : null;
        f.d.writeInt(data == null ? -1 : data.length);
        if (data != null) {
            f.d.write(data);
        }
        f.d.writeLong(it.time);
        f.str(it.title);
    }

    /** Keeps an upload under the account and its url (under the lock). */
    private void keep(OlaServer.Account a, Item it, short command) {
        List<Item> mine = uploaded.get(a.user);
        if (mine == null) {
            uploaded.put(a.user, mine = new ArrayList<Item>());
        }
        mine.add(it);
        it.url = "/upload/" + a.user + "/" + mine.size() + (it.kind == 1 ? (png(it.data) ? ".png" : ".jpg")
            : it.kind == 2 ? ".amr" : ".3gp");
        it.title = (command == 20 ? "Ảnh của " : "Media của ") + a.user + " " + mine.size();
        byUrl.put(it.url, it);
    }

    static boolean png(byte[] d) {
        return d.length > 4 && d[0] == (byte) 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G';
    }

    /** onRequestFailed(0, reason, no command, tag). */
    static void fail(OlaServer.Session s, String reason, short tag) throws IOException {
        OlaServer.Frame f = new OlaServer.Frame(101);
        f.d.writeInt(0);
        f.str(reason);
        f.d.writeInt(-1);
        f.d.writeShort(tag);
        s.send(f.toBytes());
    }

    private static void tagged(OlaServer.Session s, int id, short tag) throws IOException {
        OlaServer.Frame f = new OlaServer.Frame(id);
        f.d.writeShort(tag);
        s.send(f.toBytes());
    }

    /** The store items of a category: the index's, or for OWN what the account sent to the store. */
    private List<Item> category(OlaServer.Account a, long id) {
        if (id != OWN) {
            return items.get(id);
        }
        List<Item> own = new ArrayList<Item>();
        List<Item> mine = uploaded.get(a.user);
        for (int i = 0; mine != null && i < mine.size(); i++) {
            if (mine.get(i).title.startsWith("Ảnh của ")) {
                own.add(mine.get(i));
            }
        }
        return own;
    }

    public boolean handle(OlaServer.Session s, OlaServer.Account a, int id, DataInputStream d) throws IOException {
        switch (id) {
        case 67: { // openStore: the categories, and the account's own uploads to the store when it has some
            OlaServer.Frame f = new OlaServer.Frame(170);
            synchronized (this) {
                boolean own = !category(a, OWN).isEmpty();
                f.d.writeInt(categories.size() + (own ? 1 : 0));
                for (Map.Entry<Long, String> c : categories.entrySet()) {
                    f.d.writeLong(c.getKey());
                    f.str(c.getValue());
                }
                if (own) {
                    f.d.writeLong(OWN);
                    f.str("Của tôi");
                }
            }
            s.send(f.toBytes());
            return true;
        }
        case 68: { // requestMediaPage(category, offset): the next few items
            long cat = d.readLong();
            int offset = Math.max(d.readInt() - 1, 0); // the rows shown, less the "Xem thêm" row
            OlaServer.Frame f = new OlaServer.Frame(171);
            f.d.writeLong(cat);
            synchronized (this) {
                List<Item> list = category(a, cat);
                if (list == null) {
                    OlaServer.fail(s, 0, "Mục không tồn tại!");
                    return true;
                }
                int end = Math.min(list.size(), offset + PAGE);
                f.d.writeInt(Math.max(end - offset, 0));
                for (int i = offset; i < end; i++) {
                    media(f, list.get(i), false);
                }
            }
            s.send(f.toBytes());
            return true;
        }
        case 59:
        case 60:
        case 61: { // an upload: data, flag, command
            int n = d.readInt();
            byte[] data = new byte[Math.max(n, 0)];
            d.readFully(data);
            d.readBoolean();
            short command = d.readShort();
            Item it = new Item();
            it.kind = id == 59 ? 1 : id == 61 ? 2 : 3;
            it.data = data;
            it.time = System.currentTimeMillis();
            it.title = "";
            Transfer t;
            synchronized (this) {
                if (uploads.containsKey(s)) {
                    tagged(s, 130, command);
                    return true;
                }
                if (data.length == 0 || data.length > MAX_SIZE) {
                    fail(s, data.length == 0 ? "Không có dữ liệu để gửi!" : "File vượt quá " + (MAX_SIZE >> 10)
                        + "Kb, không thể gửi!", command);
                    return true;
                }
                t = new Transfer(s, a, true, it, command);
                uploads.put(s, t);
                if (data.length > ASK_LIMIT) {
                    OlaServer.Frame f = new OlaServer.Frame(129);
                    f.d.writeInt(data.length);
                    f.d.writeShort(command);
                    s.send(f.toBytes());
                    return true;
                }
            }
            t.start();
            return true;
        }
        case 63: // continue the big upload
        case 66: { // continue the big download
            Transfer t;
            synchronized (this) {
                t = (id == 63 ? uploads : downloads).get(s);
                if (t == null || t.started) {
                    return true;
                }
            }
            t.start();
            return true;
        }
        case 62: // stop the upload
        case 65: { // stop the download
            synchronized (this) {
                Transfer t = (id == 62 ? uploads : downloads).remove(s);
                if (t != null) {
                    t.stopped = true;
                }
            }
            return true;
        }
        case 64: { // requestDownload(url, what)
            String url = OlaServer.str(d);
            short what = d.readShort();
            Transfer t;
            synchronized (this) {
                if (downloads.containsKey(s)) {
                    tagged(s, 127, what);
                    return true;
                }
                Item it = url == null ? null : byUrl.get(url);
                if (it == null) {
                    fail(s, "Media không tồn tại hoặc đã bị xóa!", what);
                    return true;
                }
                if (it.data.length > MEMORY) {
                    tagged(s, 131, what);
                    return true;
                }
                t = new Transfer(s, a, false, it, what);
                downloads.put(s, t);
                if (it.data.length > ASK_LIMIT) {
                    OlaServer.Frame f = new OlaServer.Frame(128);
                    f.d.writeInt(it.data.length);
                    f.d.writeShort(what);
                    s.send(f.toBytes());
                    return true;
                }
            }
            t.start();
            return true;
        }
        case 28: { // sendPrivate(to, media url): the link goes to the other side (onMediaReceived)
            String to = server.nick(OlaServer.str(d));
            String url = OlaServer.str(d);
            OlaServer.Session other;
            Item it;
            synchronized (server) {
                other = server.online.get(to);
                if (!server.accounts.containsKey(to)) {
                    OlaServer.fail(s, 8, null);
                    return true;
                }
            }
            synchronized (this) {
                it = byUrl.get(url);
            }
            if (it == null) {
                fail(s, "Media không tồn tại hoặc đã bị xóa!", (short) 0);
                return true;
            }
            if (other == null) {
                fail(s, to + " đang offline, không nhận được Media!", (short) 0);
                return true;
            }
            OlaServer.Frame f = new OlaServer.Frame(137).str(a.user);
            f.d.writeShort(0);
            media(f, it, false);
            other.send(f.toBytes());
            return true;
        }
        default:
            return false;
        }
    }
}
