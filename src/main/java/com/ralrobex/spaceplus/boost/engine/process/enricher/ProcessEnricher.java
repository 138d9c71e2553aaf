package com.ralrobex.spaceplus.boost.engine.process.enricher;

import com.ralrobex.spaceplus.boost.engine.process.RunningProcess;

/**
 * Adds what one source knows about a process (keep level, flags) while it is scanned.
 */
public interface ProcessEnricher {
    /**
     * Changes the given process in place.
     */
    void enrich(RunningProcess process);
}
