package unnamed;

public interface TileListener {
   void onDown(Container container, int x, int y);

   void onUp(Container container, int x, int y);

   void onDrag(Container container, int x, int y);

   void onRelease(Container container, int x, int y);
}
