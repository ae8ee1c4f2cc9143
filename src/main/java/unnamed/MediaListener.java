/*
 * Callbacks for media loading: a size error, read chunks, finished data and closing.
 */
package unnamed;

public interface MediaListener {
   void showSizeError();

   void onChunkRead(int mediaType, byte[] data, int page, int pageSize);

   void onMediaClosedAndClear();

   void onDataReady(int row, byte[] data);

   void onDataChunk(int atRow, byte[] buffer, int read, int i);
}
