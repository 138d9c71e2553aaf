/*
 * Process-wide singleton that adds a full-screen guide view as a system window, starts its
 * animation shortly afterwards and removes it on dismiss. Each show call made while nothing is
 * visible builds a fresh PermissionGuideView2. dismiss resets and detaches that view, then clears
 * guideView, so isShowing turns false again. withTitle stores a title that is applied to the
 * current view and to any view built later. A single static Handler carries both the delayed
 * animation start and the delayed dismissal.
 */
package com.ralrobex.spaceplus.main.viewnew.permit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.ralrobex.spaceplus.main.view.ScreenUtil;

public class PermissionGuideOverlay {
    /**
     * Created lazily under the class lock, and it keeps the Context passed on the first call for
     * its whole life.
     */
    private static PermissionGuideOverlay instance;
    private static Handler handler = new Handler();

    private boolean showing = false;

    private Context context;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private int longSide = 0;
    private int shortSide = 0;
    PermissionGuideView2 guideView;
    private WindowManager windowManager;
    private String title;
    /**
     * Four seconds. It is used only when show is called while the guide is already visible.
     */
    private final long dismissDelayMs = 4000;

    private Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public static synchronized PermissionGuideOverlay getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionGuideOverlay(context);
        }
        return instance;
    }

    private PermissionGuideOverlay(Context context) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        updateOrientation();
    }

    public boolean isShowing() {
        // guideView is nulled on dismiss, so both checks must pass for the guide to count as
        // visible.
        return null != guideView && showing;
    }

    public PermissionGuideOverlay withTitle(String title) {
        this.title = title;
        if (null != guideView) {
            guideView.setTitle(this.title);
        }
        return this;
    }

    public synchronized void show() throws Exception {
        if (isShowing()) {
            // Already visible: only schedule the dismissal
            handler.postDelayed(dismissTask, dismissDelayMs);
            return;
        } else {
            guideView = new PermissionGuideView2(context);
            guideView.setTitle(this.title);
            updateOrientation();
            // The size and type given here are overwritten below: the window fills its parent, and
            // its type is chosen by SDK level.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    1024,
                    1024,
                    WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT
            );
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            // API 19 and above use the toast window type; older levels use the phone window type.
            if (Build.VERSION.SDK_INT >= 19) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            float statusHeight = getStatusBarHeight(context);
            statusHeight = ScreenUtil.pxToDip(context, getStatusBarHeight(context));
            layoutParams.gravity = Gravity.TOP;
            // Passing 0 for both specs measures the view with unspecified constraints before it is
            // attached.
            guideView.measure(0, 0);
            windowManager.addView(guideView, layoutParams);
            showing = true;
            // The animation starts 300 ms after the window is added. The null check skips it if
            // dismiss ran in the meantime.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != guideView) {
                        guideView.startAnimation();
                    }
                }
            }, 300);
        }
    }

    public void dismiss() {
        // Any exception from resetting or removing the view is printed and swallowed. If
        // removeView throws, showing and guideView keep their old values.
        try {
            if (isShowing()) {
                guideView.resetState();
                windowManager.removeView(guideView);
                showing = false;
                guideView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Reads the status bar height through the internal dimen resource via reflection
    private int getStatusBarHeight(Context context) {
        // Stays 0 if any reflective step or the resource lookup throws, so callers get 0 instead
        // of an exception.
        int result = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int resourceId = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }


    protected void updateOrientation() {
        orientation = context.getResources().getConfiguration().orientation;
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        // In landscape, longSide takes the larger display dimension. Otherwise the assignment is
        // reversed: a 1080x1920 portrait display gives longSide 1080 and shortSide 1920.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            longSide = Math.max(width, height);
            shortSide = Math.min(width, height);
        } else {
            longSide = Math.min(width, height);
            shortSide = Math.max(width, height);
        }
    }

}
