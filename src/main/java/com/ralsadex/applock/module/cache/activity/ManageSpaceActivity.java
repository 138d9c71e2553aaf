/*
 * Screen that offers to wipe the app's data, put behind the app's own unlock screen when a
 * password exists. On each resume, until an event has marked the dialog shown, it sets the
 * jump-to-setting flag and then either launches the pattern or PIN unlock activity or, with no
 * password, shows the confirmation dialog directly. EventBus registration in onCreate and removal
 * in onDestroy bound the time in which setPasswordSuccess can receive an Event, whose code either
 * closes the screen or opens the dialog. Every way out of the dialog finishes the activity, and
 * confirming clears the data first.
 */
package com.ralsadex.applock.module.cache.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.ColorRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.event.Event;
import com.ralsadex.applock.module.lock.locker.activity.PatternUnlockActivity;
import com.ralsadex.applock.module.lock.locker.activity.PinUnlockActivity;
import com.ralsadex.applock.settings.AppSettings;
import com.ralsadex.applock.utils.DisplayUtils;
import com.ralsadex.applockpubliclibrary.library.config.AppConfig;
import com.ralsadex.applockpubliclibrary.library.module.flurry.FlurryEvents;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

import java.lang.reflect.Method;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ManageSpaceActivity extends Activity {

    /**
     * Set only by the event path; once true, onResume does nothing, so returning to this screen
     * does not start the unlock flow again.
     */
    private boolean dialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    private void showCleanDataDialog() {

        TextView tvSpannableMessage = new TextView(this);
        tvSpannableMessage.setText(AppLockStringIds.dialog_clean_data_message);
        tvSpannableMessage.setGravity(Gravity.CENTER_VERTICAL);
        tvSpannableMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvSpannableMessage.setPadding(DisplayUtils.dpToPx(16), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(16), 0);
        tvSpannableMessage.setTextColor(getResources().getColor(ColorRes.black));


        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(AppLockStringIds.dialog_clean_data_title)
                .setMessage(getResources().getString(AppLockStringIds.dialog_clean_data_message, getResources().getString(AppLockStringIds.appname_for_applock)))
                .setNegativeButton(AppLockStringIds.dialog_negetive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                })
                .setPositiveButton(AppLockStringIds.dialog_positive_button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //生成点击清除数据私密首页外点击“清除数据”选项事件
                        FlurryEvents.newEvent("manage_space_click").sendNow();
                        clearAppData();
                        finish();
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .create();
        // Only a button or the back key closes the dialog, and each of those paths ends in finish.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Runs after show() because the dialog builds its views when it is first shown; before
        // that the content panel and buttons are not there.
        trimDialogPanel(dialog);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(ColorRes.gray5));
    }

    private void trimDialogPanel(AlertDialog dialog) {
        //trim the unused space
        if (dialog.getWindow() != null) {
            ViewGroup contentPanel = (ViewGroup) dialog.getWindow().getDecorView().findViewById(ViewIds.contentPanel);
            if (contentPanel != null) {
                // Keeps only the panel's second child and drops the rest; if there is no child at
                // index 1, the panel is left as it is.
                View content = contentPanel.getChildAt(1);
                if (content != null) {
                    contentPanel.removeAllViews();
                    contentPanel.addView(content);
                }
            }
        }
    }

    public void clearAppData() {
        // clear user data
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        //this method is only introduced in api 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Platform call, available from KitKat, that wipes all of this app's user data.
            am.clearApplicationUserData();
        } else {
            try {
                ActivityManager amm = (ActivityManager) this
                        .getSystemService(ACTIVITY_SERVICE);
                // Older releases: the method is looked up by name with a package-name and an
                // IPackageDataObserver parameter; if it is missing or the call fails, the
                // exception is printed and the data stays.
                Method clearApplicationUserData = amm.getClass()
                        .getMethod("clearApplicationUserData", new Class[]{String.class, android.content.pm.IPackageDataObserver.class});
                clearApplicationUserData.invoke(amm, new Object[]{this.getPackageName(), new RemoveCallback(this)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Observer passed to the reflective call; its completion callback ignores both the package
     * name and the success flag, so the outcome is not reported.
     */
    public static class RemoveCallback extends IPackageDataObserver.Stub {
        final ManageSpaceActivity activity;

        public RemoveCallback(ManageSpaceActivity pType) {
            activity = pType;
        }

        @Override
        public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!dialogShown) {
            // Set before either path is taken; UsageAccess.watchUsageAccess sets the same flag
            // back to false.
            AppSettings.getInstance2(this).setJumpToSettingFlag(true);
            //if we have password, ask for it
            if (PasswordManager.getInstance(this).havePwd()) {
                // Pattern is checked before PIN; with a password but a level that is neither 1 nor
                // 2, nothing is started and no dialog appears.
                if (AppConfig.getInstance(this).isUnlockLevelTwo()) {
                    Intent intent = new Intent(this, PatternUnlockActivity.class);
                    intent.putExtra("from", "ManageSpaceActivity");
                    startActivity(intent);
                } else if (AppConfig.getInstance(this).isUnlockLevelOne()) {
                    Intent intent = new Intent(this, PinUnlockActivity.class);
                    intent.putExtra("from", "ManageSpaceActivity");
                    startActivity(intent);
                }
            } else {
                showCleanDataDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void setPasswordSuccess(Event event) {
        // Code 4 closes the screen without clearing anything; code 5 marks the dialog shown and
        // opens it; any other code is ignored.
        if (event.getCode() == 4) {
            finish();
        } else if (event.getCode() == 5) {
            dialogShown = true;
            showCleanDataDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
