/*
 * Callbacks from the junk list to its host: item and child taps, data and selection changes, and
 * progress of scanning and cleaning reported with sizes and totals.
 */
package com.ralrobex.spaceplus.junk.adapter;

import android.view.View;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.JunkChildItem;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;

import java.util.List;

public interface JunkItemCallback {

	public void onItemSelected(BaseJunkBean junkItem);

	public void onChildClick(View view, int groupPosition, JunkChildItem junkChildItem);

	public void onDataChanged();

	public void onSelectionUpdated(List<JunkInfo> junkDatas);

	void onSizeUpdated(boolean success, long scanned, int total);

    void onCleanStateChanged(boolean cleaned, boolean success, long cleanedSize, int total);
}
