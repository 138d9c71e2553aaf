/*
 * Shows a permission guide view as a full-screen overlay window for a fixed time, then removes it.
 * One shared instance holds the context and window manager. show adds the view and queues two
 * tasks on one static handler: a hide task after the display duration and a start task 300 ms
 * later. hide stops and removes the view and clears the shown state, so ShowGuideTask has to check
 * for a null view before starting it.
 */
package com.ralsadex.applock.module.launch.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import com.ralsadex.applock.module.view.permission_guide.PermissionGuideView;
import com.ralsadex.applock.utils.DisplayUtils;

import java.lang.reflect.Field;

public class GuideOverlay {

    /**
     * Null whenever no overlay is attached; ShowGuideTask reads it directly from within the same
     * package.
     */
    PermissionGuideView guideView;
    private boolean shown = false;
    /**
     * Created when the class is first initialized, so it posts to the looper of that thread.
     */
    private static Handler handler = new Handler();
    /**
     * Milliseconds the overlay stays up before hideTask removes it.
     */
    private final long displayDuration = 4000;

    private Context context;
    private WindowManager windowManager;

    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private int longSide = 0;
    private int shortSide = 0;
    private static GuideOverlay instance;
    private Runnable hideTask = new HideGuideTask(this);

    private GuideOverlay(Context context) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        updateScreenSize();

    }

    /**
     * Only the context given on the first call is kept; contexts passed on later calls are
     * ignored.
     */
    public static synchronized GuideOverlay getInstance(Context context) {
        if (instance == null) {
            instance = new GuideOverlay(context);
        }
        return instance;
    }

    public boolean isShowing() {
        return guideView != null && shown;
    }

    /**
     * show the guide overlay
     */
    public synchronized void show() throws Exception {
        // A second show while the overlay is visible adds no view; it only queues another hide
        // after the display duration.
        if (isShowing()) {
            handler.postDelayed(hideTask, displayDuration);
            return;
        }

        guideView = new PermissionGuideView(context);
        // layout params
        updateScreenSize();
        WindowManager.LayoutParams params;
        // The size and type passed here are replaced just below by MATCH_PARENT and TYPE_TOAST.
        params = new WindowManager.LayoutParams(
                1024,
                1024,
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                256,// FLAG_LAYOUT_IN_SCREEN
                PixelFormat.TRANSLUCENT);

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;

        getStatusBarHeight(context);
        // Hands the status bar height to DisplayUtils; the value is 0 when the reflective lookup
        // fails.
        DisplayUtils.setStatusBarHeight(getStatusBarHeight(context));
        params.gravity = Gravity.TOP;

        guideView.measure(0,0);
        windowManager.addView(guideView, params);
        shown = true;
        // Hide is due at 4000 ms and start at 300 ms, so the guide runs for about 3700 ms before
        // it is stopped.
        handler.postDelayed(hideTask, displayDuration);
        // start the guide view after a short delay
        handler.postDelayed(new ShowGuideTask(this),300);
    }

    /**
     * 隐藏引导图
     */
    public void hide() {
        // Exceptions from stop or removeView are only printed, and in that case shown and
        // guideView keep their values.
        try {
            if (isShowing()) {
                guideView.stop();
                windowManager.removeView(guideView);
                shown = false;
                guideView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取状态栏的高度
     */
    private int getStatusBarHeight(Context context) {
        // Reads the framework's internal status_bar_height resource id by reflection and converts
        // it to pixels; any failure leaves the result at 0.
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * update the screen size of current context
     */
    protected void updateScreenSize() {
        // Recomputes the orientation and both side fields from the current configuration and the
        // default display.
        Configuration config = context.getResources().getConfiguration();
        orientation = config.orientation;
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            longSide = Math.max(screenWidth, screenHeight);
            shortSide = Math.min(screenWidth, screenHeight);
        } else {
            longSide = Math.min(screenWidth, screenHeight);
            shortSide = Math.max(screenWidth, screenHeight);
        }
    }
}
