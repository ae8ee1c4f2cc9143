/*
 * Works out the name, parent and media type from the stored path string alone, without touching
 * the file system; getChildren returns only what setChildren stored.
 */
package unnamed;

// A file or folder of the phone's file system ("file:///E:/photo/a.jpg"; folders end with '/').
// Its media type comes from the extension: 1 image, 2 audio, 3 video, 0 other.
public class FileItem {
   public static final String[] IMAGE_EXTENSIONS = new String[]{".jpg", ".jpeg", ".png", ".gif", ".bmp"};
   public static final String[] AUDIO_EXTENSIONS = new String[]{".mp3", ".amr", ".wav", ".mid", ".midi", ".aac"};
   public static final String[] VIDEO_EXTENSIONS = new String[]{".3gp", ".mp4", ".mpg", ".avi"};
   private String path;
   private FileItem[] children;

   public FileItem(String path) {
      this.path = path;
   }

   public String getPath() {
      return this.path;
   }

   public String getName() {
      int end = this.isDirectory() ? this.path.length() - 1 : this.path.length();
      return this.path.substring(this.path.lastIndexOf('/', end - 1) + 1, end);
   }

   public boolean isDirectory() {
      return this.path.endsWith("/");
   }

   // the root lists the memory roots: "file:///" itself
   public boolean isRoot() {
      return this.path.equals("file:///");
   }

   public String getParentPath() {
      int end = this.isDirectory() ? this.path.length() - 1 : this.path.length();
      return this.path.substring(0, this.path.lastIndexOf('/', end - 1) + 1);
   }

   public short getType() {
      if(this.isDirectory()) {
         return 0;
      }

      // Lower-casing lets ".JPG" match; image is tested first, then audio and then video, so the
      // first matching list decides.
      String name = this.path.toLowerCase();
      if(endsWithAny(name, IMAGE_EXTENSIONS)) {
         return 1;
      }

      if(endsWithAny(name, AUDIO_EXTENSIONS)) {
         return 2;
      }

      return (short)(endsWithAny(name, VIDEO_EXTENSIONS) ? 3 : 0);
   }

   private static boolean endsWithAny(String name, String[] extensions) {
      for(int i = 0; i < extensions.length; ++i) {
         if(name.endsWith(extensions[i])) {
            return true;
         }
      }

      return false;
   }

   public FileItem[] getChildren() {
      return this.children;
   }

   public void setChildren(FileItem[] children) {
      this.children = children;
   }
}
