package unnamed;

public interface ResizeListener {
   void onTimeout(int timerId, int seconds);
}
