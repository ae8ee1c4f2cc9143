/*
 * Shows a money amount in a small label that slides up onto the bottom edge of the screen and
 * counts towards GameState.kenBalance. slideIn puts the label just below the screen, starts a move
 * to sit on the bottom edge and gives it a 50-frame budget. Each update steps the shown value
 * towards the balance, then reformats the text and resizes the label. When the budget runs out,
 * the label either gets another 50 frames or, if autoRestart is off and the value has reached the
 * balance, moves back off the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import com.mg.ola.GameState;
import com.mg.ola.TextFormat;

public class CounterLabel extends Widget
{
	private long step = 1000L;
	
	private long value;
	private String text;
	
	public boolean autoRestart;
	private int frames;

	public CounterLabel(long value)
	{
		setValue(value);
		setDrawable(new PlacedDrawable(0xE0E0E0, 0));
	}
	
	public void slideIn()
	{
		setPosition(Config2.screenWidth - this.getWidth() >> 1, Config2.screenHeight);
		moveTo(Config2.screenWidth - this.getWidth() >> 1, Config2.screenHeight - getHeight());
		frames = 50;
	}
	
	public void moveOffscreen()
	{
		moveTo(Config2.screenWidth - this.getWidth() >> 1, Config2.screenHeight);
	}
	
	/**
	 * Size follows the formatted text: 4 px wider and 2 px taller than the string, which leaves
	 * the 2 px and 1 px insets that paintForeground draws at.
	 */
	private void setValue(long value)
	{
		this.value = value;
		this.text = TextFormat.formatMoney(value);
		setWidth(FontManager.fontNormal.stringWidth(text) + 4);
		setHeight(FontManager.fontNormal.getHeight() + 2);
	}
	
	protected void paintForeground(Graphics g, int offsetX, int offsetY)
	{
		FontManager.fontNormal.drawText(g, text, offsetX + 2, offsetY + 1, 0);		
	}
	
	public void update()
	{
		super.update();
		
		if (frames <= 0)
			return;
		
		boolean changed = true;
		
		// Move the shown value a quarter of the way towards the current one
		if (this.value > GameState.kenBalance) {
			// The step is a quarter of the gap. For example, shown 10000 against a balance of 2000
			// gives a step of 2000, so the label shows 8000. A gap under 4 shifts to 0 and falls
			// back to a step of 1000, and the clamp below stops it from overshooting.
			step = (this.value - GameState.kenBalance) >> 2;
			if (step <= 0)
				step = 1000;
			this.value -= step;			
			
			if (this.value < GameState.kenBalance)
				this.value = GameState.kenBalance;
		}
		else if (this.value < GameState.kenBalance) {
			step = (GameState.kenBalance - this.value) >> 2;
			if (step <= 0)
				step = 1000;
			this.value += step;
			
			if (this.value > GameState.kenBalance)
				this.value = GameState.kenBalance;
		}
		else
			changed = false;
		
		if (changed) {
			setValue(value);
			requestRepaint();
		}
		
		frames--;
		// When autoRestart is on the label never leaves on its own; otherwise it keeps counting in
		// 50-frame rounds until value equals the balance.
		if (frames <= 0) {
			if (autoRestart) {
				frames = 50;
			}
			else {
				if (value == GameState.kenBalance)	{				
					frames = 0;
					moveOffscreen();
				}
				else {
					frames = 50;
				}
			}
		}
	}
}
