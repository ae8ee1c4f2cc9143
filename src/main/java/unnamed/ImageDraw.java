/*
 * Static helpers that build boxes and bars out of small images by tiling them. drawAligned draws a
 * clipped region of an image, shifted for the requested anchor, and the other methods use it to
 * cut the last tile of a row or column to the space left. drawFramedBox places four corners and
 * four tiled edges. drawFrameWithFill and drawFramedBoxWithCenter add a solid colour or a tiled
 * image in the interior, whose size comes from the corner sizes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageDraw {
    // Anchor bits: 1 centers horizontally, 8 aligns right, 2 centers vertically, 32 aligns bottom.
    public static final void drawAligned(Graphics g, Image image, int x, int y, int width, int height, int dstX, int dstY, int anchor) {
        // The horizontal and vertical shifts are independent, and centering takes priority if both
        // of its bits are set. For example, anchor 24 with width 10 has bit 8 set, so dstX moves
        // left by 10.
        if ((anchor & 1) > 0) {
            dstX -= width >> 1;
        } else if ((anchor & 8) > 0) {
            dstX -= width;
        }
        if ((anchor & 2) > 0) {
            dstY -= height >> 1;
        } else if ((anchor & 32) > 0) {
            dstY -= height;
        }
        // Anchor 0 (top-left) is used here because the offset is already applied; transform 0
        // draws the region unrotated.
        g.drawRegion(image, x, y, width, height, 0, dstX, dstY, 0);
    }

    public static void drawHorizontalBar(Graphics g, int x, int y, int width, int height, Image leftIcon, Image fillIcon, Image rightIcon) {
        // Space left between the end caps; if it is zero or negative, no fill tiles are drawn.
        int fillWidth = width - leftIcon.getWidth() - rightIcon.getWidth();
        int dstX = x + leftIcon.getWidth();
        while (fillWidth > 0) {
            int w = fillIcon.getWidth();
            // Cuts the last tile, e.g. 25 px of fill with a 10 px tile draws 10, 10 and 5 px.
            if (w > fillWidth) {
                w = fillWidth;
            }
            drawAligned(g, fillIcon, 0, 0, w, fillIcon.getHeight(), dstX, y, 0);
            fillWidth -= w;
            dstX += w;
        }
        // The caps are drawn after the fill, so they land on top of it. The right cap uses anchor
        // 24 so that its right edge falls at x + width.
        drawAligned(g, leftIcon, 0, 0, leftIcon.getWidth(), leftIcon.getHeight(), x, y, 0);
        drawAligned(g, rightIcon, 0, 0, rightIcon.getWidth(), rightIcon.getHeight(), x + width, y, 24);
    }

    public static void drawFrameWithFill(Graphics g, int x, int y, int width, int height, int fillColor, Image topLeft, Image topRight, Image bottomLeft, Image bottomRight, Image topEdge, Image bottomEdge, Image leftEdge, Image rightEdge) {
        drawFramedBox(g, x, y, width, height, topLeft, topRight, bottomLeft, bottomRight, topEdge, bottomEdge, leftEdge, rightEdge);
        // A fillColor of 0 or below skips the interior fill.
        if (fillColor > 0) {
            int innerWidth = width - topLeft.getWidth() - topRight.getWidth();
            int innerHeight = height - topLeft.getHeight() - bottomLeft.getHeight();
            // Interior size is measured from the top-left and top-right widths and the top-left
            // and bottom-left heights; a frame with no interior skips the fill.
            if (innerWidth > 0 && innerHeight > 0) {
                g.setColor(fillColor);
                g.fillRect(x + topLeft.getWidth(), y + topLeft.getHeight(), innerWidth, innerHeight);
            }
        }
    }

    public static void drawFramedBoxWithCenter(Graphics g, int x, int y, int width, int height, Image center, Image topLeft, Image topRight, Image bottomLeft, Image bottomRight, Image topEdge, Image bottomEdge, Image leftEdge, Image rightEdge) {
        drawFramedBox(g, x, y, width, height, topLeft, topRight, bottomLeft, bottomRight, topEdge, bottomEdge, leftEdge, rightEdge);
        if (center != null) {
            int innerWidth = width - topLeft.getWidth() - topRight.getWidth();
            int innerHeight = height - topLeft.getHeight() - bottomLeft.getHeight();
            if (innerWidth > 0 && innerHeight > 0) {
                drawTiledFill(g, x + topLeft.getWidth(), y + topLeft.getHeight(), innerWidth, innerHeight, center);
            }
        }
    }

    public static void drawFramedBox(Graphics g, int x, int y, int width, int height, Image topLeft, Image topRight, Image bottomLeft, Image bottomRight, Image topEdge, Image bottomEdge, Image leftEdge, Image rightEdge) {
        g.drawImage(topLeft, x, y, 0);
        // Top edge tiles fill the gap between the corners. dstX ends at the top-right corner's x,
        // which also positions the right column and the bottom-right corner.
        int topRemaining = width - topLeft.getWidth() - topRight.getWidth();
        int dstX = x + topLeft.getWidth();
        while (topRemaining > 0) {
            int w = topRemaining > topEdge.getWidth() ? topEdge.getWidth() : topRemaining;
            drawAligned(g, topEdge, 0, 0, w, topEdge.getHeight(), dstX, y, 0);
            dstX += w;
            topRemaining -= w;
        }
        g.drawImage(topRight, dstX, y, 0);
        // Left and right columns are each measured from their own corners, so sides with different
        // corner heights tile independently.
        int sideRemaining = height - topLeft.getHeight() - bottomLeft.getHeight();
        int dstY = y + topLeft.getHeight();
        while (sideRemaining > 0) {
            int h = sideRemaining > leftEdge.getHeight() ? leftEdge.getHeight() : sideRemaining;
            drawAligned(g, leftEdge, 0, 0, leftEdge.getWidth(), h, x, dstY, 0);
            dstY += h;
            sideRemaining -= h;
        }
        int sideRemaining2 = height - topRight.getHeight() - bottomRight.getHeight();
        int dstY2 = y + topRight.getHeight();
        while (sideRemaining2 > 0) {
            int h = sideRemaining2 > rightEdge.getHeight() ? rightEdge.getHeight() : sideRemaining2;
            drawAligned(g, rightEdge, 0, 0, rightEdge.getWidth(), h, dstX, dstY2, 0);
            dstY2 += h;
            sideRemaining2 -= h;
        }
        // Both bottom corners use dstY2, where the right column ended, so the bottom row follows
        // the right side's height.
        g.drawImage(bottomLeft, x, dstY2, 0);
        g.drawImage(bottomRight, dstX, dstY2, 0);
        int bottomRemaining = width - bottomLeft.getWidth() - bottomRight.getWidth();
        int dstX2 = x + bottomLeft.getWidth();
        while (bottomRemaining > 0) {
            int w2 = bottomRemaining > bottomEdge.getWidth() ? bottomEdge.getWidth() : bottomRemaining;
            drawAligned(g, bottomEdge, 0, 0, w2, bottomEdge.getHeight(), dstX2, dstY2, 0);
            dstX2 += w2;
            bottomRemaining -= w2;
        }
    }

    /**
     * Tiles row by row from the top-left and cuts the final row and column. For example, a 25x12
     * area with a 10x10 tile draws 3x2 tiles, with a last column 5 px wide and a last row 2 px
     * tall. A zero or negative size draws nothing.
     */
    public static void drawTiledFill(Graphics g, int x, int y, int width, int height, Image image) {
        int tileWidth = image.getWidth();
        int tileHeight = image.getHeight();
        int dstY = y;
        for (int remaining = height; remaining > 0; remaining -= tileHeight) {
            int h = remaining > tileHeight ? tileHeight : remaining;
            int dstX = x;
            int rowRemaining = width;
            while (rowRemaining > 0) {
                int w = rowRemaining > tileWidth ? tileWidth : rowRemaining;
                drawAligned(g, image, 0, 0, w, h, dstX, dstY, 0);
                dstX += w;
                rowRemaining -= w;
            }
            dstY += h;
        }
    }
}
