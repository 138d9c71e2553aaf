/*
 * Caches the child views of a FileListAdapter row, including its checkbox, so that getView can
 * rebind a recycled row without looking them up again.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.util.ResourceUtils;

class CheckItemHolder {
    final FileListAdapter adapter;

    public CheckItemHolder(FileListAdapter adapter) {
        this.adapter = adapter;
    }

    ImageView icon;
    CheckBox checkBox;
    TextView nameText;
    TextView sizeText;
    TextView extraText;
    TextView countText;
    RelativeLayout clickArea;

    /**
     * Colors the name with color os when checked and with oo otherwise.
     */
    public void setNameColor(boolean checked) {
        int colorId = checked ? R.color.os : R.color.oo;
        int color = ResourceUtils.getColor2(colorId);
        nameText.setTextColor(color);
    }
}
