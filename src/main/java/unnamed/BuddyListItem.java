/*
 * Draws and drives one buddy row inside a GroupedList. The constructor flattens the status text
 * and strips out its first media token (type 1) and first link token (type 3), keeping their URLs.
 * From what it found it picks one of the static slot arrays of action ids, and it works out
 * whether the name plus status is too wide and must scroll. Key presses move selectedSlot through
 * that array, and pointer taps open a LevelGrid menu offering the same actions; both paths end in
 * onCommand(int). Menu labels come back through onOptionSelected as plain strings. The static
 * menuOpen flag is shared by every row, and row height switches through applyLayout on focus and
 * blur, after which the owner list is re-laid out.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.ola.Drawer;
import com.mg.ola.GameState;
import com.mg.ola.Messages;
import com.mg.ola.ServerMessageHandler;
import com.mg.ola.UiFactory;

public class BuddyListItem extends ListItem implements SelectMenuListener, MenuItemListener, CommandIdListener, PopupListener {
    
    /**
     * One font instance shared by every row, so any style change made on it, such as the underline
     * in paintName, has to be undone after drawing.
     */
    private static TextFont font = FontManager.fontNormal;
    public static final int separatorWidth = font.stringWidth(" - ");
    private static final int statusIconWidth = StatusIcons.getIconWidth(-8);
    private static final int statusIconHeight = StatusIcons.getIconHeight(-8);
 
    /**
     * Each array lists action ids for onCommand(int), leftmost first. handlePointer tells them
     * apart by reference, so slots must always point at one of these arrays and never at a copy.
     */
    private static final int[] singleSlot = new int[] { 0 };
    private static final int[] chatOnlySlots = new int[] { 0, 2 };
    private static final int[] chatMediaSlots = new int[] { 0, 3, 2 };
    private static final int[] chatLinkSlots = new int[] { 0, 1, 2 };    
    private static final int[] fullSlots = new int[] { 0, 3, 1, 2 };    
    
    /**
     * Height used whenever GuiManager reports suspended: 50 when fontType is 3, otherwise 40.
     */
    public static final int itemHeight = (FontManager.fontType == 3) ? 50 : 40;
    
    private BuddyData buddy;
    private int avatarIndex;

    private String statusText;
    private String linkUrl;
    private String mediaUrl;
    private int nameWidth;
    
    /**
     * scrollX moves between scrollMin and scrollMax by scrollStep, and the sign of scrollStep
     * flips at either bound; scrollable decides whether update moves it at all.
     */
    private int scrollMin;
    private int scrollMax;
    private int scrollX;
    private int scrollStep = 2;
    private boolean scrollable;
    
    private int slots[];
    private int selectedSlot;
    
    private Image iconSheet;
    
    private int mediaIcon;
    private int mediaStatus;
    
    private GroupedList ownerList;
    private boolean expanded;
    private boolean highlighted;
    
    /**
     * Static, so the last row to set it decides for all rows whether the inline slot row is
     * painted and whether isBlinking can return true.
     */
    private static boolean menuOpen = true;
    
    public BuddyListItem(BuddyData buddy, int width, GroupedList container) {
        this.ownerList = container;
        
        this.buddy = buddy;
        this.avatarIndex = Drawer.getInstance().findAvatar(buddy.getState());
        
        String name = buddy.getAlias();
        String status = buddy.getStatusText();
        
        // An empty alias is cleared to null so paintName and the rename option fall back to the
        // title.
        if (StringUtil.isEmpty(name)) {
            buddy.setAlias(null);
            name = buddy.getTitle();
        }
        
        if (name != null) {
            nameWidth = font.stringWidth(name);
        } else { 
            nameWidth = font.stringWidth(buddy.getTitle());
        }

        int slotCount = 0;
        
        if (status != null) {

            // Line breaks become spaces so the status draws on the single name line.
            status = status.replace('\r', ' ').replace('\n', ' ');            

            // token type 1 holds media references, type 3 holds links
            ObjectList allTokens = RichTextParser.tokenize(status);                
            ObjectList mediaTokens = new ObjectList();
            
            // Element 0 is the status with the media tokens removed; element 1 is passed to
            // findMatch together with the first token to recover the media URL.
            String[] mediaResult = RichTextParser.extractByType(allTokens, mediaTokens, 1, status);                
            status = mediaResult[0];
            
            // The text has changed, so it is tokenized again before the links are pulled out.
            allTokens = RichTextParser.tokenize(status);                
            ObjectList linkTokens = new ObjectList();
            
            String[] linkResult = RichTextParser.extractByType(allTokens, linkTokens, 3, status);                
            statusText = linkResult[0];
                                                
            if (mediaTokens.size() > 0) {
                mediaUrl = RichTextParser.findMatch((String)mediaTokens.get(0), mediaResult[1]);
                slotCount ++;
                
                MediaRef mediaInfo = new MediaRef();
                mediaInfo.parse(Messages.toMediaPath(mediaUrl));
                
                // Media types 1, 3 and 2 each get their own icon id and any other type gets -17;
                // onCommand case 3 maps these ids back to a type, so both mappings must change
                // together.
                if (mediaInfo.mediaType == 1) {
                    mediaIcon = -14;
                } else if (mediaInfo.mediaType == 3) {
                    mediaIcon = -16;
                } else if (mediaInfo.mediaType == 2) {
                    mediaIcon = -15;
                } else {
                    mediaIcon = -17;
                }

                // paintMediaIcon draws the status only when it is zero or below, so 1000 keeps any
                // unrecognised status character from drawing anything.
                if (mediaInfo.mediaStatus == '0') {
                    mediaStatus = 0;
                } else if (mediaInfo.mediaStatus == '2') {
                    mediaStatus = -18;
                } else if (mediaInfo.mediaStatus == '1') {
                    mediaStatus = -19;
                } else {
                    mediaStatus = 1000;
                }
                
                System.out.println("[Media]" + mediaIcon + "," + mediaStatus);
            }
            
            if (linkTokens.size() > 0) {
                linkUrl = RichTextParser.findMatch((String)linkTokens.get(0), linkResult[1]);
                slotCount ++;
            } 
            
            // Example: with width 240, availableWidth is 200. If totalWidth is 260 the row
            // scrolls, gap is 40, scrollMin is -(260 - 200 + 40) = -100 and scrollMax is 40. The
            // bounds are computed even when scrolling is off, but only update reads them.
            int totalWidth = FontManager.fontNormal.stringWidth(statusText) + separatorWidth + nameWidth;
            int availableWidth = width - 10 - 30;
            if (availableWidth <= totalWidth) {
                scrollable = true;
            } else {
                scrollable = false;
            }
            
            int gap = availableWidth / 5;
            scrollMin = -(totalWidth - availableWidth + gap);
            scrollMax = gap;
        }
        
        iconSheet = GameState.getImages().actionIcons();
        
        // Flag 0 rows get chat and "other" plus whichever of link or media was found; every other
        // flag value gets only action 0.
        if (buddy.getFlags() == 0) {            
            if (slotCount == 0) {
                slots = chatOnlySlots;
            } else if (slotCount == 1) {
                if (linkUrl != null) {
                    slots = chatLinkSlots;
                } else if (mediaUrl != null) {
                    slots = chatMediaSlots;
                }
            } else if (slotCount == 2) {
                slots = fullSlots;
            } 
        } else {
            slots = singleSlot;
        }
        
        // Rows start at the unfocused height of 31 unless suspended; applyLayout changes it later
        // on focus.
        setWidth(width);
        if (GuiManager.isSuspended()) {
            setHeight(itemHeight);
        } else {
            setHeight(31);
        }
        
        setOverlayPainter(UiFactory.getAlternateFrame());
        setCursor(GuiManager.getHandImage(), 0, 0);
    }
    
    /**
     * Reapplies the focused or unfocused height and syncs the shared menuOpen flag with the
     * suspended state. measure calls it.
     */
    public void refreshState() {
        if (visible || focusable) {
            if (focused) {
                applyLayout(true);
            } else {
                applyLayout(false);
            }
            if (GuiManager.isSuspended()) {
                menuOpen = false;
            } else {
                menuOpen = true;
            }
        }
    }
    
    /**
     * Works only while the row is not expanded; returning false lets the caller handle the key
     * instead.
     */
    public boolean handleKey(int keyCode) {
        if (!expanded) {
            boolean processed = false;
            if (keyCode == -3) {
                // The selection wraps around: with 3 slots, stepping back from 0 gives -1, which
                // becomes 2.
                selectedSlot --;
                if (selectedSlot < 0) {
                    selectedSlot = slots.length - 1;
                }
                processed = true;
            } else if (keyCode == -4) {
                selectedSlot ++;
                if (selectedSlot >= slots.length) {
                    selectedSlot = 0;
                }
                processed = true;
            } else if (keyCode == 10 || keyCode == -5) {            
                runAction(slots[selectedSlot]);
                processed = true;
            } else if (keyCode == GameState.scores[SettingsStore.linkKeyIndex]) {
                openLink();
                processed = true;
            }
            // The row repaints even when the key was not handled.
            repaint();
            return processed;
        }
        return false;
    }
    
    /**
     * Returns true for any tap inside the row, unless the row is expanded; in that case it only
     * marks the row pressed and returns false.
     */
    public boolean handlePointer(int mX, int mY) {
        if (containsPoint(mX, mY)) {
            if (expanded) {
                setPressed(true);
                return false;
            }
            
            // A tap within 30 px of the row's left edge, or any tap on a flag-1 row, goes straight
            // to action 0 without a menu.
            if ((mX >= getLastX() && mX <= getLastX() + 30) || buddy.getFlags() == 1) {
                runAction(0);
            } else {
               
                String[] labels = null;
                Widget[] widgets = null;
                int[] actions = null;
                
                // Each branch builds a popup matching the slot array. Icon sheet columns 0, 25 and
                // 50 match action ids 0, 1 and 2 times 25, as in paintSlots, and the media entry
                // uses IconRow with the parsed icon and status.
                if (slots == chatOnlySlots) {
                    actions = new int[] {0, 2};
                    labels = new String[] {"Chat", "Khác" };
                    widgets = new Widget[] {
                        new ImageRegion(iconSheet, 0, 0, 25, 15),
                        new ImageRegion(iconSheet, 50, 0, 25, 15),
                    };
                } else if (slots == chatMediaSlots) { 
                    actions = new int[] {0, 3, 2};
                    labels = new String[] {"Chat", "Media", "Khác" };
                    widgets = new Widget[] {
                        new ImageRegion(iconSheet, 0, 0, 25, 15),
                        new IconRow(mediaIcon, mediaStatus, 25, 15),
                        new ImageRegion(iconSheet, 50, 0, 25, 15),
                    };
                } else if (slots == chatLinkSlots) { 
                    actions = new int[] {0, 1, 2};
                    labels = new String[] {"Chat", "Link", "Khác" };
                    widgets = new Widget[] {
                        new ImageRegion(iconSheet, 0, 0, 25, 15),
                        new ImageRegion(iconSheet, 25, 0, 25, 15),
                        new ImageRegion(iconSheet, 50, 0, 25, 15),
                    };
                } else if (slots == fullSlots) {
                    actions = new int[] {0, 1, 3, 2};
                    labels = new String[] {"Chat", "Link", "Media", "Khác" };
                    widgets = new Widget[] {
                        new ImageRegion(iconSheet, 0, 0, 25, 15),
                        new ImageRegion(iconSheet, 25, 0, 25, 15),
                        new IconRow(mediaIcon, mediaStatus, 25, 15),
                        new ImageRegion(iconSheet, 50, 0, 25, 15),
                    };
                } 
                
                setPressed(true);
                
                // Clearing the shared flag stops the inline slot row from painting while the popup
                // grid is on screen.
                menuOpen = false;
                LevelGrid menu = new LevelGrid(widgets, actions, labels, 1, widgets.length, this);
                com.mg.ola.MainCanvas.showScreen(menu);
                // Places the grid relative to the owner list's position and content offset, so it
                // follows the list's scrolling.
                menu.place(getWidthOf() + 5, getHeightOf() + ownerList.contentOffset() + ownerList.getHeightOf(), getWidth(), getHeight(), 20);
            }
            return true;
        }
        return false;
    }
            
    public BuddyData getBuddy() {
        return buddy;
    }

    /**
     * Full management options appear only while the server handler still finds this buddy by title
     * and flags. The labels here must match onOptionSelected character for character.
     */
    private void showNameMenu() {        
        boolean inBuddyList = false;
        if ((ServerMessageHandler.getInstance().findBuddy(this.buddy.getTitle(), this.buddy.getFlags()) != null)) {
            inBuddyList = true;
        }
        
        if (inBuddyList) {
            String removeLabel = "Xóa Nick";
            if (this.buddy.getKind() == 2) {
                removeLabel = "Rời nhóm";
            }
            UiFactory.createOptionsScreen(
                this,
                null,
                removeLabel,
                new String[] {"Chuyển đến nhóm", "Đổi tên hiển thị", "Xem ME", "Xem thông tin", "VIP/KEN" }
            ).open();
        } else {
            UiFactory.createOptionsScreen(
                this,
                null,
                "Thêm Nick",
                new String[] { "Xem ME", "Xem thông tin",  "VIP/KEN" }
            ).open();
        }
    }
    
    /**
     * Leaving expanded mode also clears the highlight, so the row is not highlighted when it is
     * expanded again.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (!expanded) {
            this.highlighted = false;
        }
    }
    
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
        repaint();
    }
    
    public boolean isHighlighted() {
        return highlighted;
    }
    
    /**
     * Called with true when focused and false when not. Suspended always wins with itemHeight; a
     * focused row is 40 when expanded and 50 otherwise; an unfocused row is 31.
     */
    private void applyLayout(boolean reset) {
        if (GuiManager.isSuspended()) {
            setHeight(itemHeight);
        } else if (reset) {
            if (expanded) {
                setHeight(40);
            } else {
                setHeight(50);
            }
        } else {
            setHeight(31);
        }
    }
    
    /**
     * Height 0 together with non-selectable hides the row inside the group. Un-collapsing restores
     * the unfocused height, not the focused one.
     */
    public void setCollapsed(boolean collapsed) {
        if (collapsed) {
            setVisible(false);
            setSelectable(false);
            setHeight(0);
        } else {
            setVisible(true);
            setSelectable(true);
            if (GuiManager.isSuspended()) {
                setHeight(itemHeight);
            } else {
                setHeight(31);
            }
        }
    }
    
    public void update() {
        super.update();
        // the status line scrolls back and forth while the item is focused
        if (focused && scrollable) {
            // After onFocus, scrollX runs 0, -2, -4 and so on down to scrollMin, then turns and
            // climbs to scrollMax. Because the bound is checked after the step, an odd bound can
            // be passed by one pixel.
            scrollX += scrollStep;
            if (scrollX <= scrollMin || scrollX >= scrollMax) {
                scrollStep = -scrollStep;
            }
            repaint();
        }
    }

    public boolean isBlinking() {
        if (focused && menuOpen && GuiManager.isRunning()) {
            return true;
        }
        return false;
    }
    
    /**
     * A highlighted row in expanded mode is filled before the base background is painted over it.
     */
    protected void paintBackground(Graphics g, int x, int y) {
        if (expanded) {
            if (highlighted) {
                g.setColor(15132390);
                g.fillRect(x, y, getWidth(), getHeight());
            }
        } 
        super.paintBackground(g, x, y);
    }
    
    public void paint(Graphics g, int x, int y) {
        Drawer drawer = Drawer.getInstance();         
        int padding = 5;        
              
        int iconX = x + padding;
        
        if (expanded) {
            // In expanded mode the content shifts right by one status icon plus padding, which
            // leaves room for the -8/-9 marker drawn at the end of paint.
            iconX += statusIconWidth + padding;
        }
        
        int top = y + padding;                        
        
        int clipY = ownerList.getColumnWidth();
        // Clips all later drawing to a rectangle taken from the owner list, so scrolled text stays
        // inside the list area.
        g.setClip(ownerList.getWidthOf(), clipY, ownerList.getWidth(), ownerList.getHeight());

        int textX = iconX + 30;

        paintName(g, textX, top);
        if (focused) {
            paintStatus(g, textX, top + font.getHeight());
            if (!expanded && menuOpen) {
                if (buddy.getFlags() == 0) {
                    // The slots sit near the right edge: getWidth() - 35 from iconX and 29 px
                    // below top, that is 50 - 15 - 6.
                    paintSlots(g, iconX + getWidth() - 25 - 10, top + 50 - 15 - 6);
                }
            }
        } else {
            if (GuiManager.isSuspended()) {
                paintStatus(g, textX, top + font.getHeight());
            }
            // Unfocused rows show only the media icon, drawn against the right edge.
            if (mediaUrl != null && avatarIndex >= 0) {
                paintMediaIcon(g, x + getWidth() - StatusIcons.getIconWidth(mediaIcon), y + padding);
            }
        } 

        if (buddy.getKind() == 2) {
            StatusIcons.drawIcon(g, -10, iconX, top, 0);                
        } else {
            if (buddy.getType() == 2) {
                if (buddy.getFlags() == 0) {
                    // The constructor's avatar lookup can return -1 before the drawer is ready, so
                    // it is retried while painting once drawer.isReady() is true.
                    if (buddy.getState() != 0 && avatarIndex == -1 && drawer.isReady()) {
                        avatarIndex = drawer.findAvatar(buddy.getState());
                    }
                    drawer.drawAvatar(g, avatarIndex, iconX, top, 0);
                    if (buddy.getKind() != 1) {                            
                        short availability = buddy.getPresence();
                        if (availability == 3) {
                            // Presence icons are centred on the avatar's left edge by subtracting
                            // half their width.
                            StatusIcons.drawIcon(g, -21, iconX - (StatusIcons.getIconWidth(-21) >> 1), top, 0);
                        } else if (availability == 2 || availability == 1) {
                            StatusIcons.drawIcon(g, -19, iconX - (StatusIcons.getIconWidth(-19) >> 1), top, 0);
                        }
                    }
                } else if (buddy.getFlags() == 1) {
                    StatusIcons.drawIcon(g, -3, iconX, top, 0);
                }
            } else {
                if (buddy.getFlags() == 0) {
                    StatusIcons.drawIcon(g, -5, iconX, top, 0);
                } else if (buddy.getFlags() == 1) {
                    StatusIcons.drawIcon(g, -2, iconX, top, 0);
                }
            }
        }
        
        if (expanded) {
            if (highlighted) {
                // The subtraction binds before the shift, so the marker is centred vertically:
                // (getHeight() - statusIconHeight) / 2.
                StatusIcons.drawIcon(g, -8, x + padding, y + (getHeight() - statusIconHeight >> 1), 0);            
            } else {
                StatusIcons.drawIcon(g, -9, x + padding, y + (getHeight() - statusIconHeight >> 1), 0);
            }
        }
        
        super.paint(g, x, y);
    }
    
    /**
     * Draws the name, " - " and the status on one line, each shifted by scrollX while focused so
     * they scroll together. The underline is set on the shared font and reset at the end.
     */
    private void paintName(Graphics g, int x, int y) {
        String nameText = buddy.getAlias();                
        
        boolean isLink = linkUrl != null && avatarIndex >= 0;
        if (isLink) {            
            font.setUnderline(true);
        }
        
        int xAdjust = 0;
        if (focused) {
            xAdjust = scrollX;
        }
        
        if (nameText != null) {
            font.drawString(g, nameText, x + xAdjust, y, 0);
        } else {
            font.drawString(g, buddy.getTitle(), x + xAdjust, y, 0);
        }
        
        if (statusText != null) {
            x += nameWidth;
            font.drawString(g, " - ", x + xAdjust, y, 0);
            x += separatorWidth;
            
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            // When there is a media URL the status is clipped to stop 22 px before the screen's
            // right edge; the saved clip is restored right after.
            if (mediaUrl != null) {
                clipTo(g, 0, y, Config2.screenWidth - 22, getHeight());
            }
            font.drawString(g, statusText, x + xAdjust, y, 0);
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
        
        if (isLink) {            
            font.setUnderline(false);
        }
    }
  
    /**
     * The second line shows the alias for kind 2 buddies and the title for the rest.
     */
    private void paintStatus(Graphics g, int x, int y) {
        if (buddy.getKind() == 2) {                
            font.drawString(g, buddy.getAlias(), x, y, 0);
        } else {
            font.drawString(g, buddy.getTitle(), x, y, 0);
        }        
    }

    private void paintSlots(Graphics g, int x, int y) {
        // Draws right to left, 35 px apart. With 3 slots starting at x = 200, index 2 is at 200, 1
        // at 165 and 0 at 130. The selection marker is drawn at +12, +7 over the chosen slot.
        for (int i = slots.length - 1; i >= 0; i--) {
            if (slots[i] == 3) {
                // The media icon is centred inside the 25 px cell: (25 - iconWidth) / 2.
                paintMediaIcon(g, x + (25 - StatusIcons.getIconWidth(mediaIcon) >> 1), y);
            } else {
                g.drawRegion(iconSheet, slots[i] * 25, 0, 25, 15, 0, x, y, 0);
            }
            
            if (i == selectedSlot) {
                g.drawImage(overlayImage, x + 12, y + 7, 0);    
            }
            x -= 35;
        }
    }
           
    private void paintMediaIcon(Graphics g, int x, int y) {
        StatusIcons.drawIcon(g, mediaIcon, x, y, 0);
        // The status overlay goes just right of the media icon and 2 px higher.
        if (mediaStatus <= 0) {
            StatusIcons.drawIcon(g, mediaStatus, x + StatusIcons.getIconWidth(mediaIcon), y - 2, 24);
        }
    }

    protected void onFocus() {
        if (GuiManager.isSuspended()) {
            menuOpen = false;
        } else {
            menuOpen = true;
        }
        
        // Scrolling starts from the left edge, moving left first.
        scrollX = 0;
        scrollStep = -2;
        
        applyLayout(true);
        // Focus changes the row height, so the list must recompute positions; onBlur does the
        // same.
        ownerList.relayout();
    }

    protected void onBlur() {
        applyLayout(false);
        ownerList.relayout();
    }
    
    protected boolean openLink() {        
        // Shows the full raw status text, tokens included, rather than the extracted linkUrl, and
        // always reports the key as handled.
        String url = buddy.getStatusText();

        if (!StringUtil.isEmpty(url)) {
            UiFactory.createTextViewer(url).show();
        }
        
        return true;
    }

    /**
     * Shared by keys, pointer taps and the popup grid: 0 hands the buddy to MainCanvas (as a room
     * for kind 2), 3 downloads media, 1 opens the link, 2 shows the name menu.
     */
    public void onCommand(int index) {
        switch (index) {
            case 0:
                System.out.println("[Buddy]" + buddy.getTitle());
                if (buddy.getKind() == 2) {
                    MainCanvas.getInstance().updateChatRoomText(buddy.getTitle(), buddy.getAlias());
                } else {
                    MainCanvas.getInstance().onBuddyReceived(buddy);
                }
                break;
            case 3:                
                if (mediaUrl != null) {
                    // Reverses the constructor's mapping: icon -16 gives 3, -15 gives 2, and -14
                    // or -17 give 1.
                    int mediaType = 1;
                    if (mediaIcon == -16) {
                        mediaType = 3;
                    } else if (mediaIcon == -15) {
                        mediaType = 2;
                    }
                    
                    MainCanvas.getInstance().downloadMedia(Messages.stripTag(mediaUrl), mediaType, getLastX(), getLastY(), (short) 5);
                }               
                break;
            case 1:                
                if (linkUrl != null) {
                    // The progress indicator appears over the selected slot. With 4 slots,
                    // selectedSlot 1 and width 240, x = lastX + 240 - 10 - 3 * 25 = lastX + 155.
                    com.mg.ola.MainCanvas.showProgress(getLastX() + getWidth() - 10 - ((slots.length - selectedSlot) * 25), getLastY() + getHeight() - 6, 2);
                    MainCanvas.getInstance().openLink(Config2.userName, linkUrl);
                }
                break;
            case 2:
                showNameMenu();
                break;
        }
    }

    /**
     * Dispatches on the label text from showNameMenu and the VIP/KEN submenu, so both places must
     * use identical strings.
     */
    public void onOptionSelected(int dialogId, String label) {
        if (label.equals("Xóa Nick")) {
            // The confirm dialog gets ids 1 and 2 and this row as listener; onCommand(MenuItem)
            // handles those ids.
            UiFactory.createConfirmDialog(Messages.removeFriendConfirm(buddy.getTitle()), 1, 2, this).onShow();
        } else if (label.equals("Thêm Nick")) {
            MainCanvas.getInstance().sendChatMessage(buddy.getTitle());
        } else if (label.equals("Xem thông tin")) {
            MainCanvas.getInstance().sendToServer(buddy.getTitle());
        } else if (label.equals("VIP/KEN")) {
            UiFactory.createOptionsScreen(this, null, null, new String[] { "Chuyển KEN", "Tặng VIP", "Tặng ngày VIP" }).open();
        } else if (label.equals("Chuyển KEN")) {
            MainCanvas.getInstance().openSupport();
        } else if (label.equals("Tặng VIP")) {
            MainCanvas.getInstance().requestStatus();
        } else if (label.equals("Tặng ngày VIP")) {
            MainCanvas.getInstance().requestBalance();
        } else if (label.equals("Đổi tên hiển thị")) {
            String displayName = buddy.getAlias();
            if (displayName == null) {
                displayName = buddy.getTitle();
            }
            // The rename dialog is prefilled with the current display name, and its result arrives
            // in onConfirm.
            PopupDialog d = new PopupDialog(displayName);
            d.setListener((PopupListener)this);
            d.show();
        } else if (label.equals("Xem ME")) {
            MainCanvas.getInstance().startLogin(buddy.getTitle());
        } else if (label.equals("Chuyển đến nhóm")) {
            new NickChangeScreen(buddy.getTitle(), 2).close();
        } else if (label.equals("Rời nhóm")) {
            MainCanvas.getInstance().leaveRoom(buddy.getTitle());
        }
    }

    /**
     * Confirm-dialog result: id 1 sends the buddy title to MainCanvas and clears all screens, id 2
     * only clears them.
     */
    public void onCommand(MenuItem item) {
        int command = item.getId();
        if (command == 1) {
            MainCanvas.getInstance().sendChatLine(buddy.getTitle());
            GuiManager.clearAll();
        } else if (command == 2) {
            GuiManager.clearAll();
        }
    }

    public void onConfirm(PopupDialog box, String displayName) {
        MainCanvas.getInstance().contactsTab.rename(buddy.getTitle(), displayName);
    }

    public void onCancel(PopupDialog box) {
    }

    /**
     * Entry point used by handleKey and handlePointer; it runs the same dispatch as
     * onCommand(int).
     */
    public void runAction(int index) {
        onCommand(index);
    }

    public void measure() {
        refreshState();
    }

    /**
     * Pressed and focused are the same state for this row.
     */
    public void setPressed(boolean pressed) {
        setFocused(pressed);
    }
}
