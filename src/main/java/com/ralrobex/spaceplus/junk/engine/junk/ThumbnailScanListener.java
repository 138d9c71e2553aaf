/*
 * Relays the thumbnail scan to the wrapper. Item names become message 0. Found sizes feed
 * totalSize and, when checked, checkedSize together with message 35. The finished list is stored
 * as wrapper.thumbnailList, and message 32 is sent. With needNotify, the list is processed and its
 * calcSize posted.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralsadex.framework.log.NLog;

//Thumbnail

class ThumbnailScanListener extends com.ralrobex.spaceplus.base.scan.BaseScanListener
{
    final JunkEngineWrapper wrapper;

    ThumbnailScanListener(JunkEngineWrapper paramJunkEngineWrapper)
    {
        super();
        wrapper = paramJunkEngineWrapper;
    }

    @Override
    public void onScanningItem(String paramString)
    {
        super.onScanningItem(paramString);
        if (wrapper.messageListeners != null)
        {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(0, 0, 0, paramString));
        }
    }

    @Override
    public void onFoundItemSize(long nsize, boolean bgC, int scanType)
    {
        super.onFoundItemSize(nsize,bgC , scanType);
        if (wrapper.messageListeners != null)
        {
            wrapper.totalSize.addAndGet(nsize);
           // Unchecked items change only totalSize but still cause the pooled update message
           // below.
           if (bgC == true){
               wrapper.checkedSize.addAndGet(nsize);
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
        wrapper.thumbnailList = source.getJunkBeans();
        // Logs the list size on every build, before the listener check.
        NLog.i(JunkEngineWrapper.TAG, "UselessThumbnail %d",wrapper.thumbnailList.size());
        if (wrapper.messageListeners != null)
        {
            // Message 32 goes out before processing. Message 35 follows, carrying calcSize of the
            // list with argument 1.
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(32, 0, 0, null));
            if (needNotify)
            {
                wrapper.processScanResult(wrapper.thumbnailList);
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, wrapper.calcSize(
						wrapper.thumbnailList, 1)));
            }
        }
    }

}
