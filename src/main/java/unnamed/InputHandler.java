package unnamed;

public abstract class InputHandler {
   // moves the focus among the owner's children for an arrow key; true if handled
   public abstract boolean handleKey(Widget owner, int key);
}
