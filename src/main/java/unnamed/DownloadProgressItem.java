/*
 * Progress dialog for a transfer: a fixed 100 px panel with a cancel button, a bar drawn in
 * paintForeground and a size caption. Callers push progress through setProgress, which rebuilds
 * the caption with Messages.formatSizeKb and requests a redraw. The cancel button, command id 2,
 * tells AppState to stop sending and then dismisses the dialog.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.Messages;
import com.mg.ola.UiFactory;
import javax.microedition.lcdui.Graphics;

public class DownloadProgressItem extends TimedDialog implements MenuItemListener {
    private int barColor = 5005419;
    private String sizeText;
    private int downloaded;
    private int total;
    private int fillColor = 10266026;

    public DownloadProgressItem() {
        setWidth(UiFactory.DIALOG_WIDTH);
        setHeight(100);
        content.setWidth(getWidth());
        content.setHeight(getHeight());
        setContent(new NinePatchSkin(GameState.getPlatform().getSkinImages()));
        int buttonWidth = 80;
        Widget cancelButton = UiFactory.createButton(9, Strings.BUTTON_TEXT, 2, this);
        cancelButton.setWidth(buttonWidth);
        // Centers the 80 px button horizontally and places it 5 px above the dialog's bottom edge.
        cancelButton.setPosition(getWidth() - buttonWidth >> 1, 100 - cancelButton.getHeight() - 5);
        content.add(cancelButton);
        // Initial caption shown before the first setProgress call; both counters are still 0 here.
        this.sizeText = new StringBuffer(String.valueOf(this.downloaded)).append("/").append(this.total).append("Kb").toString();
    }

    public void setProgress(int downloaded, int total) {
        this.downloaded = downloaded;
        this.total = total;
        this.sizeText = Messages.formatSizeKb(downloaded, total);
        refreshDisplay();
    }

    protected void paintForeground(Graphics g, int x, int y) {
        int x2 = x;
        int y2 = y;
        TextFont font = FontManager.fontWhite;
        int barY = y2 + (font.getHeight() + 5);
        int barHeight = 10;
        int barWidth = 180;
        int progressWidth = 0;
        if (this.total != 0) {
            // Scales progress to the 180 px bar, e.g. 50 of 200 gives 50*180/200 = 45 px; a total
            // of 0 leaves the bar empty instead of dividing by zero.
            progressWidth = (this.downloaded * barWidth) / this.total;
        }
        int barX = (getWidth() - barWidth) >> 1;
        GuiManager.drawRoundRectTop(g, this.barColor, x2 + barX, barY, barWidth, barHeight);
        g.setColor(this.barColor);
        g.fillRect(x2 + barX + 1, barY + 1, barWidth - 2, barHeight - 2);
        if (progressWidth != 0) {
            // The fill sits 1 px inside the track, so it is drawn 2 px narrower, with an inner
            // rectangle inset a further pixel.
            GuiManager.drawRoundRectTop(g, this.fillColor, x2 + barX + 1, barY + 1, progressWidth - 2, barHeight - 2);
            g.setColor(this.fillColor);
            g.fillRect(x2 + barX + 2, barY + 2, progressWidth - 4, barHeight - 4);
        }
        // Right-aligns the caption with the bar's right end, 15 px below the bar's top.
        font.drawString(g, this.sizeText, x2 + barX + barWidth - font.stringWidth(this.sizeText), barY + 15, 0);
        super.paintForeground(g, x, y);
    }

    public void onCommand(MenuItem m) {
        if (m.getId() == 2) {
            AppState.getInstance().stopSending();
            dismiss();
        }
    }
}
