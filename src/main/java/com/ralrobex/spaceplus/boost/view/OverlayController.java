/*
 * Lazily created singleton that shows a full-width overlay window at the bottom of the screen,
 * holding a fixed inflated layout plus one caller-supplied view. The window is hidden by a click
 * on its image view or after a timeout. Delays and timeouts run through ShowHandler messages: SHOW
 * carries a ValueCallback back to showInternal, and DISMISS calls hide(). The showing flag, read
 * and written under lock, keeps the container from being added to the window twice.
 */
package com.ralrobex.spaceplus.boost.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;

public class OverlayController {

    private static final String TAG = OverlayController.class.getSimpleName();
    public static OverlayController instance;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private LinearLayout container;
    private ImageView closeButton;
    private boolean showing = false;
    private final Object lock = new Object();
    private ShowHandler handler;

    /**
     * new ShowHandler() binds to the Looper of the thread that first calls getInstance(), so that
     * thread must have one, and all delayed show and dismiss work then runs there.
     */
    private OverlayController() {
        Context context = SpaceApplication.getContext();
        handler = new ShowHandler();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ft, null);
        closeButton = (ImageView) container.findViewById(R.id.x5);
        closeButton.setOnClickListener(new HideClickListener(this));
        initLayoutParams();
    }

    public static OverlayController getInstance() {
        if (null == instance) {
            instance = new OverlayController();
        }

        return instance;
    }

    private void initLayoutParams() {
        params = new WindowManager.LayoutParams();
        // Full width, content height, pinned to the bottom and never focused; the type is
        // TYPE_TOAST from KitKat on and TYPE_PHONE before it.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.format = PixelFormat.OPAQUE;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.windowAnimations = R.style.lj;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    private void addChildView(View view) {
        if (null != view) {
            container.addView(view);
        }
    }

    private void removeExtraViews() {
        // The first child stays, and every later one, including views added by addChildView, is
        // removed. Example: 3 children give removeViews(1, 2).
        if (container.getChildCount() > 1) {
            container.removeViews(1, (container.getChildCount() - 1));
        }
    }

    public void show(View view, long delay) {
        // Uses the shared params, a 7000 ms auto-hide and a visible close button.
        showDelayed(view, params, delay, 7000, true);
    }

    private void showDelayed(View view, WindowManager.LayoutParams layoutParams, long delayed, long timeout, boolean showCloseButton) {
        // A delay of 0 or less shows immediately on the calling thread; otherwise a SHOW message
        // holds the arguments until the handler runs them.
        if (0 >= delayed) {
            showInternal(view, layoutParams, timeout, showCloseButton);
        } else {
            NLog.d(TAG, "msg show");
            handler.sendMessageDelayed(handler.obtainMessage(ShowHandler.SHOW, new ValueCallback(view, layoutParams, timeout, showCloseButton)), delayed);
        }
    }

    public void showInternal(View view, WindowManager.LayoutParams layoutParams, long timeout, boolean showCloseButton) {
        try {
            synchronized (lock) {
                // While the overlay is already showing, the call is ignored and the passed view is
                // not added.
                if (showing) return;
                closeButton.setVisibility(showCloseButton ? View.VISIBLE : View.INVISIBLE);
                addChildView(view);
                container.setBackgroundColor(ResourceUtils.getColor2(R.color.bi));
                windowManager.addView(container, layoutParams);
                showing = true;
                NLog.d(TAG, "remove msg dismiss");
                // Any earlier DISMISS is dropped first, so the timeout counts from this show.
                handler.removeMessages(ShowHandler.DISMISS);
                NLog.d(TAG, " msg dismiss");
                handler.sendEmptyMessageDelayed(ShowHandler.DISMISS, timeout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void hide() {
        synchronized (lock) {
            // hide() also drops a queued SHOW, so a delayed show that has not fired yet is
            // cancelled even when nothing is on screen.
            if (showing) {
                windowManager.removeView(container);
                removeExtraViews();
                showing = false;
            }
            NLog.d(TAG, "remove msg show");
            handler.removeMessages(ShowHandler.SHOW);
        }
    }
}
