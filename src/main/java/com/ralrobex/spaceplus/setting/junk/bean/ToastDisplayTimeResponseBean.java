/*
 * Response wrapper extending BaseBean whose data carries a display id and a display time, both
 * strings; toString joins the data text to the base output with no space after the closing brace.
 */
package com.ralrobex.spaceplus.setting.junk.bean;

import com.ralrobex.spaceplus.base.bean.BaseBean;

import java.io.Serializable;

/**
 * ToastDisplayTime返回的对象
 */
public class ToastDisplayTimeResponseBean extends BaseBean {
	public ToastDisplayTimeBean data;

	public static class ToastDisplayTimeBean implements Serializable{
		public String displayId;
		public String displayTime;

		@Override
		public String toString() {
			return "ToastDisplayTimeBean{" +
					"displayId='" + displayId + '\'' +
					", displayTime='" + displayTime + '\'' +
					'}';
		}
	}


	@Override
	public String toString() {
		return "ToastDisplayTimeResponseBean{" +
				"data=" + data +
				"}" + super.toString();
	}
}
