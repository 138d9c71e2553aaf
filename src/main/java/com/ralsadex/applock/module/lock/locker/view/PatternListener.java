package com.ralsadex.applock.module.lock.locker.view;

import java.util.List;

/**
 * Events of a LockPatternView while the user draws.
 */
public interface PatternListener {

    /**
     * The first cell was touched.
     */
    void onPatternStart();

    /**
     * The drawing was cancelled and the grid cleared.
     */
    void onPatternCleared();

    /**
     * Called after each added cell, including a middle cell added on the way; pattern is a copy of
     * all cells so far.
     */
    void onPatternCellAdded(List<PatternCell> pattern);

    /**
     * The finger was lifted; pattern holds the cells in the order they were drawn.
     */
    void onPatternDetected(List<PatternCell> pattern);
}
