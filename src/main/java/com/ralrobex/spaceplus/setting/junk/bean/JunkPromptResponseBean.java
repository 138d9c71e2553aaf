/*
 * Response wrapper extending BaseBean whose data field carries one string switch and three integer
 * values named size, day and freeSpace; toString appends the base class text after the data.
 */
package com.ralrobex.spaceplus.setting.junk.bean;

import com.ralrobex.spaceplus.base.bean.BaseBean;

import java.io.Serializable;

/**
 * 获取阀值返回的对象
 */
public class JunkPromptResponseBean extends BaseBean {
	public JunkPromptBean data;

	public static class JunkPromptBean implements Serializable {
		public String barSwitch;
		public int size;
		public int day;
		public int freeSpace;

		@Override
		public String toString() {
			return "JunkPromptBean{" +
					"barSwitch='" + barSwitch + '\'' +
					", size=" + size +
					", day=" + day +
					", freeSpace=" + freeSpace +
					'}';
		}
	}

	@Override
	public String toString() {
		return "JunkPromptResponseBean{" +
				"data=" + data +
				"} " + super.toString();
	}
}
