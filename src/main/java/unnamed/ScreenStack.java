/*
 * Hosts a stack of child screens and slides between them horizontally, sending show, hide, key,
 * back and menu events to `current`, the top screen. handleSwitch and handleDismiss first offer
 * the change to `parent`. If the parent does not take it, they push or pop here and then either
 * animate through a CenteringGroup, which reports back through finishTransition, or call
 * finishTransition directly and shift all root children by one screen width. The static
 * `transitioning` flag blocks key events during an animated change and is cleared in
 * finishTransition.
 */
package unnamed;

import java.util.Stack;

public class ScreenStack extends BaseScreen implements TransitionListener {

    protected Stack screenStack;

    protected LinearLayout layout;

    protected BaseScreen current;

    /**
     * Static, so it is shared by every stack instance.
     */
    private static boolean transitioning;
    /**
     * Activates the current screen, or this one if there is none.
     */
    protected void onShow() {
        if (current != null) {
            if (current.stage != null) {
                GuiManager.applySoftKeys(current);
            }
            current.onShow();
        } else {
            super.onShow();
        }
    }

    protected void onHide() {
        if (current != null) {
            current.onHide();
        } else {
            super.onHide();
        }
    }

    /**
     * @see BaseScreen#handleKeyEvent(int)
     */
    protected boolean handleKeyEvent(int keyCode) {
        // While a slide is running, keys are consumed so that no screen reacts mid-animation.
        if (transitioning) {
            return true;
        }
        boolean rs = false;
        if (current != null) {
            rs = current.handleKeyEvent(keyCode);
        }
        if (!rs) {
            rs = super.handleKeyEvent(keyCode);
        }
        return rs;
    }

    protected boolean onBackKey() {
        boolean res = false;

        if (current != null) {
            res = current.onBackKey();
        }

        return res;
    }

    protected boolean onMenuKey() {
        boolean res = false;

        if (current != null) {
            res = current.onMenuKey();
        }

        return res;
    }

    public boolean handleSwitch(BaseScreen screen, boolean animate) {
        transitioning = animate;
        boolean pushed = false;

        // Let parent container handle push
        if (parent != null) {
            pushed = parent.handleSwitch(screen, animate);
        }
        if (!pushed) {
            if (screenStack == null) {
                screenStack = new Stack();
            }
            if (layout == null) {
                layout = new LinearLayout(2, true);
            }
            screen.parent = this;
            screenStack.push(screen);
            Widget pushedContent = screen.getRoot();
            // The pushed root becomes the last child; finishTransition(1) depends on this to find
            // the previous screen second from the end.
            rootWidget.addChild(pushedContent);
            layout.setBounds(0, rootWidget.getChild(0).getX(), 0, 0);
            layout.layoutItems(rootWidget);
            logState("LayOut");
            current = screen;
            if (animate) {
                CenteringGroup centered = new CenteringGroup();
                int into = rootWidget.getChildCount();
                for (int i = 0; i < into; i++) {
                    centered.addChild(rootWidget.getChild(i));
                }
                centered.setPendingId(1);
                centered.setListener(this);
                // The target of minus one screen width slides every child left, bringing the new
                // screen into view; pendingId 1 is passed back to finishTransition.
                centered.setTarget(-Config2.screenWidth, 0);
                centered.onLayout();
            } else {
                // Without animation, the transition is completed first, and then every child is
                // moved left by the same screen width the animation would use.
                finishTransition(1);
                int into = rootWidget.getChildCount();
                for (int i = 0; i < into; i++) {
                    Widget wdg = rootWidget.getChild(i);
                    wdg.setPosition(wdg.getX()-Config2.screenWidth, 0);
                }
            }
            pushed = true;
        }
        return pushed;
    }

    private void logState(String s) {
        System.out.println("["+s+"]");
        int cnt = rootWidget.getChildCount();
        for (int i=0;i<cnt;i++) {
            Widget wdg = rootWidget.getChild(i);
            System.out.println("[x"+i+"] : "+wdg.getX());
        }
    }
    public boolean handleDismiss(boolean animate) {
        transitioning = animate;
        boolean popped = false;

        // Let parent container handle pop
        if (parent != null) {
            popped = parent.handleDismiss(animate);
        }
        if (!popped) {
            // Requires an earlier push; java.util.Stack throws EmptyStackException when it is
            // empty.
            screenStack.pop();
            current = screenStack.isEmpty() ? null
                    : (BaseScreen) screenStack.lastElement();

            if (animate) {
                CenteringGroup centered = new CenteringGroup();
                int into = rootWidget.getChildCount();
                for (int i = 0; i < into; i++) {
                    centered.addChild(rootWidget.getChild(i));
                }
                centered.setPendingId(2);
                centered.setListener(this);
                centered.setTarget(Config2.screenWidth, 0);
                centered.onLayout();
            } else {
                // finishTransition(2) removes the popped root first, so only the remaining
                // children are shifted right by one screen width.
                finishTransition(2);
                int into = rootWidget.getChildCount();
                for (int i = 0; i < into; i++) {
                    Widget wdg = rootWidget.getChild(i);
                    wdg.setPosition(wdg.getX()+Config2.screenWidth, 0);
                }
            }
            popped = true;
        }

        return popped;
    }

    public void finishTransition(int id) {
        transitioning = false;
        // Id 2 (pop) removes the last root child and re-enables the one before it. Id 1 (push)
        // hides and disables the child second from the end, which is the previous screen. Both
        // cases then show the new current screen, or this stack when none is left.
        if (id == 2) {
            int last = rootWidget.getChildCount() - 1;
            rootWidget.removeChildAt(last);
            Widget lastBeforeLast = rootWidget.getChild(rootWidget.getChildCount() - 1);
            lastBeforeLast.setVisible(true);
            lastBeforeLast.setEnabled(true);
        } else  if (id == 1){
            Widget oldScreen = rootWidget.getChild(rootWidget.getChildCount() - 2);
            oldScreen.setVisible(false);
            oldScreen.setEnabled(false);
        }
        if (current != null) {
            if (current.stage!= null) {
                GuiManager.applySoftKeys(current);
            }
            current.onShow();
        } else {
            this.onShow();
        }
        logState("PushDone");
    }
}
