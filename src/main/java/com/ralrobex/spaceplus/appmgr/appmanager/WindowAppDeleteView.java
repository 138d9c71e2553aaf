/*
 * Shows the uninstall-progress view in a full-screen window added through WindowManager, and
 * tracks the selected packages until each one is reported removed. dismissFloatViews stores the
 * packages and listener, builds a fresh view, adds it as a window and starts the accessibility
 * uninstall views. Each onPackageUninstalled drops a package and marks it in the animation; once
 * the list is empty, finishDelete is called. When the animation's DeleteCallback fires, it
 * schedules window removal after 500 ms and publishes an app-manager event. windowManager and
 * floatView are shared between view creation and the delayed removal.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.AppMgrEvent2;
import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.appmgr.tips.AppUninstallHelper;
import com.ralrobex.spaceplus.appmgr.uninstallmgr.UninstallManager;
import com.ralrobex.spaceplus.appmgr.view.appdelete.AppDeleteAnimatorView;
import com.ralrobex.spaceplus.appmgr.view.appdelete.DeleteCallback;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.notification.NotificationCenter;

import java.util.ArrayList;
import java.util.List;

public class WindowAppDeleteView implements FloatController {
    public static final String TAG = WindowAppDeleteView.class.getSimpleName();
    private AppDeleteAnimatorView animatorView;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Fetched lazily from the application context by createFloatView or by the delayed hide,
     * whichever runs first.
     */
    WindowManager windowManager;
    /**
     * The last added view. It is not reset after removal, so a repeated hide calls removeView on
     * it again; the exception that follows is caught and logged.
     */
    View floatView;
    private AppDeleteListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<String> pendingPkgs = new ArrayList<String>();

    private void addFloatView(View view) {
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // DIM_BEHIND dims whatever lies under the window, and NOT_FOCUSABLE leaves key input to
        // other windows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Exceptions from addView are not caught here, so they reach the caller of
        // dismissFloatViews.
        windowManager.addView(view, layoutParams);
        floatView = view;
    }

    @Override
    public void dismissFloatViews(ArrayList<String> pkgs, AppDeleteListener listener) {
        // addAll appends, so packages left from a run that was never hidden remain pending.
        pendingPkgs.addAll(pkgs);
        this.listener = listener;
        AppManager.getInstance().addListener(listener);
        // createFloatView also sets windowManager, which addFloatView uses next; this order is
        // required.
        View view = createFloatView();
        addFloatView(view);
        AccessibilityHelper.showUninstallView(pkgs);
        onStarted();
    }

    @Override
    public void correctUninstall() {
        try {
            // Opens the helper's back activity, then requests uninstall for each pending package.
            // Any exception ends the loop and is only printed.
            Context context = SpaceApplication.getContext();
            AccessibilityHelper.openUninstallBackActivity(context);
            for (String pkg : pendingPkgs) {
                AppUninstallHelper.uninstallPackage(context, pkg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideFloatViewDelayed(final int delayMillis) {
        // Only window removal is delayed. Stopping monitoring, removing the listener and clearing
        // the list happen at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The window manager can still be null here if no view was ever created.
                    if (null == windowManager) {
                        Context context = SpaceApplication.getContext();
                        windowManager = (WindowManager) context.getSystemService(Context
                                .WINDOW_SERVICE);
                    }
                    if (null != floatView) {
                        windowManager.removeView(floatView);
                        NLog.i(TAG, "access--remove--floatview--delay:" + delayMillis);
                    }
                } catch (Exception e) {
                    NLog.e(TAG, e.toString());
                }
                // Runs whether the removal succeeded, failed or was skipped.
                AccessibilityHelper.disableUninstallAccess();
            }
        }, delayMillis);

        UninstallManager.getInstance().stopMonitoring();

        if (null != listener) {
            AppManager.getInstance().removeListener(listener);
        }
        if (null != pendingPkgs) {
            pendingPkgs.clear();
        }
        onFinished();
    }


    @Override
    public void onPackageUninstalled(InstalledPackageInfo pi) {
        NLog.i(TAG, "access--onPackageUninstalled");

        if (null != pi) {
            pendingPkgs.remove(pi.packageName);
            // No null check here, unlike the toast variant, so this must only run after
            // dismissFloatViews has created animatorView.
            animatorView.markDeleted(pi.packageName);
            NLog.i(TAG, "access--remove--pkg:" + pi.packageName);
            // Example: with A and B pending, the notice for B after A empties the list and calls
            // finishDelete. An unrelated notice on an empty list calls finishDelete again.
            if (pendingPkgs.size() < 1) {
                animatorView.finishDelete();
            }
        }
    }


    private void onStarted() {
    }

    private void onFinished() {
    }

    private View createFloatView() {
        // A previous view is removed only if isShown reports it as visible; after that, a new view
        // is inflated.
        View oldView = floatView;
        Context context = SpaceApplication.getContext();
        if (null == windowManager) {
            windowManager = (WindowManager) context.getSystemService(Context
                    .WINDOW_SERVICE);
        }
        if (oldView != null && oldView.isShown()) {
            windowManager.removeView(oldView);
        }
        View view = LayoutInflater.from(context).inflate(R.layout
                .fk, null);
        animatorView = (AppDeleteAnimatorView) view.findViewById(R.id.wl);
        // Each new view gets its own callback, which hides after 500 ms and publishes the event.
        animatorView.setCallback(new DeleteCallback() {
            @Override
            public void onAllDeleted() {
                hideFloatViewDelayed(500);
                AppMgrEvent2 event = new AppMgrEvent2();
                event.type = 2;
                NotificationCenter.defaultCenter().publish("event_appmgr", event);
            }

        });
        return view;

    }
}
