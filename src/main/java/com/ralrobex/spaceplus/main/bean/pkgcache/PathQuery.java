package com.ralrobex.spaceplus.main.bean.pkgcache;

/**
 * Empty type used only as a table binding key.
 */
public class PathQuery {
}
