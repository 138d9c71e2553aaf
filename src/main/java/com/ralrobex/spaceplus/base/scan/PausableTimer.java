package com.ralrobex.spaceplus.base.scan;

/**
 * A timer that follows a scan: started, paused and resumed with it, then stopped or reset.
 */
public interface PausableTimer {
    /**
     * The caller hands in the start time.
     */
    void start(long startedAt);

    void pause();

    void resume();

    void stop();

    void reset();
}
