/*
 * Segment carrying the ordered title/value rows that DetailViewHolder fills in.
 */
package com.ralrobex.spaceplus.hardware.model;

import java.util.List;

public class DetailGroup extends Segment {
    public List<DetailItem> items;
}
