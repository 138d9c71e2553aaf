/*
 * Builds the launch intent stored inside the quick boost shortcut, choosing its action by the
 * current launcher.
 */
package com.ralrobex.spaceplus.boost.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;

public class ShortcutIntents {

    static final String[] viewActionLaunchers = {"com.campmobile.launcher", "com.teslacoilsw.launcher"};

    public static Intent createIntent(int flag) {
        Intent intent = null;

        // Only flag 1 is handled; any other value returns null.
        if (flag == 1) {
            Class<?> cls = ShortcutHelper.getInstance().getActivityClass();
            Context context = SpaceApplication.getContext().getApplicationContext();
            intent = new Intent(context, cls);
            // VIEW for known launchers and those in viewActionLaunchers, MAIN otherwise. On MIUI
            // both are overridden to MAIN, with the launcher category added alongside the quick
            // boost category.
            if (usesViewAction()) {
                intent.setAction(Intent.ACTION_VIEW);
            } else {
                intent.setAction(Intent.ACTION_MAIN);
            }
            intent.addCategory("com.ralrobex.spaceplus.quick_boost");

            if (LauncherHelper.isMiuiDevice()) {
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }

        }

        return intent;
    }

    static String QUICK_BOOST_ACTION = "com.ralsadex.action.quick_boost";

    private static boolean usesViewAction() {
        boolean usesViewAction = false;
        // Uses the cached launcher package without forcing a refresh, which still happens if the
        // cache is over a day old or was never filled; an empty package means MAIN.
        String pkg = LauncherHelper.getInstance().getLauncherPackage(false);

        if (!TextUtils.isEmpty(pkg)) {
            if (LauncherHelper.isKnownLauncher(pkg)) {
                usesViewAction = true;
            } else {
                for (String launcher : viewActionLaunchers) {
                    if (launcher.equals(pkg)) {
                        usesViewAction = true;
                        break;
                    }
                }
            }
        }
        return usesViewAction;
    }
}
