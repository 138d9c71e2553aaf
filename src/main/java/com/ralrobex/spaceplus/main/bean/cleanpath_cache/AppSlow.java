/*
 * Bean for one slow-app row: id, package name and sort order.
 */
package com.ralrobex.spaceplus.main.bean.cleanpath_cache;

import com.ralrobex.spaceplus.main.bean.Bean;

/**
 * 运行慢的APP
 */

public class AppSlow extends Bean {
    public int _id;
    public String pkgname;
    // 排序
    public int orders;
}
