package olastub;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's KEN and VIP side (plain Java SE, not phone code). Card types, SMS amounts, VIP prices and
 * VIP icons come from bank.txt beside the accounts file; each account's KEN, VIP and VIP store (Kho VIP) are kept
 * in memory (OlaServer.Account: ken, vip, vipItems) and start empty.
 * Top-ups go through the billing stand-in (Billing): unpaid unless a test paid them; the SMS top-up credits nothing
 * here (the phone sends the SMS to the operator). The balance pays VIP (bought, renewed, given), KEN transfers and
 * VIP trades; what it does not cover is refused with code 39, and what needs VIP without it with code 38.
 * Requests: 17 with 23-26 the VIP price lists, 36 / 74 a VIP store, 75 purchaseVip, 76 transferKen, 77 / 78 accept or
 * reject a VIP trade, 79 card top-up, 80 card types, 81 SMS amounts, 92 offer a VIP item of the store for KEN.
 */
class Bank implements OlaServer.Feature {

    static final long DAY = 86400000L;

    private final OlaServer server;
    private final List<String[]> cards = new ArrayList<String[]>();
    private final List<String[]> sms = new ArrayList<String[]>();
    private final List<long[]> prices = new ArrayList<long[]>();
    private final Map<Short, String> icons = new HashMap<Short, String>();
    private final List<Short> iconIds = new ArrayList<Short>();
    /** VIP trades on offer: id to {seller, buyer, icon, price}. */
    private final Map<String, Object[]> trades = new HashMap<String, Object[]>();
    private int tradeCount;

    Bank(OlaServer server, File dir) throws IOException {
        this.server = server;
        File file = new File(dir, "bank.txt");
        for (String[] f : OlaServer.records(file)) {
            if (f.length < 3) {
                continue;
            }
            if (f[0].equals("card")) {
                cards.add(new String[] {f[1], f[2]});
            } else if (f[0].equals("sms")) {
                sms.add(new String[] {f[1], f[2]});
            } else if (f[0].equals("vip")) {
                prices.add(new long[] {Long.parseLong(f[1]), Long.parseLong(f[2])});
            } else if (f[0].equals("icon")) {
                iconIds.add(Short.valueOf(f[1]));
                icons.put(Short.valueOf(f[1]), f[2]);
            }
        }
    }

    /** Whole days (rounded up) left of the account's VIP; 0 when it has none. */
    static int daysLeft(OlaServer.Account a) {
        Long end = a.vipItems.get(a.vip);
        long left = end == null ? 0 : end - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
    }

    /** The VIP level the account uses now: its VIP icon while it lasts, else 0. */
    static short level(OlaServer.Account a) {
        return daysLeft(a) > 0 ? a.vip : 0;
    }

    private static byte[] balance(OlaServer.Account a) throws IOException {
        OlaServer.Frame f = new OlaServer.Frame(116);
        f.d.writeLong(a.ken);
        return f.toBytes();
    }

    /** onUserVipInfoReceived(level, days left), the answer to request 13. */
    static byte[] vipInfo(OlaServer.Account a) throws IOException {
        OlaServer.Frame f = new OlaServer.Frame(191);
        f.d.writeShort(level(a));
        f.d.writeInt(daysLeft(a));
        return f.toBytes();
    }

    /** Adds time to the account's VIP item of this icon, which becomes the VIP it uses. */
    private static void addVip(OlaServer.Account a, short icon, long time) {
        Long end = a.vipItems.get(icon);
        a.vipItems.put(icon, Math.max(System.currentTimeMillis(), end == null ? 0 : end) + time);
        a.vip = icon;
    }

    public boolean handle(OlaServer.Session s, OlaServer.Account a, int id, DataInputStream d) throws IOException {
        synchronized (server) {
            switch (id) {
            case 17: {
                d.reset(); // the rooms part has read the code already
                d.readShort();
                short mode = d.readShort();
                if (mode < 23 || mode > 26) {
                    return false;
                }
                if (mode == 24 && level(a) == 0) {
                    OlaServer.fail(s, 38, null);
                    return true;
                }
                OlaServer.Frame f = new OlaServer.Frame(182);
                f.d.writeInt(prices.size());
                for (long[] p : prices) {
                    f.d.writeInt((int) p[0]);
                }
                f.d.writeInt(prices.size());
                for (long[] p : prices) {
                    f.d.writeLong(p[1]);
                }
                f.d.writeInt(iconIds.size());
                for (short i : iconIds) {
                    f.d.writeShort(i);
                }
                f.d.writeShort(mode);
                s.send(f.toBytes());
                return true;
            }
            case 36:
            case 74: {
                String owner = OlaServer.str(d);
                OlaServer.Account o = owner == null || owner.length() == 0 ? a : server.accounts.get(server.nick(owner));
                if (o == null) {
                    OlaServer.fail(s, 8, null);
                    return true;
                }
                OlaServer.Frame f = new OlaServer.Frame(186).str(o.user);
                f.d.writeLong(o.ken);
                f.d.writeShort(level(o));
                f.str(null);
                f.d.writeLong(0);
                f.d.writeInt(o.vipItems.size());
                for (short i : o.vipItems.keySet()) {
                    f.d.writeShort(i);
                }
                List<String> names = new ArrayList<String>();
                for (Map.Entry<Short, Long> e : o.vipItems.entrySet()) {
                    String name = icons.containsKey(e.getKey()) ? icons.get(e.getKey()) : "VIP " + e.getKey();
                    long left = e.getValue() - System.currentTimeMillis();
                    names.add(left > 0 ? name + " - còn " + (left + DAY - 1) / DAY + " ngày" : name);
                }
                f.strs(names.toArray(new String[0]));
                f.d.writeInt(o.vipItems.size());
                for (long end : o.vipItems.values()) {
                    f.d.writeBoolean(end <= System.currentTimeMillis());
                }
                s.send(f.toBytes());
                return true;
            }
            case 75: { // purchaseVip(user, days, icon): icon 0 adds days to the VIP the user has
                String user = OlaServer.str(d);
                int days = d.readInt();
                short icon = d.readShort();
                OlaServer.Account to = user == null ? null : server.accounts.get(server.nick(user));
                long cost = -1;
                for (long[] p : prices) {
                    if (p[0] == days) {
                        cost = p[1];
                    }
                }
                if (to == null) {
                    OlaServer.fail(s, 8, null);
                } else if (cost < 0 || (icon != 0 && !icons.containsKey(icon))) {
                    OlaServer.fail(s, 0, "Gói VIP không hợp lệ!");
                } else if (icon == 0 && level(to) == 0 && to == a) {
                    OlaServer.fail(s, 38, null);
                } else if (icon == 0 && level(to) == 0) {
                    OlaServer.fail(s, 0, "Nick " + to.user + " chưa có VIP!");
                } else if (a.ken < cost) {
                    OlaServer.fail(s, 39, null);
                } else {
                    a.ken -= cost;
                    addVip(to, icon == 0 ? to.vip : icon, days * DAY);
                    s.send(balance(a));
                    OlaServer.Frame f;
                    if (to == a) {
                        f = new OlaServer.Frame(183).str(a.user);
                        f.d.writeShort(a.vip);
                        f.d.writeLong(days * DAY);
                        f.d.writeLong(a.ken);
                    } else {
                        f = new OlaServer.Frame(185).str(to.user);
                        f.d.writeShort(to.vip);
                        f.d.writeLong(days * DAY);
                        OlaServer.Frame g = new OlaServer.Frame(184).str(a.user);
                        g.d.writeShort(to.vip);
                        g.d.writeLong(days * DAY);
                        server.tell(to.user, vipInfo(to));
                        server.tell(to.user, g.toBytes());
                    }
                    s.send(vipInfo(a));
                    s.send(f.toBytes());
                }
                return true;
            }
            case 76: { // transferKen(to, password, amount)
                String user = OlaServer.str(d);
                String password = OlaServer.str(d);
                long amount = d.readLong();
                OlaServer.Account to = user == null ? null : server.accounts.get(server.nick(user));
                if (to == null) {
                    OlaServer.fail(s, 8, null);
                } else if (to == a) {
                    OlaServer.fail(s, 0, "Không thể chuyển KEN cho chính mình!");
                } else if (amount <= 0) {
                    OlaServer.fail(s, 0, "Số KEN chuyển không hợp lệ!");
                } else if (!a.password.equals(password)) {
                    OlaServer.fail(s, 0, "Sai mật khẩu!");
                } else if (a.ken < amount) {
                    OlaServer.fail(s, 39, null);
                } else {
                    a.ken -= amount;
                    to.ken += amount;
                    s.send(balance(a));
                    s.send(new OlaServer.Frame(206).toBytes());
                    server.tell(to.user, balance(to));
                    OlaServer.Frame f = new OlaServer.Frame(205).str(a.user);
                    f.d.writeLong(amount);
                    server.tell(to.user, f.toBytes());
                }
                return true;
            }
            case 92: { // offer the store's VIP item of this icon to a nick for a price
                String user = OlaServer.str(d);
                short icon = d.readShort();
                long price = d.readLong();
                OlaServer.Account to = user == null ? null : server.accounts.get(server.nick(user));
                Long end = a.vipItems.get(icon);
                if (to == null) {
                    OlaServer.fail(s, 8, null);
                } else if (to == a) {
                    OlaServer.fail(s, 0, "Không thể giao dịch với chính mình!");
                } else if (end == null || end <= System.currentTimeMillis()) {
                    OlaServer.fail(s, 0, "VIP này không còn trong kho!");
                } else if (price < 0) {
                    OlaServer.fail(s, 0, "Giá bán không hợp lệ!");
                } else if (!server.online.containsKey(to.user)) {
                    OlaServer.fail(s, 0, "Nick " + to.user + " không online!");
                } else {
                    String trade = "T" + (++tradeCount);
                    trades.put(trade, new Object[] {a.user, to.user, icon, price});
                    OlaServer.Frame f = new OlaServer.Frame(188).str(trade).str(a.user);
                    f.d.writeShort(level(a));
                    f.str(a.user);
                    f.d.writeShort(icon);
                    f.d.writeInt((int) ((end - System.currentTimeMillis() + DAY - 1) / DAY)); // days
                    f.d.writeLong(price);
                    server.tell(to.user, f.toBytes());
                }
                return true;
            }
            case 77:
            case 78: { // accept or reject a VIP trade offered to this user
                Object[] t = trades.remove(OlaServer.str(d));
                if (t == null || !a.user.equals(t[1])) {
                    if (id == 77) {
                        s.send(new OlaServer.Frame(190).str(a.user).toBytes());
                    }
                    return true;
                }
                OlaServer.Account seller = server.accounts.get(t[0]);
                short icon = (Short) t[2];
                long price = (Long) t[3];
                Long end = seller.vipItems.get(icon);
                if (id == 78 || end == null || end <= System.currentTimeMillis() || a.ken < price) {
                    server.tell(seller.user, new OlaServer.Frame(190).str(a.user).toBytes());
                    if (id == 77 && a.ken < price) {
                        OlaServer.fail(s, 39, null);
                    } else if (id == 77) {
                        s.send(new OlaServer.Frame(190).str(seller.user).toBytes());
                    }
                    return true;
                }
                seller.vipItems.remove(icon);
                a.ken -= price;
                seller.ken += price;
                addVip(a, icon, end - System.currentTimeMillis());
                for (OlaServer.Account x : new OlaServer.Account[] {a, seller}) {
                    server.tell(x.user, balance(x));
                    server.tell(x.user, vipInfo(x));
                    server.tell(x.user, new OlaServer.Frame(189).str(x == a ? seller.user : a.user).toBytes());
                }
                return true;
            }
            case 79: { // topUpByCard(serial, pin, serviceId, source): the card is paid only when a test paid it
                OlaServer.str(d);
                OlaServer.str(d);
                long ken = server.billing.charge(a.user);
                if (ken <= 0) {
                    s.send(new OlaServer.Frame(120).str("Nạp thẻ không thành công: thẻ chưa được thanh toán!").toBytes());
                    return true;
                }
                a.ken += ken;
                s.send(balance(a));
                s.send(new OlaServer.Frame(120).str("Nạp thẻ thành công! Bạn được cộng " + ken + " KEN.").toBytes());
                return true;
            }
            case 80:
            case 81: { // the card types (onGroupInvite) or the SMS amounts (onChatRoomInvite)
                List<String[]> list = id == 80 ? cards : sms;
                String[] labels = new String[list.size()];
                String[] values = new String[list.size()];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = list.get(i)[0];
                    values[i] = list.get(i)[1];
                }
                OlaServer.Frame f = id == 80
                    ? new OlaServer.Frame(155).str("Chọn loại thẻ, nhập số Seri và mã số nạp tiền:").str(a.user)
                    : new OlaServer.Frame(154).str(null).str(a.user);
                s.send(f.strs(labels).strs(values).toBytes());
                return true;
            }
            default:
                return false;
            }
        }
    }
}
