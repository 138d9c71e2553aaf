package com.ralrobex.spaceplus.boost.engine.process;

import com.ralrobex.spaceplus.boost.engine.data.IPhoneMemoryInfo;
import com.ralrobex.spaceplus.boost.engine.data.MemoryStateParser;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.helper.PhoneMemoryInfoManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Result of a process scan: the running apps and a memory summary taken with them.
 */
public class BoostProcessEntry {

    private List<ProcessModel> processModels = new ArrayList<ProcessModel>();

    /**
     * Memory summary, read with MemoryStateParser.
     */
    public String data;

    public List<ProcessModel> getProcessModels() {
        return processModels;
    }

    public void setProcessModels(List<ProcessModel> processModels) {
        this.processModels = processModels;
    }

    /**
     * Takes the phone's memory now and the memory the listed apps hold.
     */
    public void computeSummary() {
        IPhoneMemoryInfo info = PhoneMemoryInfoManager.getInstance().getMemoryInfo();
        long total = info.getTotalMemory();
        // Available is derived from the whole used percent, e.g. total 4000000000 at 75% gives
        // 1000000000.
        long available = total - total * info.getUsedMemoryPercent() / 100;
        // Releasable counts only the apps that are not hidden.
        data = MemoryStateParser.format(total, available, getReleasableMemory());
    }

    /**
     * Drops an app that was stopped or removed; its memory counts as free from now on.
     */
    public synchronized void removePackage(String packageName) {
        if (processModels == null || packageName == null) {
            return;
        }
        long freed = 0;
        Iterator<ProcessModel> it = processModels.iterator();
        while (it.hasNext()) {
            ProcessModel model = it.next();
            // Every model of the package is removed, not only the first.
            if (packageName.equals(model.getPackageName())) {
                freed += model.getMemorySize();
                it.remove();
            }
        }
        // With nothing freed or no summary yet, the summary stays as it was.
        if (freed > 0 && data != null) {
            MemoryStateParser state = MemoryStateParser.parse(data);
            // Freed memory can never make available exceed total, e.g. total 4000, available 3500,
            // freed 800 gives 4000.
            long available = Math.min(state.getAvailable() + freed, state.getTotal());
            data = MemoryStateParser.format(state.getTotal(), available, state.getReleasable() - freed);
        }
    }

    private long getReleasableMemory() {
        long size = 0;
        if (processModels != null) {
            for (ProcessModel model : processModels) {
                if (!model.hidden) {
                    size += model.getMemorySize();
                }
            }
        }
        return size;
    }
}
