/*
 * Loads images and raw bytes from resources, either as plain .png files or in a packed format
 * (extension .mg by default) whose first four bytes hold a length. For packed data the header is
 * read, an array of that length is allocated, the rest of the stream is read in after the first
 * four slots, those slots are filled with pngSignature, and the bytes go to Image.createImage.
 * loadImage picks the format by useNativePng.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class ImageLoader {
   public static boolean useNativePng = false;
   public static String extension = ".mg";
   private static byte[] pngSignature = new byte[]{(byte)137, (byte)80, (byte)78, (byte)71};

   private static Image decodeMgImage(String name) {
      String path = new StringBuffer(String.valueOf(name)).append(extension).toString();

      try {
         InputStream stream = ImageLoader.class.getResourceAsStream(path);
         // The file starts with the image length in place of the PNG signature.
         byte[] header = new byte[pngSignature.length];
         stream.read(header, 0, header.length);
         // The length covers the whole image including the four header slots, since the same value
         // sizes data and is passed to createImageRange.
         int length = ByteCodec.readLength(header);
         byte[] data = new byte[length];
         RecordStoreUtil.readFully(stream, data, pngSignature.length);
         stream.close();
         stream = null;

         for(int i = 0; i < pngSignature.length; ++i) {
            data[i] = pngSignature[i];
         }

         return createImageRange(data, 0, length);
      } catch (Exception e) {
         System.out.println(new StringBuffer("[ERROR] Create image: ").append(path).toString());
         e.printStackTrace();
         return null;
      }
   }

   private static Image loadPngImage(String name) {
      String path = new StringBuffer(String.valueOf(name)).append(".png").toString();

      try {
         return Image.createImage(path);
      } catch (Throwable e) {
         System.out.println(new StringBuffer("[ERROR] Create image: ").append(path).toString());
         e.printStackTrace();
         return null;
      }
   }

   public static byte[] loadBytes(String name) {
      return loadBytesFrom(new StringBuffer(String.valueOf(name)).append(extension).toString(), true);
   }

   public static byte[] loadBytesFrom(String path, boolean encoded) {
      // offset is where reading starts in data: 4 once the header slots are filled for packed
      // data, 0 for plain data.
      byte offset = 0;
      byte[] data = (byte[])null;

      try {
         InputStream stream = ImageLoader.class.getResourceAsStream(path);
         if(encoded) {
            byte[] header = new byte[pngSignature.length];
            stream.read(header, 0, header.length);
            data = new byte[ByteCodec.readLength(header)];

            for(int i = 0; i < pngSignature.length; ++i) {
               data[i] = pngSignature[i];
            }

            offset = 4;
         } else {
            // Plain data is sized by stream.available(), so the result is only as long as the
            // stream reports at that moment.
            data = new byte[stream.available()];
         }

         RecordStoreUtil.readFully(stream, data, offset);
         stream.close();
         stream = null;
      } catch (Exception e) {
         e.printStackTrace();
      }

      return data;
   }

   public static Image createImage(byte[] data) {
      return data == null?null:createImageRange(data, 0, data.length);
   }

   public static Image createImageRange(byte[] data, int offset, int length) {
      if(data == null) {
         return null;
      } else {
         try {
            return Image.createImage(data, offset, length);
         } catch (Throwable e) {
            e.printStackTrace();
            return null;
         }
      }
   }

   public static Image loadMgImage(String name) {
      return decodeMgImage(name);
   }

   public static Image loadImage(String name) {
      return useNativePng?loadPngImage(name):decodeMgImage(name);
   }
}
