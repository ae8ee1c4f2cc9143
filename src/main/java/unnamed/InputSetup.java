package unnamed;

// startup of the key tables (GuiManager.init)
public class InputSetup {
   public static void init() {
      KeyMapper.init();
   }
}
