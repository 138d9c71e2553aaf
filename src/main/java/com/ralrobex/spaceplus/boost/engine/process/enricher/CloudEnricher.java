package com.ralrobex.spaceplus.boost.engine.process.enricher;

import android.content.Context;

import com.ralrobex.spaceplus.boost.engine.process.RunningProcess;
import com.ralrobex.spaceplus.boost.helper.AppPriorityManager;

/**
 * Applies the downloaded process advice (the "process" section of the priority config): a value
 * above 0 advises keeping the app ("AdviceKeep" with that value), below 0 asks to clean it
 * ("CloudCtrl").
 */
public class CloudEnricher implements ProcessEnricher {

    /**
     * The context is not used. The advice comes from the AppPriorityManager singleton.
     */
    public CloudEnricher(Context context) {
    }

    @Override
    public void enrich(RunningProcess process) {
        AppPriorityManager priorities = AppPriorityManager.getInstance();
        for (String pkg : process.pkgList) {
            // Each package is looked up on its own, so one process can collect several AdviceKeep
            // or CloudCtrl flags. A value of 0 adds nothing.
            int value = priorities.getProcessValue(pkg);
            if (value > 0) {
                process.addFlag("AdviceKeep", value);
            } else if (value < 0) {
                process.addFlag("CloudCtrl", 1);
            }
        }
    }
}
