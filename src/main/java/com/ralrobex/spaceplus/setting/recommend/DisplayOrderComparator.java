/*
 * Comparator used when sorting recommendation beans for display, which moves entries whose
 * function number is "10004" toward the front.
 */
package com.ralrobex.spaceplus.setting.recommend;

import android.text.TextUtils;

import com.ralrobex.spaceplus.setting.recommend.bean.RecommendInfoBean;

import java.util.Comparator;

class DisplayOrderComparator implements Comparator<RecommendInfoBean> {
	
	final RecommendManager manager;
	
	DisplayOrderComparator(RecommendManager manager) {
		this.manager = manager;
	}
	
	@Override
	public int compare(RecommendInfoBean lhs, RecommendInfoBean rhs) {
		return compareByFunction(lhs, rhs);
	}
	
	public int compareByFunction(RecommendInfoBean lhs, RecommendInfoBean rhs) {
		// Only the left bean is checked. A "10004" lhs returns -1, and every other pair, including
		// a "10004" rhs, returns 0, so the stable Collections.sort keeps those pairs in their
		// existing order.
		if (TextUtils.equals("10004", lhs.functionNumber)) {
			return -1;
		}
		return 0;
	}
	
}
