/*
 * Keeps the app's numeric settings in the shared GameState.scores array, one slot per constant
 * below, and stores them with a few strings and revision numbers in a record store. load installs
 * that array from DEFAULTS plus record 1 and refreshes the derived Config2 flags. The getters and
 * setters only touch memory. save writes record 1 as a length-prefixed int list and records 2 to 6
 * as string and int values, then commits. getSettingItems builds the rows of each settings page
 * from the same slot constants.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.mg.ola.GameState;

import javax.microedition.lcdui.Image;

/**
 * Settings stored in their own record store. The int keys index GameState.scores.
 */
public class SettingsStore extends RecordStoreBase {

    // app preferences
    public static final int TERMS_ACCEPTED = 0;
    /**
     * Each constant is both an index into GameState.scores and a position in DEFAULTS, so a new
     * setting needs the next free index and a matching default.
     */
    public static final int KEYPAD_MODE = 1;
    // Ola login
    public static final int savepassword = 2;
    /**
     * Aliases share the slot: writing through savePassword, settingRememberPassword or
     * savepassword changes the same value.
     */
    public static final int savePassword = savepassword;
    public static final int settingRememberPassword = savepassword;
    public static final int autologin = 3;
    public static final int autoLogin = autologin;
    public static final int settingAutoLogin = autologin;
    public static final int enablenotification = 4;
    public static final int remember = enablenotification;
    // Yahoo login
    public static final int YSavePass = 5;
    public static final int settingRememberYahooPassword = YSavePass;
    public static final int YEnableNoti = 6;
    // alerts
    public static final int vibrateandsound = 7;
    public static final int SOUND_ALERTS = 8;
    public static final int NOTIFY_INDEX = 9;
    // buddy list
    public static final int ONLINE_ONLY = 10;
    public static final int settingContactList = ONLINE_ONLY;
    public static final int SHOW_OFFLINE = 11;
    public static final int settingYahooList = SHOW_OFFLINE;
    public static final int LEFT_KEY = 12;
    public static final int RIGHT_KEY = 13;
    public static final int linkKeyIndex = 14;
    // display
    public static final int settingCompactView = 15;
    // ME page keys
    public static final int NEXT_PAGE = 16;
    public static final int PREV_PAGE = 17;
    public static final int HOME = 18;
    public static final int RELOAD = 19;
    public static final int COMPOSE = 20;
    public static final int MESSAGES = 21;
    public static final int MARK = 22;
    public static final int TOOLS = 23;
    public static final int SELECT_NEXT = 24;
    public static final int SELECT_PREV = 25;
    public static final int MAX_ENTRIES = 26;
    // media
    public static final int MAX_ITEMS = 27;
    // RSS keys
    public static final int NEXT = 28;
    public static final int PREVIOUS = 29;
    public static final int RSS_HOME = 30;
    public static final int SHARE_LINK = 31;
    public static final int COPY_LINK = 32;
    public static final int BOOKMARK = 33;
    public static final int TABS = 34;
    public static final int FIRST_ITEM = 35;
    public static final int LAST_ITEM = 36;
    // games
    public static final int GAME_TYPE = 37;

    /** String key: the last camera encoding, kept in GameState.cameraEncoding */
    public static final int CAPTURE_KEY = 100;

    /**
     * Holds one default per slot, 0 to 37, in index order. Key slots hold character codes from the
     * set KeyShortcutItem cycles through, such as '*' for LEFT_KEY, and the two count slots
     * default to 20.
     */
    private static final int[] DEFAULTS = {
        0, 0, 1, 0, 0, 1, 0, 1, 1, 0,
        0, 0, '*', '#', '0', 0,
        '6', '4', '1', '3', '7', '9', '5', '0', '8', '2', 20,
        20,
        '6', '4', '1', '7', '3', '5', '9', '2', '8',
        0
    };

    public String userName;
    public String accountKey;
    public String savedCredentials;
    public int vipIconRevision;
    public int notificationRevision;

    public SettingsStore() {
        super("settingrms", 512, 2048, 0, 0, Integer.MAX_VALUE, 5, true);
    }

    public void load() throws IOException {
        // Starting from a copy of the defaults means a missing record, or one written with fewer
        // slots, still yields every slot.
        int[] values = new int[DEFAULTS.length];
        System.arraycopy(DEFAULTS, 0, values, 0, values.length);
        byte[] data = readRecord(1);
        if (data != null) {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            // Record 1 is an int count followed by that many ints. Values past the known slots are
            // read and dropped, and a stored count of 30 leaves slots 30 to 37 at their defaults.
            int count = dis.readInt();
            for (int i = 0; i < count; i++) {
                int value = dis.readInt();
                if (i < values.length) {
                    values[i] = value;
                }
            }
            dis.close();
        }
        // The array is replaced rather than filled, so anything still holding the old array sees
        // none of the loaded values.
        GameState.scores = values;
        userName = readString(2);
        accountKey = readString(3);
        GameState.cameraEncoding = readString(4);
        vipIconRevision = readInt(5);
        notificationRevision = readInt(6);
        // savedCredentials is only the user name, and only when the remember-password slot is
        // exactly 1.
        savedCredentials = values[savepassword] == 1 ? userName : null;
        // These Config2 flags are copied only here. setBoolean on settingCompactView or
        // KEYPAD_MODE does not update them until the next load.
        Config2.compactView = values[settingCompactView] == 1;
        Config2.keyMapped = values[KEYPAD_MODE] == 1;
    }

    public void save() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            int[] values = GameState.scores;
            // The length goes first so that load can read a record of any size.
            dos.writeInt(values.length);
            for (int i = 0; i < values.length; i++) {
                dos.writeInt(values[i]);
            }
            dos.close();
            writeRecord(1, baos.toByteArray());
        } catch (IOException e) {
            // A failure while writing record 1 is only printed; the string and int records and the
            // commit still follow.
            e.printStackTrace();
        }
        // Record numbers here must match those read in load. Record 7 holds the VIP icon data and
        // is written separately.
        writeString(2, userName);
        writeString(3, accountKey);
        writeString(4, GameState.cameraEncoding);
        writeInt(5, vipIconRevision);
        writeInt(6, notificationRevision);
        commit();
    }

    public boolean getBoolean(int key) {
        // Only exactly 1 counts as true, so a key slot holding '*' reads as false. key must be a
        // slot index: CAPTURE_KEY (100) lies past the array and throws.
        return GameState.scores[key] == 1;
    }

    public void setBoolean(int key, boolean value) {
        // Changes memory only; the value reaches storage on the next save.
        GameState.scores[key] = value ? 1 : 0;
    }

    public void put(int key, boolean value) {
        setBoolean(key, value);
    }

    public void put(int key, String value) {
        // Only CAPTURE_KEY is stored; any other key is ignored.
        if (key == CAPTURE_KEY) {
            GameState.cameraEncoding = value;
        }
    }

    public void setValue(int key, int value) {
        // Like setBoolean, this does not persist by itself, unlike setGameType and the save
        // methods.
        GameState.scores[key] = value;
    }

    public void setGameType(int type) {
        GameState.scores[GAME_TYPE] = type;
        save();
    }

    public void saveLoginOptions(boolean savePass, boolean notify, boolean autoLogin, String lastUser,
            String accountKey) {
        GameState.scores[savepassword] = savePass ? 1 : 0;
        GameState.scores[enablenotification] = notify ? 1 : 0;
        GameState.scores[autologin] = autoLogin ? 1 : 0;
        this.userName = lastUser;
        this.accountKey = accountKey;
        // Clearing savePass also clears savedCredentials, keeping it in step with the slot the way
        // load derives it.
        this.savedCredentials = savePass ? lastUser : null;
        save();
    }

    public void saveYahooOptions(boolean savePass, boolean notify) {
        GameState.scores[YSavePass] = savePass ? 1 : 0;
        GameState.scores[YEnableNoti] = notify ? 1 : 0;
        save();
    }

    public byte[] getVipIconData() {
        return readRecord(7);
    }

    public void saveVipIcons(byte[] data, int revision) {
        // The icon bytes go to record 7 first, then save writes the new revision into record 5.
        writeRecord(7, data);
        vipIconRevision = revision;
        save();
    }

    /** Rows of setting items for a settings page (1000 root, 1001 Ola, 1002 ME, 1003 RSS, 1004 Yahoo, 1005 downloads). */
    public static SettingItem[][] getSettingItems(int pageId) {
        ImageSource images = GameState.getPlatform();
        // In each row the last argument follows the slot's kind: 1 with page ids, 2 with the slots
        // whose defaults are 0 or 1, 3 with the two count slots, and 4 with key-code slots.
        if (pageId == 1001) {
            return new SettingItem[][] {
                { new SettingItem(savepassword, null, "Nhớ mật khẩu", 2),
                  new SettingItem(autologin, null, "Tự động đăng nhập", 2),
                  new SettingItem(enablenotification, null, Strings.hiddenLoginLabel, 2) },
                { new SettingItem(ONLINE_ONLY, null, "Chỉ hiện nick online", 2),
                  new SettingItem(vibrateandsound, null, "Rung khi nhận Ola!!!", 2),
                  new SettingItem(SOUND_ALERTS, null, "Âm báo tin nhắn", 2),
                  new SettingItem(NOTIFY_INDEX, null, "Báo tin qua điện thoại", 2) },
                { new SettingItem(LEFT_KEY, null, "Chuyển danh sách", 4),
                  new SettingItem(RIGHT_KEY, null, "Ẩn/hiện nick offline", 4),
                  new SettingItem(linkKeyIndex, null, "Mở liên kết", 4) } };
        } else if (pageId == 1002) {
            return new SettingItem[][] {
                { new SettingItem(MAX_ENTRIES, null, "Số tin hiển thị", 3) },
                { new SettingItem(NEXT_PAGE, null, "Trang sau", 4),
                  new SettingItem(PREV_PAGE, null, "Trang trước", 4),
                  new SettingItem(HOME, null, "Trang chủ", 4),
                  new SettingItem(RELOAD, null, "Tải lại", 4),
                  new SettingItem(COMPOSE, null, "Viết tin", 4),
                  new SettingItem(MESSAGES, null, "Tin nhắn", 4),
                  new SettingItem(MARK, null, "Đánh dấu", 4),
                  new SettingItem(TOOLS, null, "Công cụ", 4),
                  new SettingItem(SELECT_NEXT, null, "Tin kế tiếp", 4),
                  new SettingItem(SELECT_PREV, null, "Tin trước", 4) } };
        } else if (pageId == 1003) {
            return new SettingItem[][] {
                { new SettingItem(NEXT, null, "Tin sau", 4),
                  new SettingItem(PREVIOUS, null, "Tin trước", 4),
                  new SettingItem(RSS_HOME, null, "Trang chủ", 4),
                  new SettingItem(SHARE_LINK, null, "Chia sẻ liên kết", 4),
                  new SettingItem(COPY_LINK, null, "Sao chép liên kết", 4),
                  new SettingItem(BOOKMARK, null, "Đánh dấu", 4),
                  new SettingItem(TABS, null, "Danh sách tab", 4),
                  new SettingItem(FIRST_ITEM, null, "Tin đầu tiên", 4),
                  new SettingItem(LAST_ITEM, null, "Tin cuối cùng", 4) } };
        } else if (pageId == 1004) {
            return new SettingItem[][] {
                { new SettingItem(YSavePass, null, "Nhớ mật khẩu", 2),
                  new SettingItem(YEnableNoti, null, "Nhận thông báo", 2),
                  new SettingItem(SHOW_OFFLINE, null, "Chỉ hiện nick online", 2) } };
        } else if (pageId == 1005) {
            return new SettingItem[][] {
                { new SettingItem(MAX_ITEMS, null, "Số file tải về", 3) } };
        }
        // Only the root page uses icons. With no platform they are null and the page still builds.
        Image olaIcon = images != null ? images.getOlaChatSettingImage() : null;
        Image meIcon = images != null ? images.getOlameSettingImage() : null;
        Image rssIcon = images != null ? images.getRssSettingImage() : null;
        Image yahooIcon = images != null ? images.getYahooSettingImage() : null;
        // Any page id not matched above, including 1000, yields the root page.
        return new SettingItem[][] {
            { new SettingItem(1001, olaIcon, "Cài đặt Ola", 1),
              new SettingItem(1002, meIcon, "Cài đặt ME", 1),
              new SettingItem(1003, rssIcon, "Cài đặt RSS", 1),
              new SettingItem(1004, yahooIcon, "Cài đặt Yahoo", 1) },
            { new SettingItem(settingCompactView, null, "Giao diện thu gọn", 2) } };
    }

}
