/*
 * Binds a list of CpuUnit entries to rows, showing each row's unit label resource and showing the
 * check icon only when the entry is selected. The list object is the one CPUTempUnitActivity
 * built, and CpuUnitViewHolder changes its selected flags in place before calling
 * notifyDataSetChanged, so rebinding just reads the current flags.
 */
package com.ralrobex.spaceplus.setting.cpu.adapter;

import android.support.v7.widget.RecyclerView.Adapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.setting.cpu.bean.CpuUnit;

import java.util.List;

public class CpuUnitAdapter extends Adapter<CpuUnitViewHolder> {

    /**
     * Package-private so CpuUnitViewHolder can read and flip selection on the same entries this
     * adapter binds.
     */
    List<CpuUnit> items;

    public CpuUnitAdapter(List<CpuUnit> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(CpuUnitViewHolder holder, int position) {
        holder.label.setText(CpuTempUtil.getTempUnitResId(items.get(position).unitType));
        holder.checkIcon.setVisibility(items.get(position).selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply the row positions.
        return position;
    }

    @Override
    public CpuUnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder is given this adapter so its click handler can reach items and trigger a
        // redraw.
        return new CpuUnitViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.e2, parent, false));
    }
}
