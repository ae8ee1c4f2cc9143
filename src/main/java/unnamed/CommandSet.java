package unnamed;

// the focus movers of a line of children, as the list rows ask for them
public class CommandSet {
   public static InputHandler get(int type) {
      return InputHandlerFactory.create(type);
   }

   public static InputHandler create(int type) {
      return InputHandlerFactory.create(type);
   }

   public static InputHandler forType(int type) {
      return InputHandlerFactory.create(type);
   }
}
