package com.ralrobex.spaceplus.boost;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralrobex.spaceplus.boost.helper.DeviceModel;
import com.ralrobex.spaceplus.boost.view.CompatFloatView;
import com.ralrobex.spaceplus.boost.view.DefaultFloatView;
import com.ralrobex.spaceplus.boost.view.rocket.ResultCallback;

/**
 * Shows the rocket over the system screens while MonitorAccessibilityService force-stops apps
 * (super boost), and remembers which screen asked for it, so the service can bring that screen
 * back with the result.
 */
public class ScanOptimizeManager {

    /**
     * The singleton holds only the application context, so it can outlive every screen.
     */
    private static ScanOptimizeManager instance;

    private final Context context;
    /**
     * A main-looper handler, so the delayed dismiss always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FloatView floatView;
    private Class<?> ownerClass;
    private ResultCallback callback;
    private boolean boosting = false;

    /**
     * Held here because the rocket keeps its callback only weakly.
     */
    private final ResultCallback rocketCallback = new ResultCallback() {
        @Override
        public void onResult(boolean yes, Object data) {
            hideFloat();
            // The callback is cleared before it is called, so it fires once per boost. A callback
            // set from inside it is kept for the next boost.
            ResultCallback cb = callback;
            callback = null;
            if (cb != null) {
                cb.onResult(yes, data);
            }
        }
    };

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (floatView != null) {
                floatView.dismiss();
            }
        }
    };

    public static synchronized ScanOptimizeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ScanOptimizeManager(context.getApplicationContext());
        }
        return instance;
    }

    private ScanOptimizeManager(Context context) {
        this.context = context;
    }

    /**
     * Shows the rocket for count apps. owner is the screen the stopped list is reported to.
     * Xiaomi systems refuse plain overlay windows, so a toast window carries the rocket there.
     */
    public void startBoost(int count, Class<?> owner, int layoutRes) {
        // A dismiss still pending from the last boost reads floatView when it runs, so it would
        // close this new rocket.
        handler.removeCallbacks(dismissRunnable);
        hideFloat();
        ownerClass = owner;
        // The float view is created per boost and dropped by hideFloat.
        floatView = DeviceModel.isXiaomi() ? new CompatFloatView(context) : new DefaultFloatView(context);
        boosting = true;
        floatView.startFloat(count, rocketCallback, layoutRes);
    }

    /**
     * Told when the rocket has flown away after stopBoost; one call per boost.
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void addStoppedApp(String packageName, String label) {
        // Apps reported before startBoost or after stopBoost are dropped.
        if (boosting && floatView != null) {
            floatView.addStoppedApp(packageName, label);
        }
    }

    /**
     * Ends the boost after delay ms: the rocket finishes its flight and the window goes.
     */
    public void stopBoost(int delay) {
        // A second stop is ignored, so it cannot push the dismiss back.
        if (!boosting) {
            return;
        }
        boosting = false;
        handler.removeCallbacks(dismissRunnable);
        // dismiss only lets the rocket finish its flight. The window is hidden and the callback
        // told in rocketCallback.
        handler.postDelayed(dismissRunnable, delay);
    }

    public Class<?> getOwnerClass() {
        return ownerClass;
    }

    private void hideFloat() {
        if (floatView != null) {
            floatView.hide();
            floatView = null;
        }
    }
}
