/*
 * On any broadcast it receives, logs a line and starts PrivacyService with an explicit intent. It
 * never looks at the intent's action, so the filter it is registered with decides when this runs.
 */
package com.ralsadex.applockpubliclibrary.library.module.device.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralsadex.applockpubliclibrary.library.module.lock.service.PrivacyService;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("robin","BootCompletedReceiver  onstart");
        Intent i = new Intent();
        i.setClass(context, PrivacyService.class);
        context.startService(i);
    }
}
