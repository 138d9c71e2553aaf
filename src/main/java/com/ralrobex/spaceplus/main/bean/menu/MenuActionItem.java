/*
 * Clickable menu row: icon and title resources, a Runnable action, and a visibility flag.
 */
package com.ralrobex.spaceplus.main.bean.menu;

/**
 * 菜单操作项
 */

public class MenuActionItem extends MenuItem2 {
    public int iconRes;
    public int titleRes;
    public Runnable action;
    public boolean visible = true;
}
