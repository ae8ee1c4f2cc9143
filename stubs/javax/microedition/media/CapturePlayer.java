/*
 * Stand-in for a phone camera (the host has none): the player that Manager.createPlayer("capture://image" or
 * "capture://video") gives, and its VideoControl. The viewfinder is a blank ImageItem; getSnapshot gives a blank
 * picture in one of the encodings the camera states in the MMAPI system property "video.snapshot.encodings"
 * (the same one CameraForm reads; unset: "encoding=jpeg&width=640&height=480"). A snapshot type it does not
 * state is refused with a MediaException; null (the device default) gives the first one stated.
 */
package javax.microedition.media;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.media.control.VideoControl;

class CapturePlayer implements Player, VideoControl {
    static final String DEFAULT_ENCODINGS = "encoding=jpeg&width=640&height=480";

    private final String locator;
    private int state = UNREALIZED;
    private int displayWidth = 160, displayHeight = 120;

    CapturePlayer(String locator) {
        this.locator = locator;
    }

    // Player

    public void realize() throws MediaException {
        check();
        if (state < REALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() throws MediaException {
        realize();
        if (state < PREFETCHED) {
            state = PREFETCHED;
        }
    }

    public void start() throws MediaException {
        prefetch();
        state = STARTED;
    }

    public void stop() throws MediaException {
        check();
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    public void deallocate() {
        if (state > REALIZED) {
            state = REALIZED;
        }
    }

    public void close() {
        state = CLOSED;
    }

    public long setMediaTime(long now) throws MediaException {
        check();
        return 0;
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public int getState() {
        return state;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return locator.startsWith("capture://video") ? "video/x-raw" : "image/x-raw";
    }

    public void setLoopCount(int count) {
    }

    /**
     * Listeners are dropped in this stub, so no player events such as STARTED or STOPPED ever
     * reach them. A real MMAPI player delivers those events.
     */
    public void addPlayerListener(PlayerListener playerListener) {
    }

    public void removePlayerListener(PlayerListener playerListener) {
    }

    public Control[] getControls() {
        return state == UNREALIZED || state == CLOSED ? new Control[0] : new Control[] {this};
    }

    public Control getControl(String controlType) {
        if (state == UNREALIZED || state == CLOSED) {
            throw new IllegalStateException("not realized");
        }
        return controlType.equals("VideoControl") || controlType.endsWith(".VideoControl") ? this : null;
    }

    private void check() {
        if (state == CLOSED) {
            throw new IllegalStateException("closed");
        }
    }

    // VideoControl

    public Object initDisplayMode(int mode, Object arg) {
        // Only GUI mode is served. USE_DIRECT_VIDEO, which a real VideoControl accepts with a
        // Canvas, is refused here.
        if (mode != USE_GUI_PRIMITIVE) {
            throw new IllegalArgumentException("only USE_GUI_PRIMITIVE");
        }
        Image blank = Image.createRGBImage(new int[displayWidth * displayHeight], displayWidth, displayHeight, false);
        return new ImageItem(null, blank, ImageItem.LAYOUT_CENTER, "camera");
    }

    public void setDisplayLocation(int x, int y) {
    }

    public void setDisplayFullScreen(boolean fullScreen) throws MediaException {
    }

    /**
     * In this stub the size only affects viewfinders made by later initDisplayMode calls. A real
     * VideoControl rescales the video already shown.
     */
    public void setDisplaySize(int width, int height) throws MediaException {
        displayWidth = width;
        displayHeight = height;
    }

    public int getDisplayWidth() {
        return displayWidth;
    }

    public int getDisplayHeight() {
        return displayHeight;
    }

    public void setVisible(boolean visible) {
    }

    public byte[] getSnapshot(String imageType) throws MediaException {
        check();
        String[] stated = System.getProperty("video.snapshot.encodings", DEFAULT_ENCODINGS).trim().split("\\s+");
        Map<String, String> wanted = imageType == null ? params(stated[0]) : params(imageType);
        for (String s : stated) {
            if (params(s).equals(wanted)) {
                return picture(wanted);
            }
        }
        throw new MediaException("snapshot type not supported: " + imageType);
    }

    private static Map<String, String> params(String type) {
        Map<String, String> m = new HashMap<String, String>();
        for (String p : type.split("&")) {
            int eq = p.indexOf('=');
            if (eq > 0) {
                m.put(p.substring(0, eq), p.substring(eq + 1));
            }
        }
        return m;
    }

    private static byte[] picture(Map<String, String> type) throws MediaException {
        int w = type.containsKey("width") ? Integer.parseInt(type.get("width")) : 160;
        int h = type.containsKey("height") ? Integer.parseInt(type.get("height")) : 120;
        String format = type.containsKey("encoding") ? type.get("encoding") : "png";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), format, out)) {
                throw new MediaException("no writer for " + format);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new MediaException(e.toString());
        }
    }
}
