/*
 * Relays the temp-folder scan to the wrapper. Found sizes feed totalSize and, when checked,
 * checkedSize and tempFolderCheckedSize. The final list is stored in tempFolderAdvList for
 * TEMPFOLDER_ADV requests and in tempFolderList otherwise. At the end message 12 is sent. With
 * needNotify, the stored list is processed and its calcSize posted. Counting and messages are
 * skipped while wrapper.messageListeners is null.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralsadex.framework.log.NLog;

import java.util.List;

class TempFolderScanListener extends   com.ralrobex.spaceplus.base.scan.BaseScanListener{
    final JunkEngineWrapper wrapper;

    TempFolderScanListener(JunkEngineWrapper paramJunkEngineWrapper)
    {
        super();
        wrapper = paramJunkEngineWrapper;
    }

    @Override
    public void onScanningItem(String paramString)
    {
        super.onScanningItem(paramString);
        // Logs a fixed text without the item name, on every build.
        NLog.i(JunkEngineWrapper.TAG, "TempFolder" + "ScanningItem");

        if (wrapper.messageListeners != null)
        {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(0, 0, 0, paramString));
        }
    }

    @Override
    public void onFoundItemSize(long nsize, boolean bgC, int scanType)
    {
        super.onFoundItemSize(nsize,bgC , scanType);
        NLog.i(JunkEngineWrapper.TAG, "TempFolder" + "onFoundItemSize");

        if (wrapper.messageListeners != null)
        {
            wrapper.totalSize.addAndGet(nsize);
            // A checked 1024-byte item adds 1024 to totalSize, checkedSize and
            // tempFolderCheckedSize and sends message 35. An unchecked one adds to totalSize only.
            if (bgC == true){
                wrapper.checkedSize.addAndGet(nsize);
                wrapper.tempFolderCheckedSize.addAndGet(nsize);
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
        NLog.i(JunkEngineWrapper.TAG, "TempFolderScan" + "onScanEnd");

		// The list is stored whether or not listeners exist, and the two data types keep separate
		// fields.
		if (paramJunkRequest.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV) {
			wrapper.tempFolderAdvList = source.getJunkBeans();
		} else {
			wrapper.tempFolderList = source.getJunkBeans();
		}

        if (wrapper.messageListeners != null)
        {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(12, 0, 0, null));
            if (needNotify)
            {
                // Chooses the list with the same data-type test, so processing follows the field
                // just written.
                List<BaseJunkBean> rtmp = paramJunkRequest.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.TEMPFOLDER_ADV ? wrapper.tempFolderAdvList
						: wrapper.tempFolderList;
                wrapper.processScanResult(rtmp);
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, wrapper.calcSize(
						rtmp, 1)));
            }
        }
    }

}
