/*
 * Response wrapper extending BaseBean whose data is a flat list of color ranges, each with integer
 * min and max bounds plus a color code and start and end colors.
 */
package com.ralrobex.spaceplus.setting.junk.bean;

import com.ralrobex.spaceplus.base.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScanColorResponseBean extends BaseBean {
	public ArrayList<ScanColorInfoBean> data;

	/**
	 * Same fields as ColorInfoMap.ScanColorInfoBean but a separate type, so values of one cannot
	 * be assigned to the other.
	 */
	public static class ScanColorInfoBean implements Serializable {
		public int minValue;
		public int maxValue;
		public String colorCode;
		public String colorStart;
		public String colorEnd;

		@Override
		public String toString() {
			return "ScanColorInfoBean{" +
					"minValue=" + minValue +
					", maxValue=" + maxValue +
					", colorCode='" + colorCode + '\'' +
					", colorStart='" + colorStart + '\'' +
					", colorEnd='" + colorEnd + '\'' +
					'}';
		}
	}

	@Override
	public String toString() {
		return "ScanColorResponseBean{" +
				"data=" + data +
				"} " + super.toString();
	}
}
