package landevex.core;

/**
 * Two ints kept together.
 */
class IntPair {
	/**
	 * Both fields are final, so a pair never changes once built.
	 */
	public final int first;
	public final int second;

	IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}
}
