/*
 * Segment tagged with an integer type and a checked flag; ExpandableViewHolder maps the type to a
 * row icon.
 */
package com.ralrobex.spaceplus.hardware.model;

public class TypedItem extends Segment {
    public int type;
    public boolean checked;

    public TypedItem(){

    }

    public TypedItem(int type, boolean checked){
        this.type = type;
        this.checked = checked;
    }

}
