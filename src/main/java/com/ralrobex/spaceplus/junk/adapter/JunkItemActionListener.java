/*
 * Receives the clicked view and adapter position of a JunkGroupAdapter row.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.view.View;

public interface JunkItemActionListener
{
    /**
     * 一级目录动作
     */
    void onGroupClick(View view, int position);
}
