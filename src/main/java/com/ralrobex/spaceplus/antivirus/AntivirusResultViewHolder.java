/*
 * Holds one result row whose root view is itself the AntivirusResultAnimView, fills its
 * description from the bean, and starts its animation at most once per holder instance.
 */
package com.ralrobex.spaceplus.antivirus;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;

import com.ralrobex.spaceplus.antivirus.bean.AntivirusItemBean;
import com.ralrobex.spaceplus.antivirus.view.AntivirusResultAnimView;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.StringUtils;

/**
 * 扫描结果状态项
 */
public class AntivirusResultViewHolder extends ViewHolder {
    public AntivirusResultAnimView animView;
    /**
     * Set on the first successful startAnim and never reset, so reattaching this holder does not
     * replay the animation.
     */
    private boolean bound = false;
    final AntivirusResultAdapter adapter;

    public AntivirusResultViewHolder(AntivirusResultAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        animView = (AntivirusResultAnimView) v;
    }

    public void bindItem(AntivirusItemBean bean) {
        // The description resource serves as the format pattern, with the bean's count as its
        // argument.
        String desc = StringUtils.format(ResourceUtils.getString3(bean.getDescRes()), bean
                .getCount());
        animView.setDescription(desc);
    }

    public void startAnim(long delay) {
        if (!bound && animView != null) {
            bound = true;
            if (adapter.animListener != null) {
                animView.setAntivirusResultAnimatorListener(adapter.animListener);
            }
            animView.startAfterDelay(delay);
        }
    }

}
