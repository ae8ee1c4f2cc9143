/*
 * Packs and unpacks ints and longs with the first byte most significant; the readers take four or
 * eight bytes at an offset, and arrays that are too short throw ArrayIndexOutOfBoundsException.
 */
package unnamed;

/**
 * Big-endian conversion between numbers and bytes.
 */
public class ByteCodec {

    public static int toInt(byte b0, byte b1, byte b2, byte b3) {
        // Masking stops sign extension: without it, byte -1 would fill all 32 bits.
        return ((b0 & 0xff) << 24) | ((b1 & 0xff) << 16) | ((b2 & 0xff) << 8) | (b3 & 0xff);
    }

    public static int toInt(byte[] bytes) {
        return toInt(bytes[0], bytes[1], bytes[2], bytes[3]);
    }

    /** Length of an encoded image, stored in place of the PNG signature. */
    public static int readLength(byte[] header) {
        return toInt(header);
    }

    public static int decodeInt(byte[] data, int offset) {
        return toInt(data[offset], data[offset + 1], data[offset + 2], data[offset + 3]);
    }

    public static long decodeLong(byte[] data, int offset) {
        // The low half is masked to unsigned so its sign bit cannot overwrite the high half.
        return ((long) decodeInt(data, offset) << 32) | (decodeInt(data, offset + 4) & 0xffffffffL);
    }

    public static byte[] encodeInt(int value) {
        byte[] result = new byte[4];
        // Fills from the last byte backwards: 258 becomes {0, 0, 1, 2}.
        for (int i = 3; i >= 0; i--) {
            result[i] = (byte) value;
            value >>= 8;
        }
        return result;
    }

    public static byte[] encodeLong(long value) {
        byte[] result = new byte[8];
        for (int i = 7; i >= 0; i--) {
            result[i] = (byte) value;
            value >>= 8;
        }
        return result;
    }

}
