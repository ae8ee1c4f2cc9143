package unnamed;

// A media reference found in a message or status text: the media url, its type (1 image, 2 audio, 3 video)
// and its status ('0', '1', '2').
public class MediaRef {
   public String url;
   public int mediaType;
   public char mediaStatus;

   // TODO: the server's media path format is unknown; the type is taken from the file extension.
   public void parse(String path) {
      this.url = path;
      this.mediaType = new FileItem(path).getType();
   }
}
