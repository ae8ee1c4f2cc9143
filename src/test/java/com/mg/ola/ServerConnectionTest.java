/*
 * Drives the single shared AppState through connecting, logging in, syncing the buddy list and
 * chatting, against an OlaServer started in this JVM on a free port. A second user is played by
 * RawClient, which writes and reads the framed wire format over its own socket. The proxy recorder
 * appends every ResultListener callback to calls. await pumps AppState's outgoing and incoming
 * queues until a callback of the wanted name shows up, then removes it and returns it. Each test
 * depends on the one before it: b connects, c logs in on that connection, and d and e reuse the
 * logged-in alice.
 */
package com.mg.ola;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import olastub.OlaServer;
import unnamed.AppState;
import unnamed.BuddyData;
import unnamed.Category;
import unnamed.Post;
import unnamed.ResultListener;

import static org.junit.Assert.*;

/**
 * AppState against the stand-in server started in this JVM. AppState is one object for the whole
 * program, so the steps run in name order on one connection; a second user is a raw socket client.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerConnectionTest {
    /**
     * Created with port 0, so the system picks a free port; getPort then hands that port to the
     * connection property and to each RawClient.
     */
    private static OlaServer server;
    /**
     * Filled by the recorder and drained by await; an entry is the callback's name followed by its
     * arguments, so index 1 holds the first argument.
     */
    private static final List<Object[]> calls = new ArrayList<Object[]>();

    /** Records every callback as {method name, args...}. */
    private static final ResultListener recorder = (ResultListener) Proxy.newProxyInstance(
            ResultListener.class.getClassLoader(), new Class[] {ResultListener.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    // args is null for a callback without parameters, so the entry is then just
                    // the name; onRequestFailed(code) becomes {"onRequestFailed", code}.
                    Object[] call = new Object[1 + (args == null ? 0 : args.length)];
                    call[0] = m.getName();
                    if (args != null) {
                        System.arraycopy(args, 0, call, 1, args.length);
                    }
                    calls.add(call);
                    return null;
                }
            });

    @BeforeClass
    public static void startServer() throws Exception {
        MidpRuntime.start();
        File accounts = File.createTempFile("accounts", ".txt");
        accounts.deleteOnExit();
        FileOutputStream out = new FileOutputStream(accounts);
        // Each line is user, password, name and a group with its buddies, separated by |. The text
        // is written as UTF-8 so that the group name "Bạn bè" survives for the check in test c.
        out.write(("alice|alice123|Alice|Bạn bè=bob,carol\n"
                + "bob|bob123|Bob|Bạn bè=alice\n"
                + "carol|carol123|Carol|Bạn bè=alice\n").getBytes("UTF-8"));
        out.close();
        server = new OlaServer(0, accounts.getPath(), null, null);
        server.start();
        // Registered once for the whole class, so every callback in every test lands in calls.
        AppState.getInstance().setMessageHandler(recorder);
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.stop();
    }

    /** Runs the UI loop's two calls until the named callback arrives, and returns it. */
    private static Object[] await(String name) throws InterruptedException {
        // A ten-second limit; when it runs out, fail lists the callbacks still waiting, which
        // helps show what arrived instead.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Outgoing is sent before incoming is read, so a request queued by connect or login
            // goes out before its reply is looked for.
            AppState.getInstance().processOutgoing();
            AppState.getInstance().processIncoming();
            // The search is by name, not by position, so unrelated callbacks stay queued for a
            // later await; only the first match is removed.
            for (int i = 0; i < calls.size(); i++) {
                if (calls.get(i)[0].equals(name)) {
                    return calls.remove(i);
                }
            }
            Thread.sleep(20);
        }
        fail("no " + name + " in " + names());
        // Never reached because fail throws; it is here only so the method has a return value.
        return null;
    }

    private static String names() {
        StringBuilder b = new StringBuilder();
        for (Object[] c : calls) {
            b.append(c[0]).append(' ');
        }
        return b.toString();
    }

    @Test
    public void a_serverNotRunningIsCannotConnect() throws Exception {
        // Opening and closing a server socket yields a port that nothing listens on, so the
        // connect below must fail.
        ServerSocket s = new ServerSocket(0);
        int dead = s.getLocalPort();
        s.close();
        System.setProperty("Ola-Server", "socket://127.0.0.1:" + dead);
        AppState.getInstance().connect();
        await("onConnecting");
        // The first argument of onRequestFailed is a code: 1 when the connection is refused here,
        // 7 for the wrong password in test b.
        assertEquals(1, ((Integer) await("onRequestFailed")[1]).intValue());
        assertFalse(AppState.getInstance().isConnected());
    }

    @Test
    public void b_wrongPasswordIsRefused() throws Exception {
        // Points the connection at the running server; the connection from test a failed, so
        // connect starts a new one.
        System.setProperty("Ola-Server", "socket://127.0.0.1:" + server.getPort());
        AppState.getInstance().connect();
        await("onConnectedNotified");
        assertTrue(AppState.getInstance().isConnected());
        AppState.getInstance().login("alice", "wrong", (short) 2, null);
        assertEquals(7, ((Integer) await("onRequestFailed")[1]).intValue());
    }

    @Test
    public void c_rightPasswordLogsInAndGetsBuddyList() throws Exception {
        AppState.getInstance().login("alice", "alice123", (short) 2, null);
        // Index 4 is the fourth callback argument, which must be the name "Alice" from the
        // accounts file.
        assertEquals("Alice", await("onLoggedIn")[4]);
        AppState.getInstance().syncBuddyList(0);
        Category[] groups = (Category[]) await("onBuddyListRevision")[1];
        assertEquals(1, groups.length);
        assertEquals("Bạn bè", groups[0].getName());
        BuddyData[] buddies = groups[0].getItems();
        assertEquals(2, buddies.length);
        assertEquals("bob", buddies[0].getTitle());
        assertEquals("Bob", buddies[0].getAlias());
        // Type 0 while bob is offline; test d expects 2 once he logs in and 0 again after his
        // socket closes.
        assertEquals(0, buddies[0].getType());
    }

    @Test
    public void d_messagesGoBothWays() throws Exception {
        RawClient bob = new RawClient(server.getPort());
        // 106 is the answer id that these tests expect for a successful login.
        assertEquals(106, bob.login("bob", "bob123"));
        BuddyData online = ((BuddyData[]) await("onBuddyStatusChanged")[1])[0];
        assertEquals("bob", online.getTitle());
        assertEquals(2, online.getType());

        AppState.getInstance().sendChat("bob", "Chào Bob", (short) 0);
        // Called directly because await is not used before bob reads, and nothing else sends the
        // queued chat.
        AppState.getInstance().processOutgoing();
        String[] got = bob.readMessage(111);
        assertEquals("alice", got[0]);
        assertEquals("Chào Bob", got[1]);

        bob.chat("alice", "Chào Alice");
        Post p = (Post) await("onMessageReceived")[1];
        assertEquals("bob", p.getSender());
        assertEquals("Chào Alice", p.getContent());
        // Closing bob's socket makes the server report him offline, which the next await picks up.
        bob.close();
        assertEquals(0, ((BuddyData[]) await("onBuddyStatusChanged")[1])[0].getType());
    }

    @Test
    public void e_messageToOfflineUserArrivesAtNextLogin() throws Exception {
        AppState.getInstance().sendChat("carol", "Hẹn gặp lại", (short) 0);
        AppState.getInstance().processOutgoing();
        // Gives the server time to take alice's chat while carol is offline; carol then gets it at
        // login as an offline-messages frame, id 112.
        Thread.sleep(300);
        RawClient carol = new RawClient(server.getPort());
        assertEquals(106, carol.login("carol", "carol123"));
        String[] got = carol.readMessage(112);
        assertEquals("alice", got[0]);
        assertEquals("Hẹn gặp lại", got[1]);
        carol.close();
    }

    /** A second user speaking the wire protocol directly (frames: int length, short id, arguments). */
    static class RawClient {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;

        RawClient(int port) throws IOException {
            socket = new Socket("127.0.0.1", port);
            // A ten-second read timeout makes a missing frame fail with SocketTimeoutException
            // instead of hanging the test.
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        void send(ByteArrayOutputStream frame) throws IOException {
            // The length prefix counts only the frame body (the id and its arguments), not its own
            // four bytes.
            out.writeInt(frame.size());
            frame.writeTo(out);
            out.flush();
        }

        /** Sends login (id 2) and returns the id of the answer. */
        int login(String user, String password) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            // Each string is a true flag followed by UTF. The last false flag is an absent string,
            // matching AppState.login(user, password, (short) 2, null).
            d.writeShort(2);
            d.writeBoolean(true);
            d.writeUTF(user);
            d.writeBoolean(true);
            d.writeUTF(password);
            d.writeShort(2);
            d.writeBoolean(false);
            send(b);
            // Only the next frame is read, and only its id is returned; the rest of the answer is
            // ignored.
            return next().readShort();
        }

        /** Sends sendChat (id 26). */
        void chat(String to, String text) throws IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(b);
            // Same layout as AppState.sendChat(to, text, (short) 0): id 26, two flagged strings
            // and the short.
            d.writeShort(26);
            d.writeBoolean(true);
            d.writeUTF(to);
            d.writeBoolean(true);
            d.writeUTF(text);
            d.writeShort(0);
            send(b);
        }

        DataInputStream next() throws IOException {
            // readFully blocks until the whole body given by the prefix has arrived, or until the
            // socket timeout.
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            return new DataInputStream(new ByteArrayInputStream(data));
        }

        /** Skips other messages until one with this id (111 a message, 112 offline messages); returns the first post's sender and text. */
        String[] readMessage(int id) throws IOException {
            DataInputStream d;
            do {
                d = next();
            } while (d.readShort() != id);
            if (id == 112) {
                // Frames with id 112 carry an extra int before the first post; it is skipped.
                d.readInt();
            }
            // Fields before the sender are skipped by type (long, short); a string's false flag
            // gives null.
            d.readLong();
            d.readShort();
            String sender = d.readBoolean() ? d.readUTF() : null;
            // A short and three ints lie between the sender and the content, and they are skipped
            // the same way.
            d.readShort();
            d.readInt();
            d.readInt();
            d.readInt();
            String content = d.readBoolean() ? d.readUTF() : null;
            return new String[] {sender, content};
        }

        void close() throws IOException {
            socket.close();
        }
    }
}
