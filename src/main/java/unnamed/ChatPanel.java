/*
 * Builds a vertical compose box of an optional recipient line, a multi-line text field, an
 * optional icon bar and a right-aligned pair of command buttons, and keeps it laid out as its
 * state changes. Each mutator that changes what sits between the field and the buttons (the Kul
 * sticker, the notice or the error) calls layout(), which restacks the children and recomputes the
 * panel height. paintForeground then draws that status band into the gap layout() left. Button
 * presses go to the MenuItemListener passed in, and text events go to the FieldListener.
 */
package unnamed;

import com.mg.ola.GameState;
import com.mg.ola.OnionSprites;
import com.mg.ola.UiFactory;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The ME / comment compose box: an optional line of recipients, the text
 * field, a row of icon buttons (7 Kul, 8 smileys, 9..11 media), Send and
 * Cancel. It keeps one chosen Kul sticker and one media attachment.
 */
public class ChatPanel extends Widget {
   /**
    * Pixel spacing above, between and below the stacked parts, and between the two command
    * buttons.
    */
   private static final int GAP = 4;
   private TextField field;
   private TextLabel recipientLabel;
   private Widget buttonBar;
   private Widget commandRow;
   /**
    * Chosen Kul sticker index, with -1 for none; any value of 0 or more reserves a sticker row in
    * both layout and paint.
    */
   private int kul = -1;
   /**
    * Attachment name shown in the status line; state and data hold the kind and bytes passed to
    * setNotice alongside it, and clearStateIcon empties all three together.
    */
   private String notice;
   private int state;
   private byte[] data;
   /**
    * When set, this is painted instead of the notice; setText and setNotice drop it through
    * clearError.
    */
   private String error;

   public ChatPanel(int width, int[] buttonIds, int sendId, int cancelId, ObjectList recipients, MenuItemListener buttons, FieldListener fieldListener) {
      this.setWidth(width);
      // Names are joined with ", ", so entries a, b and c give "a, b, c"; null or empty recipients
      // leave recipientLabel null, and layout skips it.
      if (recipients != null && recipients.size() > 0) {
         StringBuffer names = new StringBuffer();
         for(int i = 0; i < recipients.size(); ++i) {
            if (i > 0) {
               names.append(", ");
            }

            names.append(recipients.get(i));
         }

         this.recipientLabel = new TextLabel(names.toString(), width, false);
         this.addChild(this.recipientLabel);
      }

      this.field = new TextField();
      this.field.setWidth(width);
      this.field.setSingleLine(false);
      if (fieldListener != null) {
         this.field.setListener(fieldListener);
      }

      this.addChild(this.field);
      // The icon bar is only built for two or more ids; a single id or none leaves buttonBar null.
      if (buttonIds != null && buttonIds.length > 1) {
         Image[] images = new Image[buttonIds.length];
         for(int i = 0; i < buttonIds.length; ++i) {
            // Ids 7 to 10 get their own platform images; any other id, 11 included, falls to the
            // reply-camera image.
            images[i] = iconFor(buttonIds[i]);
         }

         this.buttonBar = UiFactory.createImageButtonBar(images, buttonIds, new Insets(0, 0, 0, 0), width, buttons);
         this.addChild(this.buttonBar);
      }

      this.commandRow = new Widget();
      MenuItem send = UiFactory.createButton(1, "G\u1eedi", sendId, buttons);
      MenuItem cancel = UiFactory.createButton(2, "H\u1ee7y", cancelId, buttons);
      // Cancel ends at the right edge and Send sits GAP pixels to its left: at width 240 with
      // Cancel 60 wide and Send 50 wide, Cancel is at x 180 and Send at x 126.
      cancel.setPosition(width - cancel.getWidth(), 0);
      send.setPosition(cancel.getX() - GAP - send.getWidth(), 0);
      this.commandRow.addChild(send);
      this.commandRow.addChild(cancel);
      this.commandRow.setSize(width, Math.max(send.getHeight(), cancel.getHeight()));
      this.addChild(this.commandRow);
      // Runs after every child exists, because layout positions each of them and sets the panel
      // height.
      this.layout();
   }

   private static Image iconFor(int id) {
      ImageSource platform = GameState.getPlatform();
      switch(id) {
      case 7:
         return platform.getOnionImage();
      case 8:
         return platform.getSmileImage();
      case 9:
         return platform.getVideoImage();
      case 10:
         return platform.getSoundImage();
      default:
         return platform.getReplyCameraImage();
      }
   }

   // stacks the parts; the Kul sticker and the attachment line sit between the field and the buttons
   private void layout() {
      int y = GAP;
      if (this.recipientLabel != null) {
         this.recipientLabel.setPosition(0, y);
         y += this.recipientLabel.getHeight() + GAP;
      }

      this.field.setPosition(0, y);
      y += this.field.getHeight() + GAP;
      // Reserves the band that paintForeground fills from just below the field; both use the same
      // sizes, so the drawing lands in this gap.
      y += this.statusHeight();
      if (this.buttonBar != null) {
         this.buttonBar.setPosition(0, y);
         y += this.buttonBar.getHeight() + GAP;
      }

      this.commandRow.setPosition(0, y);
      y += this.commandRow.getHeight() + GAP;
      // The height ends GAP below the command row, so the panel grows or shrinks whenever the
      // status band changes.
      this.setHeight(y);
      this.repaint();
   }

   private int statusHeight() {
      int h = 0;
      if (this.kul >= 0) {
         // With both a sticker and a message line, the band is OnionSprites.defaultSize + the
         // normal font height + 2 * GAP.
         h += OnionSprites.defaultSize + GAP;
      }

      if (this.notice != null || this.error != null) {
         h += FontManager.fontNormal.getHeight() + GAP;
      }

      return h;
   }

   protected void paintForeground(Graphics g, int x, int y) {
      // Starts at the same y that layout() uses for the status band.
      int top = y + this.field.getY() + this.field.getHeight() + GAP;
      if (this.kul >= 0) {
         OnionSprites.drawSprite(g, this.kul, x, top, 0);
         top += OnionSprites.defaultSize + GAP;
      }

      // Only one message line is reserved, so an error hides the notice until it is cleared.
      if (this.error != null) {
         FontManager.fontNormal.drawString(g, this.error, x, top, 0);
      } else if (this.notice != null) {
         FontManager.fontNormal.drawString(g, this.notice, x, top, 0);
      }

   }

   public String getText() {
      return this.field.getText();
   }

   public void setText(String text) {
      this.field.setText(text);
      // New text removes a shown empty-text error; clearError re-lays out only if there was one.
      this.clearError();
   }

   // the field has no selection: the text is given the focus for editing
   public void selectText(int start, int end) {
      this.field.setFocused(true);
   }

   // inserts a smiley code at the end of the text
   public void selectItem(String text) {
      String current = this.field.getText();
      // Adds a separating space unless the text is empty or already ends in one: "hi" plus ":)"
      // gives "hi :) ". A trailing space is always appended.
      if (current.length() > 0 && current.charAt(current.length() - 1) != ' ') {
         current = current + " ";
      }

      this.setText(current + text + " ");
   }

   // chooses Kul sticker n
   public void selectItem(short n) {
      // A negative n acts like reset(), because no sticker row is reserved or drawn.
      this.kul = n;
      this.layout();
   }

   public int getSelection() {
      return this.kul;
   }

   public boolean hasSelection() {
      return this.kul >= 0;
   }

   public void reset() {
      this.kul = -1;
      this.layout();
   }

   public void setNotice(String name, int kind, byte[] bytes) {
      this.notice = name;
      this.state = kind;
      this.data = bytes;
      this.clearError();
      this.layout();
   }

   public String getNotice() {
      return this.notice;
   }

   public int getState() {
      return this.state;
   }

   public byte[] getData() {
      return this.data;
   }

   /**
    * True when either the name or the bytes are held, so bytes with a null name still count.
    */
   public boolean hasStateIcon() {
      return this.data != null || this.notice != null;
   }

   public void clearStateIcon() {
      this.notice = null;
      this.state = 0;
      this.data = null;
      this.layout();
   }

   public void showEmptyError() {
      // Shows the fixed message, puts the focus back on the field and re-lays out to make room for
      // the message line.
      this.error = "B\u1ea1n ch\u01b0a nh\u1eadp n\u1ed9i dung!";
      this.field.setFocused(true);
      this.layout();
   }

   private void clearError() {
      if (this.error != null) {
         this.error = null;
         this.layout();
      }

   }

   public void setEditable(boolean editable) {
      // Writes the field's flag directly and moves the focus with it, so a read-only panel also
      // takes the focus off the field.
      this.field.editable = editable;
      this.field.setFocused(editable);
   }
}
