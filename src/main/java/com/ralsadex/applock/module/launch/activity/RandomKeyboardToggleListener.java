/*
 * Flips the number keyboard's disorganize mode on each click, then ticks the toolbar's second
 * checkbox, saves the random-PIN setting and sends an analytics event, all with the same new
 * value.
 */
package com.ralsadex.applock.module.launch.activity;

import android.view.View;

import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;

class RandomKeyboardToggleListener implements View.OnClickListener {
    final LaunchActivity activity;

    RandomKeyboardToggleListener(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Read once, so that every later step works from the same inverted value.
        boolean disorganizeMode = activity.numberKeyboard.getDisorganizeMode();
        activity.numberKeyboard.setDisorganizeMode(!disorganizeMode);
        activity.rightWrapper.getSecondItemCbView().setChecked(!disorganizeMode);
        AppSettings.getInstance2(activity.getApplicationContext()).setRandomPin(!disorganizeMode);
        FlurryEvents.newEvent("unlock_random_keyboard").addParam("status", !disorganizeMode ? "on" : "off").sendNow();
    }
}
