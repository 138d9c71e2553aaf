/*
 * Binds CpuFahrenheitDisplayBean items into inflated cards with two panels, choosing the panel
 * from the current temperature unit. The base class's hooks delegate to createHolder and
 * bindHolder through casts. Under unit 0 the normal panel shows the bean's name and icon and its
 * click runs the bean's action. Under unit 1 the result panel shows the action name and
 * description instead.
 */
package com.ralrobex.spaceplus.base.view.complete;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.setting.recommend.bean.CpuFahrenheitDisplayBean;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.adapter.ListItem;

public class CpuFahrenheitAdapter extends AnimatedBindingAdapter {
    /**
     * Also used by the click listener, which casts it to Activity.
     */
    private Context context;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater,
                                                  ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder viewHolder,
                                                    ListItem item) {
        bindHolder((CpuFahrenheitViewHolder) viewHolder,
                (CpuFahrenheitDisplayBean) item);
    }

    public CpuFahrenheitAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected void bindHolder(CpuFahrenheitViewHolder holder,
                              CpuFahrenheitDisplayBean data) {
        // The unit is read separately for each branch. A value other than 0 or 1 changes nothing,
        // so a recycled holder keeps whichever panel and texts it showed before.
        if (CpuTempUtil.getTempUnit() == 0) {
            holder.normalPanel.setVisibility(View.VISIBLE);
            holder.resultPanel.setVisibility(View.GONE);

            holder.titleView.setText(data.name);
            holder.iconView.setImageDrawable(ResourceUtils.getDrawable2(data.icon));

            // Only the normal panel is clickable; the result panel gets no listener.
            holder.normalPanel.setOnClickListener(new CpuFahrenheitClickListener(this, data));

        } else if (CpuTempUtil.getTempUnit() == 1) {
            holder.normalPanel.setVisibility(View.GONE);
            holder.resultPanel.setVisibility(View.VISIBLE);

            holder.actionText.setText(data.actionName);
            holder.descriptionText.setText(data.description);
        }
    }

    protected CpuFahrenheitViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // The parent is passed so the layout's params resolve, with attachToRoot false because
        // RecyclerView adds the view itself; the holder then replaces those params.
        View view = inflater.inflate(R.layout.f5, parent, false);
        CpuFahrenheitViewHolder viewHolder = new CpuFahrenheitViewHolder(view);
        return viewHolder;
    }
}
