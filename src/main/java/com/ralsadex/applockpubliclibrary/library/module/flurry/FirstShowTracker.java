/*
 * Sends each listed event at most once, remembering which were sent as bits of an int kept through
 * AppConfig's one-time event flag. Each key maps to its own power-of-two bit; logShowOnce sends
 * only while that bit is clear and then sets it.
 */
package com.ralsadex.applockpubliclibrary.library.module.flurry;

import android.content.Context;

import com.ralsadex.applockpubliclibrary.library.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

public class FirstShowTracker {

    private static final HashMap<String, Integer> showFlags = new HashMap<String, Integer>();

    static {
        showFlags.put("guide_recommend_show", 0x1);
        showFlags.put("first_permission_dialog_show", 0x2);
        showFlags.put("first_permission_guide_show", 0x4);
        showFlags.put("password_firstset_show", 0x8);
        showFlags.put("first_applock_list_show", 0x10);
        showFlags.put("first_password_unlock", 0x20);
        showFlags.put("unlock_theme_click", 0x40);
        showFlags.put("guide_protect_click", 0x80);

    }

    public static boolean logShowOnce(Context context, String eventKey, Map<String, String> params) {
        boolean toSend = false;
        // Unboxing a missing key's null value throws NullPointerException, so eventKey must be one
        // of the keys above.
        int flag = showFlags.get(eventKey);
        int flags = AppConfig.getInstance(context).getOneTimeEventFlag();
        // Example: stored flags 0x9 and key first_permission_dialog_show (0x2) give 0x9 & 0x2 = 0,
        // so the event is sent and 0xB is stored.
        if ((flags & flag) != flag) {
            FlurryEventBuilder builder = FlurryEvents.newEvent(eventKey);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addParam(entry.getKey(), entry.getValue());
                }
            }
            builder.sendNow();
            toSend = true;
            // The bit is written only after sendNow returns, so a throw during sending leaves it
            // clear.
            AppConfig.getInstance(context).setOneTimeEventFlag(flags | flag);
        }
        return toSend;
    }

    public static boolean logShowOnce(Context context, String eventKey) {
        return logShowOnce(context, eventKey, null);
    }

}
