package com.ralrobex.spaceplus.setting.multilanguage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.util.ChannelUtils;

/**
 * Keeps the app in the language chosen on the language screen: on the app's own change broadcast
 * and when the system locale changes (which resets the app's resources to the system language),
 * it applies the language stored in the "language file" preferences.
 */
public class MultiLanguageReceiver extends BroadcastReceiver {

    public static final String ACTION_LANGUAGE_CHANGED = "com.ralrobex.spaceplus.action.LANGUAGE_CHANGED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The same file and keys the language screen writes; renaming either one stops the
        // restore.
        SharedPreferences preferences = context.getSharedPreferences("language file", Context.MODE_PRIVATE);
        // Nothing chosen yet: the app follows the system language.
        if (preferences.getInt("position", -1) == -1) {
            return;
        }
        // Applied to the application context, so the whole app switches, not only this receiver's
        // context. A missing key gives an empty string.
        ChannelUtils.applyLocale(preferences.getString("language", ""), preferences.getString("country", ""),
                context.getApplicationContext());
    }
}
