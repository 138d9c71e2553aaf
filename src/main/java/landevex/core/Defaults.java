/*
 * Holds a shared IntPair constant whose two values are both zero.
 */
package landevex.core;

class Defaults {
	public static final IntPair EMPTY = new IntPair(0, 0);
}
