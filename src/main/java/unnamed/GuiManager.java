/*
 * Runs a canvas-based user interface from static state: init reads the canvas size, the platform
 * and the fonts and builds the background gradient, then the input callbacks record key and
 * pointer state and pass events down a fixed stack of layers (overlay, popup, alert, five extra
 * layers, then the current screen). Once per frame, update advances the tap, long-press, key-hold
 * and release timers, runs the animator and ticks each layer, while paint redraws the same layers
 * back to front for as many frames as markDirty last asked for. Popup and screen changes start as
 * CenteringGroup animations tagged with an id, and finishTransition completes them when the group
 * reports back. init must run first, because every other method reads the display, canvas and
 * instance fields it sets. Helpers at the end draw frames, rounded boxes and triangles directly
 * into a Graphics.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The single instance exists so that it can act as the listener of each CenteringGroup the static
 * methods create, which lets finishTransition complete popups and screen slides.
 */
public class GuiManager implements TransitionListener{
	
	/**
	 * Shake offsets, indexed by vibrateTimer % 5 after each decrement; startVibrate(6) gives the
	 * offsets (-2,0), (0,0), (0,-2), (0,2), (2,0) and then 0,0 on the last frame.
	 */
	private static final int[] VIBRATE_X = new int[] { -2, 2, 0, 0, 0 };
	private static final int[] VIBRATE_Y = new int[] { 0, 0, 2, -2, 0 };


	
	/**
	 * Added to the position of the offscreen image when it is drawn to the canvas, so they take
	 * effect only in buffered mode.
	 */
	private static int vibrateOffsetX, vibrateOffsetY;
	
	/**
	 * Frames of shaking left; while this is above zero, startVibrate leaves it unchanged, so a
	 * running shake is never lengthened.
	 */
	private static int vibrateTimer;

	/**
	 * Count of paint calls that will still draw. paint returns false at zero, and the starting
	 * value of 3 draws the first frames without a markDirty call.
	 */
	static int paintFrames = 3;
	
	static int backgroundColor;
	
	/**
	 * Holds 79 shades: index 39 is the base colour, indexes 40 to 78 step toward white and indexes
	 * 38 down to 0 step toward black.
	 */
	static int[] gradientColors = new int[79];
	
	
	/**
	 * Running means key input. keyPressed switches to it, and in this state update counts key
	 * holds and releases.
	 */
	static final int STATE_RUNNING = 1;
	
	/**
	 * Suspended means pointer input. pointerPressed and pointerDragged switch to it, and in this
	 * state update runs the tap and long-fire timers. Pointer devices start in this state.
	 */
	static final int STATE_SUSPENDED = 2;
	
	static int state;
	
	/**
	 * Translated code of the key being held, or 0x7FFFFFFF when no key is held; keyReleased acts
	 * only on a release that matches it.
	 */
	static int pendingKey = 0x7FFFFFFF;

	/**
	 * 0 when no hold is being counted; otherwise update adds 1 each running frame, and above 8 the
	 * key counts as held. A handled long press resets it to 0, which stops the count.
	 */
	static int keyHoldCount = 0;

	/**
	 * Frames left before a synthetic release of releaseKey. While this is above zero, keyPressed
	 * is ignored and keyReleased does not notify the layers.
	 */
	static int releaseDelay = 0;
	
	static int releaseKey = 0x7FFFFFFF;
	
	static final byte[] PNG_SIGNATURE = new byte[] { -119, 80, 78, 71, 13, 10,
			26, 10 };

	/**
	 * Container for the soft keys: layoutSoftKeys inserts the other three as its children, and it
	 * is the only one painted or ticked directly. Clearing it turns off soft-key hit testing in
	 * dispatchFire.
	 */
	static Widget softKeyLeft;

	/**
	 * layoutSoftKeys places this key at the top left of the container, the right key centred and
	 * the extra key at the right edge.
	 */
	static Widget softKeyMiddle;

	static Widget softKeyRight;
	
	static Widget softKeyExtra;
	
	/**
	 * Optional layers, checked in the order 1 to 5. For key, fire and long-press events the first
	 * non-null one consumes the event; drag and release events go to every one that is set.
	 */
	public static Widget extraLayer1, extraLayer2, extraLayer3, extraLayer4, extraLayer5;
	
	static SelectMenu currentPopup;
	
	/**
	 * Popup queued while another is open; finishTransition shows it once the open one has finished
	 * hiding.
	 */
	static SelectMenu pendingPopup;
	
	static TimedDialog currentAlert;
	
	/**
	 * Alert shown by finishTransition after a popup hides, but only when no popup is queued.
	 */
	static TimedDialog pendingAlert;
	
	/**
	 * Gets keys and pointer fire before any other layer and is painted last, on top of everything.
	 */
	static Widget currentOverlay;
	
	static BaseScreen currentScreen;

	/**
	 * Screen sliding in during transitionTo. Until finishTransition promotes it, update and paint
	 * run it next to currentScreen.
	 */
	static BaseScreen pendingScreen;
	
	/**
	 * Last pointer position. pointerPressed sets it, pointerDragged uses it to compute deltas, and
	 * update fires the deferred tap and long fire at it.
	 */
	static int pointerX, pointerY;

	/**
	 * Frame counters for pointer input: tapTimer defers a fire, releaseTimer turns a press held
	 * for 8 frames into a long fire, and longPressTimer sends the release 2 frames after a fire.
	 */
	static int tapTimer, longPressTimer, releaseTimer;

	/**
	 * longPressFired makes a held key fire dispatchLongPress once per hold; pointerDragged makes
	 * pointerReleased send the release at once instead of through the timers.
	 */
	static boolean longPressFired, pointerDragged;
	
	/**
	 * Countdown, set to 1 or 4, that update lowers in suspended mode; when it reaches zero, one
	 * repaint frame is requested. setState, reset and pointerDragged set it to 0.
	 */
	static int inputMode;
	
	/**
	 * Created by showKeyboard. hideKeyboard closes it but leaves the reference set, and
	 * isKeyboardShown tests only that reference.
	 */
	static VirtualKeyboard virtualKeyboard;
	
	static Image handPointerImage;
	
	/**
	 * Built from the Config2 values present when the class loads; init then overwrites its width
	 * and height with the real canvas size.
	 */
	static final Rect screenRect = new Rect(0, 0, Config2.screenWidth,
			Config2.screenHeight);

	
	static Display display;

	static Canvas canvas;

	/**
	 * Left null when init is called unbuffered; paint then draws straight onto the Graphics it is
	 * given.
	 */
	static Image offscreenImage;

	static Graphics offscreenGraphics;
	
	static Animator animator = new Animator();
	
	/**
	 * True while a popup is showing or a screen is sliding in; keyPressed and the tap path of
	 * pointerPressed drop input while it is set.
	 */
	static boolean transitioning;
	
	static GuiManager instance;
	
	static GuiListener eventListener;
	
	/**
	 * Set once a key hold passes 8 frames and onIdle has been sent; the matching release sends
	 * onResume and clears it.
	 */
	static boolean idleNotified;
	
	/**
	 * Number of update calls that re-read the canvas size, so a size that changes after start-up
	 * still reaches Config2.
	 */
	static int startupFrames = 20;
	
	
	private GuiManager() {
		instance = this;
	}
	
	/**
	 * Order matters: full-screen mode is set before the size is read, and the size is stored
	 * before detectScreenSize and buildGradient run. Image.createImage throws IOException when the
	 * pointer image resource cannot be loaded.
	 */
	public static void init(Display display, Canvas canvas, boolean buffered) throws IOException {
		new GuiManager();
		
		GuiManager.display = display;
		
		GuiManager.canvas = canvas;
		
		GuiManager.canvas.setFullScreenMode(true);
		
		Config2.hasPointer = canvas.hasPointerEvents();
		
		Config2.screenWidth = canvas.getWidth();
		
		Config2.screenHeight = canvas.getHeight();

		screenRect.width = Config2.screenWidth;
		
		screenRect.height = Config2.screenHeight;
	
		detectScreenSize();
		
		detectPlatform();
	
		FontManager.init();
	
		KeyMapper.init();
	
		// Config2.paletteIndex must lie within PALETTE's 24 entries, or the lookup throws.
		buildGradient(GuiManager.PALETTE[Config2.paletteIndex]);
	    
		handPointerImage = Image.createImage("/graphics/hand-pointer.png");
		
		if (buffered) {
			offscreenImage = Image.createImage(Config2.screenWidth, 
					Config2.screenHeight);
			
			offscreenGraphics = offscreenImage.getGraphics();
		}
		
		// A pointer device starts suspended, so its first key press only activates the screen
		// content (see keyPressed).
		if (Config2.hasPointer) {
			setState(STATE_SUSPENDED);
		} else {
			setState(STATE_RUNNING);
		}
	}
	
	public static boolean isRunning() {
		return state == STATE_RUNNING;
	}

	public static boolean isSuspended() {
		return state == STATE_SUSPENDED;
	}

	/**
	 * inputMode is zeroed on every call, even when the state does not change, but the listener
	 * hears only real changes; keyPressed calls this on each press, and only the first press after
	 * pointer use reaches onStateChanged.
	 */
	public static void setState(int state) {
		inputMode = 0;
		int prevState = GuiManager.state;
		GuiManager.state = state;
		if (prevState != state && eventListener != null) {
			eventListener.onStateChanged(prevState, state);
		}
	}

	
	/**
	 * The time is a count of update frames; each frame the offset cycles through the VIBRATE
	 * tables and requests a repaint.
	 */
	public static void startVibrate(int time) {
		if (vibrateTimer <= 0) {
			vibrateTimer = time;
		}
	}
	
	/**
	 * Forces a repaint when the canvas is shown again.
	 */
	public static void showNotify() {
		markDirty("[GUIManager][ShowNotify]");
	}
	
	/**
	 * Reset key states and clear all interactions in progress. 
	 */
	public static void reset() {
		keyHoldCount = 0;
		tapTimer = 0;
		longPressTimer = 0;
		releaseTimer = 0;
		longPressFired = false;
		pointerDragged = false;
		inputMode = 0;
	}
	
	public static void setListener(GuiListener listener) {
		eventListener = listener;
	}
	
	/**
	 * Asks for the default of 3 repaint frames.
	 */
	public static void markDirty(String why) {
		markDirty(why, 3);
	}
	
	/**
	 * Request the screen to be repainted.
	 * @param why Description of the reason (unused)
	 * @param frames Number frames to repaint
	 */
	public static void markDirty(String why, int frames) {
		// The count is replaced, not added to, so a later one-frame request can shorten a pending
		// three-frame one.
		paintFrames = frames;
	}
	
	/**
	 * The held key is cleared so that update does not keep repeating it while another Displayable
	 * is shown.
	 */
	static void showDisplayable(Displayable disp) {
		display.setCurrent(disp);
		pendingKey = 0x7FFFFFFF;
		keyHoldCount = 0;
	}

	/**
	 * An alert that is still active blocks a new one, which is dropped rather than queued; an open
	 * popup is dropped at once, with no hide animation.
	 */
	static void showAlert(TimedDialog alert) {
		
		if (currentAlert != null && currentAlert.isActive()) {
			// An active alert has to be dismissed first.
			return;
		}
		
		if (currentPopup != null) {
			currentPopup = null;
		}
		currentAlert = alert;
		currentAlert.hide();
		// Centres the alert with a halving shift: a 200x100 alert on a 240x320 screen lands at
		// (20, 110). An alert larger than the screen gets a negative position.
		currentAlert.setPosition((Config2.screenWidth - currentAlert.getWidth()) >> 1,
				(Config2.screenHeight - currentAlert.getHeight()) >> 1);
		markDirty("ShowAlert");
	}
	
	static void showOverlay(Widget overlay) {
		currentOverlay = overlay;
		currentOverlay.setActive(true);
	}
	
	static void clearOverlay() {
		currentOverlay = null;
	}
	
	/**
	 * Takes the screen's stage as the soft-key container and its commands as the keys. The keys
	 * start hidden, while the container is made visible with setVisible.
	 */
	static void applySoftKeys(BaseScreen screen) {
		softKeyLeft   = screen.stage;
		softKeyMiddle = screen.leftCommand;
		softKeyRight  = screen.rightCommand;
		softKeyExtra  = screen.midCommand;
	
		if (softKeyLeft != null) {
			softKeyLeft.visible = false;
			softKeyLeft.setVisible(true);
		}
		if (softKeyMiddle != null) {
			softKeyMiddle.visible = false;
		}
		
		if (softKeyRight != null) {
			softKeyRight.visible = false;
		}
		
		if(softKeyExtra != null) {
			softKeyExtra.visible = false;
		}
		
	}
	
	
	
	/**
	 * leftKey must not be null, because its children are cleared unconditionally. The other keys
	 * become its children at y = 0, and the container spans the screen width with the height of
	 * its tallest child.
	 */
	static void layoutSoftKeys(BaseScreen owner, Widget leftKey,
			Widget middleKey, Widget rightKey, Widget extraKey) {
	
		softKeyLeft    = leftKey;
		softKeyMiddle  = middleKey;
		softKeyRight   = rightKey;
		softKeyExtra   = extraKey;
		
		// The other keys are placed as children of the left key
		softKeyLeft.clearChildren();
		int numChildren = 0;
		int keysHeight = 0;
		
		if (middleKey != null) {
			middleKey.visible = false;
			middleKey.setPosition(0, 0); // i.e. top left
			leftKey.insertChild(middleKey, numChildren++);
			keysHeight = keysHeight > middleKey.getHeight() 
			? keysHeight : middleKey.getHeight();
		}
		
		if (rightKey != null) {
			rightKey.visible = false;
			// On a 240-pixel-wide screen a 60-pixel key lands at x = (240 - 60) >> 1 = 90.
			rightKey.setPosition((Config2.screenWidth - rightKey.getWidth()) >> 1, 0); // i.e. top center
			leftKey.insertChild(rightKey, numChildren++);
			keysHeight = keysHeight > rightKey.getHeight() 
			? keysHeight : rightKey.getHeight();
		}
		
		if (extraKey != null) {
			extraKey.visible = false;
			extraKey.setPosition(Config2.screenWidth - extraKey.getWidth(), 0); // i.e. top right
			leftKey.insertChild(extraKey, numChildren++);
			keysHeight = keysHeight > extraKey.getHeight() 
			? keysHeight : extraKey.getHeight();
		}
		leftKey.setWidth(Config2.screenWidth);
		leftKey.setHeight(keysHeight);
		// With children 20 and 24 pixels tall on a 320-pixel-high screen, the container is 24 high
		// and sits at y = 296.
		leftKey.setPosition(0, Config2.screenHeight - leftKey.getHeight()); // i.e. bottom
		// Soft keys laid out for a screen that is not current stay hidden until that screen
		// becomes current.
		leftKey.setVisible(owner != null && owner.equals(currentScreen));
	}
	
	/**
	 * currentScreen must be set, because activateScreen dereferences it; any open popup is left in
	 * place.
	 */
	public static void clearAll() {
		hideKeyboard();
		currentAlert = null;
		activateScreen();
		markDirty("");
	}
	
	static void showPopup(SelectMenu popup) {
		// Set even when the popup is only queued.
		transitioning = true;
		
		if (currentPopup != null) {
			pendingPopup = popup; // shown when the open one has hidden (an option's listener runs as it hides)
			return;
		} 
		
		// The popup starts 5 pixels below the screen's bottom edge, and its group gets a target of
		// minus the popup height; finishTransition receives id 1 when the group completes.
		currentPopup = popup;
		currentPopup.initialize();
		currentPopup.setPosition(0, Config2.screenHeight + 5);
		CenteringGroup grp = new CenteringGroup();
		grp.addChild(popup);
		grp.setTarget(0, -currentPopup.getHeight());
		grp.setListener(instance);
		grp.setPendingId(1);
		grp.onLayout();
	}
	
	/**
	 * currentPopup stays set until finishTransition receives id 2, so the popup keeps getting
	 * input, ticks and painting while it animates out. Nothing happens when no popup is open.
	 */
	static void hidePopup() {
		
		if (currentPopup != null) {
			
			CenteringGroup grp = new CenteringGroup();
			grp.addChild(currentPopup);
			grp.setTarget(0, currentPopup.getHeight());
			grp.setListener(instance);
			grp.setPendingId(2);
			grp.onLayout();
			
		}
	}
	
	/**
	 * Dropping softKeyLeft stops soft-key painting and hit testing until applySoftKeys runs for
	 * the next screen.
	 */
	private static void unloadScreen() {
		hideKeyboard();
		softKeyLeft = null;
		if (currentScreen != null) {
			currentScreen.onLeave();
		}
	}
	
	private static void activateScreen() {
		transitioning = false;
		// The root goes back to the origin, because a slide leaves it at its animation offset.
		currentScreen.rootWidget.setPosition(0, 0);
		applySoftKeys(currentScreen); 
		currentScreen.onEnter();
		
	}
	
	/**
	 * Swaps screens at once with no animation: the old screen gets onLeave before the new one gets
	 * onEnter.
	 */
	static void switchScreen(BaseScreen screen) {
		unloadScreen();
		currentScreen = screen;
		activateScreen();
	}
	
	/**
	 * The low four bits of dir pick the slide: 1 enters from the left, 2 from the right, 4 from
	 * below and 8 from above; any other value leaves every offset at 0. Bit 0x10 moves the current
	 * screen along with the new one, so currentScreen must be set in that case. For example, dir
	 * 0x11 on a 240-wide screen starts the new root at x = -240 with a target of (240, 0).
	 */
	static void transitionTo(BaseScreen screen, int dir) {
		currentAlert = null;
		transitioning = true;
		// The old screen gets onLeave before the animation starts, but it stays in currentScreen
		// and is painted until finishTransition receives id 3.
		unloadScreen();
		
		// Save pending screen until 
		// transition finished
		pendingScreen = screen;
		
		// Determine what animation type to use.
		int dirType = dir & 0x0f; 
		int effectType = dir & 0x30;
		
		int fromX = 0, fromY = 0, toX = 0, toY = 0;
		
		if (dirType == 1) {
			fromX = -Config2.screenWidth;
			fromY = 0;
			toX   = Config2.screenWidth;
		} else if (dirType == 2) {
			fromX = Config2.screenWidth;
			fromY = 0;
			toX   = -Config2.screenWidth;
		} else if (dirType == 4) {
			fromX = 0;
			fromY = Config2.screenHeight;
			toY   = -Config2.screenHeight;
		} else if (dirType == 8) {
			fromX = 0;
			fromY = -Config2.screenHeight;
			toY   = Config2.screenHeight;
		}
		
		CenteringGroup grp = new CenteringGroup();
		Widget content = pendingScreen.getRoot();
		content.setPosition(fromX, fromY);
		grp.addChild(content);
		if (effectType == 0x10) {
			// Move the current screen along with the new one
			grp.addChild(currentScreen.getRoot());
		}
		grp.setTarget(toX, toY);
		grp.setPendingId(3);
		grp.setListener(instance);
		grp.onLayout();
	}
	
	
	public static BaseScreen getCurrentScreen() {
		return currentScreen;
	}
	
	public static TimedDialog getAlert() {
		return currentAlert;
	}
	
	/**
	 * Returns the hand pointer image.
	 */
	public static Image getHandImage() {
		return handPointerImage;
	}
	
	/**
	 * Translates a raw key code depending on the platform and the key mapping mode.
	 */
	static int translateKey(int key) {
		// Any raw code from 67 to 126 latches keyMapped, after which every key passes through the
		// secondary mapping until hideKeyboard clears the flag. On platform 2 the primary mapping
		// runs first.
		if (!Config2.keyMapped && key >= 67 /* 'C' */ && key <= 126 /* '~' */) {
			Config2.keyMapped = true;
		}

		// Platform 2: the fire key reports key code -20
		if (Config2.platform == 2) {
			key = KeyMapper.mapPrimary(key);
		}
		
		if(Config2.keyMapped) {
			key = KeyMapper.mapSecondary(key);
		}
		
		return key;
	}
	
	
	/**
	 * Keys -5 and 10 are not sent on press: a short press is sent by keyReleased, and a hold of
	 * over 8 frames becomes a long press in update. Other keys go out at once, and update repeats
	 * them while they are held.
	 */
	public static void keyPressed(int rawKey) {
		if(releaseDelay > 0) {
			return;
		}
		
		int key = translateKey(rawKey);

		boolean suspended = isSuspended();
		
		setState(STATE_RUNNING);
		
		// Only the first key after pointer use is consumed here, by activating the root widget;
		// key codes -6 and -7 skip this and are handled normally. currentScreen must be set.
		if (suspended && (key != -6 && key != -7)) {

			// First key after pointer use only activates the content.
			currentScreen.rootWidget.setActive(true);
			return;
		}

		if (transitioning) {
			return; // Don't accept more key when we are moving.
		}

		pendingKey = key;
		keyHoldCount = 1;

		if (key == -5 || key == 10) {
			longPressFired = false;
		} else {
			dispatchKey(key);
		}
		
	}
	
	/**
	 * A release that does not match pendingKey still reaches notifyKeyReleased, unless a synthetic
	 * release is pending.
	 */
	public static void keyReleased(int key) {
		key = translateKey(key);
		
		if (pendingKey == key) {
			// keyHoldCount is still above zero only when no long-press handler consumed the hold,
			// so the key is sent as a normal press now. For example, releasing -5 after 4 frames
			// sends dispatchKey(-5), and update sends the release 3 frames later.
			if ((pendingKey == -5 || pendingKey == 10)
					&& keyHoldCount > 0) {
				// Key has not be held long enough for a long press.
				// So press and immediately release.
				dispatchKey(key);
				releaseDelay = 3;
				releaseKey = key;
			}
			pendingKey = 0x7FFFFFFF;
			keyHoldCount = 0;
			longPressFired = false;
			if (idleNotified) {
				if (eventListener != null) {
					eventListener.onResume();
				}
				idleNotified = false;
			}
		}
		
		if (releaseDelay <= 0) {
			notifyKeyReleased(key);
		}
	}
	
	/**
	 * Unlike dispatchKey, every non-null layer gets the release, in the order overlay, alert,
	 * extra layers, popup, screen. Afterwards any pending synthetic release is cancelled.
	 */
	private static void notifyKeyReleased(int key) {
		if (currentOverlay != null) {
			currentOverlay.onKeyReleased(key);
		}
		if (currentAlert != null) {
			currentAlert.onKeyReleased(key);
		}
		if (extraLayer1 != null) {
			extraLayer1.onKeyReleased(key);
		}
		if (extraLayer2 != null) {
			extraLayer2.onKeyReleased(key);
		}
		if (extraLayer3 != null) {
			extraLayer3.onKeyReleased(key);
		}
		if (extraLayer4 != null) {
			extraLayer4.onKeyReleased(key);
		}
		if (extraLayer5 != null) {
			extraLayer5.onKeyReleased(key);
		}
		
		if (currentPopup != null) {
			currentPopup.onKeyReleased(key);
		}
		
		if (currentScreen != null) {
			currentScreen.onKeyReleased(key);
		}
		releaseDelay = 0;
		releaseKey = 0x7FFFFFFF;	
	}
	
	
	/**
	 * While the virtual keyboard is active and no alert or popup is open, a press inside the
	 * keyboard goes only to the keyboard, and a press outside it closes the keyboard once its text
	 * field is done. Any other press falls through to the deferred tap.
	 */
	public static void pointerPressed(int x, int y) {
		setState(STATE_SUSPENDED);
		if (virtualKeyboard != null && virtualKeyboard.isActive() && currentAlert == null && currentPopup == null) {
			inputMode = 1;
			System.out.println("KeyBoardPress....");
			if (virtualKeyboard.contains(x, y)) {
				virtualKeyboard.press(x, y);
				return;
			}
			if (virtualKeyboard.textField.done) {
				hideKeyboard();
				return;
			}
		}
		
		if (transitioning) {
			return;
		}
		System.out.println("[Set Delay Pointer]"+ x + "," + y);
		// For a quick tap, the fire is sent two update frames later and the release one frame
		// after that; if the pointer is still down, update waits, and after 8 frames it sends a
		// long fire instead.
		tapTimer     = 2; // Defer click for two frames.
		releaseTimer = 8;
		pointerX = x;
		pointerY = y;
	}
	
	public static void pointerReleased(int x, int y) {
		System.out.println("[PointerRelease]" + x + "," + y);
		if (virtualKeyboard != null && virtualKeyboard.isActive()) {
			virtualKeyboard.release(x, y);
		}
		
		// Zeroing releaseTimer lets update send the pending tap as a normal fire on its next step.
		releaseTimer = 0;
		if (pointerDragged) {
			dispatchRelease(x, y);	
			pointerDragged = false;
		}
	}
	
	/**
	 * Every non-null layer gets the release, and one repaint frame is requested afterwards.
	 */
	private static void dispatchRelease(int x, int y) {
		System.out.println("[Release Pointer] ...");
		
		if (currentOverlay != null) {
			currentOverlay.onPointerRelease(x, y);
		}
		if (currentPopup != null) {
			currentPopup.onPointerRelease(x, y);
		}
		if (currentAlert != null) {
			currentAlert.onPointerRelease(x, y);
		}
		
		if (extraLayer1 != null) {
			extraLayer1.onPointerRelease(x, y);
		}
		if (extraLayer2 != null) {
			extraLayer2.onPointerRelease(x, y);
		}
		if (extraLayer3 != null) {
			extraLayer3.onPointerRelease(x, y);
		}
		if (extraLayer4 != null) {
			extraLayer4.onPointerRelease(x, y);
		}
		if (extraLayer5 != null) {
			extraLayer5.onPointerRelease(x, y);
		}
		
		if (currentScreen != null) {
			currentScreen.onPointerRelease(x, y);
		}
		markDirty("", 1);
	}
	
	/**
	 * Only the first non-null layer gets the key, in the order overlay, popup, alert, extra layers
	 * 1 to 5, screen; the layers after it see nothing.
	 */
	private static void dispatchKey(int key) {
		boolean eventHandled = false;

		if (currentOverlay != null) {
			currentOverlay.handleKey(key);
			eventHandled = true;
			return;
		} 
		if (!eventHandled && currentPopup != null) {
			currentPopup.onKey(key);
			eventHandled = true;
			return;
		}
		if (currentAlert != null) {
			currentAlert.onKey(key);
			return;
		}

		if (!eventHandled && extraLayer1 != null) {
			extraLayer1.onKey(key);
			eventHandled = true;
			return;
		}
		if (!eventHandled && extraLayer2 != null) {
			extraLayer2.onKey(key);
			eventHandled = true;
			return;
		}
		if (!eventHandled && extraLayer3 != null) {
			extraLayer3.onKey(key);
			eventHandled = true;
			return;
		}
		if (!eventHandled && extraLayer4 != null) {
			extraLayer4.onKey(key);
			eventHandled = true;
			return;
		}
		if (!eventHandled && extraLayer5 != null) {
			extraLayer5.onKey(key);
			eventHandled = true;
			return;
		}
		if (!eventHandled && currentScreen != null) {
			
			currentScreen.onKey(key);
			
		}
	}

	/**
	 * Each layer reports whether it handled the long fire, and the chain stops at the first true.
	 * The order is alert, extra layers, popup, screen; the overlay is not asked.
	 */
	private static void dispatchLongFire(int x, int y) {
		
		System.out.println("[LongFirePointer]" + x + "," + y);
		boolean eventHandled = false;
		
		if (currentAlert != null) {
			eventHandled = currentAlert.onPointerLongFire(x, y);
		}
		
		if (!eventHandled && extraLayer1 != null) {
			eventHandled = extraLayer1.onPointerLongFire(x, y);
		}
		
		if (!eventHandled && extraLayer2 != null) {
			eventHandled = extraLayer2.onPointerLongFire(x, y);
		}
		
		if (!eventHandled && extraLayer3 != null) {
			eventHandled = extraLayer3.onPointerLongFire(x, y);
		}
		
		if (!eventHandled && extraLayer4 != null) {
			eventHandled = extraLayer4.onPointerLongFire(x, y);
		}
		
		if (!eventHandled && extraLayer5 != null) {
			eventHandled = extraLayer5.onPointerLongFire(x, y);
		}
		
		if (!eventHandled && currentPopup != null) {
			eventHandled = currentPopup.onPointerLongFire(x, y);
		}
		
		
		if (!eventHandled && currentScreen != null) {
			eventHandled = currentScreen.handlePointerLongFire(x, y);
		}
		
		if (eventHandled) {
			keyHoldCount = 0;
			
		}
		
	}
	
	/**
	 * A handled long press zeroes keyHoldCount, which stops the hold count in update and keeps
	 * keyReleased from also sending a short press.
	 */
	private static void dispatchLongPress() {
		System.out.println("[LongFirePress]");
		boolean eventHandled = false;
		
		if (currentAlert != null) {
			eventHandled = currentAlert.onLongPress();
		}
		
		if (!eventHandled && extraLayer1 != null) {
			eventHandled = extraLayer1.onLongPress();
		}
		
		if (!eventHandled && extraLayer2 != null) {
			eventHandled = extraLayer2.onLongPress();
		}
		
		if (!eventHandled && extraLayer3 != null) {
			eventHandled = extraLayer3.onLongPress();
		}
		
		if (!eventHandled && extraLayer4 != null) {
			eventHandled = extraLayer4.onLongPress();
		}
		
		if (!eventHandled && extraLayer5 != null) {
			eventHandled = extraLayer5.onLongPress();
		}
		
		if (!eventHandled && currentPopup != null) {
			eventHandled = currentPopup.onLongPress();
		}
		
		if (!eventHandled && currentScreen != null) {
			eventHandled = currentScreen.onLongPress();
		}
		
		if (eventHandled) {
			keyHoldCount = 0;
		}
	}
	

	
	private static void dispatchFire(int x, int y) {
		// A value of 4 makes update request one repaint frame four suspended frames after the
		// fire.
		inputMode = 4;
		System.out.println("[FirePointer]" + x + "," + y);
		boolean eventHandled = false;
		
		
		
		if (currentOverlay != null) {
			currentOverlay.onPointer(x, y);
			eventHandled = true;
			return;
		}else if (currentPopup != null && !eventHandled) {
			currentPopup.handlePointer(x, y);
			eventHandled = true;
			return;
		} else if (currentAlert != null && !eventHandled) {
			// After the alert has had the pointer, no lower layer sees the fire; a false result,
			// or an alert cleared during handling, triggers one repaint frame.
			if (!currentAlert.handlePointer(x, y) || currentAlert == null) {
				markDirty("", 1);
				inputMode = 0;
			}
		
			return;
			
		} else if (softKeyLeft != null && !eventHandled) {
			// Check whether one of the soft keys was hit.
			if (softKeyMiddle != null && softKeyMiddle.contains(x, y) && currentScreen != null) {
				currentScreen.clickMiddle();
				eventHandled = true;
				
			} 
			if (softKeyRight != null && !eventHandled && softKeyRight.contains(x, y) && currentScreen != null) {
				currentScreen.clickRight();
				eventHandled = true;
			} 
			if(softKeyExtra != null && !eventHandled && softKeyExtra.contains(x, y) && currentScreen != null) {
				currentScreen.clickExtra();
				eventHandled = true;
			}
		} 
		// The first non-null extra layer takes the fire wherever the point lies.
		if (!eventHandled && extraLayer1 != null) {
			extraLayer1.onPointer(x, y);
			eventHandled = true;
			return;
		}
		if (!eventHandled && extraLayer2 != null) {
			extraLayer2.onPointer(x, y);
			eventHandled = true;
			return;
		}
		
		if (!eventHandled && extraLayer3 != null) {
			extraLayer3.onPointer(x, y);
			eventHandled = true;
			return;
		}
		
		if (!eventHandled && extraLayer4 != null) {
			extraLayer4.onPointer(x, y);
			eventHandled = true;
			return;
		}
		
		if (!eventHandled && extraLayer5 != null) {
			extraLayer5.onPointer(x, y);
			eventHandled = true;
			return;
		}
		
		if (!eventHandled && currentScreen != null) {
			// The root must have a focused child, because its bounds are tested below. A fire that
			// hits no command and lands outside the focused child repaints once and ends the input
			// countdown.
			boolean cmdClicked = currentScreen.handlePointerFire(x, y);
			Widget focus = currentScreen.getRoot().getFocusedChild();
			
			if (!cmdClicked && !focus.contains(x, y)) {
				markDirty("", 1);
				inputMode = 0;
			}
		
		}
		
	}
	
	
	/**
	 * Zeroing tapTimer cancels both the pending fire and the long fire, since update runs those
	 * timers only while tapTimer is above zero. An alert takes drags exclusively; otherwise every
	 * extra layer and the screen gets them, while the popup and overlay never do.
	 */
	public static void pointerDragged(int x, int y) {
		setState(STATE_SUSPENDED);
		pointerDragged = true;
		tapTimer = 0;
		longPressTimer = 0;
		inputMode = 0;
		int dx = x - pointerX;
		int dy = y - pointerY;
		pointerX = x;
		pointerY = y;
		if (currentAlert != null) {
			currentAlert.onPointerDrag(x, y, dx, dy);
			return;
		}
		if (extraLayer1 != null) {
			extraLayer1.onPointerDrag(x, y, dx, dy);
		}
		
		if (extraLayer2 != null) {
			extraLayer2.onPointerDrag(x, y, dx, dy);
		}
		
		if (extraLayer3 != null) {
			extraLayer3.onPointerDrag(x, y, dx, dy);
		}
		
		if (extraLayer4 != null) {
			extraLayer4.onPointerDrag(x, y, dx, dy);
		}
		
		if (extraLayer5 != null) {
			extraLayer5.onPointerDrag(x, y, dx, dy);
		}
		
		if (currentScreen != null) {
			currentScreen.onPointerDrag(x, y, dx, dy);
		}
	}
	
	/**
	 * Must be called once per frame; all timer counts in this class are counts of calls to this
	 * method.
	 */
	public static void update() {
		if(startupFrames > 0) {
			// Re-read the canvas size during the first frames.
			startupFrames--;
			Config2.screenWidth = canvas.getWidth();
			Config2.screenHeight = canvas.getHeight();			
			if (startupFrames < 0) {
				startupFrames = 0; // Prevent underflow
			}
			 
		}
		
		if (isSuspended()) {
			// Traces a tap released before the first step: tapTimer goes 2 to 1 to 0, dispatchFire
			// runs on the second step, and longPressTimer 2 is lowered in the same step, so the
			// release comes on the third.
			if(tapTimer > 0) {
				tapTimer--;
				if (tapTimer <= 0) {
					if (releaseTimer <= 0) {
	            		tapTimer = 0;
	            		releaseTimer = 0;
	            		longPressTimer = 2;
	            		dispatchFire(pointerX, pointerY);
					} else {
						// The pointer is still down, so the fire is held back one more frame at a
						// time while releaseTimer counts toward a long fire.
						tapTimer = 1;
					}
				}
				if (releaseTimer > 0) {
					releaseTimer--;
					if (releaseTimer <= 0) {
						tapTimer = 0;
			     		releaseTimer = 0;
		    			dispatchLongFire(pointerX, pointerY);
					}
				}
			}
			if (longPressTimer > 0) {
				longPressTimer--;
				if (longPressTimer <= 0) {
					longPressTimer = 0;
					dispatchRelease(pointerX, pointerY);

				}
			}
			if (inputMode > 0) {
				inputMode--;
				if (inputMode <= 0) {
					// While the keyboard's focused text field is shown, the countdown is reset to
					// 1, so one repaint frame is requested on every update.
					if (virtualKeyboard != null && virtualKeyboard.isActive() && ((Widget) virtualKeyboard.textField).focused) {
						inputMode = 1;
					}
					markDirty("", 1);
				}
			}
		} else {
			if(keyHoldCount > 0) {
				keyHoldCount++;
				// A key counts as held after 8 updates, for example when keyHoldCount goes from 1
				// at the press to 9.
				if (keyHoldCount > 8) {
					if (!idleNotified) {
						if (eventListener != null) {
							eventListener.onIdle();
						}
						idleNotified = true;
					}
					
					if (currentScreen != null) {
						// A held -5 or 10 fires its long press once. Other held keys repeat every
						// frame to the first of overlay, alert and popup, or else to the screen;
						// extra layers are skipped, and the order differs from dispatchKey.
						// Nothing repeats while currentScreen is null.
						if (pendingKey == -5 || pendingKey == 10) {
							if(!longPressFired) {
								dispatchLongPress();
								longPressFired = true;
							}
						} else if (currentOverlay != null) {
							currentOverlay.handleKey(pendingKey);
						} else if (currentAlert != null) {
							currentAlert.onKey(pendingKey);
						} else if (currentPopup != null) {
							currentPopup.onKey(pendingKey);
						} else {
							currentScreen.onHeldKey(pendingKey);
						}
					} 
				}
				
			}
			
			// Counts down the synthetic release that keyReleased sets up after a short press of -5
			// or 10.
			if (releaseDelay > 0) {
				releaseDelay--;
				if (releaseDelay <= 0) {
					System.out.println("[GUIManager]auto release");
					// Simulate a key release event
					notifyKeyReleased(releaseKey);
				}
			}
		}
		
		// Animations, screens and layers advance every frame in both input states.
		animator.update();
		
		if(currentScreen != null) {
			currentScreen.update();
		}
		
		if(pendingScreen != null) {
			pendingScreen.update();
		}
		if (softKeyLeft != null) {
			softKeyLeft.tick(); 
		}
		
		
		if (currentPopup != null) {
			currentPopup.tick(); 
		}
		
		if (extraLayer1 != null) {
			extraLayer1.tick();
		}
		
		if (extraLayer2 != null) {
			extraLayer2.tick();
		}
		
		if (extraLayer3 != null) {
			extraLayer3.tick();
		}
		
		if (extraLayer4 != null) {
			extraLayer4.tick();
		}
		
		if (extraLayer5 != null) {
			extraLayer5.tick();
		}
		
		if (currentAlert != null) {
			currentAlert.tick();
		}
		
		
		if (currentOverlay != null) {
			currentOverlay.tick(); 
		}
		
		if(virtualKeyboard != null) {
			virtualKeyboard.update();
		}
		
		if (vibrateTimer > 0) {
			vibrateTimer--;
			// The index is taken after the decrement, and the final frame forces the offsets to
			// zero so the image settles in place.
			int index = vibrateTimer % VIBRATE_X.length;
			vibrateOffsetX = VIBRATE_X[index];
			vibrateOffsetY = VIBRATE_Y[index];
			
			if(vibrateTimer == 0) {
				vibrateOffsetX = vibrateOffsetY = 0;
			}
			
			// Requests 3 repaint frames on every shaking frame, so the moving offsets are drawn.
			markDirty("Vibrate");
		} else {
			vibrateOffsetX = vibrateOffsetY = 0;
		}
		
	}
	
	
	/**
	 * Size class: a height over 330 gives 3, a width of 1 to 130 gives 2, a width up to 200 gives
	 * 1, and anything else 0. So 360x640 gives 3, 128x160 gives 2, 176x208 gives 1 and 240x320
	 * gives 0. largeScreen is only ever set to true here.
	 */
	private static void detectScreenSize() {
    	Config2.screenSize = 0;
    	if (canvas.getHeight() > 330) {
    		Config2.screenSize = 3;
    	} else if (canvas.getWidth() > 0 && canvas.getWidth() <= 130) {
    		Config2.screenSize = 2;
    	} else if (canvas.getWidth() <= 200) {
    		Config2.screenSize = 1;
    	}
    	if (Config2.screenWidth >= 480 || Config2.screenHeight >= 640) {
    		Config2.largeScreen = true;
    	}
    	
    	// Scale factors are relative to 240x320: a 360x640 screen gives 1.5 and 2.0.
    	Config2.scaleX = Config2.screenWidth / 240f;
		Config2.scaleY = Config2.screenHeight / 320f;
    	System.out.println("[SREENCHARACTERISTICS]"+ Config2.screenSize 
    			+ "," + Config2.largeScreen + "," + Config2.scaleX + "," + Config2.scaleY);
    }
	
	private static void detectPlatform() {
		

		String pf = System.getProperty("microedition.platform");
		
		if (pf != null) {
			pf = pf.toUpperCase(); // Convert to the uppercase, if lowecase.
		}
		// A fire key code of -20 selects platform 2 whatever the property says. An absent or empty
		// property selects 3, and two vendor substrings select 0 or 1. Any other string leaves
		// Config2.platform unchanged.
		if (canvas.getKeyCode(Canvas.FIRE) == -20) {
			Config2.platform = 2;
		} else if (pf == null || pf.length() == 0) {
			Config2.platform = 3;
		} else if (pf.indexOf("NOKIA") >= 0) {
			Config2.platform = 0;
		} else if (pf.indexOf("SONY") >= 0) {
			Config2.platform = 1;
		}
		
		
	}
	
	/**
	 * Creates the virtual keyboard for a text field and scrolls the screen
	 * content if the field would be covered by the keyboard.
	 * @param textField TextField to edit.
	 * @param yPos Y-position of the field, relative to the screen.
	 * @param fieldId Value passed on to the keyboard.
	 */
	public static void showKeyboard(TextField textField,
			int yPos, int fieldId) {
		// Turning on keyMapped sends every key through the secondary mapping while the keyboard is
		// up.
		Config2.keyMapped = true;
		virtualKeyboard = new VirtualKeyboard(fieldId, textField);
		// The screen root scrolls only when the field lies below the keyboard's height: with a
		// keyboard 120 high and a field at y = 200, the root scrolls by -80. currentScreen must be
		// set.
		if (yPos > virtualKeyboard.height) {
			currentScreen.getRoot().scroll(0, virtualKeyboard.height - yPos);
		}
	}
	
	/**
	 * Closes the virtual keyboard and resets the screen scroll.
	 */
	public static void hideKeyboard() {
		// keyMapped is cleared even when translateKey latched it before the keyboard opened.
		Config2.keyMapped = false;
		if (virtualKeyboard != null) {
			virtualKeyboard.close();
			currentScreen.getRoot().scroll(0, 0);
			if (virtualKeyboard.textField != null) {
				virtualKeyboard.textField.close();
			}
		}
	}
	
	/**
	 * Indicates whether a virtual keyboard has been created.
	 * 
	 * @return <code>true</code> if a keyboard exists, otherwise
	 * <code>false</code>.
	 */
	public static boolean isKeyboardShown() {
		return virtualKeyboard != null;
	}
	
	/**
	 * Paints all layers into the offscreen buffer and draws it to the given
	 * graphics if a repaint is pending.
	 * 
	 * @return <code>false</code> if nothing was painted.
	 */
	public static boolean paint(Graphics graphics) {
		if (paintFrames == 0) 	{
			return false;
		}
		
		if (offscreenImage == null) {
			// Unbuffered, every layer is drawn straight onto the canvas, so the shake offsets do
			// not apply.
			offscreenGraphics = graphics; // not buffered: everything is painted straight onto the canvas
		}

		// Paint everything in the offscreen buffer first.
		offscreenGraphics.setColor(0xffffff);
		offscreenGraphics.fillRect(0, 0, Config2.screenWidth, Config2.screenHeight);
	
		// Back to front: white fill, current and incoming screens, the soft keys on pointer
		// devices only, extra layers, keyboard, alert, popup, overlay.
		if (currentScreen != null) {
			currentScreen.paint(offscreenGraphics);
		}
	
		if (pendingScreen != null) {
			pendingScreen.paint(offscreenGraphics);
		}
	
		if (softKeyLeft != null && Config2.hasPointer) {
			softKeyLeft.paintAt(offscreenGraphics, softKeyLeft.getX(), softKeyLeft.getY());
		}
		if (extraLayer1 != null) {
			extraLayer1.paintAt(offscreenGraphics, extraLayer1.getX(), extraLayer1.getY());
		}
		if (extraLayer2 != null) {
			extraLayer2.paintAt(offscreenGraphics, extraLayer2.getX(), extraLayer2.getY());
		}
		if (extraLayer3 != null) {
			extraLayer3.paintAt(offscreenGraphics, extraLayer3.getX(), extraLayer3.getY());
		}
		if (extraLayer4 != null) {
			extraLayer4.paintAt(offscreenGraphics, extraLayer4.getX(), extraLayer4.getY());
		}
		
		if (extraLayer5 != null) {
			extraLayer5.paintAt(offscreenGraphics, extraLayer5.getX(), extraLayer5.getY());
		}
		
		if (virtualKeyboard != null) {
			int oldClipX = offscreenGraphics.getClipX();
			int oldClipY = offscreenGraphics.getClipY();
			int oldClipWidth = offscreenGraphics.getClipWidth();
			int oldClipHeight = offscreenGraphics.getClipHeight();
			// The keyboard may draw over the whole screen whatever clip the caller set; restoring
			// the clip afterwards keeps the alert, popup and overlay under the original clip.
			offscreenGraphics.setClip(0, 0, Config2.screenWidth, Config2.screenHeight);
			virtualKeyboard.paint(offscreenGraphics);
			offscreenGraphics.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);
		}
	
		if (currentAlert != null) {
			currentAlert.paintAt(offscreenGraphics, currentAlert.getX(), currentAlert.getY());
		}
		if (currentPopup != null) {
			currentPopup.paintAt(offscreenGraphics, currentPopup.getX(), currentPopup.getY());
		}
	
		if (currentOverlay != null) {
			currentOverlay.paintAt(offscreenGraphics, currentOverlay.getX(), currentOverlay.getY());
		}
		
		paintFrames--;
		
		if (offscreenImage != null) {
			graphics.drawImage(offscreenImage, vibrateOffsetX, vibrateOffsetY, 0);
		}
		
		return true;
	}
	
	
	/**
	 * Each step covers 1/40 of the distance to white or black, using integer division: for a red
	 * of 100, step 20 gives 100 + 20*155/40 = 177 at index 59 and 100 - 20*100/40 = 50 at index
	 * 19.
	 */
	public static void buildGradient(int baseColor) {
		backgroundColor = baseColor;
	
		// Get prime color components.
		int r = (baseColor & 0xff0000) >> 16;
		int g = (baseColor & 0x00ff00) >> 8;
		int b = (baseColor & 0x0000ff);
	
	
		for (int i = 0; i < 40; i++) {
			// Lighten the color gradually starting from the center.
			int newR = r + i * (255 - r) / 40;
			int newG = g + i * (255 - g) / 40;
			int newB = b + i * (255 - b) / 40;
	
			// Step 0 writes index 39 twice, both times with the base colour itself.
			gradientColors[40 + i - 1] = ((newR << 16) | (newG << 8) | newB)
										 & 0xffffff;
	
			// Darken the color gradually starting from the center.
			newR = r - i * r / 40;
			newG = g - i * g / 40;
			newB = b - i * b / 40;
	
			gradientColors[40 - i - 1] = ((newR << 16) | (newG << 8) | newB)
									 & 0xffffff;
		}
	}
	
	/**
	 * Draws the top edge of a frame that runs from column x to x + width inclusive: a line from x
	 * + 4, 2-pixel steps on row y + 1, and 1x2 pixel posts on rows y + 2 and y + 3 at x + 1 and x
	 * + width - 1.
	 */
	static void drawTopEdge(Graphics graphics, int color, int x, int y, int width,
								int height) {
		graphics.setColor(color);
		graphics.fillRect(x + 3 + 1, y, width - 6 - 1, 1);
	
		graphics.fillRect(x + 1 + 1, y + 1, 2, 1);
		graphics.fillRect(x + width - 3, y + 1, 2, 1);
	
		graphics.fillRect(x + 0 + 1, y + 2, 1, 2);
		graphics.fillRect(x + 1 + width - 2, y + 2, 1, 2);
	}
	
	/**
	 * Draws both vertical sides, at x and at x + width, matching the width + 1 span of drawFrame.
	 */
	static void drawLeftEdge(Graphics graphics, int color, int x, int y, int width,
								 int height) {
		graphics.setColor(color);
		graphics.fillRect(x + 0, y, 1, height);
		graphics.fillRect(x + width, y, 1, height);
	}
	
	static void drawBottomEdge(Graphics graphics, int color, int x, int y,
									   int width, int height) {
		graphics.setColor(color);
		graphics.fillRect(x + 3 + 1, y + height - 1, width - 6 - 1, 1);
	
		graphics.fillRect(x + 1 + 1, y + height - 2, 2, 1);
		graphics.fillRect(x + width - 3, y + height - 2, 2, 1);
	
		graphics.fillRect(x + 0 + 1, y + height - 4, 1, 2);
		graphics.fillRect(x + 1 + width - 2, y + height - 4, 1, 2);
	}
	
	/**
	 * Fills the inside row by row so that the fill follows the stepped corners, then draws the
	 * outline on top. For a frame at y = 0 and 20 high, the top rows are 0 to 3, the sides and the
	 * middle fill cover rows 4 to 15, and the bottom rows are 16 to 19.
	 */
	public static void drawFrame(Graphics graphics, int bgColor, int color,
										 int x, int y, int width, int height) {
	
		graphics.setColor(bgColor);
		
		graphics.fillRect(x + 3 + 1, y, width - 6 - 1, 1);
		graphics.fillRect(x + 1 + 1, y + 1, width - 2 - 1, 1);
		graphics.fillRect(x + 0 + 1, y + 2, width - 1, 2);
	
		graphics.fillRect(x + 3 + 1, y + height - 1, width - 6 - 1, 1);
		graphics.fillRect(x + 1 + 1, y + height - 2, width - 2 - 1, 1);
		graphics.fillRect(x + 0 + 1, y + height - 4, width - 1, 2);
	
		graphics.fillRect(x + 0, y + 3 + 1, width + 1, height - 8);
		
		drawTopEdge(graphics, color, x, y, width, height);
		drawLeftEdge(graphics, color, x, y + 2 + 2, width, height - 4 - 4);
		drawBottomEdge(graphics, color, x, y, width, height);
	}
	
	
	/**
	 * Draws the whole outline, all four sides, with a corner radius of 1.
	 */
	public static void drawRoundRectTop(Graphics graphics, int color, int x, int y, int width,
								   int height) {
		drawRoundRectOutline(graphics, color, x, y, width, height, 1);
	}
	
	/**
	  * Draws a box with a rounded outline and a filled inside.
	  * @param pbgColor the fill color of the inside
	  * @param color the color of the outline
	  * @param x the x-coordinate of the box
	  * @param y the y-coordinate of the box
	  * @param width the width of the box
	  * @param height the height of the box
	  * */
	public static void drawBox(Graphics graphics, int pbgColor, int color, int x, int y, int width, int height) {
		
		
		// The fill starts two pixels in on the rows y + 1 and y + height - 2, so the single corner
		// pixels of the radius-1 outline stay visible.
		drawRoundRectTop(graphics, color, x, y, width, height);
		graphics.setColor(pbgColor);
		graphics.fillRect(x + 2, y + 1, width - 4, 1);
		graphics.fillRect(x + 1, y + 2, width - 2, height - 4);
		graphics.fillRect(x + 2, y + height - 2, width - 4, 1);
		
	}
	
	/**
	 * Sides stop cornerRadius + 1 pixels short of each corner, and a diagonal joins them. With a
	 * radius of 1 and a width of 10, the top line covers x + 2 to x + 7 and each corner is one
	 * pixel at (x + 1, y + 1).
	 */
	public static void drawRoundRectOutline(Graphics graphics, int color, int x,
											int y, int width, int height,
											int cornerRadius) {
	
		// Draw border by drawing vertical and horizontal lines around the
		// contents area, and a diagonal line in each of the four corners.
		graphics.setColor(color);
	
		// A negative radius requests a square rectangle, i.e.
		// without round corners.
		if (cornerRadius < 0) {
			graphics.drawRect(x, y, width - 1, height - 1);
			return;
		}
	
		// Horizontal end pieces
		graphics.fillRect(x + cornerRadius + 1, y, width - 2 * (cornerRadius + 1), 1);
		graphics.fillRect(x + cornerRadius + 1, y + height - 1, width - 2 * (cornerRadius + 1), 1);
	
		// Vertical end pieces
		graphics.fillRect(x, y + cornerRadius + 1, 1, height - 2 * (cornerRadius + 1));
		graphics.fillRect(x + width - 1, y + cornerRadius + 1, 1, height - 2 * (cornerRadius + 1));
	
		// Round corners
		graphics.drawLine(x + 1, y + cornerRadius, x + cornerRadius, y + 1);
		graphics.drawLine(x + width - 2, y + cornerRadius, x + width - cornerRadius - 1, y + 1);
	
		graphics.drawLine(x + 1, y + height - cornerRadius - 1, x + cornerRadius, y + height - 2);
		graphics.drawLine(x + width - cornerRadius - 1, y + height - 2, x + width - 2, y + height - cornerRadius - 1);
	
	}
	
	/**
	 * Corners are a fixed 4 pixels, so the side lines take 8 pixels off the width and height.
	 */
	public static final void drawRoundedPanel(Graphics graphics,
			int xPos, int yPos, int width, int height, int fillColor, int lineColor) {
		
		// A negative fill color leaves the inside unfilled.
		if (fillColor >= 0) {
		
			graphics.setColor(fillColor);
			graphics.fillRect(xPos + 1, yPos + 2, width - 2, height - 4);
			graphics.fillRect(xPos + 4, yPos + 1, width - 8, 1);
			graphics.fillRect(xPos + 4, (yPos + height) - 2, width - 8, 1);
		}
	
		// Top and bottom lines
		graphics.setColor(lineColor);
		graphics.fillRect(xPos + 4, yPos, width - 8, 1);
		graphics.fillRect(xPos + 4, (yPos + height) - 1, width - 8, 1);
	
		// Corner pieces (top and bottom)
		graphics.fillRect(xPos + 2, yPos + 1, 2, 1);
		graphics.fillRect((xPos + width) - 4, yPos + 1, 2, 1);
		graphics.fillRect(xPos + 2, (yPos + height) - 2, 2, 1);
		graphics.fillRect((xPos + width) - 4, (yPos + height) - 2, 2, 1);
	
		// Edges (left and right)
		graphics.fillRect(xPos, yPos + 4, 1, height - 8);
		graphics.fillRect((xPos + width) - 1, yPos + 4, 1, height - 8);
	
		// Miter points (top)
		graphics.fillRect(xPos + 1, yPos + 2, 1, 2);
		graphics.fillRect((xPos + width) - 2, yPos + 2, 1, 2);
	
		// Miter points (bottom)
		graphics.fillRect(xPos + 1, (yPos + height) - 4, 1, 2);
		graphics.fillRect((xPos + width) - 2, (yPos + height) - 4, 1, 2);
	}
	
	/**
	 * The apex lies size pixels below the base: with size 4 at (10, 20), the base runs from x = 10
	 * to 18 on row 20 and the apex is at (14, 24). The extra fill line on row y - 1 squares off
	 * the base.
	 */
	public static final void drawTriangleUp(Graphics graphics, int x,
													 int y, int size, int fillColor, int lineColor) {
	
		int x1 = x + size;
		int y1 = y + size;
	
		int x2 = x + (size << 1);
		int y2 = y;
	
	    graphics.setColor(fillColor);
		graphics.fillTriangle(x, y, x1, y1, x2, y2);
		graphics.drawLine(x, y - 1, x2, y2 - 1); // Top line, to make flat
	
		graphics.setColor(lineColor);
	
		graphics.drawLine(x, y, x1, y1);
		graphics.drawLine(x1, y1, x2, y2);
	
	}
	
	/**
	 * Draws a triangle whose apex lies <code>size</code> pixels above the
	 * middle of its base.
	 * 
	 * @param graphics the graphics context.
	 * @param x the x-coordinate of the left end of the base.
	 * @param y the y-coordinate of the base.
	 * @param size half the width of the base and the height of the triangle.
	 * @param fillColor the fill color.
	 * @param lineColor the color of the two slanted sides.
	 */
	public static void drawTriangleDown(Graphics graphics, int x,
			int y, int size, int fillColor, int lineColor) {
	
		// Calculate the location of the apex and the right end of the base.
		int x1 = x + size;
		int y1 = y - size;
	
		int x2 = x + (size << 1);
		int y2 = y;
	
		graphics.setColor(fillColor);
		graphics.fillTriangle(x, y, x1, y1, x2, y2);
		graphics.drawLine(x, y + 1, x2, y2 + 1); // Bottom line, to make flat
	
		graphics.setColor(lineColor);
	
		// Draw the border of the triangle.
		graphics.drawLine(x, y, x1, y1); // Left side
		graphics.drawLine(x1, y1, x2, y2); // Right side
	
	}
	
	public static void log(String s){
		System.out.println(s);
	}
	
	/**
	 * Asks for garbage collection first, then logs used and total heap in whole kilobytes: a total
	 * of 2048000 bytes with 1024000 free logs 1000/2000Kb.
	 */
	public static void logMemory(String s ){
		System.gc();
		s = "[" + s + "]";
		log(s + ": " + (Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1024L + "/" +
	 			(Runtime.getRuntime().totalMemory()/1024L)+"Kb");
	}
	
	
	/**
	 * Called by a CenteringGroup with the id set by showPopup (1), hidePopup (2) or transitionTo
	 * (3).
	 */
	public void finishTransition(int id) {
		if (id == 1) { // popup shown
			transitioning = false;
		} else if (id == 2) { // popup hidden
			currentPopup = null;
			if (pendingPopup != null) {
				// currentPopup is already null here, so showPopup opens the queued popup at once
				// instead of queueing it again.
				showPopup(pendingPopup);
				pendingPopup = null;
			} else if (pendingAlert != null) {
				showAlert(pendingAlert);
				pendingAlert = null;
			}
		} else if (id == 3) { // screen transition finished
			// The incoming screen becomes current, and activateScreen clears transitioning, moves
			// its root back to the origin and sets up its soft keys.
			currentScreen = pendingScreen;
			pendingScreen = null;
			activateScreen();
		}
	}


	/**
	 * Base colours packed as 0xRRGGBB ints; init passes the entry at Config2.paletteIndex to
	 * buildGradient.
	 */
	public static int[] PALETTE = {
		10282364, 8637539, 2716161, 7198657, 6930089, 1271638,
		10132122, 7171437, 3355443, 10139634, 6788075, 22015,
		11918821, 9095894, 55551, 15307925, 14639459, 16711683,
		16761742, 16754264, 16742400, 16700409, 16628470, 16646625
	};
	
	

	// the names other files use for the members above

	public static Image getFocusIndicator() {
		return handPointerImage;
	}

	public static Image getArrowImage() {
		return handPointerImage;
	}

	/**
	 * Returns the current alert, the same value as getAlert.
	 */
	public static TimedDialog getPopupLayer() {
		return currentAlert;
	}

	/**
	 * Logs heap use, tagged with the given label.
	 */
	public static void trackScreen(String s) {
		logMemory(s);
	}

	/**
	 * Only opens the virtual keyboard for the field, exactly as showKeyboard does.
	 */
	public static void setPointerPressed(TextField textField, int yPos, int fieldId) {
		showKeyboard(textField, yPos, fieldId);
	}
}
