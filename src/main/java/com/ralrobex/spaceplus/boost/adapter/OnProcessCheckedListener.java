/*
 * Notified by ProcessListAdapter after a row's checkbox changes and the process's flags have been
 * recomputed.
 */
package com.ralrobex.spaceplus.boost.adapter;

import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

public interface OnProcessCheckedListener {
    void onProcessChecked(boolean isChecked,ProcessModel model);
}
