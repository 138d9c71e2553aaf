/*
 * Decides whether one package's info passes a filter.
 */
package com.ralrobex.spaceplus.appmgr.common;

import android.content.pm.PackageInfo;

/**
 * 程序过滤器
 */
public interface PackageFilter {
	public boolean accept(PackageInfo info);
}
