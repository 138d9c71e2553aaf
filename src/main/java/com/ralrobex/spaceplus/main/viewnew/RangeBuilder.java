/*
 * One inclusive int range with an attached value, set by chained setters and added to its RangeMap
 * by commit().
 */
package com.ralrobex.spaceplus.main.viewnew;

public class RangeBuilder {
	final RangeMap owner;

	private int min;
	private int max;
	Object value;

	public RangeBuilder(RangeMap owner) {
		this.owner = owner;
	}

	public boolean contains(int value) {
		// Both ends are inclusive; bounds left unset are 0, so such a range matches only 0.
		return value <= max && value >= min;
	}

	public RangeBuilder setMin(int min) {
		this.min = min;

		return this;
	}

	public RangeBuilder setMax(int max) {
		this.max = max;

		return this;
	}

	public RangeBuilder setValue(Object value) {
		this.value = value;

		return this;
	}

	public RangeMap commit() {
		owner.addRange(this);
		return owner;
	}

}
