/*
 * Builds a fixed layout: an icon at the top left, an optional header to its right and an optional
 * content bubble under the header. The bubble is skinned with edge and corner images from the
 * platform ImageSource. All positions are worked out in the constructor. The panel's height is the
 * taller of the icon column and the text column.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.ola.GameState;

public class InfoPanel extends Widget
{
	public InfoPanel(Image icon0, String header, String content, boolean allowContentModify, int width)
	{
		int ml = 5;
		int mt = 5;
		int mb = 5;
		int mr = 5;
		
		int headerSpaceY = 5;
		int imageSpaceX = 5;
		int innerPadding = 5;
		
		Widget icon = new ImageRegion(icon0);
		Widget headerLabel = null;
		if (header != null) {
			headerLabel = new TextLabel(header);
		}	
		
		ImageSource is = GameState.getPlatform();		
		
		int b2 = is.getRightEdgeImage().getWidth();
		int r2 = innerPadding;
		
		Widget contentLabel = null;
		Widget contentPanel = null;
		
		// Width left for the text column once the margins, the icon and the gap after it are taken
		// out.
		int hw = width - ml - icon.getWidth() - imageSpaceX - mr;
		
		if (content != null) {
			contentPanel = new Widget();
			contentPanel.setSkin(new BorderSkin(
					is.getTopRightImage(), is.getBottomLeftImage(),
					is.getBottomEdgeImage(), is.getCenterImage(), 
					is.getBottomRightImage(), is.getTopEdgeImage(), 
					is.getLeftEdgeImage(), is.getRightEdgeImage()));
			contentPanel.setBackgroundColor(is.getOpponentBubbleColor());
		}
		
		if (contentPanel != null) {
			// The label wraps inside the bubble, inset by the right edge image's width on the left
			// and leaving that width plus innerPadding on the right.
			contentLabel = new TextLabel(content == null ? "" : content, hw - b2 - r2, true);			
			contentLabel.setPosition(b2, mt);
			contentPanel.addChild(contentLabel);		
			
			contentPanel.setWidth(hw);
			contentPanel.setHeight(mt + contentLabel.getHeight() + headerSpaceY);				
			
			// Keeps the bubble at least as tall as the bottom and left edge images together, so
			// the border pieces fit. The label is then centred vertically in the taller bubble.
			int minHeight = is.getBottomEdgeImage().getHeight() + is.getLeftEdgeImage().getHeight();
			if (contentPanel.getHeight() < minHeight) {
				contentPanel.setHeight(minHeight);
				contentLabel.setPosition(contentLabel.getX(), 
						minHeight - contentLabel.getHeight() >> 1);
			}
		}
		
		// Layout
		int x = ml;
		int y = mt;
		
		// Left image
		icon.setPosition(x, y);
		
		// Row 1		
		int hx = x + (icon0.getWidth() + imageSpaceX);
		if (headerLabel != null) {
			headerLabel.setPosition(hx, y);
			y += headerLabel.getHeight();
			y += headerSpaceY;
		}
		
		// Row 2
		if (contentPanel != null) {
			contentPanel.setPosition(hx, y);
		}
		
		// The icon column counts the top margin, the icon and a 5 px gap; the text column counts
		// header, gap, bubble and bottom margin. The larger one sets the panel height.
		int iconColumnHeight = mt + icon0.getHeight();
		int textColumnHeight = y;
		iconColumnHeight += headerSpaceY;
		textColumnHeight += contentPanel != null ? contentPanel.getHeight() : 0;
		textColumnHeight += mb;
		
		addChild(icon);
		
		if (headerLabel != null)
			addChild(headerLabel);
		
		if (contentPanel != null)
			addChild(contentPanel);
		
		setWidth(width);
		setHeight(textColumnHeight > iconColumnHeight ? textColumnHeight : iconColumnHeight);
	}

	/**
	 * Paints nothing of its own; everything visible comes from the child widgets and the bubble
	 * skin.
	 */
	protected void paintContent(Graphics g, int offsetX, int offsetY)
	{
	}
}
