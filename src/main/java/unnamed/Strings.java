/*
 * Holds fixed Vietnamese labels and messages as compile-time constants that other screens read
 * directly; nothing here changes at run time.
 */
package unnamed;

/**
 * Vietnamese UI texts.
 */
public class Strings {

    public static final String doneLabel = "Xong";
    public static final String waitingText = "Vui lòng chờ...";
    public static final String leaveRoomLabel = "Thoát phòng";
    /**
     * BUTTON_TEXT and cancelLabel hold the same text, so changing one does not reach screens that
     * read the other.
     */
    public static final String BUTTON_TEXT = "Hủy";
    public static final String CAPTURE_FAILED = "Không chụp được ảnh!";
    public static final String userNameHint = "Tên đăng nhập";
    public static final String passwordHint = "Mật khẩu";
    public static final String hiddenLoginLabel = "Đăng nhập ẩn";
    public static final String savePasswordLabel = "Nhớ mật khẩu";
    public static final String loginLabel = "Đăng nhập";
    public static final String registerLabel = "Đăng ký";
    public static final String okLabel = "Đồng ý";
    public static final String cancelLabel = "Hủy";
    public static final String MORE_LABEL = "Xem thêm";
    public static final String GAME_STORE_TITLE = "Kho game";

}
