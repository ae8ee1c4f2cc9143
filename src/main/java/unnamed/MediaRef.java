package unnamed;

// A media reference found in a message or status text: the media url, its type (1 image, 2 audio, 3 video)
// and its status ('0', '1', '2').
public class MediaRef {
   public String url;
   public int mediaType;
   public char mediaStatus;

   /**
    * Sets only url and type; mediaStatus is left unchanged.
    */
   public void parse(String path) {
      this.url = path;
      this.mediaType = new FileItem(path).getType();
   }
}
