/*
 * Lets the user pick the CPU temperature unit from two rows, unit types 0 and 1. loadUnits reads
 * the stored unit from CpuTempUtil and marks the matching CpuUnit. setupList hands that list to
 * CpuUnitAdapter, whose view holder writes the newly picked unit back to CpuTempUtil. When the
 * page is destroyed, the stored unit is compared with the one read at start, and a toast naming
 * the new unit is shown if they differ.
 */
package com.ralrobex.spaceplus.setting.cpu;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.setting.cpu.adapter.CpuUnitAdapter;
import com.ralrobex.spaceplus.setting.cpu.bean.CpuUnit;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择温度单位页面
 */
public class CPUTempUnitActivity extends BaseActivity{

    @ViewInject(id = R.id.h5)
    private RecyclerView recyclerView;
    private List<CpuUnit> units;
    /**
     * Unit stored when the page opened; onDestroy compares the stored unit against it to decide
     * whether anything changed.
     */
    private int initialUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the unit list before the adapter is attached, so loadUnits must run ahead of
        // setupList.
        setContentView(R.layout.b6);
        getActionBarSafe().setDisplayHomeAsUpEnabled(true);
        getActionBarSafe().setDisplayShowHomeEnabled(true);
        setActionBarTitle(R.string.y0);

        loadUnits();
        setupList();
    }

    private void loadUnits(){
        initialUnit = CpuTempUtil.getTempUnit();
        units = new ArrayList<>();
        // Exactly one row is checked when the stored unit is 0 or 1; any other stored value leaves
        // both rows unchecked.
        units.add(new CpuUnit(0, initialUnit==0));
        units.add(new CpuUnit(1, 1==initialUnit));
    }

    private void setupList(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CpuUnitAdapter adapter = new CpuUnitAdapter(units);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Re-reads storage rather than the list, because the view holder persists each pick
        // through CpuTempUtil. Example: opened with 0, user taps unit 1, so curUnit is 1 and the
        // message formats R.string.y1 with R.string.a2j.
        int curUnit = CpuTempUtil.getTempUnit();
        //页面退出的时候 判断初始计量单位和当前计量单位是否相同
        String message = "";
        if (initialUnit != curUnit){
            switch (curUnit){
                case 0:
                    message = ResourceUtils.getFormattedString(R.string.y1,
                            ResourceUtils.getString3(R.string.a2i));
                    break;
                case 1:
                    message = ResourceUtils.getFormattedString(R.string.y1,
                            ResourceUtils.getString3(R.string.a2j));
                    break;
                // Unknown unit codes give an empty message, which the isEmpty check below turns
                // into no toast.
                default:
                    message = "";
                    break;
            }
        }

        if (!TextUtils.isEmpty(message)){
            //弹Toast
            showToast(message);
        }

        super.onDestroy();
    }
}
