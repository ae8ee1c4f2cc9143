package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.UiFactory;

import javax.microedition.lcdui.Image;

/**
 * Shows one decoded image full screen, optionally pages through a list of SavedMedia with a
 * "current/total" label, and opens a grid menu whose entries depend on kind and status. The image
 * always sits at root child index 0 and the page label at index 1. Key events and menu actions
 * both go through nextPage and previousPage, and onCommand maps the grid's action numbers to
 * MainCanvas calls on the current pageData.
 */
public class PageViewScreen extends BaseScreen implements SelectMenuListener,
        CommandIdListener, PopupListener {

    /**
     * The media currently shown, whose bytes, or pre-decoded image, went into the image widget.
     */
    private MediaFile pageData;
    private ImageRegion image;
    /**
     * Together with kind, this selects the menu layout and the behaviour of actions 7 and 9. Kind
     * 0 with status 0 counts as idle.
     */
    private int status;
    private int kind;
    private ObjectList pages;
    private int pageIndex;

    public PageViewScreen() {
        rootWidget.setBackgroundColor(0);
        rootWidget.setFilled(true);
    }

    public void showPages(ObjectList pages, int startIndex) {
        this.pages = pages;
        this.pageIndex = startIndex;
        drawPageNumber();
    }

    public void setState(int status, int kind) {
        this.kind = kind;
        this.status = status;
        setCommands(UiFactory.createMessageIcon(), null, null);
        drawPageNumber();
    }

    public void clear() {
        rootWidget.setBackgroundColor(0);
    }

    /**
     * The superclass gets the key first. Without a page list, an unconsumed key -3 on an idle
     * screen returns to the screen popped from MainCanvas history. With a page list, -4 moves
     * forward and -3 moves back, but the method still returns false.
     */
    @Override
    protected boolean handleKeyEvent(int keyCode) {
        boolean consumed = super.handleKeyEvent(keyCode);
        if (pages == null || consumed) {
            if (!consumed) {
                MainCanvas canvas = MainCanvas.getInstance();
                if (keyCode == -3 && isIdle()) {
                    canvas.showById(canvas.popHistory());
                    canvas.refresh();
                    consumed = true;
                }
            }
        } else {
            if (keyCode == -4) {
                nextPage();
            } else if (keyCode == -3) {
                previousPage();
            }
        }
        return consumed;
    }

    /**
     * The index is clamped to the last page, and no load is started when already there. With 3
     * pages at index 2, the index becomes 3, is clamped back to 2, and only the label is redrawn.
     */
    private void nextPage() {
        boolean canUpload = true;
        pageIndex++;
        if (pageIndex >= pages.size()) {
            pageIndex = pages.size() - 1;
            canUpload = false;
        }
        if (canUpload) {
            SavedMedia state = (SavedMedia) pages.elementAt(pageIndex);
            MediaDownloadScreen.uploadMedia(state);
        }
        drawPageNumber();
    }

    /**
     * The mirror of nextPage: the index is clamped at 0, and nothing is loaded when already on the
     * first page.
     */
    private void previousPage() {
        boolean canUpload = true;
        pageIndex--;
        if (pageIndex < 0) {
            pageIndex = 0;
            canUpload = false;
        }
        if (canUpload) {
            SavedMedia state = (SavedMedia) pages.elementAt(pageIndex);
            MediaDownloadScreen.uploadMedia(state);
        }
        drawPageNumber();
    }

    /**
     * The label reads pageIndex + 1 over the page count, so index 1 of 5 shows "2/5". It is
     * centred horizontally at y = 1 and inserted at child index 1, above the image at index 0.
     */
    private void drawPageNumber() {
        if (pages != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(pageIndex + 1);
            sb.append('/');
            sb.append(pages.size());
            String label = sb.toString();
            Widget text = new TextLabel(label, FontManager.fontWhite);
            text.setPosition(
                    (Config2.screenWidth - FontManager.fontWhite.stringWidth(label)) >> 1, 1);
            rootWidget.addChildAt(text, 1);
        }
    }

    private boolean isIdle() {
        return kind == 0 && status == 0;
    }

    protected boolean onMenuKey() {
        return showMenu();
    }

    /**
     * The icons, actions and labels arrays are parallel, one entry per grid cell, and the last two
     * LevelGrid numbers give the grid's rows and columns.
     */
    protected boolean showMenu() {
        if (isIdle()) {
            LevelGrid menu;
            if (pages != null) {
                String msg = null;
                if (GameState.menuItems != null) {
                    msg = GameState.menuAdsTitle;
                }
                if (msg == null) {
                    msg = "Game";
                }
                // The third cell uses the ads menu title when menu items exist and falls back to
                // "Game" otherwise.
                int[] actions = {2, 1, 3, 4, 5, 6};
                String[] labels = {"Trang trước", "Trang kế", msg, "Gửi ME",
                        "Gửi đến", "Đóng"};
                int[] icons = {0, 1, 12, 6, 15, 11};
                menu = new LevelGrid(
                        GameState.getPlatform().getMenuImage(), icons,
                        actions, labels, 2, 3, this);
            } else {
                int[] actions = {4, 5, 6};
                String[] labels = {"Gửi ME", "Gửi đến", "Đóng"};
                int[] icons = {6, 15, 11};
                menu = new LevelGrid(
                        GameState.getPlatform().getMenuImage(), icons,
                        actions, labels, 1, 3, this);
            }
            com.mg.ola.MainCanvas.showScreen(menu);
            menu.showAll();
        } else {
            String title = "";
            if (kind == 1) {
                title = "Chụp lại";
            } else if (kind == 3) {
                title = "Kho Media";
            } else if (kind == 2) {
                title = "Thẻ nhớ";
            }
            // Status 1 or 3 makes action 4 the middle entry, and status 2 makes it action 11.
            // Status -1 switches to the larger simple menu. Any other status leaves the middle
            // entry at -1 with no label.
            boolean simple = false;
            int defaultCmd = -1;
            String defaultLabel = null;
            int defaultIcon = -1;
            if (status == 1 || status == 3) {
                defaultCmd = 4;
                defaultLabel = "Gửi ME";
                defaultIcon = 6;
            } else if (status == 2) {
                defaultCmd = 11;
                defaultLabel = "Gửi";
                defaultIcon = 15;
            } else if (status == -1) {
                simple = true;
            }
            int[] menuCmds = null;
            String[] menuLabels = null;
            int[] menuIcons = null;
            LevelGrid menu;
            if (simple) {
                // The Upload entry, action 10, is offered only when the media has no URL.
                if (pageData.getUrl() != null) {
                    menuCmds = new int[]{7, 4, 5, 9};
                    menuLabels = new String[]{title, "Gửi ME", "Gửi đến", "Đóng"};
                    menuIcons = new int[]{7, 6, 15, 11};
                } else {
                    menuCmds = new int[]{7, 4, 5, 10, 9};
                    menuLabels = new String[]{title, "Gửi ME", "Gửi đến", "Upload", "Đóng"};
                    menuIcons = new int[]{7, 6, 15, 7, 11};
                }
                menu = new LevelGrid(
                        GameState.getPlatform().getMenuImage(),
                        menuIcons, menuCmds, menuLabels, 2, 3, this);
            } else {
                menuCmds = new int[]{7, defaultCmd, 9};
                menuLabels = new String[]{title, defaultLabel, "Đóng"};
                menuIcons = new int[]{7, defaultIcon, 11};
                menu = new LevelGrid(
                        GameState.getPlatform().getMenuImage(),
                        menuIcons, menuCmds, menuLabels, 1, 3, this);
            }
            com.mg.ola.MainCanvas.showScreen(menu);
            menu.showAll();
        }
        return true;
    }

    public void openPageData(MediaFile pageData) {
        this.pageData = pageData;
        loadImage(pageData.imageData, null);
    }

    public void openPageWithImage(MediaFile pageData, Image image) {
        this.pageData = pageData;
        loadImage(pageData.imageData, image);
    }

    /**
     * The previous image widget is dropped and the heap collected before decoding, to give the new
     * image room. A null img means the bytes are decoded here.
     */
    private void loadImage(byte[] data, Image img) {
        try {
            if (image != null) {
                rootWidget.removeChild(image);
                image = null;
            }
            System.gc();
            GuiManager.logMemory("SetImageDataSource");
            if (img == null) {
                img = Image.createImage(data, 0, data.length);
            }
            image = new ImageRegion(img);
            // An image larger than the screen is pinned to the top-left corner instead of centred.
            // On a 240-wide screen, a 300-wide image gives x = -30, which becomes 0.
            int x = (Config2.screenWidth - img.getWidth()) >> 1;
            int y = (Config2.screenHeight - img.getHeight()) >> 1;
            if (x < 0) {
                x = 0;
            }
            if (y < 0) {
                y = 0;
            }
            image.setPosition(x, y);
            rootWidget.addChildAt(image, 0);
        } catch (Exception e) {
            e.printStackTrace();
            UiFactory.createWaitDialog(e.getMessage()).show();
        } catch (OutOfMemoryError e) {
            System.gc();
            UiFactory.createWaitDialog("Điện thoại của bạn không đủ bộ nhớ để thực hiện tính năng này!").show();
        }
    }


    /**
     * Popup options are matched by their label text, so these strings must equal the labels the
     * popup shows.
     */
    public void onOptionSelected(int index, String command) {
        String name = null;
        if (pageData != null) {
            name = pageData.getUrl();
        }
        MainCanvas mc = MainCanvas.getInstance();
        if (command.equals("Gửi tiếp")) {
            mc.receiveMessage(name, 1, pageData.imageData, pageData == null);
        } else if (command.equals("Gửi ME")) {
            mc.sendFile(name, 1, pageData.imageData, pageData == null);
        } else if (command.equals("Gửi đến")) {
            mc.sendRaw(name, 1, pageData.imageData);
        } else if (command.equals("Đóng Tab")) {
            mc.pushHistory("6");
        }
    }

    public void onConfirm(PopupDialog dlg, String code) {
        String name = null;
        if (pageData != null) {
            name = pageData.getUrl();
        }
        MainCanvas.getInstance().onContactData(name, 1, pageData.imageData, code);
    }

    public void onCancel(PopupDialog dlg) {
    }

    /**
     * The action numbers are the ones placed in the LevelGrid arrays of showMenu.
     */
    public void onCommand(int action) {
        String name = null;
        if (pageData != null) {
            name = pageData.getUrl();
        }
        MainCanvas mc = MainCanvas.getInstance();
        if (action == 1) {
            nextPage();
        } else if (action == 2) {
            previousPage();
        } else if (action == 3) {
            AdvertMenu.showMenuItems();
        } else if (action == 5) {
            mc.sendRaw(name, 1, pageData.imageData);
        } else if (action == 6) {
            mc.pushHistory("6");
        } else if (action == 4) {
            mc.sendFile(name, 1, pageData.imageData, pageData.imageData != null);
        } else if (action == 7) {
            if (kind == 1) {
                MainCanvas.showAlert(status);
            } else if (kind == 2) {
                mc.openPageWithScreen(1, status, null);
            } else if (kind == 3) {
                mc.showById("8");
                mc.refresh();
            }
        } else if (action == 9) {
            if (status != -1) {
                if (status == 2) {
                    mc.showById("1");
                } else if (status == 1) {
                    mc.showById("3");
                }
                mc.refresh();
            } else {
                HomeController.getInstance().show();
            }
            mc.pendingSend = null;
        } else if (action == 10) {
            MainCanvas.getInstance().sendMediaData(pageData.imageData, 1, true, (short) 20);
        } else if (action == 11) {
            MainCanvas.getInstance().receiveMessage(name, 1, pageData.imageData, pageData.imageData != null);
        }
    }
}
