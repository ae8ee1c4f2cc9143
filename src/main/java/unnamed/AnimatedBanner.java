/*
 * Shows the platform banner image as an actionable widget that blinks. Each update call counts
 * ticks and flips flashOn every fifth tick, and paintBackground draws the image only while flashOn
 * is true. Activating the widget opens the chat tab with the server's conversations, switches to
 * the screen with id "1" and reloads it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class AnimatedBanner extends Widget {
    private int frameCounter;
    private javax.microedition.lcdui.Image bannerImage;
    private boolean flashOn;

    public AnimatedBanner() {
        bannerImage = com.mg.ola.GameState.getPlatform().getBannerImage();
        // The box is 20 pixels larger than the image in both directions. paintBackground places
        // the image at the bottom-right of this box, so the padding falls on the top and left
        // sides.
        int padding = 20;
        setWidth(bannerImage.getWidth() + padding);
        setHeight(bannerImage.getHeight() + padding);
    }

    protected boolean onAction() {
        // The order matters: the chat tab is filled, then screen "1" is selected, then the reload
        // draws the result.
        MainCanvas.getInstance().openChatTab(com.mg.ola.ServerMessageHandler.getInstance().getConversations());
        MainCanvas.getInstance().showById("1");
        MainCanvas.getInstance().reloadScreen();
        return true;
    }

    @Override
    protected void paintBackground(Graphics g, int absX, int absY) {
        if (flashOn) {
            g.drawImage(bannerImage, absX + (getWidth() - bannerImage.getWidth()), absY + (getHeight() - bannerImage.getHeight()), 0);
        }
    }

    public void update() {
        super.update();
        ++frameCounter;
        // blink the banner every fifth tick
        if (frameCounter >= 5) {
            frameCounter = 0;
            flashOn = !flashOn;
            repaint();
        }
    }
}
