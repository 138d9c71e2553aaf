/*
 * List adapter that starts each row's entrance animation with a fixed delay as the row view
 * attaches to the window, for AntivirusResultViewHolder and HeadAnimViewHolder rows.
 */
package com.ralrobex.spaceplus.antivirus.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;

import com.ralrobex.spaceplus.antivirus.AntivirusResultViewHolder;
import com.ralrobex.spaceplus.base.view.complete.HeadAnimViewHolder;
import com.ralrobex.spaceplus.util.adapter.ListAdapter;
import com.ralrobex.spaceplus.util.adapter.ListItem;

import java.util.List;

public class ResultAdapter extends ListAdapter {
    /**
     * Stays zero unless given to the two-argument constructor; AntivirusFragment passes 200.
     */
    private long animDelay = 0L;


    public ResultAdapter(List<? extends ListItem> list) {
        super(list);
    }

    public ResultAdapter(List<? extends ListItem> list, long delay) {
        super(list);
        animDelay = delay;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder hld) {
        super.onViewAttachedToWindow(hld);
        if (hld != null) {
            // Holders of any other type attach without an animation being started here.
            if (hld instanceof AntivirusResultViewHolder) {
                ((AntivirusResultViewHolder) hld).startAnim(animDelay);
            } else if (hld instanceof HeadAnimViewHolder) {
                ((HeadAnimViewHolder) hld).startAnimation(animDelay);
            }
        }
    }
}
