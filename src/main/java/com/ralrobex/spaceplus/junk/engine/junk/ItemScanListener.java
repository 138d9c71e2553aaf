package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

//扫描结果回调
class ItemScanListener extends   com.ralrobex.spaceplus.base.scan.BaseScanListener{
    final JunkEngineWrapper wrapper;

    private final String tag = ItemScanListener.class.getSimpleName();

    ItemScanListener(JunkEngineWrapper paramJunkEngineWrapper)
    {
        super();
        wrapper = paramJunkEngineWrapper;
    }

    @Override
    public void onScanningItem(String paramString)
    {
        super.onScanningItem(paramString);
        if (BuildInfo.isTestBuild()){
            NLog.i(tag, " onScanningItem strItemName %s",paramString);
        }
        if (wrapper.callback != null)
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(0, 0, 0, paramString));
    }

    @Override
    public void onFoundItemSize(long nsize, boolean bgC, int scanType)
    {
        super.onFoundItemSize(nsize,bgC , scanType);
        if (BuildInfo.isTestBuild()){
            NLog.i(tag, " onFoundItemSize nsize %d",nsize);
        }
        if (wrapper.callback != null)
        {
            wrapper.scanSize.addAndGet(nsize);
            // System-cache items also feed the system-cache counters, which the cleaning listener
            // later reduces.
            wrapper.sysCacheScanSize.addAndGet(nsize);
            // Checked items raise both the overall and the system-cache checked totals.
            if (bgC == true){
                wrapper.checkedScanSize.addAndGet(nsize);
                wrapper.sysCacheCheckedScanSize.addAndGet(nsize);
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, nsize));
            }
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(1000000001, 0, 0,
                    ((EngineUpdateInfo) wrapper.getUpdateInfoPool().obtain()).update(wrapper.status,
                    wrapper.progress.get(), wrapper.scanSize.get(), wrapper.checkedScanSize.get(),
                    wrapper.cleanSize.get(), wrapper.processScanSize.get(), wrapper.processCheckedScanSize.get(),
                    wrapper.processCleanSize.get(), wrapper.sysCacheScanSize.get(),
                    wrapper.sysCacheCheckedScanSize.get(), wrapper.sysCacheCleanSize.get())));
        }
    }

    @Override
    public void onScanEnd(JunkRequest paramJunkRequest, JunkBeanSource source)
    {
        // Stored before the callback check, so the list is available even without a listener.
        wrapper.sysCacheList = source.getJunkBeans();
        if (wrapper.callback != null)
        {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(4, 0, 0, null));
            if (needNotify)
            {
                wrapper.notifyResults(wrapper.sysCacheList);
                // After notifying, sends the total size of the list, computed with sumSize and
                // argument 1.
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, wrapper.sumSize(
                        wrapper.sysCacheList, 1)));
            }
        }
    }

}
