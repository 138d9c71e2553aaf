/*
 * Toggles the pattern view's stealth mode on each click, sets the toolbar's second checkbox to the
 * new state, writes the invisible-pattern setting and reports the new state as on or off in an
 * analytics event.
 */
package com.ralsadex.applock.module.launch.activity;

import android.view.View;

import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;

class StealthToggleListener implements View.OnClickListener {
    final LaunchActivity activity;

    StealthToggleListener(LaunchActivity launchActivity) {
        this.activity = launchActivity;
    }


    @Override
    public void onClick(View view) {
        // The previous state; each step below is derived from this value.
        boolean stealthMode = activity.patternView.isInStealthMode();
        activity.patternView.setInStealthMode(!stealthMode);
        activity.rightWrapper.getSecondItemCbView().setChecked(!stealthMode);
        AppSettings.getInstance2(activity.getApplicationContext()).setInvisiblePattern(stealthMode);
        FlurryEvents.newEvent("unlock_invisible_pattern").addParam("status", !stealthMode ? "on" : "off").sendNow();
    }
}
