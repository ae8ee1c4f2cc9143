/*
 * Holds the client's session data in static fields that any class reads and writes directly:
 * account, presence and VIP values, server URLs, menu commands, scores and settings flags. It also
 * keeps one current ImageSource, which is replaced through setPlatform and read through four
 * getters that all return the same object. It builds the DeviceInfo record from fixed app values,
 * the current screen size and the platform system property.
 */
package com.mg.ola;

import unnamed.ServerCommand;
import unnamed.Config2;
import unnamed.DeviceInfo;
import unnamed.ImageSource;

/**
 * Shared static application state.
 */
public class GameState {

    public static boolean[] featureFlags;
    public static String tags[];
    public static String labels[];
    public static ServerCommand menuItems[];
    public static String menuAdsTitle;
    public static ServerCommand subMenuItems[];

    public static String subMenuAdsTitle;
    public static short yahooPresence;
    public static String yahooPassword;
    public static String yahooUser;
    public static String yahooStatusMessage;
    public static short presence;
    public static String statusMessage;
    public static int vipLevel;
    public static long kenBalance;
    public static long vipDaysLeft;
    public static String proxyServerUrl;
    public static String imageServerUrl;
    public static String cameraEncoding;
    public static long eggPrice;

    public static int retries;
    public static String rewardCode;
    public static String tradeRecipient;
    public static int[] scores;

    public static boolean keypadModeSaved;
    public static boolean soundEnabled = true;
    public static boolean reloginPending;
    public static boolean paused;

    public static long publicRoomId = -1L;

    /**
     * The single shared image source; Ola5MIDlet.showMainCanvas sets it before the canvas is
     * built, and MainCanvas reads spinner frames from it.
     */
    private static ImageSource platformHandler;

    /** Build the device info record */
    public static DeviceInfo createDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        info.country = "vn";
        info.screenWidth = Config2.screenWidth;
        info.screenHeight = Config2.screenHeight;
        info.deviceType = 0;
        info.appName = "Ola 5";
        info.clientId = "123456789";
        info.productName = "Ola 5";
        String platform = System.getProperty("microedition.platform");
        // A device without the microedition.platform property reports a single space instead of
        // null.
        info.platform = (platform == null) ? " " : platform;
        return info;
    }

    public static void setPlatform(ImageSource handler) {
        // The previous handler is released before it is replaced, so only one is held at a time;
        // passing the handler that is already set would release it first and then store it again.
        if (platformHandler != null) {
            platformHandler.release();
            platformHandler = null;
        }
        platformHandler = handler;
    }

    public static ImageSource getPlatform() {
        return platformHandler;
    }

    // the names the callers use for getPlatform()

    public static ImageSource getImages() {
        return platformHandler;
    }

    public static ImageSource getResources() {
        return platformHandler;
    }

    public static ImageSource getTheme() {
        return platformHandler;
    }
}
