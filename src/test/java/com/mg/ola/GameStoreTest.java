package com.mg.ola;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import unnamed.BaseScreen;
import unnamed.SettingsStore;
import unnamed.GameLaunchScreen;
import unnamed.GameTabScreen;
import unnamed.GuiManager;
import unnamed.MainCanvas;
import unnamed.NewGameDialog;
import unnamed.ScreenStack;
import unnamed.SelectMenu;

/** I1, I2: the game store (home "Kho Game") with the games of stubs/olastub/games.txt, and the new-game notice. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameStoreTest {
    /** What the MIDlet asked the phone to open (platformRequest), as MicroEmulator reports it. */
    static final List<String> opened = new Vector<String>();

    @BeforeClass
    public static void logIn() throws Exception {
        OlaApp.startLoggedIn("alice", "alice123");
        Thread.sleep(1500);
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                // MicroEmulator's message ends with the URL after its last space. Only that word
                // is kept, so the list holds bare links.
                opened.add(text.substring(text.lastIndexOf(' ') + 1));
            }
        });
    }

    @AfterClass
    public static void stop() throws Exception {
        OlaApp.server.stop();
    }

    /** The screen the game store tab shows on top of its list (null: the list). */
    static BaseScreen shown(ScreenStack tab) throws Exception {
        // ScreenStack keeps its top screen in the private field "current". It is read by
        // reflection, and null means the tab's own list.
        java.lang.reflect.Field f = ScreenStack.class.getDeclaredField("current");
        f.setAccessible(true);
        return (BaseScreen) f.get(tab);
    }

    /**
     * Opening the store brings the notice of a new game; "Chơi thử" opens that game's page, and the menu's
     * "Kho game" goes back to the store's categories.
     */
    @Test
    public void a_newGameNoticeOpensTheGame() throws Exception {
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Kho Game"
        Thread.sleep(1500);
        assertTrue(OlaApp.alert() instanceof NewGameDialog);
        assertEquals("Game Mới ra mắt|Đua xe địa hình: Vượt đèo, lội suối trên chiếc xe địa hình. |Chơi thử|Đóng|",
            OlaApp.texts(OlaApp.alert()));
        OlaApp.press(OlaApp.FIRE); // "Chơi thử"
        Thread.sleep(1500);
        GameTabScreen store = MainCanvas.getInstance().gameStoreTab;
        assertTrue(shown(store) instanceof GameLaunchScreen);
        assertEquals("Game Đua xe địa hình|Chơi ngay|Vượt đèo, lội suối trên chiếc xe địa hình.|Chơi ngay|",
            OlaApp.texts(shown(store).getRoot()));
        assertEquals(1, GameState.scores[SettingsStore.GAME_TYPE]); // the game's kind, kept in the settings
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.FIRE); // menu "Kho game"
        assertEquals(null, shown(store));
        assertEquals(null, OlaApp.alert());
    }

    /**
     * A category opens with its first games and "Xem thêm", which brings the rest; a game's page shows its name
     * and description, and "Chơi ngay" runs its button: one opens the link, several are offered in a menu first.
     */
    @Test
    public void b_categoriesGamesAndButtons() throws Exception {
        GameTabScreen store = MainCanvas.getInstance().gameStoreTab;
        assertEquals("Kho Game|Game hành động|Game trí tuệ|Game thể thao|", OlaApp.texts(store.getRoot()));
        OlaApp.press(OlaApp.FIRE); // "Game hành động"
        Thread.sleep(1000);
        assertTrue(OlaApp.texts(store.getRoot()).endsWith("|Chiến binh rồng|Biệt đội ninja|Phi thuyền|Xem thêm|"));
        // Three DOWNs pass the first three games to reach "Xem thêm".
        OlaApp.press(OlaApp.DOWN, OlaApp.DOWN, OlaApp.DOWN, OlaApp.FIRE); // "Xem thêm"
        Thread.sleep(1000);
        // After the load the fourth game replaces "Xem thêm", so no further entry follows it.
        assertTrue(OlaApp.texts(store.getRoot()).endsWith("|Chiến binh rồng|Biệt đội ninja|Phi thuyền|Đua xe địa hình|"));
        // Three UPs from the fourth game lead back to the first game.
        OlaApp.press(OlaApp.UP, OlaApp.UP, OlaApp.UP, OlaApp.FIRE); // "Chiến binh rồng"
        Thread.sleep(1000);
        assertEquals("Game Chiến binh rồng|Chơi ngay|Nhập vai chiến binh, cưỡi rồng vượt qua 30 màn chơi.|Chơi ngay|",
            OlaApp.texts(shown(store).getRoot()));
        OlaApp.press(OlaApp.FIRE); // "Chơi ngay": its one button opens the game's link on the phone
        Thread.sleep(500);
        // The list is compared whole, so no earlier press may have opened a link.
        assertEquals("[http://game.ola.example/rong.jad]", opened.toString());
        OlaApp.press(OlaApp.LEFT_SOFT, OlaApp.FIRE); // back to the list, the focus on "Chiến binh rồng"
        OlaApp.press(OlaApp.DOWN, OlaApp.FIRE); // "Biệt đội ninja": two buttons
        Thread.sleep(1000);
        OlaApp.press(OlaApp.FIRE); // "Chơi ngay"
        // The open popup is kept in a static field of GuiManager, hence get(null).
        java.lang.reflect.Field popup = GuiManager.class.getDeclaredField("currentPopup");
        popup.setAccessible(true);
        assertTrue(popup.get(null) instanceof SelectMenu); // "Tải game", "Nhắn tin tải game"
        OlaApp.press(OlaApp.FIRE); // "Tải game"
        Thread.sleep(500);
        // The first link is still there, because opened is never cleared in this class.
        assertEquals("[http://game.ola.example/rong.jad, http://game.ola.example/ninja.jad]", opened.toString());
    }
}
