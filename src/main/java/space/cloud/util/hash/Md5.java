package space.cloud.util.hash;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 digests as lowercase hex text, the form the rule database stores package names in.
 */
public class Md5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * The bytes of a digest as lowercase hex; null gives null.
     */
    public static String toMD52(byte[] digest) {
        if (digest == null) {
            return null;
        }
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // High nibble first; & 0xf undoes the sign extension of negative bytes, so byte -85
            // (0xAB) gives "a" then "b".
            out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[digest[i] & 0xf];
        }
        return new String(out);
    }

    /**
     * The MD5 of the text's UTF-8 bytes, as hex.
     */
    public static String hash(String text) {
        // A null text throws inside the try and also gives null.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toMD52(md.digest(text.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            return null;
        }
    }
}
