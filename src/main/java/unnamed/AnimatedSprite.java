/*
 * Plays a frame animation cut from one sprite sheet split into an equal grid of rows and columns.
 * setSheet makes one cell the widget size and resets the frame range. update advances the current
 * frame on a delay counter, and drawFrame copies that frame's cell out of the sheet. An optional
 * frameMap lets a logical frame number pick any cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite extends Widget {
    protected Image sheet;
    protected boolean loop = true;
    protected boolean playing = true;

    protected int rowCount;
    protected int columnCount;
    protected int firstFrame;
    protected int lastFrame;
    protected int frame;
    protected byte[] frameMap;
    protected int frameDelay;
    protected int delayCounter;

    public AnimatedSprite(Image sheet, int rowCount, int columnCount) {
        setSheet(sheet, rowCount, columnCount);
    }

    /**
     * Both sheet dimensions must divide evenly by the counts, or IllegalArgumentException is
     * thrown. Calling this again resets the range, the current frame and the delay so that every
     * cell plays from the first.
     */
    public void setSheet(Image sheet, int rowCount, int columnCount) {
        this.sheet = sheet;
        int spriteWidth = sheet.getWidth();
        if(spriteWidth % columnCount != 0) {
            throw new IllegalArgumentException(getClass().getName() + ": Chieu dai khong chia het cho so cot");
        }
        int spriteHeight = sheet.getHeight();
        if(spriteHeight % rowCount != 0) {
            throw new IllegalArgumentException(getClass().getName() + ": Chieu cao khong chia het cho so hang");
        }
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        firstFrame = 0;
        lastFrame = (rowCount * columnCount) - 1;
        frame = firstFrame;
        frameDelay = 1;
        setWidth(spriteWidth / columnCount);
        setHeight(spriteHeight / rowCount);
    }

    protected void drawFrame(Graphics g, int x, int y) {
        int width = getWidth();
        int height = getHeight();
        byte state = (byte) frame;
        if(frameMap != null)
            state = frameMap[frame];
        // Cells are numbered row by row: with 4 columns, state 6 is column 6 % 4 = 2 and row 6 / 4
        // = 1.
        g.drawRegion(sheet, (state % columnCount) * width, (state / columnCount) * height, width, height, 0, x, y, 0);
    }


    public void update() {
        super.update();
        delayCounter++;
        // The frame moves only once the counter exceeds frameDelay, so the default delay of 1
        // advances every second update. The repaint happens even while paused.
        if(delayCounter > frameDelay) {
            delayCounter = 0;
            repaint();
            if(playing) {
                frame++;
                if(frame > lastFrame) {
                    if(loop)
                        frame = firstFrame;
                    else
                        frame = lastFrame;
                }
            }
        }
    }
}
