package space.index.util.io;

/**
 * Reads the little-endian numbers of binary index files.
 */
public class ByteUtils {

    /**
     * Little-endian: bytes 01 02 03 04 at offset give 0x04030201. Needs offset + 3 <
     * buffer.length, else ArrayIndexOutOfBoundsException.
     */
    public static int readInt(byte[] buffer, int offset) {
        // Each & 0xff stops a signed byte such as 0x80 from sign-extending over the higher bytes.
        // A top byte of 0x80 or more still gives a negative int.
        return (buffer[offset] & 0xff)
                | (buffer[offset + 1] & 0xff) << 8
                | (buffer[offset + 2] & 0xff) << 16
                | (buffer[offset + 3] & 0xff) << 24;
    }
}
