/*
 * Holds one unit row and reacts to taps on it. A tap on an unselected row clears the selected flag
 * of every entry in the adapter's list, sets it on the tapped entry and redraws all rows. It then
 * persists the unit through CpuTempUtil, publishes "space_cpu_unit_turn" with the unit type, marks
 * the unit tip as shown and reports an analytics event. Tapping the row that is already selected
 * does nothing.
 */
package com.ralrobex.spaceplus.setting.cpu.adapter;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.setting.SettingActivity;
import com.ralrobex.spaceplus.setting.cpu.bean.CpuUnit;
import com.ralsadex.framework.notification.NotificationCenter;

import java.util.Iterator;

/**
 * CPU 温度单位选择
 */
class CpuUnitViewHolder extends ViewHolder {

    TextView label;
    ImageView checkIcon;
    //外部类的引用
    final CpuUnitAdapter owner;

    /**
     * The click listener goes on the R.id.gs child view, and label and checkIcon are looked up
     * once here and reused on every bind.
     */
    public CpuUnitViewHolder(CpuUnitAdapter paramCpuUnitAdapter, View paramView){
        super(paramView);
        owner = paramCpuUnitAdapter;
        label = (TextView) paramView.findViewById(R.id.rn);
        checkIcon = (ImageView) paramView.findViewById(R.id.ro);
        paramView.findViewById(R.id.gs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no
                // current adapter position, and indexing items with it would throw.
                int i = getAdapterPosition();
                if (i == -1) {
                    return;
                }
                CpuUnit cpuUnit = owner.items.get(i);
                if (!cpuUnit.selected) {//未选中状态
                    Iterator localIterator = owner.items.iterator();
                    while (localIterator.hasNext()){
                        //先设定所有单位都为未选中状态
                        CpuUnit localub = (CpuUnit)localIterator.next();
                        localub.selected = false;
                    }

                    //包括本身
                    //再设定当前单位为已经选中状态
                    cpuUnit.selected = true;
                    //刷新数据
                    owner.notifyDataSetChanged();
                    //存储单位
                    CpuTempUtil.setTempUnit(cpuUnit.unitType);
                    //发消息告知 CPU温度单位已改变
                    NotificationCenter.defaultCenter().publish("space_cpu_unit_turn", cpuUnit.unitType);
                    CpuTempUtil.markUnitTipShown();
                    //交互式上报
                    PageEvent pageEvent = null;
                    // Unit 0 reports action "12", and any other unit reports "13", both under
                    // event "5004".
                    if(cpuUnit.unitType==0){
                        pageEvent = new PageEvent(SettingActivity.getPageId(), "5004", "12", "2");
                    }else{
                        pageEvent = new PageEvent(SettingActivity.getPageId(), "5004", "13", "2");
                    }
                    DataReporter.getInstance().report(pageEvent);

                }
            }
        });
    }
}
