package olastub;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's news (RSS) side, and its check of the links a client opens.
 * The real Ola server fetched the feeds for the phone; this one serves publishers, their categories and the
 * articles of each category from news.txt beside the accounts file, answering each request from it:
 * 57 load(url, tag): null gives the publishers (onGroupMembersAdded), a publisher's link its categories
 * (onGroupMembersRemoved), a category's link its articles (onGroupMembersUpdated), an article's link the article
 * (onGroupMessagesReceived: the title, the paragraphs, a line with the article's web link, and last the link itself);
 * any other link fails with code 34 ("Nội dung không tồn tại hoặc đã hết") and the request's tag.
 * 58 sendLink(url, user), for any link a client opens (news, chat, ME): a web link (http://, https:// or www.,
 * with a host that has a dot) comes back as onUrlChecked(key, full url), anything else fails with "Link không hợp lệ!".
 */
class News implements OlaServer.Feature {

    /** One publisher, category or article: its link, its name and (articles) web link and paragraphs. */
    static class Item {
        String link;
        String name;
        String url;
        List<String> paragraphs = new ArrayList<String>();
        List<Item> children = new ArrayList<Item>();
    }

    private final List<Item> publishers = new ArrayList<Item>();
    private final Map<String, Item> byLink = new LinkedHashMap<String, Item>();

    /**
     * Reads news.txt beside the accounts file. Lines: P|publisher|name, C|publisher:category|name,
     * A|publisher:category:n|title|web link|paragraph|paragraph...; a child's parent is its link up to the last ':'.
     */
    News(String accountsFile) throws IOException {
        File file = new File(new File(accountsFile).getAbsoluteFile().getParentFile(), "news.txt");
        for (String[] f : OlaServer.records(file)) {
            Item item = new Item();
            item.link = f[1];
            item.name = f[2];
            if (f[0].equals("A")) {
                item.url = f[3];
                for (int i = 4; i < f.length; i++) {
                    item.paragraphs.add(f[i]);
                }
            }
            int cut = item.link.lastIndexOf(':');
            if (f[0].equals("P")) {
                publishers.add(item);
            } else if (cut > 0 && byLink.containsKey(item.link.substring(0, cut))) {
                byLink.get(item.link.substring(0, cut)).children.add(item);
            } else {
                continue;
            }
            byLink.put(item.link, item);
        }
    }

    public boolean handle(OlaServer.Session s, OlaServer.Account a, int id, DataInputStream d) throws IOException {
        if (id == 57) {
            load(s, OlaServer.str(d), d.readShort());
            return true;
        }
        if (id == 58) {
            checkLink(s, a, OlaServer.str(d));
            return true;
        }
        return false;
    }

    private void load(OlaServer.Session s, String link, short tag) throws IOException {
        Item item = link == null ? null : byLink.get(link.trim());
        if (link == null) {
            s.send(list(123, "Đọc báo", null, publishers));
        } else if (item == null) {
            OlaServer.Frame f = new OlaServer.Frame(101);
            f.d.writeInt(34);
            f.str("Nội dung không tồn tại hoặc đã hết");
            f.d.writeInt(-1);
            f.d.writeShort(tag);
            s.send(f.toBytes());
        } else if (item.url == null) {
            boolean publisher = publishers.contains(item);
            s.send(list(publisher ? 124 : 125, item.name, item.link, item.children));
        } else {
            OlaServer.Frame f = new OlaServer.Frame(126).str(item.name).str(item.link);
            List<String> posts = new ArrayList<String>();
            posts.add(item.name);
            posts.addAll(item.paragraphs);
            posts.add("Xem bài gốc: " + item.url);
            f.d.writeInt(posts.size());
            long time = System.currentTimeMillis();
            for (String p : posts) {
                f.post(item.link, p, (short) 0, time);
            }
            s.send(f.toBytes());
        }
    }

    /** A list answer: title, link, the children's names and their links. */
    private static byte[] list(int message, String title, String link, List<Item> items) throws IOException {
        String[] names = new String[items.size()];
        String[] links = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).name;
            links[i] = items.get(i).link;
        }
        return new OlaServer.Frame(message).str(title).str(link).strs(names).strs(links).toBytes();
    }

    private void checkLink(OlaServer.Session s, OlaServer.Account a, String url) throws IOException {
        String full = url == null ? "" : url.trim();
        if (full.toLowerCase().startsWith("www.")) {
            full = "http://" + full;
        }
        String lower = full.toLowerCase();
        int start = lower.startsWith("http://") ? 7 : lower.startsWith("https://") ? 8 : -1;
        String host = start < 0 ? "" : full.substring(start).split("[/?#]", 2)[0];
        if (host.indexOf('.') <= 0 || host.endsWith(".") || host.indexOf(' ') >= 0) {
            OlaServer.Frame f = new OlaServer.Frame(101);
            f.d.writeInt(0);
            f.str("Link không hợp lệ!");
            f.d.writeInt(-1);
            f.d.writeShort(2);
            s.send(f.toBytes());
            return;
        }
        String key = Integer.toHexString((a.user + "\n" + full).hashCode());
        s.send(new OlaServer.Frame(139).str(key).str(full).toBytes());
    }
}
