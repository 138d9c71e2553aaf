/*
 * Receives clicks from the three controls of an antivirus list row, each with its layout position.
 */
package com.ralrobex.spaceplus.antivirus;

import android.view.View;

public interface ItemActionListener {
    void onItemIgnored(View view, int position);

    void onItemRemoved(View view, int position);

    void onItemRestored(View view, int position);
}
