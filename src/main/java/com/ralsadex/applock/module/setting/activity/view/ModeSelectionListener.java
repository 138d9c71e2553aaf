package com.ralsadex.applock.module.setting.activity.view;

/**
 * Called only when the confirmed relock mode differs from the last known one.
 */
public interface ModeSelectionListener {

    /**
     * Mode has been selected
     */
    void onModeSelected( int selectedIndex, String modeName );
}
