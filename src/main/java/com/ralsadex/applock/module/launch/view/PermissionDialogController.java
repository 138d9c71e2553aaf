package com.ralsadex.applock.module.launch.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.module.usage.UsageAccess;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applock.utils.Logger;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FirstShowTracker;

/**
 * Asks for usage access, which the lock needs to see which app is in front. Going on opens the
 * system usage access screen (request code 3) with the guide overlay over it; the activity comes
 * back by itself once access is given.
 */
public class PermissionDialogController {

    private final Activity activity;

    private AlertDialog dialog;

    public PermissionDialogController(Activity activity) {
        this.activity = activity;
    }

    public void showDialog(final PermissionChoiceListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(AppLockStringIds.permit_dialog_title)
                .setMessage(AppLockStringIds.permit_dialog_message)
                .setPositiveButton(AppLockStringIds.give_access, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onChoice(1);
                        openUsageAccessSettings();
                    }
                })
                .setNegativeButton(AppLockStringIds.dialog_negetive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onChoice(0);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void openUsageAccessSettings() {
        // The lock monitor leaves the settings app alone while the user is there for this.
        AppSettings.getInstance2(activity).setJumpToSettingFlag(true);
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 3);
        } catch (ActivityNotFoundException e) {
            Logger.logError("permission", e.getMessage());
            return;
        }
        UsageAccess.watchUsageAccess(activity, activity.getClass());
        try {
            GuideOverlay.getInstance(activity.getApplicationContext()).show();
            FirstShowTracker.logShowOnce(activity, "first_permission_guide_show");
        } catch (Exception e) {
            Logger.logError("permission", e.getMessage());
        }
    }
}
