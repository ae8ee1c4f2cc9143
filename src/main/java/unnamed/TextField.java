/*
 * Keeps the typed text in a StringBuffer and edits it from key codes, pointer taps and a
 * copy/paste menu, reporting edits, enter, backspace on empty, focus and keyboard events to one
 * FieldListener. Phone-keypad digits use multi-tap: pressing the same key again within the pending
 * window replaces the last character with the next one from KEY_CHARS, and update counts that
 * window down each tick and also drives the cursor blink. Reading the text and most actions first
 * commit the pending key, so a later press starts a new character. layout sizes the field from the
 * font and optional label, and paintForeground draws the box, masks secure text and scrolls to the
 * end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// an editable one-line text box with an optional label above it
public class TextField extends Widget implements SelectMenuListener {
   /**
    * Indexed by the digit minus '0'; for example key 2 cycles a, b, c, 2 and back to a.
    */
   private static final String[] KEY_CHARS = new String[]{" 0", ".,?!'\"1-()@/:_", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
   private static final int PADDING = 3;
   public boolean editable = true;
   public boolean showCursor = true;
   public boolean emptyAllowed = true;
   public boolean wrap;
   public boolean secure;
   public boolean autoSubmit;
   public boolean autoCapitalize = true;
   public boolean required = true;
   public boolean showLabel = true;
   public boolean done = true;
   private String label;
   private String hint;
   private StringBuffer text = new StringBuffer();
   private boolean numeric;
   /**
    * insert refuses characters once this length is reached, which also stops a paste partway.
    */
   private int maxLength = 1000;
   private TextFont font = FontManager.fontNormal;
   private FieldListener fieldListener;
   /**
    * pendingKey, pendingIndex and pendingTimer describe an unfinished multi-tap character: its key
    * code (-1 when none), its position in that key's KEY_CHARS string and the ticks left before it
    * is committed.
    */
   private int pendingKey = -1;
   private int pendingIndex;
   private int pendingTimer;
   /**
    * Reset by every edit; the cursor shows while blinkCounter % 10 is below 5, so it is visible
    * right after typing.
    */
   private int blinkCounter;

   public TextField() {
      this.layout();
   }

   public TextField(String title, int maxSize, int constraints) {
      this.label = title;
      this.maxLength = maxSize;
      this.setConstraints(constraints);
      this.layout();
   }

   // flag 1 masks the text (passwords)
   public void setConstraints(int constraints) {
      // Only bit 1 is read, so constraints 1 and 3 both mask the text and 2 does not.
      this.secure = (constraints & 1) != 0;
   }

   // input mode from the factory: 4 accepts digits only, other values any text
   public void setMaxSize(int mode) {
      // Only sets digit-only mode: 4 makes insert reject anything outside '0' to '9', and also
      // turns off multi-tap and '#' as space in handleKey.
      this.numeric = mode == 4;
   }

   public void setLabel(String label) {
      this.label = label;
      // The height depends on whether a label is shown, so it is recomputed here.
      this.layout();
   }

   public void setHint(String hint) {
      this.hint = hint;
   }

   public void setSingleLine(boolean single) {
      this.wrap = !single;
   }

   public void setListener(FieldListener listener) {
      this.fieldListener = listener;
   }

   public void setText(String s) {
      // Dropping the pending key first keeps a following keypad press from cycling the last
      // character of the new text.
      this.commitPending();
      this.text.setLength(0);
      if (s != null) {
         this.text.append(s);
      }

      this.repaint();
   }

   // a long press on OK: the copy / paste menu over the clipboard the screens keep (Config2.clipboard)
   protected boolean onLeave() {
      com.mg.ola.UiFactory.createOptionsScreen(this, null, null, new String[]{"Sao chép", "Dán"}).show();
      return true;
   }

   public void onOptionSelected(int id, String action) {
      // Matching is on the option text, so these strings must stay identical to the ones passed in
      // onLeave.
      if (action.equals("Sao chép")) {
         Config2.clipboard = this.getText();
      } else if (action.equals("Dán") && Config2.clipboard != null) {
         // Pasting goes through insert one character at a time, so the length cap, digit-only mode
         // and first-letter capitalization all apply, and characters past the cap are dropped.
         for (int i = 0; i < Config2.clipboard.length(); i++) {
            this.insert(Config2.clipboard.charAt(i));
         }
      }
   }

   public String getText() {
      this.commitPending();
      return this.text.toString();
   }

   public void clear() {
      this.setText(null);
   }

   // called when the virtual keyboard closes
   public void close() {
      this.commitPending();
      if (this.fieldListener != null) {
         this.fieldListener.onHide(this);
      }

      this.repaint();
   }

   private int lineHeight() {
      // Falls back to 16 pixels when no font is set.
      return this.font == null ? 16 : this.font.getHeight();
   }

   private void layout() {
      // One text line plus padding above and below; a shown, non-empty label adds another line and
      // a 2-pixel gap, so a 14-pixel font gives 20, or 36 with a label.
      int h = this.lineHeight() + 2 * PADDING;
      if (this.label != null && this.label.length() > 0 && this.showLabel) {
         h += this.lineHeight() + 2;
      }

      this.setHeight(h);
   }

   private void commitPending() {
      // Only forgets the pending state; the character already appended stays in the text.
      this.pendingKey = -1;
      this.pendingTimer = 0;
   }

   private void changed() {
      this.blinkCounter = 0;
      if (this.fieldListener != null) {
         this.fieldListener.onAttach(this);
      }

      this.repaint();
   }

   private boolean insert(char c) {
      if (!this.editable || this.text.length() >= this.maxLength) {
         return false;
      } else if (this.numeric && (c < '0' || c > '9')) {
         return false;
      } else {
         // Turns a lowercase ASCII first letter into uppercase by subtracting 32 ('a' 97 becomes
         // 'A' 65), except in secure fields so passwords keep the case typed.
         if (this.autoCapitalize && this.text.length() == 0 && c >= 'a' && c <= 'z' && !this.secure) {
            c = (char)(c - 32);
         }

         this.text.append(c);
         this.changed();
         return true;
      }
   }

   private boolean deleteLast() {
      this.commitPending();
      if (this.text.length() == 0) {
         // Backspace on an empty field is passed to the listener as onDetach and reported as
         // unhandled.
         if (this.fieldListener != null) {
            this.fieldListener.onDetach(this);
         }

         return false;
      } else {
         this.text.setLength(this.text.length() - 1);
         this.changed();
         return true;
      }
   }

   public boolean handleKey(int key) {
      // -5 and 10 act as enter: the listener gets onEnter, and without a listener a pointer device
      // opens the virtual keyboard instead.
      if (key == -5 || key == 10) {
         this.commitPending();
         if (this.fieldListener != null) {
            this.fieldListener.onEnter(this);
            return true;
         } else if (this.fieldListener == null && Config2.hasPointer) {
            GuiManager.showKeyboard(this, this.getLastY(), 1);
            return true;
         } else {
            return false;
         }
      } else if (key == -8 || key == 8) {
         return this.deleteLast();
      } else if (key == 42 && !Config2.keyMapped && this.fieldListener != null) {
         this.commitPending();
         this.fieldListener.onLeave(this);
         return true;
      } else if (key < 32 || key == 127) {
         return false;
      } else if (!Config2.keyMapped && !this.numeric && key >= 48 && key <= 57) {
         // multi-tap entry on a phone keypad
         String chars = KEY_CHARS[key - 48];
         // Cycling needs the same key, a running timer and some text; the last character is
         // removed and the next one inserted. Example: in an empty field, 2 gives "A", and 2 again
         // within 15 ticks gives "B", since the replacement is again a first letter.
         if (key == this.pendingKey && this.pendingTimer > 0 && this.text.length() > 0) {
            this.pendingIndex = (this.pendingIndex + 1) % chars.length();
            this.text.setLength(this.text.length() - 1);
            this.insert(chars.charAt(this.pendingIndex));
         } else {
            this.commitPending();
            this.pendingIndex = 0;
            // If the first character is refused (field full or not editable) the key stays
            // unhandled and no pending state is kept.
            if (!this.insert(chars.charAt(0))) {
               return false;
            }

            this.pendingKey = key;
         }

         // The character is committed 15 update ticks after the last press of its key.
         this.pendingTimer = 15;
         return true;
      } else if (key == 35 && !Config2.keyMapped && !this.numeric) {
         this.commitPending();
         return this.insert(' ');
      } else {
         // Everything else, including digits in digit-only or mapped mode, is inserted as its own
         // character code.
         this.commitPending();
         return this.insert((char)key);
      }
   }

   public boolean onPointer(int x, int y) {
      if (this.fieldListener != null) {
         this.fieldListener.onShow(this);
      }

      // the listener may have opened the keyboard itself
      VirtualKeyboard keyboard = GuiManager.virtualKeyboard;
      // Opens the keyboard only when it is not already active for this field.
      if (keyboard == null || !keyboard.isActive() || keyboard.textField != this) {
         GuiManager.showKeyboard(this, this.getLastY(), 1);
      }

      return true;
   }

   protected void onFocusGained() {
      if (this.fieldListener != null) {
         this.fieldListener.onFocus(this);
      }
   }

   protected void onFocusLost() {
      super.onFocusLost();
      this.commitPending();
      if (this.fieldListener != null) {
         this.fieldListener.onBlur(this);
      }
   }

   public void update() {
      super.update();
      if (this.pendingTimer > 0) {
         --this.pendingTimer;
         // On the tick the timer reaches zero the pending key is forgotten and the field
         // repainted.
         if (this.pendingTimer == 0) {
            this.pendingKey = -1;
            this.repaint();
         }
      }

      if (this.focused && this.showCursor) {
         ++this.blinkCounter;
         // Repaints every fifth tick, which matches the 5-tick half period of the cursor test in
         // paintForeground.
         if (this.blinkCounter % 5 == 0) {
            this.repaint();
         }
      }
   }

   protected void paintForeground(Graphics g, int x, int y) {
      if (this.font != null) {
         int lineH = this.lineHeight();
         int top = y;
         if (this.label != null && this.label.length() > 0 && this.showLabel) {
            this.font.drawString(g, this.label, x, y, 0);
            top = y + lineH + 2;
         }

         int w = this.getWidth();
         int h = lineH + 2 * PADDING;
         g.setColor(16777215);
         g.fillRect(x, top, w, h);
         g.setColor(this.focused ? 3381759 : 10066329);
         g.drawRect(x, top, w - 1, h - 1);
         String shown = this.text.toString();
         if (this.secure) {
            StringBuffer mask = new StringBuffer();

            // One '*' per character, so the masked text keeps the real length.
            for(int i = shown.length(); i > 0; --i) {
               mask.append('*');
            }

            shown = mask.toString();
         }

         int inner = w - 2 * PADDING - 2;
         int start = 0;

         // Drops leading characters until the rest fits the inner width, so the end of the text,
         // where the cursor is, stays visible.
         while(start < shown.length() && this.font.stringWidth(shown.substring(start)) > inner) {
            ++start;
         }

         shown = shown.substring(start);
         this.clipTo(g, x + PADDING, top, inner + 2, h);
         // The hint appears only while the field is empty and not focused.
         if (shown.length() == 0 && this.hint != null && !this.focused) {
            this.font.drawString(g, this.hint, x + PADDING, top + PADDING, 0);
         } else {
            this.font.drawString(g, shown, x + PADDING, top + PADDING, 0);
         }

         if (this.focused && this.editable && this.showCursor && this.blinkCounter % 10 < 5) {
            // The cursor is drawn right after the end of the visible text.
            int cx = x + PADDING + this.font.stringWidth(shown);
            g.setColor(0);
            g.drawLine(cx, top + PADDING, cx, top + PADDING + lineH - 1);
         }

         this.setClipTo(g);
      }
   }

   // the names other files use for the members above

   public String getDraft() {
      return this.getText();
   }

   public void setDraft(String s) {
      this.setText(s);
   }

   public void setFieldListener(FieldListener listener) {
      this.setListener(listener);
   }

   public void setSingleLine() {
      this.setSingleLine(true);
   }

   /**
    * dismiss and focus only set single-line mode, like setSingleLine().
    */
   public void dismiss() {
      this.setSingleLine(true);
   }

   public void focus() {
      this.setSingleLine(true);
   }
}
