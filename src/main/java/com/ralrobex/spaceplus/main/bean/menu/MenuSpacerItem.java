/*
 * Menu gap row whose heightRes names a dimension resource for its height.
 */
package com.ralrobex.spaceplus.main.bean.menu;

/**
 * 间隔距离
 */

public class MenuSpacerItem extends MenuItem2 {
    public int heightRes;
}
