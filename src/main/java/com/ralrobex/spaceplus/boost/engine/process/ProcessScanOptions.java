package com.ralrobex.spaceplus.boost.engine.process;

import com.ralrobex.spaceplus.boost.engine.scan.ScanItem;

/**
 * Options of the process scan task.
 */
public class ProcessScanOptions extends ScanItem {
    /**
     * 0 lists the processes only; above 0 the memory, package and cloud enrichers run too.
     */
    public int scanLevel = 1;
    /**
     * Most processes listed at scan level 0; 0 means no limit.
     */
    public int maxCount = 0;
    /**
     * Off by default. BoostHelper.buildBoostTask turns it on, together with scanMemory and
     * scanLevel 1.
     */
    public boolean cloudQuery = false;
    public boolean scanMemory = true;
    /**
     * Processes of one package all get the highest keep level of the group.
     */
    public boolean mergeDependency = true;
}
