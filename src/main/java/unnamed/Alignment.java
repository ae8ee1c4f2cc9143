package unnamed;

// the focus movers of a line of children, as the layouts and rows ask for them
public class Alignment {
   public static InputHandler of(int type) {
      return InputHandlerFactory.create(type);
   }
}
