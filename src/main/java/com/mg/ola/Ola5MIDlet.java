/*
 * Gets the Display at construction. Each start shows the single MainCanvas, which is created on
 * first use after UiImages is installed as the shared image source that the canvas reads.
 */
package com.mg.ola;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.UiImages;

public class Ola5MIDlet extends MIDlet {

	static public Display display;
	static private MainCanvas canvas;	
	static Ola5MIDlet instance;
	
	static public Ola5MIDlet getInstance() {
		return instance;
	}
	
	public Ola5MIDlet() {		
		display = Display.getDisplay(this);
		instance = this;
	}

	protected void destroyApp(boolean unconditional) {
	}

	protected void pauseApp() {
	}

	protected void startApp() {		
		showMainCanvas();
	}
	
	public static void showMainCanvas(){
		if (canvas == null) {
			GameState.setPlatform(new UiImages());
			canvas = new MainCanvas(display);
		} 
		display.setCurrent(canvas);
	}
}
