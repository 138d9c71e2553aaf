/*
 * Relays the general-junk scan to the wrapper. Each callback becomes a handler message, found
 * sizes are added to the wrapper's shared counters, and the finished bean list is stored on the
 * wrapper. Counting and messaging happen only while wrapper.messageListeners is non-null.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

// General Junk
class GeneralScanListener extends com.ralrobex.spaceplus.base.scan.BaseScanListener {
    final JunkEngineWrapper wrapper;

    GeneralScanListener(JunkEngineWrapper paramJunkEngineWrapper) {
        super();
        wrapper = paramJunkEngineWrapper;
    }

    @Override
    public void onScanningItem(String paramString) {
        super.onScanningItem(paramString);
        if (wrapper.messageListeners != null) {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(0, 0, 0, paramString));
        }
    }

    @Override
    public void onFoundItemSize(long nsize, boolean bgC, int scanType) {
        super.onFoundItemSize(nsize, bgC, scanType);
        if (wrapper.messageListeners != null) {
            // Here message 35 and the totalSize increase happen for every found item, checked or
            // not; only checkedSize depends on bgC.
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(35, 0, 0, nsize));
            wrapper.totalSize.addAndGet(nsize);

            if (bgC) {
                wrapper.checkedSize.addAndGet(nsize);
            }
            // Reports all counters as a pooled EngineUpdateInfo that update() fills and clamps.
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(1000000001, 0, 0,
                    ((EngineUpdateInfo) wrapper.getUpdateInfoPool().obtain()).update(wrapper.engineState,
                    wrapper.progress.get(), wrapper.totalSize.get(), wrapper.checkedSize.get(),
                    wrapper.cleanedSize.get(), wrapper.processSize.get(), wrapper.processCheckedSize.get(),
                    wrapper.processCleanedSize.get(), wrapper.extraSize.get(),
                    wrapper.extraCheckedSize.get(), wrapper.extraCleanedSize.get())));
        }
    }

    @Override
    public void onScanEnd(JunkRequest paramJunkRequest, JunkBeanSource source) {
        // The list is stored before the listener check, so the result is kept even with no
        // listeners. processScanResult runs only when needNotify is set.
        wrapper.generalJunkList = source.getJunkBeans();
        if (wrapper.messageListeners != null) {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(100, 0, 0, null));

            if (needNotify) {
                wrapper.processScanResult(wrapper.generalJunkList);
            }
        }
    }
}
