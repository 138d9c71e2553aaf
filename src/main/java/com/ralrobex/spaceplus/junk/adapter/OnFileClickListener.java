/*
 * BigFileAdapter calls this when a file row is tapped.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.view.View;

import java.io.File;

public interface OnFileClickListener {

    public void onFileClick(View view, File file);
}
