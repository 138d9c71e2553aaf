/*
 * Orders ProcessModel items: checked before unchecked, then non-whitelisted before whitelisted,
 * then recommended before not, then by memory size with the largest first.
 */
package com.ralrobex.spaceplus.boost.helper;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

import java.util.Comparator;

public class ProcessComparator implements Comparator {

	@Override
	public int compare(Object object1, Object object2) {
		return compareModels((ProcessModel) object1,(ProcessModel) object2);
	}

	public int compareModels(ProcessModel object1,
			ProcessModel object2) {
		if (object1.isChecked() == object2.isChecked()) {
			if (object1.isInWhiteList() != object2.isInWhiteList()) {
				return object1.isInWhiteList() ? 1 : -1;
			} else if (object1.isRecommended() != object2.isRecommended()) {
				return !object1.isRecommended() ? 1 : -1;
			} else {
				// Descending by size: sizes 300 and 100 give 100 - 300 = -200, so the 300 one
				// sorts first.
				return (int) (object2.getMemorySize() - object1.getMemorySize());
			}
		}
		return !object1.isChecked() ? 1 : -1;
	}
}
