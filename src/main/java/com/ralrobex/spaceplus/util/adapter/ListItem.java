package com.ralrobex.spaceplus.util.adapter;

/**
 * A row of a {@link ListAdapter}; the row's class picks the {@link BaseGroupAdapter} that shows it.
 */
public interface ListItem {
}
