/*
 * Base menu row whose type field holds one of the four TYPE_ constants below.
 */
package com.ralrobex.spaceplus.main.bean.menu;

/**
 * 菜单项
 */

public class MenuItem2 {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ACTION = 2;
    public static final int TYPE_SPACER = 0;
    public static final int TYPE_NOTIFICATION = 3;

    public int type;
}
