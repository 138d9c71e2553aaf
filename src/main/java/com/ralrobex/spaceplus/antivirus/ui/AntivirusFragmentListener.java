/*
 * Host callbacks for item check changes and for the switch from scanning to results.
 */
package com.ralrobex.spaceplus.antivirus.ui;

public interface AntivirusFragmentListener {
    void onItemChecked(int position, boolean isChecked);

    void onFinish();
}
