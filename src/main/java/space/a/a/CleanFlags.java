/*
 * Static tests of whether bit 0x10 or bit 0x20 is set in an int flag word.
 */
package space.a.a;

public class CleanFlags {
	public static boolean isFlag10Set(int flags) {
		return ((flags & 0x00000010) != 0);
	}

    public static boolean isFlag20Set(int flags) {
        return ((flags & 0x00000020) != 0);
    }
}
