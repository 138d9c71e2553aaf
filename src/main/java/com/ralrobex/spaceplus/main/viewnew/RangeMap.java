/*
 * Returns the value of the first committed range that contains an int, checked in commit order, so
 * overlapping ranges resolve to the earliest.
 */
package com.ralrobex.spaceplus.main.viewnew;

import java.util.ArrayList;
import java.util.List;

public class RangeMap<T> {
	private List ranges = new ArrayList();

	public RangeBuilder newRange() {
		return new RangeBuilder(this);
	}

	public T valueAt(int position) {
		T result = null;

		for (Object item : ranges) {
			RangeBuilder range = (RangeBuilder) item;

			if (range.contains(position)) {
				result = (T) range.value;
				break;
			}
		}

		return result;
	}

	public boolean sameValueAt(int p1, int p2) {
		T v1 = valueAt(p1);
		T v2 = valueAt(p2);

		// Compares by identity and is false when either lookup finds nothing, so equal but
		// separate value objects count as different.
		return (v1 != null && v1 == v2);
	}

	void addRange(RangeBuilder range) {
		ranges.add(range);
	}
}
