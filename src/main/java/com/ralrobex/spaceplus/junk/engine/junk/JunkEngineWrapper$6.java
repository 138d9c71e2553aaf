/*
 * Process-clean listener that moves each cleaned process's memory size out of the total, process
 * and checked counters and into the cleaned counters. It reports progress as a percentage of
 * cleanTotalSize. Each progress event posts message 22 with the size, then a state snapshot, then
 * message 16 with the process. Finishing marks the process work done and may notify CLEANING,
 * sharing the statusNotified flag with the scan listener.
 */
package com.ralrobex.spaceplus.junk.engine.junk;

import com.ralrobex.spaceplus.boost.engine.task.CleanListener;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;

class JunkEngineWrapper$6 implements CleanListener {
    final JunkEngineWrapper outer;

    JunkEngineWrapper$6(JunkEngineWrapper wrapper) {
        this.outer = wrapper;
    }

    @Override
    public void onStart(int proc) {
    }

    @Override
    public void onProgress(int nType, Object object) {
        // Nothing is counted while the wrapper has no listener list; a non-null object must be a
        // ProcessModel or the cast throws.
        if (null != outer.messageListeners && null != object) {
            ProcessModel info = (ProcessModel) object;
            if (null != info) {
                long dwSize = info.getMemorySize();

                outer.handler.sendMessage(outer.handler.obtainMessage(22, 0, 0, dwSize));
                long dwCurrCleanSize = outer.cleanedSize.addAndGet(dwSize);

                // While cleanTotalSize is not positive, the running cleaned total becomes the
                // base, with 0 replaced by 1. For example, a first 50 MB item with nothing cleaned
                // before sets the base to 50 MB and progress to 100.
                if (outer.cleanTotalSize <= 0) {
                    outer.cleanTotalSize = dwCurrCleanSize;
                    // 避免除数为 0
                    if (0 == dwCurrCleanSize) {
                        outer.cleanTotalSize = 1;
                    }
                }
                // The multiplication is done in long before dividing; for example, 30 MB cleaned
                // against a 120 MB base gives 25.
                outer.progress.set((int) (dwCurrCleanSize * 100 / outer.cleanTotalSize));

                // After negation, processCleanedSize gains the original size, while the checked,
                // process and total counters lose it.
                dwSize = -1 * dwSize;
                outer.processCleanedSize.addAndGet(-dwSize);
                if (info.isChecked()) {
                    outer.processCheckedSize.addAndGet(dwSize);
                    outer.checkedSize.addAndGet(dwSize);
                }

                outer.processSize.addAndGet(dwSize);
                outer.totalSize.addAndGet(dwSize);

                outer.handler.sendMessage(outer.handler.obtainMessage(1000000001, 0, 0,
                        ((EngineUpdateInfo) (outer.getUpdateInfoPool().obtain())).update(
                                outer.engineState,
                                outer.progress.get(),
                                outer.totalSize.get(),
                                outer.checkedSize.get(),
                                dwCurrCleanSize,
                                outer.processSize.get(),
                                outer.processCheckedSize.get(),
                                outer.processCleanedSize.get(),
                                outer.extraSize.get(),
                                outer.extraCheckedSize.get(),
                                outer.extraCleanedSize.get())));

                // 每次通知ui线程更新界面
                outer.handler.sendMessage(outer.handler.obtainMessage(16, 0, 0, info));

            }
        }
    }

    @Override
    public void onFinish(int proc, Object data) {
        // Set on every finish, before and regardless of the status check below.
        outer.processFinished = true;
        synchronized (outer.statusLock) {
            if (!outer.statusNotified && outer.processOnly) {
                outer.notifyStatus(JunkEngine$EM_ENGINE_STATUS.CLEANING);
                outer.statusNotified = true;
            }
        }
    }
}
