/*
 * Keeps the client's single socket to the chat server, frames requests for it, and turns incoming
 * frames into calls on one ResultListener. Request methods build a payload in the shared buffer
 * with begin, the typed writers and end, then queue it; the UI loop later calls processOutgoing to
 * write queued frames and processIncoming to decode the frames the reader thread stored. The
 * reader thread in run opens the socket, stores frames, and after a loss retries up to five times,
 * replaying the last login first. Connection changes are put into the incoming queue as ordinary
 * messages through event, so the handler learns of them the same way it learns of server messages.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import com.mg.ola.Ola5MIDlet;

/**
 * The connection to the Ola server: one socket, read on its own thread.
 * Requests are queued as frames and written by processOutgoing(); server messages are queued
 * by the reader thread and handed to the handler by processIncoming(), both called from the UI loop.
 * A frame is an int length and a payload: a short message id and its arguments (Data streams).
 * Requests use ids 1..90; server messages use 100 + the position of the method in ResultListener.
 */
public class AppState implements Runnable {

    /**
     * Sent as the only argument of the update check request, id 1.
     */
    public static final String VERSION = "5.0";
    /**
     * Created lazily by getInstance; every caller of getInstance shares this one connection and
     * its queues.
     */
    private static AppState instance;

    /**
     * Target of dispatch. While it is null, processIncoming drops each frame it dequeues, so
     * messages that arrive before setMessageHandler are lost.
     */
    private ResultListener handler;
    /**
     * Complete frames from the reader thread and from event, oldest first. Vector's synchronized
     * methods let the reader thread add while the UI loop removes.
     */
    private Vector inQueue = new Vector();
    /**
     * Request frames waiting for a connection. Nothing here clears the queue on a disconnect, so
     * requests outlive it, and run puts the saved login frame at the head after a reconnection.
     */
    private Vector outQueue = new Vector();
    private StreamConnection conn;
    private DataInputStream in;
    private DataOutputStream out;
    /**
     * Volatile because the reader thread changes it while the UI loop reads it in isConnected and
     * processOutgoing; only state 2 lets frames be written.
     */
    private volatile int state; // 0 idle, 1 connecting, 2 connected
    /**
     * Payload of the last login request, kept so a reconnection can log in again before any other
     * queued request goes out.
     */
    private byte[] loginFrame;
    /**
     * Buffer and stream of the request being built. begin replaces both, so two requests must not
     * be built at the same time, or their bytes would mix.
     */
    private ByteArrayOutputStream buffer;
    private DataOutputStream frame;

    private AppState() {
    }

    public static AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public void setMessageHandler(ResultListener handler) {
        this.handler = handler;
    }

    public boolean isConnected() {
        return state == 2;
    }

    public void startUpdateCheck() {
        // connect only starts the reader thread, so the request is queued right away and written
        // by processOutgoing once the state reaches 2.
        connect();
        begin(1);
        str(VERSION);
        end();
    }

    public void connect() {
        // Only an idle connection starts a thread. While connecting or connected the call does
        // nothing, so repeated calls do not start a second reader.
        if (state == 0) {
            state = 1;
            new Thread(this).start();
        }
    }

    /** The server address: the MIDlet's "Ola-Server" property, else the system property of that name. */
    private static String address() {
        String url = null;
        if (Ola5MIDlet.getInstance() != null) {
            // The MIDlet property wins when the MIDlet exists and defines it; the system property
            // is consulted only when that step leaves null.
            url = Ola5MIDlet.getInstance().getAppProperty("Ola-Server");
        }
        if (url == null) {
            url = System.getProperty("Ola-Server");
        }
        // With neither property set, the fixed local socket URL is used.
        return url == null ? "socket://127.0.0.1:5050" : url;
    }

    public void run() {
        // The first message is onConnecting(0): event writes id 167 and, since 0 is not negative,
        // the short 0 that dispatch reads back.
        event(167, 0);
        // A failed first open is not retried. The state returns to idle so a later connect can
        // start over, and the handler gets onRequestFailed with code 1.
        if (!open()) {
            state = 0;
            event(101, 1);
            return;
        }
        state = 2;
        // An argument of -1 writes only the id, so dispatch calls onConnectedNotified with nothing
        // more to read.
        event(168, -1);
        while (true) {
            try {
                // Taken into a local so this loop keeps reading the stream of the current
                // connection even after close sets the field to null.
                DataInputStream input = in;
                while (true) {
                    // Blocks for the next frame: an int length, then exactly that many payload
                    // bytes. readFully waits until the whole payload is in, so only complete
                    // frames are queued.
                    byte[] data = new byte[input.readInt()];
                    input.readFully(data);
                    inQueue.addElement(data);
                }
            } catch (Exception e) {
                // The inner loop ends only by an exception. End of stream, a read error, or a
                // negative length that makes the array allocation throw all count as a lost
                // connection and release the socket.
                close();
            }
            // Back to 1 so processOutgoing stops writing while the link is down; requests queued
            // meanwhile wait in outQueue.
            state = 1;
            event(166, -1);
            boolean back = false;
            // Up to five attempts, each after a three-second pause, so about 15 seconds pass
            // before the client gives up. An interrupt only cuts a pause short.
            for (int i = 0; i < 5 && !back; i++) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                }
                back = open();
            }
            // After five failures the thread ends with the same failure message as a failed first
            // connect. Because the state is idle again, connect may later start a new thread.
            if (!back) {
                state = 0;
                event(101, 1);
                return;
            }
            // Inserted at index 0 so the login reaches the server before requests queued while
            // offline. logout clears loginFrame, so a logged-out client reconnects without logging
            // in.
            if (loginFrame != null) {
                outQueue.insertElementAt(loginFrame, 0);
            }
            state = 2;
            // The handler hears onReconnected, then the outer loop goes back to reading from the
            // new stream.
            event(165, -1);
        }
    }

    private boolean open() {
        try {
            // Sets conn, in and out together. On any failure close resets all three to null, so
            // they are either all usable or all null.
            conn = (StreamConnection) Connector.open(address());
            in = conn.openDataInputStream();
            out = conn.openDataOutputStream();
            return true;
        } catch (Exception e) {
            close();
            return false;
        }
    }

    private void close() {
        try {
            // Streams are closed before the connection; after these calls the three fields are set
            // to null.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if (conn != null) {
                conn.close();
            }
        } catch (IOException e) {
        }
        in = null;
        out = null;
        conn = null;
    }

    /** Queues a message of the connection itself (connecting, connected, lost, cannot connect). */
    private void event(int id, int arg) {
        // Builds a frame in the server's own format with a private buffer rather than the shared
        // request buffer. The reader thread can therefore call it while the UI thread is building
        // a request.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        try {
            d.writeShort(id);
            // Id 101 carries the full onRequestFailed layout: the code, a presence flag with the
            // fixed text, a command count of -1 that decodes as null, and a short 0. So event(101,
            // 1) reaches the handler as onRequestFailed(1, text, null, 0).
            if (id == 101) {
                d.writeInt(arg);
                d.writeBoolean(true);
                d.writeUTF("Không thể kết nối đến hệ thống chat!");
                d.writeInt(-1);
                d.writeShort(0);
            } else if (arg >= 0) {
                d.writeShort(arg);
            }
        } catch (IOException e) {
        }
        inQueue.addElement(b.toByteArray());
    }

    public void processOutgoing() {
        // Writes only while connected. Each frame goes out as its int length and then the payload,
        // so requestSystemInfo's 2-byte payload becomes 6 bytes on the wire.
        while (state == 2 && outQueue.size() > 0) {
            byte[] data = (byte[]) outQueue.elementAt(0);
            outQueue.removeElementAt(0);
            try {
                out.writeInt(data.length);
                out.write(data);
                out.flush();
            } catch (Exception e) {
                outQueue.insertElementAt(data, 0); // written again once the connection is back
                // If out is already null after an earlier failure, the write throws
                // NullPointerException and takes this same path, so the frame is still kept.
                close();
                return;
            }
        }
    }

    public void processIncoming() {
        // Drains every queued frame in arrival order; frames the reader adds during the loop are
        // handled in the same call.
        while (inQueue.size() > 0) {
            byte[] data = (byte[]) inQueue.elementAt(0);
            inQueue.removeElementAt(0);
            // Without a handler the frame is thrown away, not kept for later.
            if (handler == null) {
                continue;
            }
            try {
                // Each frame is decoded from its own stream, so unread trailing bytes or a frame
                // cut short affect only that one message.
                dispatch(new DataInputStream(new ByteArrayInputStream(data)));
            } catch (IOException e) {
                // A frame too short for its layout ends in EOFException, which is printed, and the
                // loop goes on. Since every argument is read before the handler method runs, that
                // callback is not called at all.
                e.printStackTrace();
            }
        }
    }

    // ---- writing a request ----

    private void begin(int id) {
        // Each request starts with a fresh buffer whose first two bytes are the request id. end
        // copies the buffer, so the buffer stays readable afterwards, which login relies on.
        buffer = new ByteArrayOutputStream();
        frame = new DataOutputStream(buffer);
        i16(id);
    }

    private void end() {
        // Queues a copy of the finished payload; the length prefix is added only when
        // processOutgoing writes it.
        outQueue.addElement(buffer.toByteArray());
    }

    private void str(String s) {
        try {
            // A boolean marks presence, so null takes one byte while "ab" takes 1 + 2 + 2 = 5
            // bytes. The text must encode to at most 65535 bytes of modified UTF-8, the limit of
            // writeUTF.
            frame.writeBoolean(s != null);
            if (s != null) {
                frame.writeUTF(s);
            }
        } catch (IOException e) {
        }
    }

    private void strs(String[] a) {
        // A count of -1 stands for a null array and 0 for an empty one. For example, {"a", null}
        // becomes count 2, then true and "a", then false.
        i32(a == null ? -1 : a.length);
        for (int i = 0; a != null && i < a.length; i++) {
            str(a[i]);
        }
    }

    private void i16(int v) {
        try {
            // writeShort keeps only the low 16 bits, so an int such as 40000 reads back through
            // readShort as -25536.
            frame.writeShort(v);
        } catch (IOException e) {
        }
    }

    private void i32(int v) {
        try {
            frame.writeInt(v);
        } catch (IOException e) {
        }
    }

    private void i64(long v) {
        try {
            frame.writeLong(v);
        } catch (IOException e) {
        }
    }

    private void flag(boolean v) {
        try {
            frame.writeBoolean(v);
        } catch (IOException e) {
        }
    }

    private void bytes(byte[] data) {
        // Uses the same -1 marker as strs, so a null array stays distinct from a zero-length one.
        i32(data == null ? -1 : data.length);
        try {
            if (data != null) {
                frame.write(data);
            }
        } catch (IOException e) {
        }
    }

    // ---- requests ----

    public void login(String user, String password, short level, DeviceInfo device) {
        begin(2);
        // Fields go out in this exact order. After the level, a flag tells whether the eight
        // device fields follow, so a null device costs one false byte instead.
        str(user);
        str(password);
        i16(level);
        flag(device != null);
        if (device != null) {
            str(device.country);
            i32(device.screenWidth);
            i32(device.screenHeight);
            i32(device.deviceType);
            str(device.appName);
            str(device.clientId);
            str(device.productName);
            str(device.platform);
        }
        end();
        // A second copy of the same bytes, kept so run can replay it after a reconnection.
        loginFrame = buffer.toByteArray();
    }

    public void logout() {
        loginFrame = null; // a reconnection after this does not log in again
        begin(3);
        end();
    }

    public void requestSystemInfo() {
        begin(4);
        end();
    }

    public void requestMeTabList() {
        begin(5);
        end();
    }

    public void downloadVipIcons(int revision) {
        begin(6);
        i32(revision);
        end();
    }

    public void syncBuddyList(int revision) {
        begin(7);
        i32(revision);
        end();
    }

    public void requestBotGroups() {
        begin(8);
        end();
    }

    public void syncConferenceList(int revision) {
        begin(9);
        i32(revision);
        end();
    }

    public void requestMainMenuAds() {
        begin(10);
        end();
    }

    public void requestSubMenuAds() {
        begin(11);
        end();
    }

    public void requestOlaCoin() {
        begin(12);
        end();
    }

    public void requestVipInfo() {
        begin(13);
        end();
    }

    public void requestNotificationCount(int revision) {
        begin(14);
        i32(revision);
        end();
    }

    public void requestYahooAliases() {
        begin(15);
        end();
    }

    public void refreshContent() {
        begin(16);
        end();
    }

    public void sendCommand(short code) {
        begin(17);
        // The whole payload is 4 bytes: id 17 and the code, both shorts.
        i16(code);
        end();
    }

    public void sendActionFor(long roomId, short tag) {
        begin(18);
        i64(roomId);
        i16(tag);
        end();
    }

    public void sendRoomSetting(long roomId) {
        begin(19);
        i64(roomId);
        end();
    }

    public void sendVipChat(long roomId, String text, short index) {
        begin(20);
        i64(roomId);
        str(text);
        i16(index);
        end();
    }

    public void stopRoom(long roomId) {
        begin(21);
        i64(roomId);
        end();
    }

    public void deleteRoom(long roomId) {
        begin(22);
        i64(roomId);
        end();
    }

    public void leaveRoom(String roomId) {
        begin(23);
        str(roomId);
        end();
    }

    public void openConversation(String number) {
        begin(24);
        str(number);
        end();
    }

    public void deleteConversation(String number) {
        begin(25);
        str(number);
        end();
    }

    public void sendChat(String to, String text, short index) {
        begin(26);
        str(to);
        str(text);
        i16(index);
        end();
    }

    /**
     * One of two sendMessage overloads. This one is id 27 with two strings; the other is id 51
     * with body, reply id, tag and kind.
     */
    public void sendMessage(String to, String text) {
        begin(27);
        str(to);
        str(text);
        end();
    }

    public void sendPrivate(String to, String media) {
        begin(28);
        str(to);
        str(media);
        end();
    }

    public void sendGroup(String conference, String media) {
        begin(29);
        str(conference);
        str(media);
        end();
    }

    public void sendText(String to, String text, short type) {
        begin(30);
        str(to);
        str(text);
        i16(type);
        end();
    }

    /**
     * The member list uses the strs layout, so a null array goes out as count -1.
     */
    public void createChatGroup(String name, String[] members) {
        begin(31);
        str(name);
        strs(members);
        end();
    }

    public void inviteToGroup(String conference, String[] names) {
        begin(32);
        str(conference);
        strs(names);
        end();
    }

    public void createGroup(String confKey) {
        begin(33);
        str(confKey);
        end();
    }

    public void leaveGroup(String confKey) {
        begin(34);
        str(confKey);
        end();
    }

    public void sendGroupChat(String conference, String text, short index) {
        begin(35);
        str(conference);
        str(text);
        i16(index);
        end();
    }

    public void resetNotice(String conference) {
        begin(36);
        str(conference);
        end();
    }

    public void unblockNick(String nick) {
        begin(37);
        str(nick);
        end();
    }

    public void setBuddyAlias(String id, String alias) {
        begin(38);
        str(id);
        str(alias);
        end();
    }

    public void removeBuddyFromGroup(String id, String group) {
        begin(39);
        str(id);
        str(group);
        end();
    }

    public void addGroup(String name) {
        begin(40);
        str(name);
        end();
    }

    public void deleteGroup(String name) {
        begin(41);
        str(name);
        end();
    }

    public void renameGroup(String oldName, String newName) {
        begin(42);
        str(oldName);
        str(newName);
        end();
    }

    public void renameBuddy(String nick, String group) {
        begin(43);
        str(nick);
        str(group);
        end();
    }

    public void changeNick(String nick, String group) {
        begin(44);
        str(nick);
        str(group);
        end();
    }

    public void sendRequest(String nick) {
        begin(45);
        str(nick);
        end();
    }

    public void updatePhone(String phone) {
        begin(46);
        str(phone);
        end();
    }

    public void updateNickname(String nick, short vipLevel) {
        begin(47);
        str(nick);
        i16(vipLevel);
        end();
    }

    public void sendLevel(short level) {
        begin(48);
        i16(level);
        end();
    }

    public void requestPage(String page, long milestone, short tag) {
        begin(49);
        str(page);
        i64(milestone);
        i16(tag);
        end();
    }

    public void requestHistory(long from, long to, short tag) {
        begin(50);
        i64(from);
        i64(to);
        i16(tag);
        end();
    }

    /**
     * Id 51 overload: the long sits between the two strings and the short comes last, and the
     * server must read them in that order.
     */
    public void sendMessage(String body, long replyTo, String tag, short kind) {
        begin(51);
        str(body);
        i64(replyTo);
        str(tag);
        i16(kind);
        end();
    }

    public void postNew(String body, String tag, short kind) {
        begin(52);
        str(body);
        str(tag);
        i16(kind);
        end();
    }

    public void setReaction(long id, short on) {
        begin(53);
        i64(id);
        i16(on);
        end();
    }

    public void removeEntry(long id) {
        begin(54);
        i64(id);
        end();
    }

    public void pin(String name) {
        begin(55);
        str(name);
        end();
    }

    public void unpin(String name) {
        begin(56);
        str(name);
        end();
    }

    public void load(String url, short tag) {
        begin(57);
        str(url);
        i16(tag);
        end();
    }

    public void sendLink(String url, String userId) {
        begin(58);
        str(url);
        str(userId);
        end();
    }

    public void sendPhotoData(byte[] data, boolean flag, short command) {
        // Photo, file and audio uploads share one layout in upload and differ only in the id: 59,
        // 60 or 61.
        upload(59, data, flag, command);
    }

    public void sendFileData(byte[] data, boolean flag, short command) {
        upload(60, data, flag, command);
    }

    public void sendAudioData(byte[] data, boolean flag, short command) {
        upload(61, data, flag, command);
    }

    private void upload(int id, byte[] data, boolean flag, short command) {
        // Payload is the id, the byte count, the bytes, one flag byte and a short. A 100-byte
        // photo gives 2 + 4 + 100 + 1 + 2 = 109 bytes, sent after an int 109.
        begin(id);
        bytes(data);
        flag(flag);
        i16(command);
        end();
    }

    public void stopSending() {
        begin(62);
        end();
    }

    public void receiveBySms() {
        begin(63);
        end();
    }

    public void requestDownload(String url, short what) {
        begin(64);
        str(url);
        i16(what);
        end();
    }

    public void stopDownloads() {
        begin(65);
        end();
    }

    public void giveAway() {
        begin(66);
        end();
    }

    public void openStore() {
        begin(67);
        end();
    }

    public void requestMediaPage(long id, int offset) {
        begin(68);
        i64(id);
        i32(offset);
        end();
    }

    public void refreshVip() {
        begin(69);
        end();
    }

    public void refreshGame(long id, int offset) {
        begin(70);
        i64(id);
        i32(offset);
        end();
    }

    public void openEntry(long slotId) {
        begin(71);
        i64(slotId);
        end();
    }

    public void joinGame(long gameId) {
        begin(72);
        i64(gameId);
        end();
    }

    public void sendGameRoomRequest(short kind, String nick, String game) {
        begin(73);
        i16(kind);
        str(nick);
        str(game);
        end();
    }

    public void requestVipStore(String owner) {
        begin(74);
        str(owner);
        end();
    }

    public void purchaseVip(String userId, int days, short promo) {
        begin(75);
        str(userId);
        i32(days);
        i16(promo);
        end();
    }

    public void transferKen(String to, String note, long amount) {
        begin(76);
        str(to);
        str(note);
        // The amount goes out as an eight-byte long after the two strings.
        i64(amount);
        end();
    }

    public void acceptTrade(String tradeId) {
        begin(77);
        str(tradeId);
        end();
    }

    public void rejectTrade(String tradeId) {
        begin(78);
        str(tradeId);
        end();
    }

    public void topUpByCard(String serial, String pin, String serviceId, String source) {
        begin(79);
        str(serial);
        str(pin);
        str(serviceId);
        str(source);
        end();
    }

    public void sync() {
        begin(80);
        end();
    }

    public void syncAll() {
        begin(81);
        end();
    }

    public void requestEggSmash(short tag) {
        begin(82);
        i16(tag);
        end();
    }

    public void getSingleEggTicketPrice() {
        begin(83);
        end();
    }

    public void requestTicket(String target) {
        begin(84);
        str(target);
        end();
    }

    public void requestRewardCode(String code, boolean share, short tag) {
        begin(85);
        str(code);
        flag(share);
        i16(tag);
        end();
    }

    public void requestList(long fromId, short tag) {
        begin(86);
        i64(fromId);
        i16(tag);
        end();
    }

    public void deleteNotifications(String[] ids) {
        begin(87);
        strs(ids);
        end();
    }

    public void openNote(String noteId) {
        begin(88);
        str(noteId);
        end();
    }

    public void sendNote(String title, String body, short kind) {
        begin(89);
        str(title);
        str(body);
        i16(kind);
        end();
    }

    public void sendToPhone(String text) {
        begin(90);
        str(text);
        end();
    }

    // offers a VIP item of the store (Kho VIP) to a nick for a price (TradeSendForm); the nick gets onTradingVipIconRequested
    public void sendVipTrade(String to, short itemId, long price) {
        // Id 92 is written here and 91 by loginYahoo below, so the ids do not follow the order of
        // the methods.
        begin(92);
        str(to);
        i16(itemId);
        i64(price);
        end();
    }

    // Yahoo login through the Ola server (YahooLoginForm); reply onYahooLoggedOn
    public void loginYahoo(String user, String password) {
        // User and password go out as two presence-marked strings, nothing else.
        begin(91);
        str(user);
        str(password);
        end();
    }

    // ---- reading a server message ----

    private static String str(DataInputStream d) throws IOException {
        // Mirror of the writer: a false flag yields null without reading any text.
        return d.readBoolean() ? d.readUTF() : null;
    }

    private static String[] strs(DataInputStream d) throws IOException {
        // Every array reader here follows one rule: a negative count gives null, 0 gives an empty
        // array, and otherwise the count becomes the array length.
        int n = d.readInt();
        if (n < 0) {
            return null;
        }
        String[] a = new String[n];
        for (int i = 0; i < n; i++) {
            a[i] = str(d);
        }
        return a;
    }

    private static short[] shorts(DataInputStream d) throws IOException {
        int n = d.readInt();
        if (n < 0) {
            return null;
        }
        short[] a = new short[n];
        for (int i = 0; i < n; i++) {
            a[i] = d.readShort();
        }
        return a;
    }

    private static int[] ints(DataInputStream d) throws IOException {
        int n = d.readInt();
        if (n < 0) {
            return null;
        }
        int[] a = new int[n];
        for (int i = 0; i < n; i++) {
            a[i] = d.readInt();
        }
        return a;
    }

    private static long[] longs(DataInputStream d) throws IOException {
        int n = d.readInt();
        if (n < 0) {
            return null;
        }
        long[] a = new long[n];
        for (int i = 0; i < n; i++) {
            a[i] = d.readLong();
        }
        return a;
    }

    private static boolean[] flags(DataInputStream d) throws IOException {
        int n = d.readInt();
        if (n < 0) {
            return null;
        }
        boolean[] a = new boolean[n];
        for (int i = 0; i < n; i++) {
            a[i] = d.readBoolean();
        }
        return a;
    }

    private static byte[] bytes(DataInputStream d) throws IOException {
        int n = d.readInt();
        if (n < 0) {
            return null;
        }
        byte[] a = new byte[n];
        d.readFully(a);
        return a;
    }

    private static ServerCommand command(DataInputStream d) throws IOException {
        // Layout is the label string, the type short, then the parameter array; the type picks the
        // action in ActionDispatcher.runCommand.
        ServerCommand c = new ServerCommand(str(d));
        c.type = d.readShort();
        c.params = strs(d);
        return c;
    }

    private static ServerCommand[] commands(DataInputStream d) throws IOException {
        int n = d.readInt();
        if (n < 0) {
            return null;
        }
        ServerCommand[] a = new ServerCommand[n];
        for (int i = 0; i < n; i++) {
            a[i] = command(d);
        }
        return a;
    }

    private static Post post(DataInputStream d) throws IOException {
        // Fields are read in the exact order the server writes them. Reordering any line shifts
        // every later field and the rest of the message, including the trailing command array.
        Post p = new Post();
        p.timestamp = d.readLong();
        p.status = d.readShort();
        p.sender = str(d);
        p.timeout = d.readShort();
        p.replyCount = d.readInt();
        p.maxMentions = d.readInt();
        p.likes = d.readInt();
        p.content = str(d);
        p.pinned = d.readBoolean();
        p.tag = str(d);
        p.flags = d.readInt();
        p.time = d.readLong();
        p.body = str(d);
        p.commands = commands(d);
        return p;
    }

    private static Post[] posts(DataInputStream d) throws IOException {
        int n = d.readInt();
        if (n < 0) {
            return null;
        }
        Post[] a = new Post[n];
        for (int i = 0; i < n; i++) {
            a[i] = post(d);
        }
        return a;
    }

    private static BuddyData buddy(DataInputStream d) throws IOException {
        // The name comes first and goes to the constructor, then alias, status text and five
        // shorts.
        BuddyData b = new BuddyData(str(d));
        b.setAlias(str(d));
        b.setStatusText(str(d));
        b.setType(d.readShort());
        b.setState(d.readShort());
        b.setPresence(d.readShort());
        b.setFlags(d.readShort());
        b.setKind(d.readShort());
        return b;
    }

    private static BuddyData[] buddies(DataInputStream d) throws IOException {
        int n = d.readInt();
        if (n < 0) {
            return null;
        }
        BuddyData[] a = new BuddyData[n];
        for (int i = 0; i < n; i++) {
            a[i] = buddy(d);
        }
        return a;
    }

    private static Category[] categories(DataInputStream d) throws IOException {
        int n = d.readInt();
        if (n < 0) {
            return null;
        }
        Category[] a = new Category[n];
        for (int i = 0; i < n; i++) {
            // Each category carries its own buddy array, which is null when its count is negative.
            a[i] = new Category(str(d));
            a[i].setType(d.readShort());
            a[i].setItems(buddies(d));
        }
        return a;
    }

    private static MediaFile media(DataInputStream d) throws IOException {
        MediaFile g = new MediaFile();
        g.setUrl(str(d));
        g.kind = d.readInt();
        // readChar takes two bytes, unlike the one-byte flags elsewhere in the format.
        g.status = d.readChar();
        g.imageData = bytes(d);
        g.time = d.readLong();
        g.text = str(d);
        return g;
    }

    private static MediaFile[] medias(DataInputStream d) throws IOException {
        int n = d.readInt();
        if (n < 0) {
            return null;
        }
        MediaFile[] a = new MediaFile[n];
        for (int i = 0; i < n; i++) {
            a[i] = media(d);
        }
        return a;
    }

    private static MediaEntry[] entries(DataInputStream d) throws IOException {
        int n = d.readInt();
        if (n < 0) {
            return null;
        }
        MediaEntry[] a = new MediaEntry[n];
        for (int i = 0; i < n; i++) {
            // Each entry reads name, description, two longs and an int size, in that order.
            a[i] = new MediaEntry();
            a[i].setName(str(d));
            a[i].setDescription(str(d));
            a[i].setCreatedAt(d.readLong());
            a[i].setModifiedAt(d.readLong());
            a[i].setSize(d.readInt());
        }
        return a;
    }

    private static Note note(DataInputStream d) throws IOException {
        Note a = new Note();
        a.noteId = str(d);
        a.text = str(d);
        return a;
    }

    private static RoomInfo room(DataInputStream d) throws IOException {
        RoomInfo r = new RoomInfo();
        r.name = str(d);
        r.betText = str(d);
        // playerCount is a short on the wire, but maxPlayers is an int.
        r.playerCount = d.readShort();
        r.maxPlayers = d.readInt();
        r.highlighted = d.readBoolean();
        return r;
    }

    private void dispatch(DataInputStream d) throws IOException {
        // Reads the id short first, then the arguments. Java evaluates call arguments left to
        // right, so the order of reads inside each call is the wire order, and swapping two
        // arguments of the same type would silently swap their values.
        ResultListener h = handler;
        switch (d.readShort()) {
        case 101:
            // Also produced locally by event(101, 1) when connecting fails.
            h.onRequestFailed(d.readInt(), str(d), commands(d), d.readShort());
            break;
        case 102:
            h.onCodeReceived(d.readInt());
            break;
        case 103:
            h.onStatusCode(d.readInt());
            break;
        case 104:
            // For example, 104 reads two presence-marked strings and then one boolean byte.
            h.onNewVersionFound(str(d), str(d), d.readBoolean());
            break;
        case 105:
            h.onNoNewVersion();
            break;
        case 106:
            h.onLoggedIn(str(d), str(d), d.readShort(), str(d));
            break;
        case 107:
            h.onBotGroupReceived(categories(d));
            break;
        case 108:
            h.onBuddyListRevision(categories(d), d.readInt(), d.readShort());
            break;
        case 109:
            h.onYahooLoggedOn(categories(d));
            break;
        case 110:
            h.onRoomEvent(str(d), d.readLong());
            break;
        case 111:
            h.onMessageReceived(post(d), d.readShort());
            break;
        case 112:
            h.onOfflineMessagesReceived(posts(d), d.readShort());
            break;
        case 113:
            h.onBuddyStatusChanged(buddies(d), d.readShort());
            break;
        case 114:
            int revision = d.readInt();
            // Unlike the array helpers, this count and the other inline counts below become array
            // lengths directly, with no -1 null marker, so these arrays are never null. The shared
            // byte block is read after all icon entries.
            VipIcon[] icons = new VipIcon[d.readInt()];
            for (int i = 0; i < icons.length; i++) {
                icons[i] = new VipIcon();
                icons[i].id = d.readShort();
                icons[i].offset = d.readInt();
                icons[i].length = d.readInt();
            }
            h.onVipIconRevision(revision, icons, bytes(d));
            break;
        case 115:
            h.onNoNewVipIcon();
            break;
        case 116:
            h.onOlaCoinUpdated(d.readLong());
            break;
        case 117:
            h.onKenReceived(d.readLong(), str(d));
            break;
        case 118:
            h.onServerChanging(d.readShort());
            break;
        case 119:
            h.setBuddyAlias(buddy(d), str(d));
            break;
        case 120:
            h.onAlertReceived(str(d));
            break;
        case 121:
            h.onSystemMessagesReceived(str(d), d.readShort(), posts(d));
            break;
        case 122:
            h.onCommentsReceived(post(d), posts(d));
            break;
        case 123:
            h.onGroupMembersAdded(str(d), str(d), strs(d), strs(d));
            break;
        case 124:
            h.onGroupMembersRemoved(str(d), str(d), strs(d), strs(d));
            break;
        case 125:
            h.onGroupMembersUpdated(str(d), str(d), strs(d), strs(d));
            break;
        case 126:
            h.onGroupMessagesReceived(str(d), str(d), posts(d));
            break;
        case 127:
            h.onDownloadBusy(d.readShort());
            break;
        case 128:
            h.onDownloadFailed(d.readInt(), d.readShort());
            break;
        case 129:
            h.onUploadFailed(d.readInt(), d.readShort());
            break;
        case 130:
            h.onUploadBusy(d.readShort());
            break;
        case 131:
            h.onMemoryLow(d.readShort());
            break;
        case 132:
            h.onTransferProgressEmpty(d.readInt(), d.readInt(), d.readInt(), d.readInt(), d.readShort());
            break;
        case 133:
            h.onDownloadProgress(d.readInt(), d.readInt(), d.readInt(), d.readInt(), d.readShort());
            break;
        case 134:
            h.onUploadProgress(d.readInt(), d.readInt(), d.readInt(), d.readInt(), d.readShort());
            break;
        case 135:
            h.onDownloadCompleted(media(d), d.readShort());
            break;
        case 136:
            h.onMediaEvent(d.readShort());
            break;
        case 137:
            h.onMediaReceived(str(d), d.readShort(), media(d));
            break;
        case 138:
            h.onStatusEvent(str(d), d.readShort());
            break;
        case 139:
            h.onUrlChecked(str(d), str(d));
            break;
        case 140:
            h.onEmptyPair(str(d), str(d));
            break;
        case 141:
            h.onBinaryReceived(bytes(d), str(d));
            break;
        case 142:
            int options = d.readInt();
            // Cells follow the options int. Each cell is an int id, a string and its own command
            // array.
            Cell[] cells = new Cell[d.readInt()];
            for (int i = 0; i < cells.length; i++) {
                cells[i] = new Cell();
                cells[i].id = d.readInt();
                cells[i].text = str(d);
                cells[i].commands = commands(d);
            }
            h.onAdvertisementsReceived(options, cells);
            break;
        case 143:
            h.onMediaUploaded(media(d), d.readShort());
            break;
        case 144:
            h.onRawData(bytes(d));
            break;
        case 145:
            h.onSessionEvent();
            break;
        case 146:
            h.onMediaListReceived(entries(d));
            break;
        case 147:
            h.onRoomMediaListReceived(d.readLong(), entries(d));
            break;
        case 148:
            h.onMediaMessageReceived(str(d), str(d), medias(d), commands(d));
            break;
        case 149:
            h.onGroupRenamed(str(d), str(d));
            break;
        case 150:
            h.onGroupAdded(str(d));
            break;
        case 151:
            h.onNickChanged(str(d), str(d));
            break;
        case 152:
            h.onNewGameFound(str(d), d.readLong(), d.readInt());
            break;
        case 153:
            h.onGroupDeleted(str(d));
            break;
        case 154:
            h.onChatRoomInvite(str(d), str(d), strs(d), strs(d));
            break;
        case 155:
            h.onGroupInvite(str(d), str(d), strs(d), strs(d));
            break;
        case 156:
            h.onShortEvent(d.readShort());
            break;
        case 157:
            h.onShortStringsEvent(d.readShort(), strs(d));
            break;
        case 158:
            h.onStringsEvent(strs(d));
            break;
        case 159:
            h.onMenuAdvertisementsReceived(str(d), commands(d), d.readShort());
            break;
        case 160:
            h.onMeTabListReceived(strs(d), strs(d));
            break;
        case 161:
            h.onPublicRoomListReceived(longs(d), strs(d));
            break;
        case 162:
            h.onPublicRoomMembers(d.readLong(), str(d), buddies(d));
            break;
        case 163:
            h.onUserLeftPublicRoom(d.readLong(), str(d));
            break;
        case 164:
            h.onPublicRoomMessage(d.readLong(), post(d));
            break;
        // Ids 165 to 168 match the ones run queues through event on reconnecting, reconnecting
        // done, connecting and connected.
        case 165:
            h.onReconnected();
            break;
        case 166:
            h.onReconnecting();
            break;
        case 167:
            // onConnecting reads the short that event(167, 0) wrote.
            h.onConnecting(d.readShort());
            break;
        case 168:
            h.onConnectedNotified();
            break;
        case 169:
            h.onEncrypting(d.readShort());
            break;
        case 170:
            // Each category is a long id followed by a title string.
            MediaCategory[] categories = new MediaCategory[d.readInt()];
            for (int i = 0; i < categories.length; i++) {
                categories[i] = new MediaCategory();
                categories[i].id = d.readLong();
                categories[i].title = str(d);
            }
            h.onMediaCategoriesReceived(categories);
            break;
        case 171:
            h.onRoomFilesReceived(d.readLong(), medias(d));
            break;
        case 172:
            h.onMessagesFlagged(str(d), posts(d), d.readBoolean());
            break;
        case 173:
            // The profile is filled field by field in wire order: seven strings ending with the
            // phone, a long, two ints, two strings, a byte array and a final string.
            UserProfile p = new UserProfile();
            p.nick = str(d);
            p.name = str(d);
            p.marriage = str(d);
            p.album = str(d);
            p.loveDiary = str(d);
            p.credibility = str(d);
            p.phone = str(d);
            p.birthday = d.readLong();
            p.friendCount = d.readInt();
            p.fanCount = d.readInt();
            p.gangLeader = str(d);
            p.joinedAt = str(d);
            p.avatarBytes = bytes(d);
            p.description = str(d);
            h.onUserProfileReceived(p);
            break;
        case 174:
            h.onAliasesChanged(buddies(d));
            break;
        case 175:
            h.onChatGroupCreated(str(d), str(d), str(d), str(d));
            break;
        case 176:
            h.onChatRequestSent(str(d), str(d));
            break;
        case 177:
            h.onChatGroupChanged(str(d), str(d), str(d), str(d));
            break;
        case 178:
            h.onChatGroupMessage(str(d), post(d));
            break;
        case 179:
            h.onChatMessageSent(str(d), str(d), str(d));
            break;
        case 180:
            // The offset and name come before the list, and each entry is four strings.
            int offset = d.readInt();
            String name = str(d);
            ContactDetails[] groups = new ContactDetails[d.readInt()];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = new ContactDetails();
                groups[i].name = str(d);
                groups[i].phone = str(d);
                groups[i].email = str(d);
                groups[i].url = str(d);
            }
            h.onChatGroupListReceived(offset, name, groups);
            break;
        case 181:
            h.onChatGroupMembersReceived(str(d), buddies(d));
            break;
        case 182:
            h.onVipInfoReceived(ints(d), longs(d), shorts(d), d.readShort());
            break;
        case 183:
            h.onVipTransactionResult(str(d), d.readShort(), d.readLong(), d.readLong());
            break;
        case 184:
            h.onVipReceived(str(d), d.readShort(), d.readLong());
            break;
        case 185:
            h.onVipSentOk(str(d), d.readShort(), d.readLong());
            break;
        case 186:
            // Eight values in wire order: string, long, short, string, long, then short, string
            // and boolean arrays, each array with its own count.
            h.onVipListInStorageReceived(str(d), d.readLong(), d.readShort(), str(d), d.readLong(), shorts(d), strs(d), flags(d));
            break;
        case 187:
            h.onLoggedInElsewhere(d.readShort());
            break;
        case 188:
            h.onTradingVipIconRequested(str(d), str(d), d.readShort(), str(d), d.readShort(), d.readInt(), d.readLong());
            break;
        case 189:
            h.onVipTradeSucceeded(str(d));
            break;
        case 190:
            h.onVipTradeFailed(str(d));
            break;
        case 191:
            h.onUserVipInfoReceived(d.readShort(), d.readInt());
            break;
        case 192:
            h.onYahooAliasesReceived(buddies(d));
            break;
        case 193:
            h.onNewNotificationCount(d.readInt());
            break;
        case 194:
            // The list comes first, then an int and a short read after the last notification.
            Notification[] notes = new Notification[d.readInt()];
            for (int i = 0; i < notes.length; i++) {
                notes[i] = new Notification();
                notes[i].id = d.readLong();
                notes[i].kind = str(d);
                notes[i].text = str(d);
                notes[i].action = commands(d);
            }
            h.onNotificationsReceived(notes, d.readInt(), d.readShort());
            break;
        case 195:
            String campaign = str(d);
            // Each prize uses the two-string note layout, after the campaign string and the count.
            Note[] prizes = new Note[d.readInt()];
            for (int i = 0; i < prizes.length; i++) {
                prizes[i] = note(d);
            }
            h.onPrizeListReceived(campaign, prizes);
            break;
        case 196:
            h.onPrizeDetail(note(d), strs(d), strs(d));
            break;
        case 197:
            h.onEggGameStarted(str(d), str(d), d.readLong());
            break;
        case 198:
            h.onEggGamePriceReceived(d.readLong());
            break;
        case 199:
            h.resetRewardCode();
            break;
        case 200:
            h.onTradingListReceived(d.readShort(), strs(d), strs(d));
            break;
        case 201:
            short id = d.readShort();
            String description = str(d);
            // The short id and description come before the room count; each room uses the layout
            // read by room.
            RoomInfo[] rooms = new RoomInfo[d.readInt()];
            for (int i = 0; i < rooms.length; i++) {
                rooms[i] = room(d);
            }
            h.onTradingDataReceived(id, description, rooms);
            break;
        case 202:
            h.onTradingListEmpty(d.readShort(), strs(d), strs(d));
            break;
        case 203:
            h.onTradingItemEvent(d.readShort(), room(d), strs(d), shorts(d));
            break;
        case 204:
            h.onSessionClosed();
            break;
        case 205:
            h.onKenTransferred(str(d), d.readLong());
            break;
        case 206:
            h.onKenSentOk();
            break;
        // Unknown ids are ignored, and any bytes after the id go unread.
        default:
            break;
        }
    }
}
