/*
 * Scan listener for rubbish scans that posts scanned item names and found sizes to the wrapper's
 * handler and keeps the wrapper's total and checked counters current. Checked sizes also go into
 * rubbishCheckedSize. At scan end, the result list is stored on the wrapper field chosen by the
 * request's data type.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.base.scan.BaseScanListener;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;

import java.util.List;

//进度回调 给Wrapper定制的 {@link BaseScanListener}
class RubbishScanListener extends BaseScanListener {

    /**
     * Wrapper whose counters, handler and result lists this listener updates.
     */
    final JunkEngineWrapper wrapper;

    RubbishScanListener(JunkEngineWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onScanningItem(String strItemName) {
        super.onScanningItem(strItemName);

        // Item names are posted only while a listener list exists.
        if (null != wrapper.messageListeners) {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(0, 0, 0, strItemName));
        }
    }

    @Override
    public void onFoundItemSize(long nSize, boolean bChecked, int nProgressNo) {
        super.onFoundItemSize(nSize, bChecked, nProgressNo);

        if (null != wrapper.messageListeners) {
            // Example: a checked 2048-byte item raises totalSize, checkedSize and
            // rubbishCheckedSize by 2048 and posts message 35 with 2048, while an unchecked one
            // raises only totalSize.
            wrapper.totalSize.addAndGet(nSize);

            if (bChecked) {
                wrapper.checkedSize.addAndGet(nSize);
                wrapper.rubbishCheckedSize.addAndGet(nSize);

                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, nSize));
            }

            // Each found size posts a full snapshot from the pool, which the handler returns after
            // delivery.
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

    // 扫描结束
    @Override
    public void onScanEnd(final JunkRequest junkRequest, final JunkBeanSource resultSource) {
        // The result list is stored even when no listener is registered. Processing it still
        // requires a listener and needNotify. Leftovers go to the leftover lists and end with
        // message 27; the other rubbish (APK files) ends with 25.
        List<BaseJunkBean> rtmp = resultSource.getJunkBeans();
        boolean leftover = true;
        // Only APPLEFTOVER and APPLEFTOVER_ADV count as leftovers; any other data type replaces
        // rubbishFileList.
        if (junkRequest.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER_ADV) {
            wrapper.appLeftoverAdvList = rtmp;
        } else if (junkRequest.getDataType() == JunkRequest.EM_JUNK_DATA_TYPE.APPLEFTOVER) {
            wrapper.appLeftoverList = rtmp;
        } else {
            wrapper.rubbishFileList = rtmp;
            leftover = false;
        }
        if (null != wrapper.messageListeners) {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(leftover ? 27 : 25, 0, 0, null));

            if (needNotify) {
                wrapper.processScanResult(rtmp);

                // After processing, the value calcSize returns for this list with argument 1 is
                // posted as message 35.
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, wrapper.calcSize(rtmp, 1)));
            }
        }
    }
}
