package unnamed;

import java.util.Stack;

public class ScreenStack extends BaseScreen implements Navigable {

    protected Stack screenStack;

    protected LinearLayout layout;

    protected BaseScreen current;

    private static boolean transitioning;
    /**
     * Activates the current screen, or this one if there is none.
     */
    protected void activate() {
        if (current != null) {
            if (current.displayable != null) {
                GuiManager.applySoftKeys(current);
            }
            current.activate();
        } else {
            super.activate();
        }
    }

    protected void deactivate() {
        if (current != null) {
            current.deactivate();
        } else {
            super.deactivate();
        }
    }

    /**
     * @see BaseScreen#dispatchKey(int)
     */
    protected boolean dispatchKey(int keyCode) {
        if (transitioning) {
            return true;
        }
        boolean rs = false;
        if (current != null) {
            rs = current.dispatchKey(keyCode);
        }
        if (!rs) {
            rs = super.dispatchKey(keyCode);
        }
        return rs;
    }

    protected boolean hasPrevious() {
        boolean res = false;

        if (current != null) {
            res = current.hasPrevious();
        }

        return res;
    }

    protected boolean hasNext() {
        boolean res = false;

        if (current != null) {
            res = current.hasNext();
        }

        return res;
    }

    public boolean push(BaseScreen screen, boolean animate) {
        transitioning = animate;
        boolean pushed = false;

        // Let parent container handle push
        if (parent != null) {
            pushed = parent.push(screen, animate);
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
            Widget pushedContent = screen.getContent();
            content.addChild(pushedContent);
            layout.setBounds(0, content.getChild(0).getX(), 0, 0);
            layout.layoutItems(content);
            logState("LayOut");
            current = screen;
            if (animate) {
                CenteringGroup centered = new CenteringGroup();
                int into = content.getChildCount();
                for (int i = 0; i < into; i++) {
                    centered.addChild(content.getChild(i));
                }
                centered.setPendingId(1);
                centered.setListener(this);
                centered.setTarget(-Config2.slideOffset, 0);
                centered.onLayout();
            } else {
                finishTransition(1);
                int into = content.getChildCount();
                for (int i = 0; i < into; i++) {
                    Widget wdg = content.getChild(i);
                    wdg.moveBy(wdg.getX()-Config2.slideOffset, 0);
                }
            }
            pushed = true;
        }
        return pushed;
    }

    private void logState(String s) {
        System.out.println("["+s+"]");
        int cnt = content.getChildCount();
        for (int i=0;i<cnt;i++) {
            Widget wdg = content.getChild(i);
            System.out.println("[x"+i+"] : "+wdg.getX());
        }
    }
    public boolean pop(boolean animate) {
        transitioning = animate;
        boolean popped = false;

        // Let parent container handle pop
        if (parent != null) {
            popped = parent.pop(animate);
        }
        if (!popped) {
            screenStack.pop();
            current = screenStack.isEmpty() ? null
                    : (BaseScreen) screenStack.lastElement();

            if (animate) {
                CenteringGroup centered = new CenteringGroup();
                int into = content.getChildCount();
                for (int i = 0; i < into; i++) {
                    centered.addChild(content.getChild(i));
                }
                centered.setPendingId(2);
                centered.setListener(this);
                centered.setTarget(Config2.slideOffset, 0);
                centered.onLayout();
            } else {
                finishTransition(2);
                int into = content.getChildCount();
                for (int i = 0; i < into; i++) {
                    Widget wdg = content.getChild(i);
                    wdg.moveBy(wdg.getX()+Config2.slideOffset, 0);
                }
            }
            popped = true;
        }

        return popped;
    }

    public void finishTransition(int id) {
        transitioning = false;
        if (id == 2) {
            int last = content.getChildCount() - 1;
            content.removeChild(last);
            Widget lastBeforeLast = content.getChild(content.getChildCount() - 1);
            lastBeforeLast.setVisible(true);
            lastBeforeLast.setEnabled(true);
        } else  if (id == 1){
            Widget oldScreen = content.getChild(content.getChildCount() - 2);
            oldScreen.setVisible(false);
            oldScreen.setEnabled(false);
        }
        if (current != null) {
            if (current.displayable!= null) {
                GuiManager.applySoftKeys(current);
            }
            current.activate();
        } else {
            this.activate();
        }
        logState("PushDone");
    }
}
