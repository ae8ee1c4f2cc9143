/*
 * Rewrites colours in place in the palette chunk of PNG bytes, and at class load fills a 360-entry
 * hue table and six bit flags. replacePaletteColors locates the palette, works out an optional
 * transparent entry, recolours each matching entry at most once and writes a fresh CRC for the
 * chunk.
 */
package unnamed;

public class PngRecolor {
  static final char[] HEX_DIGITS = {
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
  };
  static int[] HUE_RGB_TABLE = new int[360];
  public static int FLAG_1;
  public static int FLAG_2;
  public static int FLAG_3;
  public static int FLAG_4;
  public static int FLAG_5;
  public static int FLAG_6;
  public static int ALL_FLAGS;

  /**
   * Places r, g and b in bytes 1 to 3 of a four-byte array, leaving byte 0 at zero, and converts
   * that array with ByteCodec.toInt.
   */
  static int packRgb(byte r, byte g, byte bl) {
    byte[] bytes = new byte[4];
    bytes[1] = r;
    bytes[2] = g;
    bytes[3] = bl;

    return packBytes(bytes);
  }

  static int packBytes(byte[] bytes) {
    return ByteCodec.toInt(bytes);
  }

  /**
   * Returns true only if some palette entry was replaced. When both arrays are given and every
   * fromColors[i] equals toColors[i], it returns false at once. Any exception, such as a null
   * fromColors or an index outside data, prints a stack trace and returns false.
   */
  public static boolean replacePaletteColors(byte[] data, int[] fromColors, int[] toColors) {
    if (fromColors != null && toColors != null) {
      boolean differ = false;

      for (int i = 0; i < fromColors.length; i++) {
        if (fromColors[i] != toColors[i]) {
          differ = true;
          break;
        }
      }

      if (!differ) {
        return false;
      }
    }

    boolean changed = false;
    int paletteLength = 0;
    int paletteOffset = 0;

    try {
      int limit = data.length - 4;

      // Find the "PLTE" chunk type; the chunk length is stored in the 4 bytes before it.
      for (int i = 0; i < limit; i++) {
        if (data[i] == 80 && data[i + 1] == 76 && data[i + 2] == 84 && data[i + 3] == 69) {
          paletteOffset = i;
          paletteLength = ByteCodec.toInt(data[i - 4], data[i - 3], data[i - 2], data[i - 1]);
          break;
        }
      }

      if (paletteLength == 0) {
        return false; // no palette chunk (a truecolour image): nothing to recolour
      }

      int transparentIndex = -1;

      try {
        // A "tRNS" chunk directly following the palette chunk.
        int probe = paletteOffset + 12 + paletteLength;

        if (data[probe] == 116 && data[probe + 1] == 82 && data[probe + 2] == 78
            && data[probe + 3] == 83) {
          // The tRNS length minus one, which is the last palette entry its alpha list covers.
          transparentIndex = ByteCodec.toInt(data[probe - 4], data[probe - 3], data[probe - 2],
              data[probe - 1]);
          transparentIndex--;
        }
      } catch (Exception probeError) {
        transparentIndex = -1;
      }

      // The transparent entry is kept only when at least two palette entries are pure white (255,
      // 255, 255); otherwise no entry is excluded.
      if (transparentIndex >= 0) {
        int whiteCount = 0;
        int i = paletteOffset + 4;

        for (int end = paletteOffset + 4 + paletteLength; i < end; i += 3) {
          byte b1 = data[i];
          byte b2 = data[i + 1];
          byte b3 = data[i + 2];

          if ((b1 & 0xff) == 255 && (b2 & 0xff) == 255 && (b3 & 0xff) == 255) {
            whiteCount++;
          }
        }

        if (whiteCount < 2) {
          transparentIndex = -1;
        }
      }

      // One flag per palette entry. Clearing it after a replacement stops a later pair from
      // changing the same entry again, so fromColors {A, B} with toColors {B, C} turns A into B,
      // not C.
      boolean[] matched = new boolean[paletteLength / 3];

      for (int i = 0; i < matched.length; i++) {
        matched[i] = true;
      }

      for (int i = 0; i < fromColors.length; i++) {
        // Colours are 0xRRGGBB ints: 0x3366CC gives the bytes 0x33, 0x66 and 0xCC.
        byte fromR = (byte) ((fromColors[i] & 16711680) >> 16);
        byte fromG = (byte) ((fromColors[i] & 0xff00) >> 8);
        byte fromB = (byte) (fromColors[i] & 255);
        int start = paletteOffset + 4;

        for (int j = start; j < start + paletteLength; j += 3) {
          if ((j - start) / 3 != transparentIndex && matched[(j - start) / 3]
              && data[j] == fromR
              && data[j + 1] == fromG
              && data[j + 2] == fromB) {
            data[j] = (byte) ((toColors[i] & 16711680) >> 16);
            data[j + 1] = (byte) ((toColors[i] & 0xff00) >> 8);
            data[j + 2] = (byte) (toColors[i] & 255);
            matched[(j - start) / 3] = false;
            changed = true;
          }
        }
      }

      // Recompute the CRC over chunk type and palette data and write it after the chunk.
      byte[] crcInput = new byte[4 + paletteLength];

      for (int i = 0; i < paletteLength + 4; i++) {
        crcInput[i] = data[paletteOffset + i];
      }

      Crc32Util.reset();
      long crc = Crc32Util.checksum(crcInput);

      for (int i = 3; i >= 0; i--) {
        data[paletteOffset + 4 + paletteLength + 3 - i] = (byte) (crc >> 8 * i & 0xffL);
      }
      return changed;
    } catch (Exception ex) {
      ex.printStackTrace();
      return false;
    }
  }

  static {
    // Six 60-degree segments, each holding one channel at 255 (byte -1) and one channel rising or
    // falling: red to yellow, yellow to green, green to cyan, cyan to blue, blue to magenta, and
    // magenta back toward red. At i = 30 the ramp is 30 * 255 / 60 = 127. The <= 60 loops rewrite
    // each boundary entry with the same colour.
    for (int i = 0; i <= 60; i++) {
      int r = -1;
      int g = (byte) (i * 255 / 60);
      int b = 0;
      HUE_RGB_TABLE[0 + i] = packRgb((byte) r, (byte) g, (byte) b);
    }

    for (int i = 0; i <= 60; i++) {
      int r = (byte) (255 - i * 255 / 60);
      int g = -1;
      int b = 0;
      HUE_RGB_TABLE[60 + i] = packRgb((byte) r, (byte) g, (byte) b);
    }

    for (int i = 0; i <= 60; i++) {
      int r = 0;
      int g = -1;
      int b = (byte) (i * 255 / 60);
      HUE_RGB_TABLE[120 + i] = packRgb((byte) r, (byte) g, (byte) b);
    }

    for (int i = 0; i <= 60; i++) {
      int r = 0;
      int g = (byte) (255 - i * 255 / 60);
      int b = -1;
      HUE_RGB_TABLE[180 + i] = packRgb((byte) r, (byte) g, (byte) b);
    }

    for (int i = 0; i <= 60; i++) {
      int r = (byte) (i * 255 / 60);
      int g = 0;
      int b = -1;
      HUE_RGB_TABLE[240 + i] = packRgb((byte) r, (byte) g, (byte) b);
    }

    for (int i = 0; i < 60; i++) {
      int r = -1;
      int g = 0;
      int b = (byte) (255 - i * 255 / 60);
      HUE_RGB_TABLE[300 + i] = packRgb((byte) r, (byte) g, (byte) b);
    }

    // Single-bit flags from 1 to 32; ALL_FLAGS combines them as 63.
    FLAG_1 = 1;
    FLAG_2 = 2;
    FLAG_3 = 4;
    FLAG_4 = 8;
    FLAG_5 = 16;
    FLAG_6 = 32;
    ALL_FLAGS = FLAG_1 | FLAG_2 | FLAG_3 | FLAG_4 | FLAG_5 | FLAG_6;
  }
}
