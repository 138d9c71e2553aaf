/*
 * Shows a full-screen uninstall-progress view by reaching into a Toast's private inner object and
 * calling its show, then tracks which selected packages remain. dismissFloatViews records the
 * packages, registers the listener with AppManager, inflates the animated view, shows it and
 * starts the accessibility uninstall views. Each onPackageUninstalled drops a package and marks it
 * in the animation, and finishDelete is called once the list is empty. When the animation's
 * DeleteCallback fires, it schedules hiding after 500 ms and publishes an app-manager event.
 * isShowing keeps show and hide from repeating.
 */
package com.ralrobex.spaceplus.appmgr.appmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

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
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Toast hook window
 *
 */
public class ToastAppDeleteView implements FloatController {
    public static final String TAG = ToastAppDeleteView.class.getSimpleName();
    private AppDeleteAnimatorView animatorView;
    private AppDeleteListener listener;
    private Toast toast;
    private WindowManager.LayoutParams layoutParams;
    private Method showMethod;
    Method hideMethod;
    private int windowAnimations = -1;
    Object tnObject;
    private View view;

    /**
     * Set to true after the show attempt even when the reflective call threw. It is cleared only
     * by the delayed hide.
     */
    boolean isShowing = false;

    /**
     * Main-looper handler, so the delayed hide runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Packages still awaiting removal: filled by dismissFloatViews, drained by
     * onPackageUninstalled and cleared when hiding.
     */
    private List<String> pendingPkgs = new ArrayList<String>();
    private Context context = BaseApplication.getContext();

    public ToastAppDeleteView() {
        if (null == toast) {
            toast = new Toast(context);
        }

        // FILL gravity with zero margins stretches the toast window over the whole screen.
        toast.setGravity(Gravity.FILL, 0, 0);
        toast.setMargin(0, 0);
    }

    private void showToast() {
        if (!isShowing) {
            // The view must be set before hooking, because hookToastWindow copies toast.getView()
            // into the inner object's mNextView.
            toast.setView(view);
            hookToastWindow();
            try {
                if (null != showMethod) {
                    showMethod.invoke(tnObject);
                }
            } catch (InvocationTargetException e) {
                NLog.printStackTrace(e);
            } catch (IllegalAccessException e) {
                NLog.printStackTrace(e);
            }
            isShowing = true;
        }
    }


    private void hookToastWindow() {
        try {
            // Private fields are looked up by name. On any reflection failure the exception is
            // printed and showMethod can stay null, so showToast then shows nothing but still sets
            // isShowing.
            Field tnField = toast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            tnObject = tnField.get(toast);
            showMethod = tnObject.getClass().getMethod("show");
            hideMethod = tnObject.getClass().getMethod("hide");
            Field paramsField = tnObject.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            layoutParams = (WindowManager.LayoutParams) paramsField.get(tnObject);
            // Replaces all default flags. The window takes no focus, and touches outside it go to
            // the windows behind.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // -1 means the platform's default window animation is kept.
            if (windowAnimations != -1) {
                layoutParams.windowAnimations = windowAnimations;
            }
            Field nextViewField = tnObject.getClass().getDeclaredField("mNextView");
            nextViewField.setAccessible(true);
            nextViewField.set(tnObject, toast.getView());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismissFloatViews(ArrayList<String> pkgs, AppDeleteListener listener) {
        // addAll appends, so packages left from an earlier run that was never hidden stay pending
        // as well.
        pendingPkgs.addAll(pkgs);
        this.listener = listener;
        AppManager.getInstance().addListener(listener);

        view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout
                .fk, null);
        animatorView = (AppDeleteAnimatorView) view.findViewById(R.id.wl);
        animatorView.setCallback(new DeleteCallback() {
            @Override
            public void onAllDeleted() {
                NLog.i(TAG, "access--remove--finish--hidefloatview");
                hideFloatViewDelayed(500);
                AppMgrEvent2 event = new AppMgrEvent2();
                event.type = 2;
                NotificationCenter.defaultCenter().publish("event_appmgr", event);
            }

        });

        // The overlay is shown first, then the accessibility uninstall views are started for the
        // same package list.
        showToast();
        AccessibilityHelper.showUninstallView(pkgs);
        onStarted();
    }

    @Override
    public void correctUninstall() {
        try {
            // Opens the helper's back activity, then requests uninstall for each package still
            // pending. An exception from any step ends the loop and is only printed.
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
    public void hideFloatViewDelayed(int delayMillis) {

        // Only the hide is delayed. Stopping monitoring, removing the listener, clearing the list
        // and onFinished all run at once on the calling thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing happens when the view is not showing, so a second hide request neither
                // calls hide nor disables uninstall access again.
                if (isShowing) {
                    try {
                        if (null != hideMethod) {
                            hideMethod.invoke(tnObject);
                        }
                    } catch (InvocationTargetException e) {
                        NLog.printStackTrace(e);
                    } catch (IllegalAccessException e) {
                        NLog.printStackTrace(e);
                    }
                    isShowing = false;
                    AccessibilityHelper.disableUninstallAccess();
                }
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
            // Removing a name that is not pending changes nothing. If the list is already empty,
            // though, the size check below calls finishDelete again.
            pendingPkgs.remove(pi.packageName);
            // animatorView stays null until dismissFloatViews inflates the layout, hence the
            // checks.
            if (null != animatorView) {
                animatorView.markDeleted(pi.packageName);
            }
            NLog.i(TAG, "access--remove--pkg:" + pi.packageName);
            // Example: with A and B pending, the notice for A leaves one entry, and the notice for
            // B empties the list, so finishDelete runs.
            if (pendingPkgs.size() < 1) {
                if (null != animatorView) {
                    animatorView.finishDelete();
                }
            }
        }
    }


    /**
     * Empty start and finish hooks.
     */
    private void onStarted() {
    }

    private void onFinished() {
    }
}
