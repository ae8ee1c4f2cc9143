/*
 * Shows a message: wrapped text followed by an icon button, laid out by LinearLayout inside 5 px
 * margins. The right margin also adds bottomPadding. paintContent draws a filled frame with an
 * orange border and leaves off the bottom bottomPadding pixels. Pressing the button with id 1 runs
 * the Cell's commands through an ActionDispatcher. The menu and select listener callbacks route
 * through onButton and onSelected.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.mg.ola.GameState;

public class MessageBox extends Widget implements SelectMenuListener, MenuItemListener
{	
	private Cell data;
	private MenuItem closeButton;
	private int bottomPadding;
	
	public MessageBox(Cell data, int width, int bottomPadding)
	{		
		this.bottomPadding = bottomPadding;
		this.data = data;
		
		int ml = 5;
		int mt = 5;
		int mr = 5 + bottomPadding;
		int mb = 5;
		int padding = 5;

		ImageSource is = GameState.getPlatform();
		Image acceptIcon = is.getIconImage();
		
		String text = data.getText();
		// Wrap width is the box width minus 15 px and the icon width.
		int tw = width - mt - padding - mb - acceptIcon.getWidth();
		Widget bodyWidget = null;
		if (text != null) {
			bodyWidget = new TextLabel(text, tw, true);
			addChild(bodyWidget);
		}
		
		closeButton = new MenuItem(acceptIcon, 1, this);
		addChild(closeButton);
		
		LinearLayout ll = new LinearLayout(2, true);
		ll.setAlignment(3);
		ll.setBounds(ml, mt, mr, mb);
		ll.setGap(padding);
		
		ll.layoutItems(this);
		
		setColor(0xFFFDF8);
		setWidth(width);		
	}	
	
	/**
	 * Selecting the box moves focus to the close button instead of acting on it directly.
	 */
	protected boolean onSelect()
	{
		closeButton.setFocused(true);
		return true;
	}
	
	/**
	 * Paints no frame here; paintContent draws the frame.
	 */
	protected void paintFrame(Graphics g, int offsetX, int offsetY)
	{		
	}	
	
	protected void paintContent(Graphics g, int offsetX, int offsetY)
	{
		GuiManager.drawFrame(g, bgColor, 0xFF8A00, offsetX, offsetY, 
				getWidth(), getHeight() - bottomPadding);
	}	

	/**
	 * Option selections are received but do nothing.
	 */
	public void onSelected(int id, String text)
	{		
	}

	public void onButton(MenuItem button)
	{
		if (button.getId() == 1) {
			ActionDispatcher ad = new ActionDispatcher(data.getCommands());
			ad.execute();
		}
	}

	public void onOptionSelected(int id, String text)
	{
		onSelected(id, text);
	}

	public void onCommand(MenuItem button)
	{
		onButton(button);
	}
}
