/*
 * One title and value pair, shown as a single detail row.
 */
package com.ralrobex.spaceplus.hardware.model;

public class DetailItem {
    public String title;
    public String value;
}
