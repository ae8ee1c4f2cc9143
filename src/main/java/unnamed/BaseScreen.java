/*
 * Holds one screen of the interface: a root widget sized to the whole display that receives paint,
 * update, key and pointer calls, plus an optional parent screen. Navigation calls (close,
 * showScreen, handleSwitch, handleDismiss, propagateRoot) defer to the parent when one is set, so
 * a nested screen acts through its enclosing one, while GuiManager performs the actual switch or
 * transition. Key events try the root widget first and fall back to the screen's own back, menu
 * and select hooks. The second half maps the names other callers use onto these methods.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BaseScreen {
   /**
    * Enclosing screen; when set, navigation requests and root changes are routed to it instead of
    * being handled here.
    */
   protected BaseScreen parent;
   /**
    * Receives every paint, update and input call; every method here that uses it checks for null
    * first, so a screen with a null root simply ignores input.
    */
   protected unnamed.Widget rootWidget = new unnamed.Widget();
   /**
    * Container passed to GuiManager.layoutSoftKeys; created on the first setCommands call and
    * reused after that.
    */
   protected unnamed.Widget stage;
   protected unnamed.Widget leftCommand;
   protected unnamed.Widget rightCommand;
   protected unnamed.Widget midCommand;

   public BaseScreen() {
      // The default root covers the full display as given by Config2.
      this.rootWidget.setBounds(new Rect(0, 0, Config2.screenWidth, Config2.screenHeight));
   }

   /**
    * Asks GuiManager to switch to the parent when one is set, otherwise to this screen itself;
    * only one level is looked at here.
    */
   public void close() {
      if (this.parent != null) {
         GuiManager.switchScreen(this.parent);
      } else {
         GuiManager.switchScreen(this);
      }

   }

   /**
    * Same choice of target as close, but goes through GuiManager.transitionTo with the given
    * transition value.
    */
   public void showScreen(int transition) {
      if (this.parent != null) {
         GuiManager.transitionTo(this.parent, transition);
      } else {
         GuiManager.transitionTo(this, transition);
      }

   }

   /**
    * Each screen passes the request to its parent, so the decision is made by an overriding screen
    * or at the top of the chain, where a screen without a parent answers false.
    */
   public boolean handleSwitch(BaseScreen next, boolean flag) {
      return this.parent != null ? this.parent.handleSwitch(next, flag) : false;
   }

   /**
    * Same upward delegation as handleSwitch.
    */
   public boolean handleDismiss(boolean flag) {
      return this.parent != null ? this.parent.handleDismiss(flag) : false;
   }

   /**
    * The three widgets are kept and laid out into stage by GuiManager.
    */
   public void setCommands(unnamed.Widget left, unnamed.Widget right, unnamed.Widget middle) {
      this.leftCommand = left;
      this.rightCommand = right;
      this.midCommand = middle;
      if (this.stage == null) {
         this.stage = new unnamed.Widget();
      }

      GuiManager.layoutSoftKeys(this, this.stage, left, right, middle);
   }

   /**
    * Focusing the root makes setFocused descend to its focused or first focusable child, so a
    * shown screen has a focus path at once.
    */
   protected void onShow() {
      if (this.rootWidget != null) {
         this.rootWidget.setFocused(true);
      }

   }

   protected void onHide() {
      if (this.rootWidget != null) {
         this.rootWidget.setFocused(false);
      }

   }

   /**
    * The root is painted at its own bounds origin, which for the default root is the screen's
    * top-left corner.
    */
   void paintScreen(Graphics g) {
      if (this.rootWidget != null) {
         Rect bounds = this.rootWidget.bounds;
         this.rootWidget.paint(g, bounds.x, bounds.y);
      }

   }

   void updateScreen() {
      if (this.rootWidget != null) {
         this.rootWidget.update();
      }

   }

   protected boolean onBackKey() {
      return false;
   }

   protected boolean onMenuKey() {
      return false;
   }

   protected boolean onSelectKey() {
      return false;
   }

   /**
    * Key order: the root widget's focus path first; only a key it leaves unhandled reaches the
    * screen hooks, -6 to onBackKey, -7 to onMenuKey, and -5 or 10 to onSelectKey. Any other
    * unhandled key, or a null root, gives false.
    */
   protected boolean handleKeyEvent(int key) {
      boolean handled = false;
      if (this.rootWidget != null) {
         handled = this.rootWidget.handleKey(key);
         if (!handled) {
            if (key == -6) {
               return this.onBackKey();
            }

            if (key == -7) {
               return this.onMenuKey();
            }

            if (key == -5 || key == 10) {
               return this.onSelectKey();
            }
         }
      }

      return handled;
   }

   /**
    * Unlike handleKeyEvent, the pass methods forward to a single root widget entry point with no
    * fallback to the screen hooks.
    */
   protected boolean passKey(int key) {
      return this.rootWidget != null ? this.rootWidget.sendKey(key) : false;
   }

   protected boolean passKeyToRoot(int key) {
      return this.rootWidget != null ? this.rootWidget.handleKey(key) : false;
   }

   protected boolean passBack() {
      return this.rootWidget != null ? this.rootWidget.dispatchBack() : false;
   }

   protected boolean passPress(int x, int y) {
      return this.rootWidget != null ? this.rootWidget.pressAt(x, y) : false;
   }

   protected boolean passMove(int x, int y) {
      return this.rootWidget != null ? this.rootWidget.pointerMove(x, y) : false;
   }

   protected boolean passPointer(int x, int y) {
      boolean handled = false;
      if (this.rootWidget != null) {
         handled = this.rootWidget.handlePointer(x, y);
      }

      return handled;
   }

   protected boolean passRegion(int x1, int y1, int x2, int y2) {
      return this.rootWidget != null ? this.rootWidget.handleRegion(x1, y1, x2, y2) : false;
   }

   /**
    * The new root keeps its own bounds; the default full-screen bounds are not copied over.
    */
   public void setRoot(unnamed.Widget root) {
      this.rootWidget = root;
      this.propagateRoot(root);
   }

   /**
    * In this class it only walks up the parent chain; an ancestor that overrides it can react to
    * the new root.
    */
   void propagateRoot(unnamed.Widget root) {
      if (this.parent != null) {
         this.parent.propagateRoot(root);
      }

   }

   public unnamed.Widget getRoot() {
      return this.rootWidget;
   }

   // the names the callers use for close(), showScreen(int), setCommands and the others above

   public void show() {
      this.close();
   }

   public void open() {
      this.close();
   }

   public void refresh() {
      this.close();
   }

   public void reloadScreen() {
      this.close();
   }

   public void handleEvent(int transition) {
      this.showScreen(transition);
   }

   public void navigateTo(int transition) {
      this.showScreen(transition);
   }

   public void goToScreen(int transition) {
      this.showScreen(transition);
   }

   public void selectTab(int transition) {
      this.showScreen(transition);
   }

   public void setState(int transition) {
      this.showScreen(transition);
   }

   public void closeWithCode(int transition) {
      this.showScreen(transition);
   }

   public void dispatchAction(int transition) {
      this.showScreen(transition);
   }

   public void startTimer(int transition) {
      this.showScreen(transition);
   }

   /**
    * Shares its name with the key hook onBackKey() but takes a transition and navigates through
    * showScreen instead of handling a key.
    */
   public void onBackKey(int transition) {
      this.showScreen(transition);
   }

   public void setSoftKeys(unnamed.Widget left, unnamed.Widget right, unnamed.Widget middle) {
      this.setCommands(left, right, middle);
   }

   public void setHeader(unnamed.Widget left, unnamed.Widget right, unnamed.Widget middle) {
      this.setCommands(left, right, middle);
   }

   public void openTabWithIcons(unnamed.Widget left, unnamed.Widget right, unnamed.Widget middle) {
      this.setCommands(left, right, middle);
   }

   public unnamed.Widget getContent() {
      return this.getRoot();
   }

   public void setContent(unnamed.Widget root) {
      this.setRoot(root);
   }

   public boolean push(BaseScreen next, boolean flag) {
      return this.handleSwitch(next, flag);
   }

   public boolean showChild(BaseScreen next, boolean flag) {
      return this.handleSwitch(next, flag);
   }

   public boolean pop(boolean flag) {
      return this.handleDismiss(flag);
   }

   /**
    * These package-private entry points each map to one of the lifecycle, input or paint methods
    * above.
    */
   void onEnter() {
      this.onShow();
   }

   void onLeave() {
      this.onHide();
   }

   boolean onKey(int key) {
      return this.handleKeyEvent(key);
   }

   /**
    * Skips the fallback to the screen hooks that onKey applies.
    */
   boolean onHeldKey(int key) {
      return this.passKeyToRoot(key);
   }

   boolean onKeyReleased(int key) {
      return this.passKey(key);
   }

   boolean onLongPress() {
      return this.passBack();
   }

   boolean handlePointerFire(int x, int y) {
      return this.passPointer(x, y);
   }

   boolean handlePointerLongFire(int x, int y) {
      return this.passPress(x, y);
   }

   boolean onPointerRelease(int x, int y) {
      return this.passMove(x, y);
   }

   boolean onPointerDrag(int x1, int y1, int x2, int y2) {
      return this.passRegion(x1, y1, x2, y2);
   }

   void paint(Graphics g) {
      this.paintScreen(g);
   }

   void update() {
      this.updateScreen();
   }

   boolean clickMiddle() {
      return this.onBackKey();
   }

   boolean clickRight() {
      return this.onSelectKey();
   }

   boolean clickExtra() {
      return this.onMenuKey();
   }
}
