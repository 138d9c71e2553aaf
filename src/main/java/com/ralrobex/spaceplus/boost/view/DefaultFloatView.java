/*
 * Shows an inflated layout as a full-screen overlay window added through WindowManager, and
 * removes the previous overlay first if it is still shown. startFloat inflates the layout, adds
 * the window and starts the child view that implements RocketCallback. addStoppedApp and dismiss
 * forward to that child, and hide removes the current window.
 */
package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.FloatView;
import com.ralrobex.spaceplus.boost.view.rocket.ResultCallback;
import com.ralrobex.spaceplus.boost.view.rocket.RocketCallback;
import com.ralsadex.framework.log.NLog;

public class DefaultFloatView implements FloatView {
    private View rocketView;
    private Context context;
    private View currentView;
    public static final String TAG = DefaultFloatView.class.getSimpleName();

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    public DefaultFloatView(Context context) {
        this.context = context;
    }

    @Override
    public void startFloat(int rocketNum, ResultCallback onComplete, int layout) {
        // inflateView removes a previous overlay that is still shown before the new view is added,
        // so this object never adds a second window on top of a shown one.
        final View view = inflateView(layout);
        rocketView = view.findViewById(R.id.f8);
        rocketView.setVisibility(View.VISIBLE);
        addToWindow(view);
        ((RocketCallback) rocketView).onItem(true, onComplete, rocketNum);
    }

    private View inflateView(int layoutRes) {
        final View prev = currentView;

        if (null == windowManager) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }


        // isShown() is true only while the view and its ancestors are visible and attached, so an
        // overlay already removed by hide() is not removed twice.
        if (null != prev && prev.isShown()) {
            windowManager.removeView(prev);
        }

        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    private void addToWindow(View view) {
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_TOAST is used from KitKat on, and TYPE_PHONE before it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window dims what is behind it but takes neither focus nor touches, so input goes to
        // the windows underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
        layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;

        windowManager.addView(view, layoutParams);
        // currentView is what hide() and the next inflateView call remove.
        currentView = view;
    }

    @Override
    public void hide() {
        // currentView is not cleared afterwards, so a second hide() asks WindowManager to remove a
        // view that is no longer attached; the resulting exception is only logged.
        try {
            if (null == windowManager) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            if (null != currentView) {
                windowManager.removeView(currentView);
            }
        } catch (Exception e) {
            NLog.e(TAG, e.toString());
        }
    }

    @Override
    public void addStoppedApp(String icon, String label) {
        if (null != rocketView) {
            ((RocketCallback) rocketView).onPair(icon, label);
        }
    }

    @Override
    public void dismiss() {
        if (null != rocketView) {
            ((RocketCallback) rocketView).onComplete();
        }
    }
}
