/*
 * Base activity that keeps a shared registry of live activities and styles each screen once its
 * content is set. onCreate adds the instance to AppLockHelper's activity collection and onDestroy
 * removes it, so the collection holds an activity only between those two calls. Each
 * setContentView overload calls the superclass first and then runs the window and back-bar setup,
 * because that setup looks up views that exist only after the content is set. A permission helper
 * stores one callback and forwards the system's result to it.
 */
package com.ralsadex.applock.module.base;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralsadex.applock.AppLockHelper;
import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.ColorRes;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.view.BackView;
import com.ralsadex.applock.utils.DisplayUtils;

public class BaseActivity extends AppCompatActivity {

    private BackView backView;
    /**
     * Holds only the most recent callback: a new request replaces it, and it is never cleared, so
     * later results also reach it.
     */
    private PermissionCallback permissionCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLockHelper.getActivities().add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLockHelper.getActivities().remove(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.applyLayoutSettings();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.applyLayoutSettings();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.applyLayoutSettings();
    }

    private void applyLayoutSettings() {
        this.setupWindow();
        this.setupBackView();
    }

    private void setupBackView() {
        // The layout may have no view with this id; then backView stays null and no setup runs.
        backView = (BackView) this.findViewById(ViewIds.back_view);
        if (backView != null) {
            backView.setTitleBackClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // From KitKat the window draws under a translucent status bar (see setupWindow), so
            // the bar gets a top margin equal to the status bar height; only LinearLayout and
            // RelativeLayout params are changed, and other parent types keep their margin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ViewGroup.LayoutParams lp = backView.getLayoutParams();
                if (lp instanceof LinearLayout.LayoutParams) {
                    int topMargin = DisplayUtils.statusBarHeight;
                    ((LinearLayout.LayoutParams) lp).topMargin = topMargin;
                }
                if (lp instanceof RelativeLayout.LayoutParams) {
                    int topMargin = DisplayUtils.statusBarHeight;
                    ((RelativeLayout.LayoutParams) lp).topMargin = topMargin;
                }
                backView.setLayoutParams(lp);
            }
        }
    }

    private void setupWindow() {
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        this.applyTaskDescription();
    }

    /**
     * Protected so subclasses can supply their own recents entry; here the label is the app name,
     * the icon is null and the colour comes from a resource, applied only on Lollipop and later.
     */
    protected void applyTaskDescription() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String appLabel = getString(AppLockStringIds.app_name);
            Bitmap appIcon = null;
            int appColor = getResources().getColor(ColorRes.task_description_bg);
            /*get a ActivityManager.TaskDescription instance*/
            ActivityManager.TaskDescription desc = new ActivityManager.TaskDescription(appLabel, appIcon, appColor);
            this.setTaskDescription(desc);
        }
    }

    public BackView getBackView() {
        return backView;
    }

    public void requestPermissionsWithCallback(String[] permissions, int requestCode,
                                               PermissionCallback callback) {
        permissionCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the first permission is checked; e.g. for {CAMERA, CONTACTS} with CAMERA
            // granted, the callback fires at once with a single GRANTED entry and CONTACTS is not
            // requested. Below Android M neither a request nor a callback happens.
            if (checkSelfPermission(permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, requestCode);
            } else {
                permissionCallback.handlePermissionResult(
                        requestCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Null until a request has gone through the helper above, so results of other requests are
        // then ignored here.
        if (permissionCallback != null) {
            permissionCallback.handlePermissionResult(requestCode, permissions, grantResults);
        }
    }

}
