package unnamed;

public interface Navigable {
   void onKey(int key);
}
