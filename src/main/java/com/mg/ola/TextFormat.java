/*
 * Formats numbers for display: money with comma groups and a KEN suffix, milliseconds as whole
 * days, and elapsed time as Vietnamese relative text. It also decodes image bytes and fits them
 * into a box. It rotates by 90 degrees when the image and the box differ in orientation, and
 * scales with nearest-neighbour resampling. Image work returns null on any Throwable, including a
 * failed allocation.
 */
package com.mg.ola;

import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;

/**
 * Text formatting and image scaling utilities.
 */
public class TextFormat {

    /** Format money with "KEN" suffix and comma grouping */
    public static String formatMoney(long amount) {
        if (amount < 1000) {
            return amount + " KEN";
        }
        // Amounts under 1000, negatives included, are printed without grouping.
        return formatGrouped(amount, ",") + " KEN";
    }

    /** Format number with digit grouping separator */
    public static String formatGrouped(long value, String separator) {
        if (value < 1000)
            return value + "";
        String result = "";
        // Each pass peels off the lowest three digits and zero-pads them: 1000005 gives ",005",
        // then ",000,005", and returns "1,000,005".
        while (value >= 1000) {
            long remainder = value % 1000;
            if (remainder < 10) {
                result = separator + "00" + remainder + result;
            } else if (remainder < 100) {
                result = separator + "0" + remainder + result;
            } else {
                result = separator + remainder + result;
            }
            value /= 1000;
        }
        return value + result;
    }

    /** Convert milliseconds to whole days */
    public static int daysFromMillis(long millis) {
        // 86400000 is milliseconds per day; the division truncates, so 172799999 gives 1.
        return (int) (millis / 86400000);
    }

    /** Format a timestamp as a relative time string in Vietnamese */
    public static String formatRelativeTime(long millis) {
        // The absolute value makes past and future offsets read the same. Months count as 30 days
        // and years as 365, so 90000 ms gives "1 phút trước".
        long seconds = Math.abs(millis) / 1000;
        if (seconds == 0) return "vừa tức thì";
        if (seconds < 60) return seconds + " giây trước";
        long minutes = seconds / 60;
        if (minutes < 60) return minutes + " phút trước";
        long hours = minutes / 60;
        if (hours < 24) return hours + " giờ trước";
        long days = hours / 24;
        if (days < 30) return days + " ngày trước";
        if (days < 365) return (days / 30) + " tháng trước";
        long years = days / 365;
        return years + " năm trước";
    }

    /** Load and scale image from byte data to fit max dimensions, rotating it by 90 degrees when needed */
    public static Image loadScaledImage(byte[] data, int maxW, int maxH) {
        try {
            Image img = Image.createImage(data, 0, data.length);
            int w = img.getWidth();
            int h = img.getHeight();

            // The original is returned only when both sides fit within the smaller of maxW and
            // maxH, so it fits either way round.
            if (w <= maxW && w <= maxH && h <= maxH && h <= maxW) {
                return img;
            }

            int mode = 0;
            // Later tests override earlier ones. When the image and the box have the same
            // orientation, the mode is 1 (scale only); when they differ, it is 2 (rotate, then
            // scale). For example, a 320x240 image in a 176x208 box gets mode 2.
            if (w >= h && maxW >= maxH) mode = 1;
            if (w > h && maxW < maxH) mode = 2;
            if (h > w && maxH <= maxW) mode = 2;
            if (h > w && maxH > maxW) mode = 1;

            switch (mode) {
                case 1: {
                    try {
                        return scaleImage(img, maxW, maxH);
                    } catch (Throwable t) {
                        return null;
                    }
                }
                case 2: {
                    try {
                        int[] rotated = new int[w * h];
                        int[] scaled = new int[w * h];
                        img.getRGB(scaled, 0, w, 0, 0, w, h);
                        img = null;
                        ImageUtil.rotate(scaled, rotated, w, h, 90);
                        // After rotation the width and height swap, so the RGB image is built as h
                        // by w.
                        return scaleImage(Image.createRGBImage(rotated, h, w, true), maxW, maxH);
                    } catch (Throwable t) {
                        return null;
                    }
                }
                default:
                    return null;
            }
        } catch (Throwable t) {
            return null;
        }
    }

    private static Image scaleImage(Image src, int maxW, int maxH) {
        int w = src.getWidth();
        int h = src.getHeight();
        int cx = 0, cy = 0;
        int newW, newH;
        int[] temp = null;
        int[] result = null;

        try {
            temp = new int[w * h];

            // When both sides are too big, the smaller ratio is used: 400x300 into 176x208 gives
            // rW 0.44 and rH about 0.69, so the result is 176x132.
            if (w > maxW && h > maxH) {
                // Both dimensions exceed max — scale by ratio
                float rW = (float) maxW / w;
                float rH = (float) maxH / h;
                if (rH >= rW) {
                    newW = maxW;
                    newH = (int) (h * rW);
                } else {
                    newW = (int) (w * rH);
                    newH = maxH;
                }
                src.getRGB(temp, 0, w, 0, 0, w, h);
                src = null;
                return Image.createRGBImage(resampleRgb(temp, w, h, newW, newH), newW, newH, true);
            }

            if (w <= maxW && h <= maxH) {
                return src;
            }

            if (w > maxW && h <= maxH) {
                newW = maxW;
                // Only the width is too big, so the height is scaled by integer math: 300x100 into
                // 176x208 gives 176x58.
                newH = maxW * h / w;
                src.getRGB(temp, 0, w, 0, 0, w, h);
                src = null;
                return Image.createRGBImage(resampleRgb(temp, w, h, newW, newH), newW, newH, true);
            }

            if (h > maxH && w <= maxW) {
                newH = maxH;
                newW = maxH * w / h;
                src.getRGB(temp, 0, w, 0, 0, w, h);
                src = null;
                return Image.createRGBImage(resampleRgb(temp, w, h, newW, newH), newW, newH, true);
            }

            return null;
        } catch (Throwable t) {
            return null;
        }
    }

    /** Nearest-neighbor RGB image resampling */
    public static final int[] resampleRgb(int[] src, int srcW, int srcH, int dstW, int dstH) {
        int[] dst = new int[dstW * dstH];
        // Integer step plus a remainder counter, Bresenham style. With srcW 10 and dstW 4, xInc is
        // 2 and xDecimator is 2, and two extra steps bring one row's total to 10. Each row
        // therefore advances exactly srcW, so yInc subtracts one srcW.
        int xInc = srcW / dstW;
        int xDecimator = srcW % dstW;
        int yInc = (srcH / dstH) * srcW - srcW;
        int yDecimator = srcH % dstH;
        int xError, yError;
        int srcIdx = 0;
        int dstIdx = 0;
        yError = 0;

        for (int y = dstH; y > 0; y--) {
            xError = 0;
            for (int x = dstW; x > 0; x--) {
                dst[dstIdx++] = src[srcIdx];
                srcIdx += xInc;
                xError += xDecimator;
                if (xError >= dstW) {
                    xError -= dstW;
                    srcIdx++;
                }
            }
            srcIdx += yInc;
            yError += yDecimator;
            if (yError >= dstH) {
                yError -= dstH;
                srcIdx += srcW;
            }
        }
        return dst;
    }

    // " a/bKb " progress text (Messages has the formatting)
    public static String formatSizeKb(int fwd, int total) {
        // Delegates to Messages, which returns the " a/bKb " text.
        return Messages.formatSizeKb(fwd, total);
    }
}
