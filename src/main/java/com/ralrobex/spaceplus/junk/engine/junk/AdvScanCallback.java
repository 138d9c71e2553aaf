/*
 * Scan listener for the advertisement scan that feeds the wrapper's shared counters and posts
 * progress to its handler. Each found size is added to the wrapper's atomic totals. A state
 * snapshot follows, taken from the pooled EngineUpdateInfo objects, which the handler recycles
 * after delivery. Every handler post is skipped while the wrapper has no listener list, but
 * onScanEnd still stores the result list on the wrapper.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.base.scan.BaseScanListener;
import com.ralsadex.framework.log.NLog;

class AdvScanCallback extends BaseScanListener {

    /**
     * Wrapper whose counters, handler, listener list and advertisement result list this callback
     * reads and writes.
     */
    final JunkEngineWrapper wrapper;

    AdvScanCallback(JunkEngineWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onScanningItem(String strItemName) {
        super.onScanningItem(strItemName);

        NLog.d("AdvScanRequestCallback", "JunkEngineWrapper 正在扫描广告 strItemName = " + strItemName);
        // Without a listener list nothing is posted; the scanned item name travels as the message
        // object.
        if (null != wrapper.messageListeners) {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(0, 0, 0, strItemName));
        }
    }

    @Override
    public void onFoundItemSize(long nSize, boolean bChecked, int nProgressNo) {
        NLog.d("AdvScanRequestCallback", "JunkEngineWrapper AdvScanRequestCallback onFoundItemSize nSize = " + nSize + ",bChecked = " + bChecked);
        super.onFoundItemSize(nSize, bChecked, nProgressNo);

        if (null != wrapper.messageListeners) {
            // Every found size counts toward the total, and checked sizes also go into the overall
            // and advertisement checked counters. For example, a checked 4096-byte item raises all
            // three by 4096 and also posts message 35 with 4096.
            wrapper.totalSize.addAndGet(nSize);

            if (bChecked) {
                wrapper.checkedSize.addAndGet(nSize);
                wrapper.advCheckedSize.addAndGet(nSize);
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, nSize));
            }

            // The snapshot copies the current counter values into a pooled EngineUpdateInfo, which
            // the handler returns to the pool after all listeners have seen it.
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(1000000001, 0, 0, ((EngineUpdateInfo) (wrapper.getUpdateInfoPool().obtain())).update(
                    wrapper.engineState,
                    wrapper.progress.get(),
                    wrapper.totalSize.get(),
                    wrapper.checkedSize.get(),
                    wrapper.cleanedSize.get(),
                    wrapper.processSize.get(),
                    wrapper.processCheckedSize.get(),
                    wrapper.processCleanedSize.get(),
                    wrapper.extraSize.get(),
                    wrapper.extraCheckedSize.get(),
                    wrapper.extraCleanedSize.get())));
        }
    }

    @Override
    public void onScanEnd(final JunkRequest junkRequest, final JunkBeanSource resultSource) {
        // Stored before the listener check, so the list stays on the wrapper even when nobody is
        // listening.
        wrapper.advFileList = resultSource.getJunkBeans();
        NLog.e("AdvScanRequestCallback", "JunkEngineWrapper 广告扫描完成  mRubbishFileListForAdvFolders = " + wrapper.advFileList);
        if (null != wrapper.messageListeners) {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(26, 0, 0, null));

            if (needNotify) {
                // Runs only when listeners exist and needNotify is set. Otherwise the
                // stored list is left unprocessed.
                wrapper.processScanResult(wrapper.advFileList);

                // After processing, the value calcSize returns for this list with argument 1 is
                // posted as message 35.
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, wrapper.calcSize(wrapper.advFileList, 1)));
            }
        }
    }
}
