package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralsadex.framework.log.NLog;

/**
 * One guide view at a time in a window above other apps, for tips shown over the system settings
 * screens. Needs the overlay permission; without it nothing is shown.
 */
public class ToastOverlay {
    private static final String TAG = "ToastOverlay";

    private static final ToastOverlay instance = new ToastOverlay();

    /**
     * Timed hides run on the main thread, whatever thread called show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new HideRunnable(this);
    private View currentView;

    public static ToastOverlay getInstance() {
        return instance;
    }

    private WindowManager getWindowManager() {
        return (WindowManager) SpaceApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Shows the view at once, replacing the one shown before. A touchable view gets taps and
     * keys; flags are extra WindowManager.LayoutParams flags.
     */
    public void addView(View view, boolean touchable, int flags) {
        // Removing the previous view first keeps at most one overlay in the window manager.
        hide();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26 apps may add overlays only as TYPE_APPLICATION_OVERLAY; TYPE_PHONE is the
        // older type.
        params.type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        params.flags = flags;
        if (!touchable) {
            // A non-touchable view passes taps and focus through to the screen underneath.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        try {
            getWindowManager().addView(view, params);
            // Set only after addView succeeds, so a refused view never counts as shown and show()
            // ignores it.
            currentView = view;
        } catch (Exception e) {
            NLog.w(TAG, "overlay refused: %s", e);
        }
    }

    /**
     * Keeps the shown view for durationMillis after delayMillis, then hides it.
     */
    public void show(View view, long delayMillis, long durationMillis) {
        // A view that was replaced or never added is ignored, so a late call cannot hide its
        // successor.
        if (view != currentView) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        // The view is already visible; the two times are added, so it hides delayMillis +
        // durationMillis from now. A new call replaces the earlier timer.
        handler.postDelayed(hideRunnable, delayMillis + durationMillis);
    }

    /**
     * Cancels a pending timed hide; the view stays until hide().
     */
    public void clearHideCallback() {
        handler.removeCallbacks(hideRunnable);
    }

    public void hide() {
        handler.removeCallbacks(hideRunnable);
        if (currentView != null) {
            try {
                getWindowManager().removeView(currentView);
            } catch (Exception e) {
                NLog.w(TAG, "remove overlay failed: %s", e);
            }
            // Cleared even when removal fails, so later calls do not try the same view again.
            currentView = null;
        }
    }

    static class HideRunnable implements Runnable {
        private final ToastOverlay overlay;

        HideRunnable(ToastOverlay overlay) {
            this.overlay = overlay;
        }

        @Override
        public void run() {
            overlay.hide();
        }
    }
}
