/*
 * Shows text as one line or as wrapped lines of a font, sizing the widget to fit. setText keeps
 * the text whole and measures it, while layoutText fixes the width and either splits the text with
 * FontManager.wrapText or shortens one line with "..". Painting draws the lines one font height
 * plus one pixel apart, anchored by `alignment`.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextLabel extends Widget {

    private String[] lines;
    private TextFont font = FontManager.fontNormal;
    private int alignment;
    /**
     * Holds the shadow switch, not the wrap mode of layoutText; it is read by paintContent and
     * passed to truncateText.
     */
    private boolean wrap;

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }
    public TextLabel (String text) {
        this(text, FontManager.fontNormal);
    }
    public TextLabel(String text, TextFont font) {
        setFont(font);
        setText(text);
    }

    public void setText(String text) {
        if (text == null) {
            throw new RuntimeException("Label is null !");
        }
        // The label is as wide as the whole text, with no width limit.
        lines = new String[] { text };
        focusable = false;
        setWidth(font.stringWidth(text));
        setHeight(font.getHeight());
    }

    public void layoutText(String text, int width, int alignment, boolean wrap) {
        if (text == null) {
            throw new RuntimeException("Label is null !");
        }
        focusable = false;
        this.alignment = alignment;
        if (wrap) {
            lines = FontManager.wrapText(text, 0, width, font);
            setWidth(width);
            // Three lines in a font 12 pixels high give a height of 3 * 13 = 39.
            setHeight(lines.length * (font.getHeight() + 1));
        } else {
            lines = new String[1];
            if (font.stringWidth(text) > width)  {
                // Passing the shadow flag makes the truncation measure the text as it will be
                // painted.
                lines[0] = truncateText(font, text, width, this.wrap);
            } else {
                lines[0] = text;
            }
            setWidth(width);
            setHeight(font.getHeight() + 1);
        }
    }

    public TextLabel(String text, int width, int alignment, boolean wrap) {
        this(text,width, alignment, wrap, FontManager.fontNormal);
    }
    public TextLabel(String text, int width, int alignment, boolean wrap, TextFont font) {
        setFont(font);
        layoutText(text, width, alignment, wrap);
    }
    public TextLabel(String text, int width, boolean wrap) {
        this(text,width,0,wrap);
    }

    public TextLabel(String text, int width, boolean wrap, TextFont font) {
        this(text,width,0,wrap,font);
    }
    public TextLabel(String text, int width, boolean wrap, TextFont font, boolean shadow) {
        // Set before layoutText so that any truncation is measured with the shadow already
        // applied.
        setWrap(shadow);
        setFont(font);
        layoutText(text, width, 0, wrap);
    }

    /**
     * Builds a prefix one character at a time. Once the next character measured with the kept text
     * reaches the width less the width of "..", it appends ".." and stops. Null input gives an
     * empty string, and the font's shadow is always switched off on return.
     */
    public final static String truncateText(TextFont f, String str, int width, boolean shadow) {
        if (str == null) {
            return "";
        }
        String s = "";
        for (int i = 0; i < str.length(); i++) {
            f.setShadowed(shadow);
            if (f.stringWidth(str.charAt(i) + s) >= width - f.stringWidth("..")) {
                s += "..";
                break;
            } else {
                s += str.charAt(i);
            }
        }
        f.setShadowed(false);
        return s;
    }

    public void setFont(TextFont font) {
        this.font = font;
    }

    public void setWrap(boolean wrap) {
        this.wrap = wrap;
    }

    public TextFont getFont() {
        return font;
    }

    public String[] getLines() {
        return lines;
    }
    protected void paintContent(Graphics g, int offX, int offY) {
        if (wrap) {
            font.setShadowed(true);
        }
        // Alignment 1 moves the anchor to the centre and 2 to the right edge; the same value is
        // passed to drawString.
        if (alignment == 1) {
            offX += getWidth() / 2;
        } else if (alignment == 2) {
            offX += getWidth();
        }
        for (int i = 0; i < lines.length; i++) {
            font.drawString(g, lines[i], offX, offY, alignment);
            offY += (font.getHeight() + 1);
        }
        if (wrap) {
            font.setShadowed(false);
        }
    }

    public void setTextAlign(int alignment) {
        setAlignment(alignment);
    }

    public void setTextAlignment(int alignment) {
        setAlignment(alignment);
    }

    // the wrap flag switches the font shadow when painting
    public void setShadow(boolean shadow) {
        setWrap(shadow);
    }
}
