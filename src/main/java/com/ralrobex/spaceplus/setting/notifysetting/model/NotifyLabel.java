/*
 * Keeps a count and the text made by formatting that count into one of two string resources. Each
 * format call overwrites both fields, so toString returns the latest text, or null before any
 * call.
 */
package com.ralrobex.spaceplus.setting.notifysetting.model;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;

/**
 * 选项标签，按两种格式生成显示文本
 */
public class NotifyLabel {
	public int count;
	public String text;

	public String formatPrimary(int count) {
		this.count = count;
		this.text = String.format(ResourceUtils.getString3(R.string.xf), count);
		return text;
	}
	
	public String formatSecondary(int count) {
		this.count = count;
		this.text = String.format(ResourceUtils.getString3(R.string.xm), count);
		return text;
	}

	@Override
	public String toString() {
		return text;
	}

}
