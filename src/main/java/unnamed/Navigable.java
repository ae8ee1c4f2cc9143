package unnamed;

public interface Navigable {
   void finishTransition(int id);
}
