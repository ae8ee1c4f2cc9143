/*
 * Runs a background thread that pumps AppState messages every 50 ms, advances timers, GUI widgets,
 * overlays and the hint queue, and then repaints. The overlays (info popup, event list, toast
 * image and notice, spinner, tooltip, ken counter and a full-screen LevelGrid) live in static
 * fields, so any code can show or hide them. paint draws them over the GuiManager screen in a
 * fixed order. Pointer and key input goes to the LevelGrid when one is shown and otherwise to
 * GuiManager. The overlays are bypassed while the unnamed.MainCanvas instance has a mediaSender.
 */
package com.mg.ola;

import java.io.IOException;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import unnamed.AnimatedBanner;
import unnamed.AnimatedSprite;
import unnamed.AppState;
import unnamed.BuddyData;
import unnamed.CameraForm;
import unnamed.StatusIcons;
import unnamed.Config2;
import unnamed.SettingsStore;
import unnamed.CounterLabel;
import unnamed.DelayedTask;
import unnamed.GuiManager;
import unnamed.ImageRegion;
import unnamed.ItemEntryView;
import unnamed.LevelGrid;
import unnamed.MessageQueuePanel;
import unnamed.ObjectList;
import unnamed.StatusBar;
import unnamed.StoreManager;
import unnamed.TermsScreen;
import unnamed.TextField;
import unnamed.Tooltip;
import unnamed.TimeoutTimer;
import unnamed.Widget;
import unnamed.WaitScreen;

/**
 * Main canvas: runs the update loop and draws the overlay screens.
 */
public class MainCanvas extends Canvas implements Runnable {

	private long t1;
	private long t2;
	private boolean running = true;
	private boolean logErrors = true;
	private static AnimatedBanner infoPopup;
	private static MessageQueuePanel listPopup;
	private static Widget toast;
	private static Widget loadingBar;
	/**
	 * Bit mask of callers holding the spinner; each caller passes its own bit to showProgress and
	 * hideProgress.
	 */
	private static int progressOwners;
	private static StatusBar notice;
	private static Tooltip dialog;
	private static LevelGrid pointerScreen;
	private static CounterLabel kenCounter;
	/**
	 * HintQueue sets this to null once every hint has been shown, which stops the ticking in
	 * updateScreens.
	 */
	public static HintQueue hints;
	public static CameraForm cameraScreen;
	/**
	 * DelayedTask items, run one at a time from the head of the list.
	 */
	public static ObjectList pendingEvents = new ObjectList();
	/**
	 * TimeoutTimer items; every one is checked on every frame.
	 */
	public static ObjectList deferredEvents = new ObjectList();
	public static StoreManager chatScreen;
	public static SettingsStore settings;

	/**
	 * The message handler is set before GuiManager starts. The IOException from loading sprites or
	 * settings is only printed. The update thread starts before the first screen is chosen.
	 */
	public MainCanvas(Display display) {
		AppState.getInstance().setMessageHandler(ServerMessageHandler.getInstance());
		try {
			GuiManager.init(display, this, true);
			OnionSprites.loadSpriteSheet();
			settings = new SettingsStore();
			settings.load();
			chatScreen = new StoreManager();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		hints = new HintQueue();
		new Thread(this).start();
		// When the terms flag is not saved yet, the terms screen is shown; otherwise the wait
		// screen is shown.
		if (!settings.getBoolean(SettingsStore.TERMS_ACCEPTED)) {
			new TermsScreen().show();
		} else {
			new WaitScreen().show();
		}
	}

	/**
	 * Drops the overlays so that paint and update skip them; the spinner, its owner mask and the
	 * hint queue are left as they are.
	 */
	public static void clearScreens() {
		infoPopup = null;
		listPopup = null;
		toast = null;
		notice = null;
		dialog = null;
		pointerScreen = null;
		kenCounter = null;
		GuiManager.extraLayer1=null;
	}

	protected void showNotify() {
		// Full-screen mode is applied again each time the canvas becomes visible.
		super.setFullScreenMode(true);
		GuiManager.showNotify();
	}

	protected void hideNotify() {
		GuiManager.reset();
	}

	/**
	 * While a LevelGrid is shown, the unnamed.MainCanvas display is switched off and pointer and
	 * key input goes to the grid.
	 */
	public static void showScreen(LevelGrid screen) {
		unnamed.MainCanvas.getInstance().setDisplayOn(false);
		pointerScreen = screen;
	}

	public static void hideScreen() {
		// Leaving the grid schedules hint 1 to appear after 20 ticks and dismisses hint 4.
		if (hints != null) {
			hints.show(1, 20, false);
			hints.dismiss(4);
		}
		unnamed.MainCanvas.getInstance().setDisplayOn(true);
		pointerScreen = null;
	}

	public static void showMessage(String txt, int x, int y, int w, int h) {
		if (dialog == null) {
			dialog = new Tooltip();
		}
		dialog.show(txt, x, y, w, h);
	}

	public static void showTimedMessage(String txt, int nT, int x, int y,
			int w, int h) {
		// The tooltip is shared, so a new message replaces the current one; nT is then passed to
		// its setTicks.
		showMessage(txt, x, y, w, h);
		dialog.setTicks(nT);
	}

	public static void showMissingInfoAlert(TextField txt) {
		showMessage("Vui lòng điền đầy đủ thông tin!", txt.getX(),
				txt.getY(), txt.getWidth(), txt.getHeight());
	}

	public static void hideMessage() {
		if (dialog != null) {
			dialog.hide();
			dialog = null;
		}
	}

	public static void setLoading(boolean over) {
		if (loadingBar != null) {
			loadingBar.setVisible(over);
		}
	}

	public static void showProgress(int x, int y, int owner) {
		// Adds the owner's bit. The spinner is created once from the platform's spinner frames and
		// reused for later owners.
		progressOwners |= owner;
		if (loadingBar == null) {
			loadingBar = new AnimatedSprite(
					GameState.getPlatform().getSpinnerFrames(), 1, 14);
		}
		loadingBar.setPosition(x, y);
		loadingBar.setTarget(x, y);
		loadingBar.setActive(true);
	}

	public static void hideProgress(int owner) {
		if (loadingBar != null) {
			// XOR flips the owner's bit, and the spinner is dropped only when no bit remains:
			// owners 1 and 2 give 3, and hideProgress(1) leaves 2, so the spinner stays.
			progressOwners ^= owner;
			if (progressOwners == 0) {
				loadingBar = null;
			}
		}
	}

	public static void closeNotice() {
		if (notice != null) {
			notice.hide();
		}
	}

	public static void moveNotice(int dx, int dy) {
		if (notice != null) {
			notice.setValue(dx, dy);
		}
	}

	public static void setInfoPopup(boolean over) {
		if (over) {
			// Created once and placed in the bottom-right corner of the screen.
			if (infoPopup == null) {
				infoPopup = new AnimatedBanner();
				infoPopup.setPosition(Config2.screenWidth - infoPopup.getWidth(),
						Config2.screenHeight - infoPopup.getHeight());
			}
			// The alarm plays on every request with over true while scores[SOUND_ALERTS] is 1,
			// even if the popup already exists; GameState.scores must be set by then.
			if (GameState.scores[SettingsStore.SOUND_ALERTS] == 1) {
				AlertType.ALARM.playSound(Ola5MIDlet.display);
			}
		} else {
			infoPopup = null;
		}
	}

	public static void showToast(String txt, int pX, int pY,
			short i) {
		if (toast == null) {
			int id = -14;
			toast = new ImageRegion(StatusIcons.spriteSheet, StatusIcons.getSrcX(id),
					StatusIcons.getSrcY(id), StatusIcons.getIconWidth(id), StatusIcons.getIconHeight(id));
		}
		toast.setPosition(pX, pY);
		// The toast image starts at (pX, pY), and its target is the bottom centre of the screen.
		toast.setTarget((Config2.screenWidth >> 1), Config2.screenHeight);
		if (notice == null) {
			notice = new StatusBar();
		}
		// The notice widget is reused; its text and argument are replaced and then it is reset.
		notice.setTarget(txt);
		notice.setArg(i);
		notice.reset();
	}

	public static boolean isInfoPopupShown() {
		if (infoPopup != null) {
			return true;
		}
		return false;
	}

	public static boolean isToastShowing() {
		if (notice == null || notice.isVisible())
			return false;
		return true;
	}

	public static void showEvents(ObjectList event) {
		// The panel is created once with 10. Each BuddyData becomes an ItemEntryView in the queue,
		// and the panel is reset after every enqueue.
		if (listPopup == null) {
			listPopup = new MessageQueuePanel(10);
		}
		int n = event.size();
		for (int j = 0; j < n; j++) {
			BuddyData buddy = (BuddyData) event.elementAt(j);
			String name = buddy.getTitle();
			String status = buddy.getStatusText();
			if (buddy.getType() == 2 && status != null && status.length() > 0) {
				name += " - " + status;
			}
			ItemEntryView notif = new ItemEntryView(buddy);
			listPopup.enqueue(notif);
			listPopup.reset();
		}
	}

	public static void showKenCounter(long kens) {
		// kens is used only when the counter is first created; later calls just slide the existing
		// counter in.
		if (kenCounter == null)
			kenCounter = new CounterLabel(kens);
		kenCounter.slideIn();
	}

	public static void openCamera() {
		// A new camera form replaces any earlier one and reports to the unnamed.MainCanvas
		// instance.
		cameraScreen = new CameraForm("Camera",
				"Chụp hình", "Thoát", GameState.cameraEncoding, Config2.cameraLocator());
		cameraScreen.setListener(unnamed.MainCanvas.getInstance());
		Ola5MIDlet.display.setCurrent(cameraScreen);
	}

	public static void closeCamera() {
		// The reference is cleared first, so updateScreens stops polling for captures. The method
		// then returns to this canvas, clears the GUI, hides the keyboard and asks for garbage
		// collection.
		cameraScreen = null;
		Ola5MIDlet.showMainCanvas();
		GuiManager.clearAll();
		GuiManager.hideKeyboard();
		System.gc();
	}

	protected void paint(Graphics g) {
		// When GuiManager.paint returns false, no overlay is drawn this frame. Layers drawn later
		// sit on top, so the tooltip covers everything else.
		if (!GuiManager.paint(g))
			return;
		if (kenCounter != null)
			kenCounter.paint(g, kenCounter.getX(), kenCounter.getY());
		if (pointerScreen != null)
			pointerScreen.paint(g, pointerScreen.getX(), pointerScreen.getY());
		if (infoPopup != null)
			infoPopup.paint(g, infoPopup.getX(), infoPopup.getY());
		if (listPopup != null)
			listPopup.paint(g, listPopup.getX(), listPopup.getY());
		if (toast != null)
			toast.paint(g, toast.getX(), toast.getY());
		if (notice != null)
			notice.paint(g, notice.getX(), notice.getY());
		if (loadingBar != null)
			loadingBar.paint(g, loadingBar.getX(), loadingBar.getY());
		if (dialog != null)
			dialog.paint(g, dialog.getX(), dialog.getY());

	}

	private void updateScreens() {
		// Each frame processes incoming and then outgoing messages before timers, GUI, overlays
		// and hints are updated.
		AppState.getInstance().processIncoming();
		AppState.getInstance().processOutgoing();

		// The count is read once. Walking from the end keeps the lower indices valid when a timer
		// removes itself.
		int n = deferredEvents.size();
		for (int i = n - 1; i >= 0; i--) { // a timer that runs out removes itself
			((TimeoutTimer) deferredEvents.elementAt(i)).checkTimeout();
		}

		GuiManager.update();
		if (cameraScreen != null)
			cameraScreen.processPendingCapture();
		if (kenCounter != null)
			kenCounter.update();
		if (pointerScreen != null)
			pointerScreen.update();
		if (infoPopup != null)
			infoPopup.update();
		if (listPopup != null)
			listPopup.update();
		if (toast != null)
			toast.update();
		if (notice != null)
			notice.update();
		if (loadingBar != null)
			loadingBar.update();
		if (dialog != null)
			dialog.update();
		if (hints != null)
			hints.tick();

		// Only the head DelayedTask is ticked each frame, and it is removed when tick returns
		// true, so queued tasks run strictly one after another.
		if (pendingEvents.size() > 0) {
			if (((DelayedTask) pendingEvents.elementAt(0)).tick()) {
				pendingEvents.removeElementAt(0);
			}
		}
	}

	protected void pointerPressed(int x, int y) {
		// While the unnamed.MainCanvas instance has a mediaSender, the info popup and the grid are
		// skipped and GuiManager gets the tap.
		boolean floating = unnamed.MainCanvas.getInstance().mediaSender != null;
		boolean handled = false;
		if (infoPopup != null && !floating) {
			// A tap that the info popup handles goes no further.
			handled = infoPopup.handlePointer(x, y);
		}
		if (!handled) {
			if (pointerScreen != null && !floating) {
				pointerScreen.pointerPressed(x, y);
			} else {
				GuiManager.pointerPressed(x, y);
			}
		}
	}

	protected void pointerReleased(int x, int y) {
		boolean floating = unnamed.MainCanvas.getInstance().mediaSender != null;

		// The grid receives pointer releases as pointerMove.
		if (pointerScreen != null && !floating) {
			pointerScreen.pointerMove(x, y);
		} else {
			GuiManager.pointerReleased(x, y);
		}
	}

	protected void pointerDragged(int x, int y) {
		GuiManager.pointerDragged(x, y);
	}

	protected void keyPressed(int i) {
		boolean floating = unnamed.MainCanvas.getInstance().mediaSender != null;

		if (pointerScreen != null && !floating) {
			pointerScreen.onKey(i);
		} else if (i == -7 && isInfoPopupShown() && !floating) {
			unnamed.MainCanvas screen = unnamed.MainCanvas.getInstance();
			screen.openChatTab(ServerMessageHandler.getInstance().getConversations());
			screen.chatTab.closeChat(false);
			screen.showById("1");
			screen.show();
		} else {
			GuiManager.keyPressed(i);
			// The keypad mode is saved once, the first time Config2.keyMapped is true after a key
			// press; keypadModeSaved prevents later writes.
			if (!GameState.keypadModeSaved && Config2.keyMapped && settings != null) {
				settings.setBoolean(SettingsStore.KEYPAD_MODE, Config2.keyMapped);
				settings.save();
				GameState.keypadModeSaved = true;
			}
		}
	}

	protected void keyReleased(int i) {

		boolean floating = unnamed.MainCanvas.getInstance().mediaSender != null;

		// Key releases are ignored entirely while a mediaSender exists.
		if (!floating) {
			GuiManager.keyReleased(i);
		}
	}

	/**
	 * Each pass updates and repaints, then sleeps for the rest of a 50 ms frame: a pass taking 12
	 * ms sleeps 38 ms, and a pass over 50 ms does not sleep. Every Throwable is caught, so a
	 * failed frame does not end the loop, which stops only when running is false.
	 */
	public void run() {
		while (running) {
			try {
				t1 = System.currentTimeMillis();
				updateScreens();
				repaint();
				t2 = System.currentTimeMillis();
				if ((t2 - t1) <= 50) {
					Thread.sleep(50 - (t2 - t1));
				}
			} catch (Throwable ex) {
				if (logErrors) {
					ex.printStackTrace();
				}
			}
		}
	}
}
