/*
 * BaseBean response whose data field carries a NoticeBarInfoDataBean; toString prints that data
 * followed by the base output.
 */
package com.ralrobex.spaceplus.setting.junk.bean;

import com.ralrobex.spaceplus.base.bean.BaseBean;

public class NoticeBarInfoResponseBean extends BaseBean {
	public NoticeBarInfoDataBean data;
	
	@Override
	public String toString() {
		return "NoticeBarInfoResponseBean{" +
				"data=" + data +
				"} " + super.toString();
	}
}
