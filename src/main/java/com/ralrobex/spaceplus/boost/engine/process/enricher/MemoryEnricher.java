package com.ralrobex.spaceplus.boost.engine.process.enricher;

import android.app.ActivityManager;
import android.content.Context;

import com.ralrobex.spaceplus.boost.engine.process.RunningProcess;
import com.ralrobex.spaceplus.boost.helper.ProcessMemory;

import java.util.ArrayList;

/**
 * Reads the PSS of the process; a background process holding more than a tenth of the phone's
 * memory gets "AbnormalMem".
 */
public class MemoryEnricher implements ProcessEnricher {

    private final ActivityManager am;
    private final long threshold;

    public MemoryEnricher(Context context) {
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Fixed when the enricher is made: a total of 4,000,000 gives 400,000. A total of 0 turns
        // the check off.
        threshold = ProcessMemory.getCachedTotalMemory() / 10;
    }

    @Override
    public void enrich(RunningProcess process) {
        ArrayList<Integer> pids = new ArrayList<Integer>();
        pids.add(process.pid);
        process.memory = ProcessMemory.getTotalPssOfPids(am, pids);
        // A larger importance means less important, so only processes less important than
        // perceptible can get the flag.
        if (threshold > 0 && process.memory > threshold
                && process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
            process.addFlag("AbnormalMem", 1);
        }
    }
}
