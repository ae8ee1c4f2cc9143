package unnamed;

public interface ActionListener2 {
   void onCommand(MenuItem item);
}
