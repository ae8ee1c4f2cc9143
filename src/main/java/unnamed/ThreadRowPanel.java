/*
 * A row in a post thread. It shows a header with the sender, an optional badge chosen by
 * item.order, the right-aligned item.body, an optional sprite, subtitle text, and either a status
 * bar (without chat) or the given chat panel, followed by an optional summary row. The constructor
 * stacks these parts top to bottom with a running y, adds them as children and sets the final
 * height. Colours come from the mine flag and are then overridden by applyPalette. The handler
 * setters attach listeners to whichever parts exist after construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ThreadRowPanel extends ListItem implements MenuItemListener {
    /**
     * This is the height of the header line. It is the top of the content below the header and the
     * base for the sprite's y position.
     */
    private static final int rowHeight = FontManager.fontNormal.getHeight() + 4;
    PostEntry item;
    ImageSource app = com.mg.ola.GameState.getPlatform();
    protected int bgColor;
    protected int accentColor = 0xffffff;
    protected int textColor;
    protected TextLabel headerText;
    protected IconBadgeMenu statusBar;
    protected SelectableList subtitleLabel;
    protected SelectableList bodyLabel;
    protected ChatPanel inputField;
    protected ActionItem attachmentRow;

    public ThreadRowPanel(PostEntry item, boolean mine, ChatPanel chat, int contentWidth) {
        inputField = chat;
        this.item = item;
        // The colours differ for the user's own posts and other posts. applyPalette may then
        // replace textColor and accentColor, but never bgColor.
        this.textColor = mine ? 0xBAE449 : 0xCCCBCC;
        bgColor = mine ? 0xF1FEDA : 0xF2F2F1;
        applyPalette(item.flags);
        Widget actionRow = null;
        int leftPad = 4;
        int rightPad = 4;
        int gapTop = 2;
        int gapBottom = 2;
        int borderWidth = 1;
        int iconWidth = 0;
        int badgeWidth = 0;

        // The badge width reserves room left of the header for orders 1 to 3. Any other order
        // leaves 0.
        if (item.order == 1) badgeWidth = MePageScreen.coverImage.getWidth();
        else if (item.order == 2) badgeWidth = MePageScreen.thumbImage.getWidth();
        else if (item.order == 3) badgeWidth = StatusIcons.getIconWidth(-13);

        // The header is narrowed by the width of item.body, which paintContent draws right-aligned
        // on the same line, plus 10 pixels and the badge.
        headerText = new TextLabel(item.sender, contentWidth - 10 - FontManager.fontNormal.stringWidth(item.body) - badgeWidth, false, FontManager.fontBlue, true);
        headerText.setFont(FontManager.fontBlue);
        headerText.setWrap(true);
        headerText.setShadow(true);
        headerText.setLocation(4 + badgeWidth, 3);
        // The hand overlay sits at the end of the header's first line, half a blue-font height
        // down.
        setOverlayImage(GuiManager.getHandImage(), FontManager.fontBlue.stringWidth(headerText.getLines()[0]), FontManager.fontBlue.getHeight() >> 1);

        // A valid sprite index shifts the subtitle right by the sprite's width. iconWidth is used
        // here only as a 0/1 marker that a sprite is present.
        if (item.index >= 0 && item.index < com.mg.ola.OnionSprites.spriteCount) {
            leftPad += com.mg.ola.OnionSprites.spriteWidth[item.index];
            iconWidth = 1;
        }

        if (item.content != null && !item.content.equals("")) {
            subtitleLabel = new ListSelector(item.content, null, contentWidth - leftPad - rightPad);
        }

        // The status bar exists only without a chat panel, and only when there is a timestamp or a
        // tag style.
        if (chat == null && (item.timestamp > 0 || item.tagStyle != null)) {
            statusBar = new IconBadgeMenu();
            populateStatusBar();
        }

        if (item.summary != null) {
            actionRow = new Widget();
        }

        int y = rowHeight + gapTop;

        if (subtitleLabel != null) {
            subtitleLabel.setLocation(leftPad, y);
            int subHeight = subtitleLabel.getHeight();
            int lineSpan = 24;
            // long unread text is cut to five lines and followed by an extra action row
            if (subHeight / lineSpan >= 5 && !item.read) {
                int attachHeight = lineSpan * 5;
                subtitleLabel.setHeight(attachHeight);
                int attachY = y + (attachHeight + 2);
                attachmentRow = new ActionItem();
                attachmentRow.setLocation(leftPad, attachY);
                y = attachY + attachmentRow.getHeight();
            } else {
                y += subtitleLabel.getHeight();
            }
        }

        // With a sprite, the content below the header is pushed down to at least rowHeight + 6 +
        // defaultSize. paintContent draws the sprite at rowHeight + 6, so this keeps the row tall
        // enough for it.
        if (iconWidth != 0 && y < rowHeight + 6 + com.mg.ola.OnionSprites.defaultSize) {
            y = rowHeight + 6 + com.mg.ola.OnionSprites.defaultSize;
        }

        int gap = 2;
        int bottomY = y + gap;

        if (chat == null) {
            if (statusBar != null) {
                // The status bar is right-aligned with the 4-pixel right padding.
                statusBar.setLocation(contentWidth - statusBar.getWidth() - rightPad, bottomY);
                bottomY += statusBar.getHeight();
            }
        } else {
            chat.setPosition(gap, bottomY);
            bottomY += chat.getHeight();
        }

        if (actionRow != null) {
            int pad = 2;
            int rowWidth = contentWidth - borderWidth * 2;
            actionRow.setBackgroundColor(0xEDEDED);

            // A truncated summary leaves room for an expand button plus three paddings, and the
            // LinearLayout places the label and button side by side. That button's id 1 is handled
            // in onCommand.
            if (item.truncated) {
                Image expandIcon = com.mg.ola.GameState.getPlatform().getExpandIcon();
                actionRow.setLocation(pad, 0);
                bodyLabel = new SelectableList(item.summary, rowWidth - pad * 3 - expandIcon.getWidth());
                bodyLabel.setLocation(pad, 0);
                MenuItem expandButton = new MenuItem(expandIcon, 1, this);
                actionRow.addChild(bodyLabel);
                actionRow.addChild(expandButton);
                LinearLayout layout = new LinearLayout(2, true);
                layout.setAlignment(3);
                layout.setBounds(0, pad, 0, pad);
                layout.setGap(pad);
                layout.layoutItems(actionRow);
            } else {
                bodyLabel = new SelectableList(item.summary, rowWidth - pad * 2);
                bodyLabel.setLocation(pad, 0);
                actionRow.addChild(bodyLabel);
                // An untruncated summary row is exactly as tall as its label.
                actionRow.setHeight(bodyLabel.getHeight());
            }
            actionRow.setLocation(borderWidth, bottomY);
            actionRow.setWidth(rowWidth);
            bottomY += actionRow.getHeight();
        }

        addChild(headerText);
        if (subtitleLabel != null) addChild(subtitleLabel);
        if (attachmentRow != null) addChild(attachmentRow);
        if (chat == null) {
            if (statusBar != null) addChild(statusBar);
        } else {
            addChild(inputField);
        }
        if (actionRow != null) addChild(actionRow);

        int totalHeight = bottomY + gapBottom;
        setWidth(contentWidth);
        setHeight(totalHeight);
        // An edited post turns the chat panel into editable mode.
        if (item.edited) inputField.setEditable(true);
        setSelectable(true);
        cornerStyle = 3;
        setEnabled(false);
    }

    /**
     * Flags 1 to 5 each set an accent and text colour pair. Any other value keeps the colours set
     * from the mine flag.
     */
    private void applyPalette(int flags) {
        if (flags == 1) {
            accentColor = 0xE09EFF;
            this.textColor = 0xC147F4;
        } else if (flags == 2) {
            accentColor = 0xA8E9FF;
            this.textColor = 0x52A6D5;
        } else if (flags == 3) {
            accentColor = 0x89A7FD;
            this.textColor = 0x3775A6;
        } else if (flags == 4) {
            accentColor = 0xFB6566;
            this.textColor = 0x8D2F3D;
        } else if (flags == 5) {
            accentColor = 0xFFF09D;
            this.textColor = 0xFF9B43;
        }
    }

    protected int getLayoutType() {
        return 2;
    }

    /**
     * The same link listener serves both the subtitle and the summary labels, whichever exist.
     */
    public void setLinkHandler(SelectionListener listener) {
        if (subtitleLabel != null) subtitleLabel.setListener(listener);
        if (bodyLabel != null) bodyLabel.setListener(listener);
    }

    public void setStatusHandler(CommandIdListener listener) {
        if (statusBar != null) statusBar.setListener(listener);
    }

    /**
     * The listener and value are applied only when the constructor created the extra action row
     * for long unread text.
     */
    public void setAttachmentHandler(CommandIdListener listener, int value) {
        if (attachmentRow != null) {
            attachmentRow.setListener(listener);
            attachmentRow.setValue(value);
        }
    }

    protected void populateStatusBar() {
        if (statusBar != null) {
            if (item.tagStyle != null) statusBar.setLeadingIcon(item.tagStyle);
            // Badge 1 is cleared when the post's sender differs from the current Config2.userName.
            boolean received = !Config2.userName.equals(item.sender);
            if (received) statusBar.clearBadge(1);
            // A pinned post with no likes still sets badge 2, with a count of 0.
            if (item.likes > 0 || item.pinned) {
                statusBar.setBadgeCount(2, item.likes);
            }
            // A replyCount of 0 sets badge 4 and a replyCount of 1 sets badge 3, both with
            // maxMentions. Any other replyCount sets neither.
            if (item.replyCount == 0) {
                statusBar.setBadgeCount(4, item.maxMentions);
            } else if (item.replyCount == 1) {
                statusBar.setBadgeCount(3, item.maxMentions);
            }
            if (item.timestamp > 0) statusBar.clearBadge(5);
            // layoutItems runs last so the layout reflects every badge change above.
            statusBar.layoutItems();
        }
    }

    @Override
    protected void paintBackground(Graphics g, int absX, int absY) {
        // rowHeight fills the radius parameter, which the six-argument overload below does not
        // use.
        paintBackground(g, absX, absY, getWidth(), getHeight(), rowHeight);
    }

    public SelectableList getSubtitleLabel() {
        return subtitleLabel;
    }

    public ChatPanel getInputField() {
        return inputField;
    }

    public IconBadgeMenu getStatusBar() {
        return statusBar;
    }

    public TextLabel getHeaderText() {
        return headerText;
    }

    protected void paintContent(Graphics g, int absX, int absY) {
        if (item.order == 1) {
            g.drawImage(MePageScreen.coverImage, absX + 2, absY + (headerText.getHeight() - MePageScreen.coverImage.getHeight() >> 1), 0);
        } else if (item.order == 2) {
            g.drawImage(MePageScreen.thumbImage, absX + 2, absY + (headerText.getHeight() - MePageScreen.coverImage.getHeight() >> 1), 0);
        } else if (item.order == 3) {
            StatusIcons.drawIcon(g, -13, absX + 2, absY + (headerText.getHeight() - StatusIcons.getIconHeight(-13) >> 1), 0);
        }
        // The x position is 4 pixels from the right edge. The header width was shortened by this
        // text's width in the constructor so the two fit on one line.
        FontManager.fontNormal.drawString(g, item.body, absX + getWidth() - 4, absY + 3, 2);
        int iconY = absY + rowHeight + 6;
        int iconX = absX + 2;
        if (item.index >= 0) {
            com.mg.ola.OnionSprites.drawSprite(g, item.index, iconX, iconY, 0);
        }
        super.paintContent(g, absX, absY);

        // The clip is saved, narrowed to the focus bounds plus one pixel for the hand overlay,
        // then restored so later painting is not clipped.
        if (overlayImage != null && headerText.isFocused()) {
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();
            Rect bounds = boundsAt(absX, absY);
            g.setClip(bounds.x, bounds.y, bounds.width + 1, bounds.height + 1);
            g.drawImage(overlayImage, absX + overlayX, absY + overlayY, 0);
            g.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

    /**
     * Empty, so this row draws no selection highlight.
     */
    protected void paintSelection(Graphics g, int absX, int absY) {
    }

    protected void paintBackground(Graphics g, int x, int y, int width, int height, int radius) {
        GuiManager.drawBox(g, 0xffffff, 0xB7D2DB, x, y, width, height);
        // With a summary row present, a light separator is drawn 2 pixels above the bottom, inset
        // 2 pixels on each side.
        if (bodyLabel != null) {
            g.setColor(0xEDEDED);
            g.fillRect(x + 2, y + height - 2, width - 4, 1);
        }
    }

    public void onCommand(MenuItem button) {
        // Only the expand button's id 1 is handled, and it shows a feature-unavailable notice.
        if (button.getId() == 1) {
            MainCanvas.getInstance().showFeatureUnavailable();
        }
    }

    public void setMessageMenu(MessageMenu menu) {
        setLinkHandler(menu);
    }
}
