/*
 * Menu section header row that carries only a title string resource.
 */
package com.ralrobex.spaceplus.main.bean.menu;

/**
 * 头相关
 */

public class MenuHeaderItem extends MenuItem2 {
    public int titleRes;
}
