/*
 * Relays the system fixed-file scan to the wrapper. Item names become message 0. Found sizes feed
 * totalSize and, when checked, checkedSize together with a message 35. The final list is stored as
 * wrapper.sysFixedFileList, and message 21 is sent. With needNotify, the list is processed and its
 * calcSize posted. Counting and messaging are skipped while wrapper.messageListeners is null.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

//System system fixed file
class SysFixedScanListener extends com.ralrobex.spaceplus.base.scan.BaseScanListener
{
    final JunkEngineWrapper wrapper;
    private final String tag = SysFixedScanListener.class.getSimpleName();

    SysFixedScanListener(JunkEngineWrapper paramJunkEngineWrapper)
    {
        super();
        wrapper = paramJunkEngineWrapper;
    }

    @Override
    public void onScanEnd(JunkRequest paramJunkRequest, JunkBeanSource source)
    {
        wrapper.sysFixedFileList = source.getJunkBeans();
        // The count falls back to 0 for a null list and is used only by the test-build trace.
        int s = wrapper.sysFixedFileList != null ?wrapper.sysFixedFileList.size() : 0;
        if (BuildInfo.isTestBuild()) {
            NLog.i(tag, " onScanEnd mSysFixedFileList %s  size %d", String.valueOf(wrapper.sysFixedFileList), s);
        }
        if (wrapper.messageListeners!= null)
        {
            // Message 21 is queued before the processing step and its message 35.
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(21, 0, 0, null));
            if (needNotify)
            {
                wrapper.processScanResult(wrapper.sysFixedFileList);
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, wrapper.calcSize(wrapper.sysFixedFileList, 1)));
            }
        }
    }

    @Override
    public void onScanningItem(String paramString)
    {
        super.onScanningItem(paramString);
        if (BuildInfo.isTestBuild()) {
            NLog.i(tag, "SysFixed" + " strItemName %s", paramString);
        }
        if (wrapper.messageListeners != null)
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(0, 0, 0, paramString));
    }

    @Override
    public void onFoundItemSize(long nsize, boolean bgC, int scanType)
    {
        super.onFoundItemSize(nsize,bgC , scanType);
        if (BuildInfo.isTestBuild()) {
            NLog.i(tag, "SysFixed" + " onFoundItemSize %d", nsize);
        }
        if (wrapper.messageListeners != null)
        {

            wrapper.totalSize.addAndGet(nsize);
            // Unchecked items raise only totalSize but still trigger the pooled update message.
            if (bgC == true){
                wrapper.checkedSize.addAndGet(nsize);
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, nsize));
            }
            // The snapshot comes from the wrapper's pool and is filled and clamped by update()
            // before posting.
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(1000000001, 0, 0,
                    ((EngineUpdateInfo) wrapper.getUpdateInfoPool().obtain()).update(wrapper.engineState,
                    wrapper.progress.get(), wrapper.totalSize.get(), wrapper.checkedSize.get(),
                    wrapper.cleanedSize.get(), wrapper.processSize.get(), wrapper.processCheckedSize.get(),
                    wrapper.processCleanedSize.get(), wrapper.extraSize.get(),
                    wrapper.extraCheckedSize.get(), wrapper.extraCleanedSize.get())));
        }
    }

}
