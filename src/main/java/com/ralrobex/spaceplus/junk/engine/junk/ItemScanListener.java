/*
 * Relays the system-cache item scan to the wrapper. Item names go out as message 0, and each found
 * size is added to both the overall counters and the extra counters. The final bean list becomes
 * wrapper.sysCacheList. All counting and messaging is skipped while wrapper.messageListeners is
 * null.
 */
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
        // Per-item trace, emitted only on test builds.
        if (BuildInfo.isTestBuild()){
            NLog.i(tag, " onScanningItem strItemName %s",paramString);
        }
        if (wrapper.messageListeners != null)
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(0, 0, 0, paramString));
    }

    @Override
    public void onFoundItemSize(long nsize, boolean bgC, int scanType)
    {
        super.onFoundItemSize(nsize,bgC , scanType);
        if (BuildInfo.isTestBuild()){
            NLog.i(tag, " onFoundItemSize nsize %d",nsize);
        }
        if (wrapper.messageListeners != null)
        {
            // The two groups move together. A checked 2048-byte item adds 2048 to totalSize,
            // extraSize, checkedSize and extraCheckedSize. An unchecked one adds only to the first
            // two and sends no message 35.
            wrapper.totalSize.addAndGet(nsize);
            wrapper.extraSize.addAndGet(nsize);
            if (bgC == true){
                wrapper.checkedSize.addAndGet(nsize);
                wrapper.extraCheckedSize.addAndGet(nsize);
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, nsize));
            }
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(1000000001, 0, 0,
                    ((EngineUpdateInfo) wrapper.getUpdateInfoPool().obtain()).update(wrapper.engineState,
                    wrapper.progress.get(), wrapper.totalSize.get(), wrapper.checkedSize.get(),
                    wrapper.cleanedSize.get(), wrapper.processSize.get(), wrapper.processCheckedSize.get(),
                    wrapper.processCleanedSize.get(), wrapper.extraSize.get(),
                    wrapper.extraCheckedSize.get(), wrapper.extraCleanedSize.get())));
        }
    }

    @Override
    public void onScanEnd(JunkRequest paramJunkRequest, JunkBeanSource source)
    {
        // The list is saved even when no listeners are attached.
        wrapper.sysCacheList = source.getJunkBeans();
        if (wrapper.messageListeners != null)
        {
            // Message 4 is sent first. With needNotify, the list is then processed and message 35
            // carries calcSize of the stored list with argument 1.
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(4, 0, 0, null));
            if (needNotify)
            {
                wrapper.processScanResult(wrapper.sysCacheList);
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, wrapper.calcSize(
                        wrapper.sysCacheList, 1)));
            }
        }
    }

}
