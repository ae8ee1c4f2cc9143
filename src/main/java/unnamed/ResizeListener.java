package unnamed;

public interface ResizeListener {
   void resize(int timerId, int seconds);
}
