/*
 * Handles clean-phase callbacks by turning each removed bean into counter changes on the wrapper.
 * Cleaned bytes and progress go up, scanned and checked bytes go down, and a pooled
 * EngineUpdateInfo followed by the bean itself is posted to the handler. Path and progress
 * callbacks are forwarded as plain messages; size updates are ignored.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.base.c.JunkScanCallback;
import com.ralrobex.spaceplus.junk.engine.bean.BaseJunkBean;
import com.ralrobex.spaceplus.junk.engine.bean.VideoOfflineResult;

class JunkCleanListener implements JunkScanCallback {
    final JunkEngineWrapper wrapper;

    JunkCleanListener(JunkEngineWrapper paramJunkEngineWrapper) {
        wrapper = paramJunkEngineWrapper;
    }

    @Override
    public void onPathScanned(String paramString) {
        if (wrapper.messageListeners != null) {
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(81, 0, 0, paramString));
        }
    }

    @Override
    public void onJunkFound(BaseJunkBean basejunk) {
        if (wrapper.messageListeners != null) {
            if ((basejunk != null)) {
                long nsize = basejunk.getSize();
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(22, 0, 0, nsize));
                long curr = wrapper.cleanedSize.addAndGet(nsize);
                // When no clean total is set, the first cleaned amount becomes the total, and 0 is
                // bumped to 1 so the division below cannot divide by zero. A first 500-byte item
                // therefore reports 100.
                if (wrapper.cleanTotalSize <= 0) {
                    wrapper.cleanTotalSize = curr;
                    if (0 == curr)
                        wrapper.cleanTotalSize = 1;
                }
                // The product is computed in long before the cast. With cleanTotalSize 4000 and
                // curr 1000, 100*1000/4000 gives 25.
                int prog = (int) (100 * (curr) / wrapper.cleanTotalSize);
                wrapper.progress.set(prog);

                long negsz = 0 - nsize;
                // Only SYSCACHE beans also move bytes from the extra counters into
                // extraCleanedSize; other types change just the overall counters.
                switch (basejunk.getJunkType()) {

                    case SYSCACHE:
                        wrapper.extraCleanedSize.addAndGet(nsize);
                        if (basejunk.isChecked()) {
                            wrapper.extraCheckedSize.addAndGet(negsz);
                        }
                        wrapper.extraSize.addAndGet(negsz);
                        break;
                }
                if (basejunk.isChecked()) {
                    wrapper.checkedSize.addAndGet(negsz);
                }

                wrapper.totalSize.addAndGet(negsz);

                // Only VideoOfflineResult beans floor the wrapper's totalSize and checkedSize at
                // zero. The update() call below clamps the reported copy for every type.
                if ((basejunk instanceof VideoOfflineResult)) {

                    if (wrapper.totalSize.get() < 0) {
                        wrapper.totalSize.set(0);
                    }

                    if (wrapper.checkedSize.get() < 0) {
                        wrapper.checkedSize.set(0);
                    }
                }
                // Passes curr rather than re-reading cleanedSize, so the reported cleaned amount
                // matches the value used for progress.
                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(1000000001, 0, 0,
                        ((EngineUpdateInfo) wrapper.getUpdateInfoPool().obtain()).update(wrapper.engineState,
                        wrapper.progress.get(), wrapper.totalSize.get(), wrapper.checkedSize.get(),
                        curr, wrapper.processSize.get(), wrapper.processCheckedSize.get(),
                        wrapper.processCleanedSize.get(), wrapper.extraSize.get(),
                        wrapper.extraCheckedSize.get(), wrapper.extraCleanedSize.get())));

                wrapper.handler.sendMessage(wrapper.handler.obtainMessage(16, 0, 0, basejunk));
            }
        } // end callback != null
    }

    @Override
    public void onSizeUpdated(JunkRequest.EM_JUNK_DATA_TYPE dataType, long size) {
    }

    @Override
    public void onProgressChanged(int progress) {
        if (wrapper.messageListeners != null) {
            // The progress value itself becomes the message's what code, with no arguments or
            // object.
            wrapper.handler.sendMessage(wrapper.handler.obtainMessage(progress));
        }
    }

}
