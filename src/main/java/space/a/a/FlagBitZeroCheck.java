/*
 * Same lowest-bit test as FlagBitZero; it gives true for any odd flags value.
 */
package space.a.a;

public class FlagBitZeroCheck {
    public static boolean isBit0Set(int flags) {
        return ((flags & 0x00000001) != 0);
    }
}
