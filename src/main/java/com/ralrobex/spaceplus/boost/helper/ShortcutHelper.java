/*
 * Creates the home-screen shortcut to the quick boost activity and stores related flags in private
 * preferences. It first asks LauncherHelper whether the current launcher's favorites already hold
 * an intent naming this activity. Only if none is found does it broadcast the legacy
 * install-shortcut action with a name, an icon and the launch intent built by ShortcutIntents.
 */
package com.ralrobex.spaceplus.boost.helper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.boost.QuickBoostActivity;
import com.ralrobex.spaceplus.util.PrefsHelper;

public class ShortcutHelper {
    /**
     * Simple class name of the quick boost activity, matched as text inside launcher favorite
     * intents.
     */
    public static final String PKG_NAME = QuickBoostActivity.class.getSimpleName();
    private static ShortcutHelper instance;
    private SharedPreferences prefs;

    public static ShortcutHelper getInstance() {
        if (instance == null) {
            synchronized (ShortcutHelper.class) {
                if (instance == null)
                    instance = new ShortcutHelper();
            }
        }
        return instance;
    }

    public Class getActivityClass() {
        return QuickBoostActivity.class;
    }

    public void createShortcut() {
        if (!hasShortcut(PKG_NAME)) {
            addShortcut(SpaceApplication.getContext());
        }
    }

    public void addShortcut(Context context) {
        if (null == context) {
            return;
        }
        installShortcut(context, context.getString(R.string.er), R.mipmap.a, true);
    }


    private void installShortcut(Context context, String shortcutName, int iconResId, boolean isRepeated) {
        // Missing context, empty name or a non-positive resource id installs nothing.
        if (null == context || TextUtils.isEmpty(shortcutName) || iconResId <= 0)
            return;

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);

        // Asks the launcher not to add a second copy if one exists.
        shortcut.putExtra("duplicate", false);

        Bitmap iconBmp = BitmapFactory.decodeResource(context.getResources(), iconResId);
        // A decoded bitmap is preferred; if decoding fails the launcher gets the resource
        // reference to load itself.
        if (null != iconBmp && !iconBmp.isRecycled())
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBmp);
        else
            shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                    Intent.ShortcutIconResource.fromContext(context, iconResId));

        Intent in = ShortcutIntents.createIntent(1);
        // setFlags replaces any flags the intent already had with just FLAG_ACTIVITY_CLEAR_TASK.
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        shortcut.putExtra("android.intent.extra.shortcut.INTENT", in);
        context.sendBroadcast(shortcut);
    }

    public static boolean hasShortcut(String activityName) {
        if (TextUtils.isEmpty(activityName))
            return false;
        // Forces a fresh launcher lookup so the check runs against the current home app.
        String pkg = LauncherHelper.getInstance().getLauncherPackage(true);
        return LauncherHelper.getInstance().hasInstalledShortcut(pkg, activityName);
    }


    /**
     * The main screen creates the shortcut once.
     */
    public boolean isShortcutCreated() {
        return getPrefs().getBoolean("space_boost_shortcut_created", false);
    }

    /**
     * Written through PrefsHelper.applyOrCommit under the same key that isShortcutCreated reads.
     */
    public void setShortcutCreated(boolean created) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean("space_boost_shortcut_created", created);
        PrefsHelper.applyOrCommit(edit);
    }

    public boolean isOneTabEnabled() {
        return getPrefs().getBoolean("space_boost_onetab", false);
    }

    /**
     * Returns the value it was given, after saving it.
     */
    public boolean setOneTabEnabled(boolean enabled) {
        SharedPreferences.Editor edit = getPrefs().edit();
        edit.putBoolean("space_boost_onetab", enabled);
        PrefsHelper.applyOrCommit(edit);
        return enabled;
    }


    /**
     * Opened lazily on first use and reused afterwards.
     */
    public SharedPreferences getPrefs() {
        if (null == prefs)
            prefs = SpaceApplication.getContext().getSharedPreferences("space_shortcut_config_sp_name", Context.MODE_PRIVATE);
        return prefs;
    }

    public static void onShortcutCreated() {
        String launcherPackage = com.ralrobex.spaceplus.boost.helper.LauncherHelper.getInstance().getLauncherPackage(true);

        // The confirmation toast is skipped for the two launchers named here and shown for every
        // other or unknown launcher.
        if (!TextUtils.isEmpty(launcherPackage)
                && ("com.tct.launcher".equalsIgnoreCase(launcherPackage)
                || "com.jrdcom.launcher".equalsIgnoreCase(launcherPackage))) {
        } else {
            Toast toast = Toast.makeText(
                    SpaceApplication.getContext(),
                    R.string.eu,
                    Toast.LENGTH_SHORT);
            toast.show();
        }

    }

}
