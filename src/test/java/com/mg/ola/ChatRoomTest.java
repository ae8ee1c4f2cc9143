package com.mg.ola;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.BuddyListItem;
import unnamed.ChatViewController;
import unnamed.GroupedList;
import unnamed.MainCanvas;

/** E: public chat rooms, alice in the MIDlet, bob on a raw socket client; the rooms come from stubs/olastub/rooms.txt. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatRoomTest {
    /**
     * bob stays logged in across the tests, which run in name order, and is closed in stop().
     */
    static ServerConnectionTest.RawClient bob;
    static MainCanvas tabs;

    @BeforeClass
    public static void logIn() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
        // Gives alice's login time to finish before bob connects.
        Thread.sleep(1500);
        bob = new ServerConnectionTest.RawClient(OlaApp.server.getPort());
        bob.login("bob", "bob123");
    }

    @AfterClass
    public static void stop() throws Exception {
        // bob's socket is closed before the server stops.
        bob.close();
        OlaApp.server.stop();
    }

    /** bob's request: id, a room id, then a short or a text and a short. */
    static void request(int id, long room, String text, int tag) throws Exception {
        // Layout: short id, long room, then the text as true plus UTF if given, then a short if
        // tag >= 0. No false flag is written for a null text. For example, request(18, 103, null,
        // 4) writes 18, 103, 4.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        d.writeShort(id);
        d.writeLong(room);
        if (text != null) {
            d.writeBoolean(true);
            d.writeUTF(text);
        }
        if (tag >= 0) {
            d.writeShort(tag);
        }
        bob.send(b);
    }

    /** Skips bob's messages until one with this id; returns it past the id. */
    static DataInputStream next(int id) throws Exception {
        DataInputStream d;
        do {
            // Messages with any other id are dropped.
            d = bob.next();
        } while (d.readShort() != id);
        return d;
    }

    /** E1: Home "Phòng chat" opens the room tab with the server's rooms. */
    @Test
    public void e1HomeChatRoomsListsRooms() throws Exception {
        OlaApp.press(OlaApp.UP, OlaApp.UP, OlaApp.RIGHT, OlaApp.FIRE); // up to the top row, then "Phòng chat" beside "Camera"
        tabs = (MainCanvas) OlaApp.await(MainCanvas.class);
        // Waits for the room list to come from the server.
        Thread.sleep(1000);
        assertEquals("Phòng chat|Hà Nội|Sài Gòn|Tâm sự|", OlaApp.texts(tabs.chatRoomTab.getRoot()));
    }

    /** E2: FIRE on a room joins it; the tab then lists who is in it (bob, who came first, and alice). */
    @Test
    public void e2SelectedRoomShowsItsMembers() throws Exception {
        // bob joins room 103 and waits for reply 162 first, so he is listed ahead of alice.
        request(18, 103, null, 4);
        next(162);
        GroupedList list = (GroupedList) tabs.chatRoomTab.getRoot().getChild(1);
        // Row 2 of section 0 is the third room, "Tâm sự".
        OlaApp.focusRow(list, list.getItemAt(0, 2));
        OlaApp.press(OlaApp.FIRE);
        Thread.sleep(1000);
        StringBuilder shown = new StringBuilder(OlaApp.texts(tabs.chatRoomTab.getRoot()));
        for (int i = 0; i < list.getRowSize(0); i++) {
            shown.append(((BuddyListItem) list.getItemAt(0, i)).getBuddy().getTitle()).append('|');
        }
        // The tab's texts are "Tâm sự|" and an empty entry, followed by the member titles in list
        // order.
        assertEquals("Tâm sự||bob|alice|", shown.toString());
    }

    /** E3: "Loa loa!" opens the room's chat; alice's line reaches bob, and bob's line shows in her chat. */
    @Test
    public void e3TalkInRoom() throws Exception {
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.RIGHT, OlaApp.RIGHT, OlaApp.FIRE); // menu, "Loa loa!"
        OlaApp.press(OlaApp.UP, OlaApp.DOWN); // from the tab bar into the input field
        OlaApp.type("hi all");
        OlaApp.press(OlaApp.FIRE);
        DataInputStream d = next(164);
        assertEquals(103, d.readLong());
        // The fields between the room and the sender are read only to move the stream on, in the
        // order the server writes them.
        d.readLong();
        d.readShort();
        assertEquals("alice", d.readBoolean() ? d.readUTF() : null);
        d.readShort();
        d.readInt();
        d.readInt();
        d.readInt();
        assertEquals("Hi all", d.readBoolean() ? d.readUTF() : null); // the field capitalises
        // bob's line goes to room 103 with the trailing short 0.
        request(20, 103, "hello", 0);
        Thread.sleep(1000);
        ChatViewController chat = tabs.chatTab.chatMenu;
        // A room's chat uses the room id, as a string, for its number.
        assertEquals("103", chat.getChat().number);
        assertEquals("1:@alice : Hi all|2:@bob : hello|", ChatTest.shown(chat));
    }

    /** E4: "Đóng Tab" in the room's tab leaves the room (bob is told alice left) and closes the tab and the room's chat. */
    @Test
    public void e4CloseTabLeavesRoom() throws Exception {
        OlaApp.press(OlaApp.RIGHT_SOFT, OlaApp.RIGHT, OlaApp.FIRE); // the tab bar, the next tab: "Phòng chat"
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.DOWN, OlaApp.FIRE); // menu, "Đóng Tab"
        // bob is told, by message 163, which room alice left.
        DataInputStream d = next(163);
        assertEquals(103, d.readLong());
        assertEquals("alice", d.readBoolean() ? d.readUTF() : null);
        Thread.sleep(500);
        assertEquals(null, tabs.chatRoomTab);
        // The tab with id "7" is gone as well.
        assertEquals(null, tabs.findTabById("7"));
    }
}
