/*
 * Computes the PNG-style CRC-32 from a 256-entry table built on first use. The running value is
 * static, so successive checksum calls continue one CRC across their arrays until reset is called.
 */
package unnamed;

/**
 * CRC-32 as used by PNG chunks.
 */
public class Crc32Util {

    private static int[] table;
    private static int crc = 0xffffffff;

    private static void makeTable() {
        table = new int[256];
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                if ((c & 1) != 0) {
                    c = 0xedb88320 ^ (c >>> 1);
                } else {
                    c = c >>> 1;
                }
            }
            table[n] = c;
        }
    }

    public static void reset() {
        crc = 0xffffffff;
    }

    public static long checksum(byte[] data) {
        if (table == null) {
            makeTable();
        }
        // Resumes from the stored running value, not from a fresh start.
        int c = crc;
        for (int i = 0; i < data.length; i++) {
            c = table[(c ^ data[i]) & 0xff] ^ (c >>> 8);
        }
        crc = c;
        // The final inversion and mask give the unsigned result as a long.
        return (c ^ 0xffffffff) & 0xffffffffL;
    }

}
