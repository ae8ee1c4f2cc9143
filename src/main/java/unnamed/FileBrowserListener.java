/*
 * Receives browsing outcomes; FileBrowser invokes these from its worker thread, not from the
 * thread that called enter.
 */
package unnamed;

public interface FileBrowserListener {
   void onFileTooLarge(FileItem file);

   void onPathOpenFailed(FileItem file);

   void onFileReadFailed(FileItem file);

   void onFileStarted(FileItem file);

   void onFileDataLoaded(FileItem file, String mime, byte[] data);

   void onFilesLoaded(FileItem root);

   void onFileRead(FileItem file, byte[] data);

   void onFileDataReceived(FileItem file, String mime, byte[] data);
}
