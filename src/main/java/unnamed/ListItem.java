/*
 * Builds a focusable list row, screen-wide and 30 pixels high by default, that holds an optional
 * icon, label and a right-aligned trailing control, and paints its background by cornerStyle.
 * layoutItems places the icon and label, sizes the row and then hands off to attachParts, which
 * adds the container and trailing control and sets the height. Painting runs in two passes:
 * paintBackground fills the corner shape, border and separator, then paintForeground draws the
 * inherited foreground, the paintItem hook and an optional shadow line.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 列表项：可包含图标、标签和尾部控件，按 cornerStyle 绘制背景。
 */
public class ListItem extends Widget {
    /**
     * 1 rounds the top corners, 2 is square, 3 rounds the bottom corners, 4 draws a full frame,
     * and any other value fills a plain rectangle. GroupedList.applyGroupStyle only assigns a
     * style while this is still 0.
     */
    public int cornerStyle;
    protected MenuItem trailing;
    protected Widget container;
    /**
     * -1 means no border edges and no bottom separator are drawn; setBorder(false) resets it to
     * this value.
     */
    protected int borderColor = -1;
    
    // 布局间距常量
    private static final int DEFAULT_HORIZONTAL_PADDING = 5;
    private static final int DEFAULT_VERTICAL_PADDING = 5;
    private static final int DEFAULT_TRAILING_MARGIN = 5;
    
    public ListItem() {
        this.setWidth(Config2.screenWidth);
        this.setHeight(30);
        this.setFocusable(true);
    }

    /**
     * 附加子组件和 trailing 控件
     * 
     * trailing 会被定位在右侧，需要为其预留空间
     * 
     * @param container 内容容器
     * @param trailing 可选的尾部控件（如图标、按钮）
     */
    public void attachParts(Widget container, MenuItem trailing) {
        // 如果有 trailing，定位到右侧
        if (trailing != null) {
            this.trailing = trailing;
            // 右对齐，垂直居中
            int trailingX = getWidth() - trailing.getWidth() - DEFAULT_TRAILING_MARGIN;
            // Centres the trailing control against the container height when there is one,
            // otherwise against the row's current height: a container 26 high and a trailing
            // control 16 high give y = 5.
            int trailingY = ((container != null ? container.getHeight() : getHeight()) - trailing.getHeight()) >> 1;
            trailing.setPosition(trailingX, trailingY);
        }

        // 添加容器
        if (container != null) {
            addChild(container);
            
            // 计算内容高度（不包括 trailing）
            int contentHeight = container.getHeight();
            // The row takes the container's height, so a row that has a container is never shorter
            // than its content.
            setHeight(contentHeight);
        }

        // 添加 trailing
        if (trailing != null) {
            addChild(trailing);
            // 设置对齐方式
            setAlignment(LinearInputHandler.create(2));
        }
    }
    
    /**
     * 便捷方法：快速构建水平布局的标准列表项
     * 
     * 适用场景：icon + 文本 + trailing按钮
     * 
     * @param icon 左侧图标（可为 null）
     * @param label 标签（可为 null）
     * @param trailing 右侧按钮（可为 null）
     */
    public void layoutItems(ImageRegion icon, MarqueeLabel label, MenuItem trailing) {
        // A container is created only when there is a trailing control, so the icon and label are
        // grouped in it. Without one they are added straight to the row.
        if (trailing != null) {
            container = new Widget();
        }
        
        int childIndex = 0;
        int maxWidth = 0;
        int maxHeight = 0;
        int padding = DEFAULT_HORIZONTAL_PADDING;
        int spacing = 5;
        int x = padding;
        int y = 0;
        
        // 1. 图标
        if (icon != null) {
            if (container != null) {
                container.addChild(icon, childIndex++);
            } else {
                addChild(icon, childIndex++);
            }
            
            maxWidth += icon.getWidth();
            maxHeight = Math.max(maxHeight, icon.getHeight());
        }
        
        // 2. 标签
        if (label != null) {
            if (container != null) {
                container.addChild(label, childIndex++);
            } else {
                addChild(label, childIndex++);
            }
            
            maxWidth += label.getWidth();
            maxHeight = Math.max(maxHeight, label.getHeight());
        }
        
        // 计算总尺寸
        int totalWidth = maxWidth + padding * 2 + spacing;
        int totalHeight = maxHeight + DEFAULT_VERTICAL_PADDING * 2;
        
        // 设置各元素位置（垂直居中）
        if (icon != null) {
            // Centres vertically within totalHeight: the 16-high icon lands at (5, 5) and the
            // label starts at x = 5 + 5 + 16 = 26, y = 7.
            icon.setPosition(x, (totalHeight - icon.getHeight()) >> 1);
            x += spacing + icon.getWidth();
        }
        
        if (label != null) {
            label.setPosition(x, (totalHeight - label.getHeight()) >> 1);
        }
        
        // The container is sized before attachParts runs, so attachParts reads totalHeight both
        // for the row height and for centring the trailing control.
        if (container!= null) {
        	 // 设置容器大小
            container.setWidth(totalWidth);
            container.setHeight(totalHeight);
        }
        // 附加
        attachParts(container, trailing);

        
        // 设置 ListItem 整体大小
        this.setHeight(totalHeight);
    }
    
    public void setBorderColor(int color) {
        this.borderColor = color;
    }
    
    /**
     * 绘制背景
     */
    protected void paintBackground(Graphics g, int x, int y) {
        int x2 = x;
        int y2 = y;
        int width = getWidth();
        int height = getHeight();
        
        // 绘制形状或背景
        if (bgPainter != null) {
            bgPainter.paint(g, this);
        } else if (bgImage != null) {
            g.drawImage(bgImage, x, y, 0);
        } else if (bgColor != -1) {
            g.setColor(bgColor);
            
            // 根据 cornerStyle 绘制
            if (cornerStyle == 1) {
                // 上圆角矩形
                g.fillRect(x2 + 4, y2, width - 7, 1);
                g.fillRect(x2 + 2, y2 + 1, width - 3, 1);
                g.fillRect(x2 + 1, y2 + 2, width - 1, 2);
                g.fillRect(x2, y2 + 4, width + 1, height - 4);
                if (borderColor != -1) {
                    GuiManager.drawTopEdge(g, borderColor, x2, y2, width, height);
                    GuiManager.drawLeftEdge(g, borderColor, x2, y2 + 4, width, height - 4);
                }
            } else if (cornerStyle == 2) {
                // 无圆角（直角）
                g.fillRect(x2, y2, width + 1, height);
                if (borderColor != -1) {
                    GuiManager.drawLeftEdge(g, borderColor, x2, y2, width, height);
                }
            } else if (cornerStyle == 3) {
                // 下圆角矩形
                g.fillRect(x2 + 4, y2 + height - 1, width - 7, 1);
                g.fillRect(x2 + 2, y2 + height - 2, width - 3, 1);
                g.fillRect(x2 + 1, y2 + height - 4, width - 1, 2);
                g.fillRect(x2, y2, width + 1, height - 4);
                if (borderColor != -1) {
                    GuiManager.drawLeftEdge(g, borderColor, x2, y2, width, height - 4);
                    GuiManager.drawBottomEdge(g, borderColor, x2, y2, width, height);
                }
            } else if (cornerStyle == 4) {
                // 全圆角矩形
                GuiManager.drawFrame(g, bgColor, borderColor, x2, y2, width, height);
            } else {
                // 默认直角矩形
                g.fillRect(x2, y2, width, height);
            }
        }
        
        // 绘制底部分隔线（仅上圆角及直角样式）
        if (borderColor != -1 && (cornerStyle == 1 || cornerStyle == 2)) {
            g.setColor(borderColor);
            g.fillRect(x2, y2 + height - 1, width + 1, 1);
        }
    }
    
  
    /**
     * 获取尾部控件
     */
    public MenuItem getTrailing() {
        return trailing;
    }

	public Widget getContainer() {
		return container;
	}

    public void add(Widget child) {
        addChild(child);
    }

    public void add(Widget child, int index) {
        addChildAt(child, index);
    }

    public Widget getItem(int index) {
        return getChild(index);
    }

    /** 不画边框和底部分隔线 */
    public void setBorder(boolean border) {
        // Passing true leaves the current borderColor as it is, so a row whose border was cleared
        // stays without one.
        if (!border) {
            this.borderColor = -1;
        }
    }

    public void setSeparator(boolean separator) {
        setBorder(separator);
    }

    /** 在底边下画一条阴影线 */
    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    protected boolean shadow;

    public void setClickable(boolean clickable) {
        setActive(clickable);
    }

    /** 获得焦点时是否画焦点框 */
    public void setHighlighted(boolean highlighted) {
        // Stores the flag in the inherited blinks field.
        this.blinks = highlighted;
    }

    public void setStyle(Skin style) {
        setBackgroundPainter(style);
    }

    public Rect boundsAt(int x, int y) {
        return childBoundsAt(x, y);
    }

    /** 行内容，子类覆盖 */
    protected void paintItem(Graphics g, int x, int y) {
    }

    /** 列表行的边框（InsetFrameSkin） */
    public void addChild(Skin frame) {
        setOverlayPainter(frame);
    }

    public void setBorderColor(Skin frame) {
        setOverlayPainter(frame);
    }

    protected void paintForeground(Graphics g, int x, int y) {
        super.paintForeground(g, x, y);
        paintItem(g, x, y);
        // The shadow row sits at y + height, one pixel below the row's own bounds, and is shifted
        // one pixel right.
        if (shadow) {
            g.setColor(0xC8C8C8);
            g.fillRect(x + 1, y + getHeight(), getWidth(), 1);
        }
    }
}
