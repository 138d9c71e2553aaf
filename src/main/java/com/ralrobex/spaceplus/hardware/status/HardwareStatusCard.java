/*
 * Fills a RecyclerView card with three gauges: RAM usage, combined storage usage and CPU
 * temperature. Each gauge is coloured with one of three level colours, and the card's three
 * buttons lead to the boost, junk-clean and CPU-check screens. bind sets the layout params and
 * attaches a new CardClickListener. It then loads the colours before refreshing the gauges,
 * because refreshCpu indexes the colour array without a guard. refreshRam stores the RAM
 * percentage that openBoost later sends on.
 */
package com.ralrobex.spaceplus.hardware.status;

import android.content.Context;
import android.content.Intent;
import android.os.SystemProperties;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.boost.BoostActivity;
import com.ralrobex.spaceplus.boost.CPUCheckActivity;
import com.ralrobex.spaceplus.boost.engine.cpu.CpuTempUtil;
import com.ralrobex.spaceplus.boost.helper.ProcessMemory;
import com.ralrobex.spaceplus.hardware.holder.BaseViewHolder;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.junk.engine.util.JunkEngineUtils;
import com.ralrobex.spaceplus.main.bean.StorageInfo;
import com.ralrobex.spaceplus.main.viewnew.CircleDegreeView;
import com.ralrobex.spaceplus.setting.PermissionRequestActivity;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.DiskStatsUtils;
import com.ralrobex.spaceplus.util.FileDeleteUtil;
import com.ralrobex.spaceplus.util.PermissionUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;
import com.ralsadex.framework.log.NLog;

/**
 * 硬件占用卡片，显示RAM，ROM，CPU的使用情况，提供对应的清理入口
 */
public class HardwareStatusCard extends BaseViewHolder {
    //布局
    private View rootView;
    //内存占用
    private CircleDegreeView ramCircle;
    private TextView ramPercentText;
    private TextView ramSizeText;
    private TextView boostButton;
    //已占用的ROM
    private CircleDegreeView storageCircle;
    private TextView storagePercentText;
    private TextView storageTitle;
    private TextView storageSizeText;
    private TextView junkButton;
    //CPU温度
    private CircleDegreeView cpuCircle;
    private TextView cpuTempText;
    private TextView cpuStatusText;
    private TextView cpuButton;
    private LinearLayout cpuTipLayout;

    //颜色数组
    private int[] levelColors;
    //已使用的RAM百分比
    private int ramPercent;
    //已使用的ROM总字节数
    private long usedBytes;
    //总的ROM字节数
    private long totalBytes;

    /**
     * Every view is looked up once here, so bind and the refresh methods reuse the references on
     * each rebind.
     */
    public HardwareStatusCard(View itemView, Context context) {
        super(itemView, context);
        rootView = itemView;
        //获取布局视图
        //内存
        ramCircle = (CircleDegreeView) rootView.findViewById(R.id.su);
        ramPercentText = (TextView) rootView.findViewById(R.id.sv);
        ramSizeText = (TextView) rootView.findViewById(R.id.sx);
        boostButton = (TextView) rootView.findViewById(R.id.sy);
        //存储
        storageCircle = (CircleDegreeView) rootView.findViewById(R.id.sp);
        storagePercentText = (TextView) rootView.findViewById(R.id.sq);
        storageTitle = (TextView) rootView.findViewById(R.id.sr);
        storageTitle.setSelected(true);
        storageSizeText = (TextView) rootView.findViewById(R.id.ss);
        junkButton = (TextView) rootView.findViewById(R.id.st);
        //CPU
        cpuCircle = (CircleDegreeView) rootView.findViewById(R.id.t0);
        cpuTempText = (TextView) rootView.findViewById(R.id.t1);
        cpuStatusText = (TextView) rootView.findViewById(R.id.t3);
        cpuStatusText.setSelected(true);
        cpuButton = (TextView) rootView.findViewById(R.id.t4);
        cpuTipLayout = (LinearLayout) rootView.findViewById(R.id.sz);
    }


    @Override
    public void bind(Object itemData) {
        super.bind(itemData);
        // The item's layout params are replaced on every bind, so the card spans the list width
        // and wraps its height.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(layoutParams);

        //设置点击事件
        setClickListeners();
        //加载颜色
        loadLevelColors();

        //刷新显示内容
        refreshRam();
        refreshStorage();
        refreshCpu();

    }

    /**
     * One listener instance serves all three buttons and dispatches by view id; a new one is
     * attached on each bind.
     */
    private void setClickListeners(){
        /**
         * 点击事件
         */
        CardClickListener clickListener = new CardClickListener(this);
        boostButton.setOnClickListener(clickListener);
        junkButton.setOnClickListener(clickListener);
        cpuButton.setOnClickListener(clickListener);
    }

    //data report
    final void reportJunkClick(int id){
        // Only the junk button id reports. The static JunkActivity fields are set here so they are
        // already in place when openJunk starts the activity.
        switch (id){
            case R.id.st:
                PageEvent pageEvent = new PageEvent("5018","5020","3","2");
                DataReporter.getInstance().report(pageEvent);
                JunkActivity.pageId = "5020";
                JunkActivity.sourceId = "13";
                break;
        }

    }
    final void reportBoostClick(int id){
       switch (id){

           // The static BoostActivity fields are set before openBoost runs, which
           // CardClickListener's call order ensures.
           case R.id.sy:
               PageEvent pageEvent = new PageEvent("5018","5020","5","2");
               DataReporter.getInstance().report(pageEvent);
               BoostActivity.pageId = "5020";
               BoostActivity.eventSource = "7";
               break;
       }
    }
    final void reportCpuClick(int id){
        switch (id){

            case R.id.t4:
                // Only the event is sent here; CPUCheckActivity's static fields are set in
                // openCpuCheck.
                PageEvent pageEvent = new PageEvent("5018","5020","8","2");
                DataReporter.getInstance().report(pageEvent);
                break;
        }
    }
    /**
     * refreshCpu calls this whenever the temperature is nonzero, so the event is sent again on
     * every bind.
     */
    private void reportCpuShown(){
        PageEvent pageEvent = new PageEvent("5018","5020","6","");
        DataReporter.getInstance().report(pageEvent);
    }

    /**
     * 根据CPU温度显示状态：温度为0时不显示提示布局，
     * 40~50度为一般，50度及以上为高温
     */
    private void refreshCpu(){
        //根不同温度匹配不同颜色与显示文字
        int cpuTemp = CpuTempUtil.getCpuTemperature();
        // A zero reading hides only the tip layout; the text, colour and gauge below are still set
        // from it.
        if (cpuTemp == 0) {
            //不显示布局
            cpuTipLayout.setVisibility(View.GONE);
        }else{
            //显示布局
            cpuTipLayout.setVisibility(View.VISIBLE);
            reportCpuShown();
        }
        cpuTempText.setText(CpuTempUtil.formatTemperature(cpuTemp));

        int angle;
        // The bands are open at 40: exactly 40 falls to the last branch and exactly 50 to the high
        // branch. Each band fills one third of the gauge.
        if (40.0f < cpuTemp && cpuTemp < 50.0f) {
            cpuStatusText.setText(ResourceUtils.getString3(R.string.hi));
            // Example: 45 degrees gives 100*(120+60)/360 = 50 percent.
            angle = (int) (100 * (120.0f + 120.0f * (cpuTemp - 40) / 10) / 360);
            //40度<温度<50度
            int color = levelColors[1];
            cpuTempText.setTextColor(color);
            cpuCircle.setColor(color);
        }else if (cpuTemp >= 50) {
            cpuStatusText.setText(ResourceUtils.getString3(R.string.hk));
            // Example: 60 degrees gives 100*(240+30)/360 = 75 percent, and 90 degrees gives
            // exactly 100.
            angle = (int) (100 * (240.0f + 120.0f * (cpuTemp - 50) / 40) / 360);
            //温度>=50
            int color = levelColors[2];
            cpuTempText.setTextColor(color);
            cpuCircle.setColor(color);
            cpuStatusText.setTextColor(color);
        } else {

            cpuStatusText.setText(ResourceUtils.getString3(R.string.hj));
            // Example: 30 degrees gives 100*3600/40/360 = 25 percent, and 40 degrees gives 33.
            angle = (int) (100 * (120.0f * cpuTemp) / 40 / 360);
            //温度<=40
            int color = levelColors[0];
            cpuTempText.setTextColor(color);
            cpuCircle.setColor(color);
        }
        cpuCircle.setPercent(angle);
    }


    /**
     * Both totals are zeroed first because the sources below are added into the fields with +=, so
     * a rebind would otherwise keep growing them.
     */
    private void refreshStorage(){
        //已占用rom字节数
        usedBytes = 0;
        //总的rom字节数
        totalBytes = 0;
        StorageInfo data = DiskStatsUtils.getDataDirectoryStats();
        StorageInfo root = FileDeleteUtil.getDefaultJunkItems();
        StorageInfo sd = null;
        // The extra source is read only when JunkEngineUtils.sdcardDataSame is false; otherwise
        // only the data and default sources are summed.
        if (!JunkEngineUtils.sdcardDataSame) {
            sd = FileDeleteUtil.getOtherJunkItems();
        }

        // Each source is skipped when it is null or reports a total of zero, which keeps it out of
        // both sums.
        if(data != null && 0 != data.allSize){
            // The reserve comes from a system property and defaults to 0 when the property is
            // unset. min keeps the free size from going below zero: with 300 MB free and a 500 MB
            // reserve, only 300 MB is removed.
            long reserve  = SystemProperties.getLong("sys.memory.threshold.low",0);
            long lReserve = Math.min(data.freeSize, reserve);
            // This changes the freeSize of the StorageInfo object that was returned, and the
            // reserve then counts as used space.
            data.freeSize -= lReserve;
            long totalSize = data.allSize;
            long freeSize = data.freeSize;
            usedBytes += totalSize - freeSize;
            totalBytes += totalSize;
        }

        if(root != null && 0 != root.allSize){
            long totalSize = root.allSize;
            long freeSize = root.freeSize;
            usedBytes += totalSize - freeSize;
            totalBytes += totalSize;
        }

        if(sd != null && 0 != sd.allSize){
            long totalSize = sd.allSize;
            long freeSize = sd.freeSize;
            usedBytes += totalSize - freeSize;
            totalBytes += totalSize;
        }
        int percent = 0;
        if(totalBytes != 0){
            // Integer division truncates; for example, 45 GB used of 64 GB gives 4500/64 = 70, not
            // 70.3.
            percent = (int) ((usedBytes*100)/totalBytes);
        }
        int color = colorForPercent(percent);
        storageCircle.setColor(color);
        storagePercentText.setTextColor(color);
        storageCircle.setPercent(percent);
        storagePercentText.setText(percent + "%");
        String usedStr = SizeFormatter.formatSize(usedBytes, "0.0");
        String totalStr = SizeFormatter.formatSize(totalBytes, "0.0");
        storageSizeText.setText(usedStr+"/"+totalStr);


    }

    /**
     * 获取RAM的总大小与使用大小，显示当前内存占用百分比(0~100)
     */
    private void refreshRam() {
        //当前RAM使用率
        ramPercent = ProcessMemory.getUsedMemoryPercent();
        // avaMem holds total minus free memory, so the text reads used over total, while the
        // percentage comes separately from getUsedMemoryPercent.
        long total = ProcessMemory.getTotalMemory();
        long avaMem = total - ProcessMemory.getFreeMemory();
        String avaMemStr = SizeFormatter.formatSize(avaMem, "0.0");
        String totalMemStr = SizeFormatter.formatSize(total, "0.0");
        int color = colorForPercent(ramPercent);
        ramCircle.setColor(color);
        ramPercentText.setTextColor(color);
        ramCircle.setPercent(ramPercent);
        ramPercentText.setText(ramPercent+"%");
        ramSizeText.setText(avaMemStr+"/"+totalMemStr);
        NLog.i("Status","ram--percent:%s, avaMemStr:%s, totalMemStr:%s",ramPercent,avaMemStr,totalMemStr);
    }

    /**
     * 打开内存加速页面
     */
    final void openBoost(){
        Intent intent = new Intent(context, BoostActivity.class);
        // Sends the percentage from the last refreshRam as a string; it is still 0 if the card was
        // never bound.
        intent.putExtra("mem_pre", String.valueOf(ramPercent));
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 打开垃圾清理页面，没有权限时先打开权限申请页面
     */
    final void openJunk(){
        // Without the permission, the permission request page opens with source "5020" and the
        // junk page is not started.
        if (!PermissionUtils.isPermissionGranted()) {
            ActivityLauncher.startActivity(context, PermissionRequestActivity.class, "5020");
        } else {
            Intent intent = new Intent(context, JunkActivity.class);
            ActivityLauncher.startActivity(context, intent);
        }
    }

    /**
     * 打开CPU检测页面
     */
    final void openCpuCheck(){
        Intent intent = new Intent(context, CPUCheckActivity.class);
        // The temperature is read again at tap time, so the value passed on can differ from the
        // one shown.
        intent.putExtra("cpu_temp", CpuTempUtil.getCpuTemperature());
        // The static fields are set before launch so CPUCheckActivity can read them when it
        // starts.
        CPUCheckActivity.pageId = "5020";
        CPUCheckActivity.eventSource = "2";
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * 根据百分比返回不同颜色
     *
     * @param percent
     * @return
     */

    private int colorForPercent(int percent) {
        // If levelColors has not been loaded yet, the indexing throws and 0 is returned.
        int color = 0;
        try {
            // Up to 80 uses level 0, 81 to 90 uses level 1, and above 90 uses level 2; for
            // example, 85 gets the middle colour.
            if(percent <= 80){
                color = levelColors[0];
            }else if(percent > 90){
                color = levelColors[2];
            }else {
                color = levelColors[1];
            }
        } catch (Exception e) {
        }
        return color;
    }

    private void loadLevelColors() {
        // Index 0 is the low level, 1 the middle and 2 the high; colorForPercent and refreshCpu
        // both rely on this order.
        levelColors = new int[3];
        levelColors[0] = ResourceUtils.getColor2(R.color.e5);
        levelColors[1] = ResourceUtils.getColor2(R.color.e6);
        levelColors[2] = ResourceUtils.getColor2(R.color.e4);
    }
}
