/*
 * Scroll listener for a list in the activity that turns reaching the list's end into one analytics
 * page event. It shares the activity's needReportScrollEnd flag, which gates every check and is
 * set false just before the report is sent. After that, later scrolls send nothing until the flag
 * is set true again. Only onScrollStateChanged does any work; onScrolled is empty.
 */
package com.ralrobex.spaceplus.hardware;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;

class ScrollEndListener extends RecyclerView.OnScrollListener {
    /**
     * Owning activity, read and written only for its needReportScrollEnd flag.
     */
    final DeviceInfoActivity activity;

    ScrollEndListener(DeviceInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        // Reports once when scrolling stops with the last item fully visible.
        if (activity.needReportScrollEnd && state == RecyclerView.SCROLL_STATE_IDLE) {
            // Stays -1 unless the layout manager is a LinearLayoutManager.
            int lastPos = -1;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                lastPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            // The last visible position must equal the adapter's last index, e.g. 19 when there
            // are 20 items.
            if (lastPos == recyclerView.getLayoutManager().getItemCount() - 1) {
                int lastIndex = recyclerView.getLayoutManager().getChildCount() - 1;
                View lastChild = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                int last = lastChild.getBottom();
                // The last child's bottom must not pass the list's bottom edge less its bottom
                // padding: with a bottom of 1800 and padding of 40 the limit is 1760, so a child
                // ending at 1760 passes and one ending at 1790 does not.
                int bot = recyclerView.getBottom() - recyclerView.getPaddingBottom();

                int childPos = recyclerView.getLayoutManager().getPosition(lastChild);
                int lastPos2 = recyclerView.getLayoutManager().getItemCount() - 1;
                if (last <= bot && childPos == recyclerView.getLayoutManager().getItemCount() - 1) {
                    if (activity.needReportScrollEnd) {
                        activity.needReportScrollEnd = false;
                        PageEvent pageEvent = new PageEvent("5018", "5020", "11", "");
                        DataReporter.getInstance().report(pageEvent);
                    }
                }
            }
        }
    }
}
