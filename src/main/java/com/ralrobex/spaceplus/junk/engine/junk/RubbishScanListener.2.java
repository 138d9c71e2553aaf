package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralsadex.framework.log.NLog;

import java.util.List;

class RubbishScanListener  extends com.ralrobex.spaceplus.base.scan.BaseScanListener
{
    final JunkEngineWrapper wrapper;

    RubbishScanListener(JunkEngineWrapper paramJunkEngineWrapper)
    {
        super();
        wrapper = paramJunkEngineWrapper;
    }

    @Override
    public void onScanningItem(String paramString)
    {
        super.onScanningItem(paramString);
        NLog.i(JunkEngineWrapper.TAG, "Rubbish" + "onScanningItem");
        if (wrapper.callback != null)
        {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(0, 0, 0, paramString));
        }
    }

    @Override
    public void onFoundItemSize(long nsize, boolean bgC, int scanType)
    {
        super.onFoundItemSize(nsize,bgC , scanType);
        NLog.e(JunkEngineWrapper.TAG, "JunkEngineWrapper Rubbish" + "onFoundItemSize");
        if (wrapper.callback != null)
        {
            wrapper.scanSize.addAndGet(nsize);

            // An item counts as checked only when it is flagged checked and the scan type is 1.
            if ((bgC == true)  && (scanType == 1)){
                wrapper.checkedScanSize.addAndGet(nsize);
                wrapper.rubbishCheckedSize.addAndGet(nsize);
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, nsize));
            }else{
                // Scan type 2 still sends the per-item size but adds nothing to the checked
                // totals.
                if (scanType == 2) {
                    wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, nsize));
                }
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
    public void onScanEnd(JunkRequest paramJunkRequest, JunkBeanSource junks)
    {
        NLog.e(JunkEngineWrapper.TAG, "Rubbish" + "任务扫描完成: ---->");
		// The request's data type decides which of the two leftover lists receives the result.
		if (paramJunkRequest.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV) {
			wrapper.appLeftoverAdvList = junks.getJunkBeans();
		} else {
			wrapper.appLeftoverList = junks.getJunkBeans();
			NLog.e(JunkEngineWrapper.TAG, "Rubbish" + "任务扫描完成: ---->" + "残留数据为: " + String.valueOf(wrapper.appLeftoverList));
		}

        if (wrapper.callback != null)
        {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(27, 0, 0, null));
            if (needNotify)
            {
                    // Picks the same list that was just filled, so the summed size matches what
                    // was notified.
                    List<BaseJunkBean> rtmp = paramJunkRequest.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV ? wrapper.appLeftoverAdvList
							: wrapper.appLeftoverList;
                wrapper.notifyResults(rtmp);
                // After notifying, sends the size total of the list using sumSize with argument 1.
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, wrapper.sumSize(
						rtmp, 1)));
            }
        }
    }

}
