/*
 * Response wrapper whose data is a ColorInfoMap, giving color ranges grouped by key instead of the
 * flat list.
 */
package com.ralrobex.spaceplus.setting.junk.bean;

import com.ralrobex.spaceplus.base.bean.BaseBean;

public class ScanColorResponseBean2 extends BaseBean {
	public ColorInfoMap data;

	@Override
	public String toString() {
		return "ScanColorResponseBean{" +
				"data=" + data +
				"} " + super.toString();
	}
}
