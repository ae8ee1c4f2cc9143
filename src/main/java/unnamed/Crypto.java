/*
 * XORs each byte with key[i % key.length], so the same operation with the same key undoes it;
 * decrypt XORs again and turns the bytes back into text.
 */
package unnamed;

/**
 * Symmetric XOR cipher over the UTF-8 bytes of a text.
 */
public class Crypto {

    public static byte[] encrypt(byte[] key, String plain) {
        // A null text encrypts as empty.
        return xor(key, StringUtil.toBytes(plain == null ? "" : plain));
    }

    public static String decrypt(byte[] key, byte[] data) {
        return StringUtil.fromBytes(xor(key, data));
    }

    private static byte[] xor(byte[] key, byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // An empty key throws ArithmeticException whenever the data is not empty.
            result[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return result;
    }

}
