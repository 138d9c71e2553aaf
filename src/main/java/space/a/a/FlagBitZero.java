/*
 * Static test of whether the lowest bit of an int flag word is set.
 */
package space.a.a;

public class FlagBitZero {
	public static boolean isBit0Set(int flags) {
		return ((flags & 0x00000001) != 0);
	}
}
