/*
 * Receives taps from ProcessListAdapter: the header optimize button, and a tap on a process row.
 */
package com.ralrobex.spaceplus.boost.adapter;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

public interface OnProcessActionListener {

    void onHeaderBoostClicked();

    void onProcessClicked(ProcessViewHolder holder, ProcessModel model);
}
