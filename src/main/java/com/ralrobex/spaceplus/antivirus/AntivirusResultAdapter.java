/*
 * Renders AntivirusItemBean rows as animated result cards inside a grouped list. createViewHolder
 * inflates a layout whose root the holder casts to AntivirusResultAnimView. bindViewHolder copies
 * the bean's image, color, title, formatted description and single-item flag onto that view. The
 * ScanListener stored here is read by each holder when its animation starts, so it must be set
 * before rows attach to reach those animations.
 */
package com.ralrobex.spaceplus.antivirus;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.antivirus.bean.AntivirusItemBean;
import com.ralrobex.spaceplus.antivirus.view.ScanListener;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.adapter.BaseGroupAdapter;
import com.ralrobex.spaceplus.util.adapter.ListItem;

/**
 * 扫描结果adapter
 */
public class AntivirusResultAdapter extends BaseGroupAdapter {
    /**
     * Read by AntivirusResultViewHolder.startAnim; while null, animations start with no listener
     * attached.
     */
    ScanListener animListener = null;

    @Override
    protected void bindViewHolder(ViewHolder viewHolder, ListItem item) {
        bindResult((AntivirusResultViewHolder) viewHolder, (AntivirusItemBean) item);
    }

    @Override
    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected AntivirusResultViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.bc, parent, false);
        return new AntivirusResultViewHolder(this, view);
    }

    protected void bindResult(AntivirusResultViewHolder hld, AntivirusItemBean data) {

        // Bean fields are resource ids, resolved through ResourceUtils here before they reach the
        // view.
        hld.animView.setImageResourceId(data.getImageRes());
        hld.animView.setBackgroundColor(ResourceUtils.getColor2(data.getColorRes()));
        hld.animView.setTitle(ResourceUtils.getString3(data.getTitleRes()));
        hld.bindItem(data);
        hld.animView.setIsHasOneItem(data.isHasOneItem());
    }

    public void setAnimListener(ScanListener listener) {
        animListener = listener;
    }
}
