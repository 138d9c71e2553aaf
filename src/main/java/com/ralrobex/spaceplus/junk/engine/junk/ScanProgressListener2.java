/*
 * Handles the process-junk scan for the wrapper. Found sizes go into the overall totalSize and
 * checkedSize counters, not the process counters. The finished list becomes
 * wrapper.processJunkList, followed by message 59.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

 class ScanProgressListener2 extends com.ralrobex.spaceplus.base.scan.BaseScanListener
{
    final JunkEngineWrapper wrapper;

    ScanProgressListener2(JunkEngineWrapper paramJunkEngineWrapper)
    {
        super();
        wrapper = paramJunkEngineWrapper;
    }

    @Override
    public void onScanningItem(String paramString)
    {
        // Only the base behaviour runs; no scanning-item message is posted.
        super.onScanningItem(paramString);
    }

    @Override
    public void onFoundItemSize(long nsize, boolean bgC, int scanType)
    {
        super.onFoundItemSize(nsize,bgC , scanType);
        if (wrapper.messageListeners != null)
        {
            wrapper.totalSize.addAndGet(nsize);
            if(bgC){
                wrapper.checkedSize.addAndGet(nsize);
                // Message 35 is sent only for checked items, but every item still triggers the
                // pooled update message.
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
        // No processScanResult or calcSize step follows here, whatever needNotify holds.
        wrapper.processJunkList = source.getJunkBeans();
        if (wrapper.messageListeners != null)
        {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(59, 0, 0, null));
        }
    }


}
