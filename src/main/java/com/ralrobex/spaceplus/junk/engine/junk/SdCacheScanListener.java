/*
 * Relays the SD-card cache scan to the wrapper, keeping one result list for the SDCACHE_ADV data
 * type and another for every other request. Found sizes go to totalSize; checked sizes of scan
 * type 1 also go to checkedSize and sdCacheCheckedSize. At the end message 5 is sent. With
 * needNotify, the chosen list is also processed and its calcSize posted.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralsadex.framework.log.NLog;

import java.util.List;

//SDCache
class SdCacheScanListener extends com.ralrobex.spaceplus.base.scan.BaseScanListener
{
    final JunkEngineWrapper wrapper;

    SdCacheScanListener(JunkEngineWrapper paramJunkEngineWrapper)
    {
        super();
        wrapper = paramJunkEngineWrapper;
    }

    @Override
    public void onScanningItem(String paramString)
    {
        super.onScanningItem(paramString);
        // This log line runs on every build, not only test builds.
        NLog.i(JunkEngineWrapper.TAG, "SdCache" + "onScanningItem" + paramString);
        if (wrapper.messageListeners != null)
        {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(0, 0, 0, paramString));
        }
    }

    @Override
    public void onFoundItemSize(long nsize, boolean bgC, int scanType)
    {
        super.onFoundItemSize(nsize,bgC , scanType);
        NLog.i(JunkEngineWrapper.TAG, "SdCacheScan" + "onFoundItemSize" + nsize);
        if (wrapper.messageListeners != null)
        {
            wrapper.totalSize.addAndGet(nsize);

            // Type 1 with bgC true counts as checked and sends 35. Type 2 sends 35 without
            // touching the checked counters, even when bgC is true. Type 1 unchecked, or any other
            // type, sends no 35.
            if ((bgC== true ) && (scanType == 1) ){
                wrapper.checkedSize.addAndGet(nsize);
                wrapper.sdCacheCheckedSize.addAndGet(nsize);
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, nsize));
            }else{
                if (scanType == 2) {
                    wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, nsize));
                }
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
		// The request's data type picks the field, so a normal scan and an advanced scan each keep
		// their own results.
		if (paramJunkRequest.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV) {
			wrapper.sdCacheAdvList = source.getJunkBeans();
		} else {
			wrapper.sdCacheList = source.getJunkBeans();
		}

        if (wrapper.messageListeners != null)
        {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(5, 0, 0, null));
            if (needNotify)
            {
				// Repeats the data-type test so the processed list is the one just stored.
				List<BaseJunkBean> rtmp = paramJunkRequest.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV ? wrapper.sdCacheAdvList
						: wrapper.sdCacheList;
                wrapper.processScanResult(rtmp);
				wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, wrapper.calcSize(
						rtmp, 1)));
            }
        }
        // Logs outside the listener check, so it runs even with no listeners.
        NLog.d(JunkEngineWrapper.TAG, "junk--engine--wrapper--result:" + (source != null ? source.toString() : ""));
    }


}
