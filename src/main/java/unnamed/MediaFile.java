package unnamed;

// A media file record: upload/download result, media store row or game icon.
public class MediaFile {
   /**
    * Only the url sits behind accessors; the other fields are public.
    */
   private String url;
   public int kind;
   public char status;
   public byte[] imageData;
   public long time;
   public String text;

   public String getUrl() {
      return this.url;
   }

   public void setUrl(String url) {
      this.url = url;
   }
}
