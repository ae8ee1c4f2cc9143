/*
 * Walks through seven illustrated usage tips, one screen per tip. The tip data lives in static
 * arrays shared by all instances. loadTips must run before the first TipGuideScreen is built,
 * because the constructor indexes those arrays and reads screenMetrics. The back key builds and
 * slides in the previous tip's screen, and the menu key the next. On the last tip, the select key
 * or the "Bắt đầu" button releases the static data and shows a WaitScreen.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

public class TipGuideScreen extends BaseScreen implements MenuItemListener {

    /**
     * The arrays start empty, so their lengths are 0 until loadTips fills them.
     */
    private static String[] tipTexts = new String[0];
    private static javax.microedition.lcdui.Image[] tipImages = new javax.microedition.lcdui.Image[0];
    private static String[] tipDetails = new String[0];
    private static IconInfo screenMetrics;
    private int index;

    /**
     * This fills seven texts, seven details and seven images. The images are read from a1.png to
     * a7.png under /png24/guide. Image.createImage throws IOException when a resource cannot be
     * loaded, so a failure stops here with the arrays only partly replaced.
     */
    public static void loadTips() throws java.io.IOException {
        tipTexts = new String[]{"Tip 1: Mở trang sử dụng", "Tip 2: Mở Tab", "Tip 3: Trở về trang chính", "Tip 4: Mở Tùy Chọn (Menu)", "Tip 5: Mở danh sách đang chat", "Tip 6: Gởi Media", "Tip 7: Copy và Dán"};
        tipDetails = new String[]{"Từ màn hình chính, bấm phím tắt bên phải để mở trang tính năng đang dùng", "Bấm phím tắt bên phải để mở tab", "Khi tab đang bật, bấm phím tắt bên trái", "Bấm phím tắt bên trái để mở Menu", "Từ cửa sổ chat, mở Menu, chọn \"Đang Chat\"", "Từ ô nhập nội dung, bấm phím mũi tên xuống", "Từ ô nhập liệu, bấm và giữ phím Ok, menu copy, dán sẽ hiện ra"};
        tipImages = new javax.microedition.lcdui.Image[7];
        String basePath = "/png24/guide";
        tipImages[0] = javax.microedition.lcdui.Image.createImage(new StringBuffer().append(basePath).append("/a1.png").toString());
        tipImages[1] = javax.microedition.lcdui.Image.createImage(new StringBuffer().append(basePath).append("/a2.png").toString());
        tipImages[2] = javax.microedition.lcdui.Image.createImage(new StringBuffer().append(basePath).append("/a3.png").toString());
        tipImages[3] = javax.microedition.lcdui.Image.createImage(new StringBuffer().append(basePath).append("/a4.png").toString());
        tipImages[4] = javax.microedition.lcdui.Image.createImage(new StringBuffer().append(basePath).append("/a5.png").toString());
        tipImages[5] = javax.microedition.lcdui.Image.createImage(new StringBuffer().append(basePath).append("/a6.png").toString());
        tipImages[6] = javax.microedition.lcdui.Image.createImage(new StringBuffer().append(basePath).append("/a7.png").toString());
        screenMetrics = GameState.getPlatform().getIconInfo();
    }

    public TipGuideScreen(int index) {
        this.index = index;
        // The text blocks are 80 pixels narrower than the screen, for example 160 on a 240-wide
        // screen. After layout, the container is centred both ways.
        int contentWidth = Config2.screenWidth - 80;
        TextLabel title = new TextLabel(tipTexts[index], contentWidth, true);
        ImageRegion image = new ImageRegion(tipImages[index]);
        TextLabel desc = new TextLabel(tipDetails[index], contentWidth, true);
        Widget container = new Widget();
        container.add(title);
        container.add(image);
        container.add(desc);
        container.setVisible(false);
        LinearLayout layout = new LinearLayout(1, true);
        layout.setAlignment(3);
        layout.setGap(5);
        layout.layoutItems(container);
        container.setPosition((Config2.screenWidth - container.getWidth()) >> 1, (Config2.screenHeight - container.getHeight()) >> 1);
        this.rootWidget.addChild(container);
        this.rootWidget.setBackgroundColor(0xFFFFFF);
        // Only the last tip, index 6 with seven images, gets the "Bắt đầu" button, placed 5 pixels
        // below the container.
        if (index == tipImages.length - 1) {
            Widget startButton = UiFactory.createButton(11, "Bắt đầu", 1, this);
            startButton.setWidth(UiFactory.BUTTON_HEIGHT);
            startButton.setPosition((Config2.screenWidth - startButton.getWidth()) >> 1, container.getY() + container.getHeight() + 5);
            this.rootWidget.addChild(startButton);
        }
        // Both soft-key images are cut from one image. The left key uses the region at x 0, and
        // the right key uses the same-sized region immediately to its right.
        ImageRegion leftKey = new ImageRegion(screenMetrics.image, 0, 0, screenMetrics.width, screenMetrics.height);
        ImageRegion rightKey = new ImageRegion(screenMetrics.image, screenMetrics.width, 0, screenMetrics.width, screenMetrics.height);
        // The first tip has no left key and the last tip has no right key, matching the ends where
        // onBackKey and onMenuKey return false.
        setSoftKeys(index == 0 ? null : leftKey, null, index == tipImages.length - 1 ? null : rightKey);
    }

    private void releaseTips() {
        // After this, the static arrays are null. loadTips must run again before another
        // TipGuideScreen is built.
        tipTexts = null;
        tipImages = null;
        tipDetails = null;
        screenMetrics = null;
        new WaitScreen().show();
    }

    protected boolean onSelectKey() {
        // The select key only acts on the last tip. On any other tip it returns false.
        if (this.index == tipTexts.length - 1) {
            releaseTips();
            return true;
        }
        return false;
    }

    protected boolean onBackKey() {
        // From index 0 the index drops to -1, is clamped back to 0, and the key is reported
        // unhandled. From index 3, a new screen for tip 2 slides in with transition 17.
        this.index--;
        if (this.index < 0) {
            this.index = 0;
            return false;
        }
        new TipGuideScreen(this.index).slideIn(17);
        return true;
    }

    protected boolean onMenuKey() {
        // Moving past the last tip clamps the index and returns false. Otherwise the next tip's
        // screen slides in with transition 18.
        this.index++;
        if (this.index >= tipTexts.length) {
            this.index = tipTexts.length - 1;
            return false;
        }
        new TipGuideScreen(this.index).slideIn(18);
        return true;
    }

    public void onCommand(MenuItem item) {
        // Id 1 is the id given to the "Bắt đầu" button in the constructor.
        if (item.getId() == 1) {
            releaseTips();
        }
    }

    public void slideIn(int transition) {
        // This exposes showScreen with a chosen transition, which the key handlers call on the
        // newly built screen.
        showScreen(transition);
    }
}
