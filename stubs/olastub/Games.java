package olastub;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * The stand-in server's games: the game store (categories, games page by page, a game's page and buttons), the
 * "Game Mới ra mắt" notice, egg smash (its kinds and their rooms, the price of a smash, the draw from the prize table,
 * handing out the prize) and the "#daptrung" ME page where winners show off. Its data comes from games.txt beside the
 * accounts file. A smash takes its price from the account's KEN (code 39 when short); a prize the reward service has
 * no more of cannot be handed out (code 40).
 */
class Games implements OlaServer.Feature {

    static final int PAGE = 3;

    static class Game {
        long id;
        long category;
        String name;
        String description;
        boolean isNew;
        List<String[]> buttons = new ArrayList<String[]>();
    }

    static class Prize {
        String name;
        int weight;
        long ken;
        int stock;
    }

    private final OlaServer server;
    private final Map<Long, String> categories = new LinkedHashMap<Long, String>();
    private final List<Game> games = new ArrayList<Game>();
    /** Egg-smash kinds: code to name, and their rooms (name, bet, max players). */
    private final Map<String, String> kinds = new LinkedHashMap<String, String>();
    private final Map<String, List<String[]>> kindRooms = new HashMap<String, List<String[]>>();
    private final List<Prize> prizes = new ArrayList<Prize>();
    private long price;
    private final Random random = new Random();
    /** Prizes won and not yet handed out: reward code to user and prize. */
    private final Map<String, Object[]> won = new HashMap<String, Object[]>();
    /** Who has been told about which new game. */
    private final Set<String> told = new HashSet<String>();
    private int codes;

    Games(OlaServer server, File file) throws IOException {
        this.server = server;
        for (String[] f : OlaServer.records(file)) {
            if (f[0].equals("category")) {
                categories.put(Long.valueOf(f[1]), f[2]);
            } else if (f[0].equals("game")) {
                Game g = new Game();
                g.id = Long.parseLong(f[1]);
                g.category = Long.parseLong(f[2]);
                g.name = f[3];
                g.description = f[4];
                g.isNew = f[5].equals("1");
                for (int i = 6; i < f.length; i++) {
                    g.buttons.add(f[i].split(";", -1));
                }
                games.add(g);
            } else if (f[0].equals("egg")) {
                kinds.put(f[1], f[2]);
                List<String[]> rooms = new ArrayList<String[]>();
                for (int i = 3; i < f.length; i++) {
                    rooms.add(f[i].split(";"));
                }
                kindRooms.put(f[1], rooms);
            } else if (f[0].equals("price")) {
                price = Long.parseLong(f[1]);
            } else if (f[0].equals("prize")) {
                Prize p = new Prize();
                p.name = f[1].length() == 0 ? null : f[1];
                p.weight = Integer.parseInt(f[2]);
                p.ken = Long.parseLong(f[3]);
                p.stock = Integer.parseInt(f[4]);
                prizes.add(p);
            }
        }
    }

    public boolean handle(OlaServer.Session s, OlaServer.Account a, int id, DataInputStream d) throws IOException {
        switch (id) {
        case 69:
            store(s, a);
            return true;
        case 70:
            page(s, d.readLong(), d.readInt());
            return true;
        case 71:
        case 72:
            game(s, d.readLong());
            return true;
        case 73:
            d.readShort();
            rooms(s, a, OlaServer.str(d), OlaServer.str(d));
            return true;
        case 82: {
            OlaServer.Frame f = new OlaServer.Frame(200);
            f.d.writeShort(d.readShort());
            f.strs(kinds.keySet().toArray(new String[0]));
            f.strs(kinds.values().toArray(new String[0]));
            s.send(f.toBytes());
            return true;
        }
        case 83: {
            OlaServer.Frame f = new OlaServer.Frame(198);
            f.d.writeLong(price);
            s.send(f.toBytes());
            return true;
        }
        case 84:
            OlaServer.str(d);
            smash(s, a);
            return true;
        case 85:
            claim(s, a, OlaServer.str(d), d.readBoolean(), d.readShort());
            return true;
        default:
            return false;
        }
    }

    /** The store's categories (id, number of games), then the new games this user has not been told about. */
    private void store(OlaServer.Session s, OlaServer.Account a) throws IOException {
        OlaServer.Frame f = new OlaServer.Frame(146);
        f.d.writeInt(categories.size());
        for (Map.Entry<Long, String> c : categories.entrySet()) {
            int n = 0;
            for (Game g : games) {
                n += g.category == c.getKey() ? 1 : 0;
            }
            entry(f, c.getValue(), null, c.getKey(), 0, n);
        }
        s.send(f.toBytes());
        for (Game g : games) {
            boolean tell;
            synchronized (this) {
                tell = g.isNew && told.add(a.user + "|" + g.id);
            }
            if (tell) {
                f = new OlaServer.Frame(152).str(g.name + ": " + g.description);
                f.d.writeLong(g.id);
                f.d.writeInt((int) g.category);
                s.send(f.toBytes());
                return; // one notice at a time
            }
        }
    }

    private static void entry(OlaServer.Frame f, String name, String description, long id, long slot, int total)
            throws IOException {
        f.str(name).str(description);
        f.d.writeLong(id);
        f.d.writeLong(slot);
        f.d.writeInt(total);
    }

    /** A category's games from offset on, PAGE at a time. */
    private void page(OlaServer.Session s, long category, int offset) throws IOException {
        if (!categories.containsKey(category)) {
            OlaServer.fail(s, 0, "Thể loại game không tồn tại!");
            return;
        }
        List<Game> in = new ArrayList<Game>();
        for (Game g : games) {
            if (g.category == category) {
                in.add(g);
            }
        }
        List<Game> shown = in.subList(Math.min(offset, in.size()), Math.min(offset + PAGE, in.size()));
        OlaServer.Frame f = new OlaServer.Frame(147);
        f.d.writeLong(category);
        f.d.writeInt(shown.size());
        for (Game g : shown) {
            entry(f, g.name, g.description, category, g.id, 0);
        }
        s.send(f.toBytes());
    }

    /** A game's page: its name, description, icon and buttons. */
    private void game(OlaServer.Session s, long id) throws IOException {
        for (Game g : games) {
            if (g.id == id) {
                OlaServer.Frame f = new OlaServer.Frame(148).str(g.name).str(g.description);
                f.d.writeInt(1);
                f.str(null);
                f.d.writeInt(1);
                f.d.writeChar(0);
                byte[] icon = OlaServer.avatar();
                f.d.writeInt(icon.length);
                f.d.write(icon);
                f.d.writeLong(g.id);
                f.str(g.name);
                f.d.writeInt(g.buttons.size());
                for (String[] b : g.buttons) {
                    f.str(b[0]);
                    f.d.writeShort(Short.parseShort(b[1]));
                    f.strs(b[2].split(","));
                }
                s.send(f.toBytes());
                return;
            }
        }
        OlaServer.fail(s, 0, "Game không tồn tại!");
    }

    /** The rooms of an egg-smash kind after the named one (from the first if it is not one of them). */
    private void rooms(OlaServer.Session s, OlaServer.Account a, String kind, String after) throws IOException {
        List<String[]> all = kindRooms.get(kind);
        if (all == null) {
            OlaServer.fail(s, 0, "Loại trứng không tồn tại!");
            return;
        }
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i)[0].equals(after)) {
                from = i + 1;
            }
        }
        List<String[]> shown = all.subList(from, Math.min(from + PAGE, all.size()));
        OlaServer.Frame f = new OlaServer.Frame(201);
        f.d.writeShort(1);
        f.str(kind);
        f.d.writeInt(shown.size());
        for (String[] r : shown) {
            long bet = Long.parseLong(r[1]);
            f.str(r[0]).str(String.format(java.util.Locale.US, "%,d KEN", bet));
            f.d.writeShort(0);
            f.d.writeInt(Integer.parseInt(r[2]));
            f.d.writeBoolean(a.ken >= bet); // the rooms the user can afford
        }
        s.send(f.toBytes());
    }

    /** One smash: takes the price, draws from the prize table; a prize gets a reward code to claim it with. */
    private void smash(OlaServer.Session s, OlaServer.Account a) throws IOException {
        long ken;
        synchronized (server) {
            if (a.ken < price) {
                ken = -1;
            } else {
                ken = a.ken -= price;
            }
        }
        if (ken < 0) {
            OlaServer.fail(s, 39, "Bạn không đủ KEN để đập trứng!");
            return;
        }
        OlaServer.Frame f = new OlaServer.Frame(116);
        f.d.writeLong(ken);
        s.send(f.toBytes());
        Prize p = null;
        synchronized (this) {
            int total = 0;
            for (Prize x : prizes) {
                total += x.weight;
            }
            int n = total > 0 ? random.nextInt(total) : 0;
            for (Prize x : prizes) {
                if (p == null && (n -= x.weight) < 0) {
                    p = x;
                }
            }
        }
        String code = null;
        if (p != null && p.name != null) {
            synchronized (this) {
                code = "EGG" + (++codes) + "-" + (1000 + random.nextInt(9000));
                won.put(code, new Object[] {a.user, p});
            }
        }
        f = new OlaServer.Frame(197).str(code == null ? null : p.name).str(code);
        f.d.writeLong(price);
        s.send(f.toBytes());
    }

    /** Hands out a prize won with this code; when shared, the win goes on the user's ME and the "#daptrung" page. */
    private void claim(OlaServer.Session s, OlaServer.Account a, String code, boolean share, short tag)
            throws IOException {
        Prize p = null;
        synchronized (this) {
            Object[] w = won.get(code);
            if (w != null && w[0].equals(a.user) && ((Prize) w[1]).stock > 0) {
                won.remove(code);
                p = (Prize) w[1];
                p.stock--;
            }
        }
        if (p == null) {
            OlaServer.Frame f = new OlaServer.Frame(101);
            f.d.writeInt(40);
            f.str("Không nhận được quà!");
            f.d.writeInt(-1);
            f.d.writeShort(tag);
            s.send(f.toBytes());
            return;
        }
        long ken;
        synchronized (server) {
            ken = a.ken += p.ken;
        }
        s.send(new OlaServer.Frame(199).toBytes());
        OlaServer.Frame f = new OlaServer.Frame(116);
        f.d.writeLong(ken);
        s.send(f.toBytes());
        s.send(new OlaServer.Frame(120).str(p.ken > 0 ? "Bạn đã nhận được " + p.name + "!"
            : "Bạn đã nhận được " + p.name + ". Mã thẻ: " + code.substring(code.indexOf('-') + 1)
                + (100000000L + random.nextInt(900000000))).toBytes());
        if (share) {
            synchronized (server) {
                OlaServer.MePost post = server.meNew(a, a.name + " vừa đập trứng trúng " + p.name + "! #daptrung",
                    "#daptrung", (short) 0);
                for (String page : new String[] {a.user, "#daptrung"}) {
                    if (!server.mePosts.containsKey(page)) {
                        server.mePosts.put(page, new ArrayList<OlaServer.MePost>());
                    }
                    server.mePosts.get(page).add(0, post);
                }
            }
        }
    }
}
