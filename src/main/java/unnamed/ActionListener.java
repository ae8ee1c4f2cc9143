package unnamed;

public interface ActionListener {
   void onTextEvent(int id, String text);
}
