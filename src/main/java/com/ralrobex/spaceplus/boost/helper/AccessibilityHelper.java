package com.ralrobex.spaceplus.boost.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.boost.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.view.OverlayController;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ToastOverlay;
import com.ralsadex.framework.log.NLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to MonitorAccessibilityService: whether it is on, the commands it runs (force-stopping
 * apps for super boost, confirming uninstall dialogs for quick uninstall), and the settings
 * screen where the user turns it on.
 */
public class AccessibilityHelper {

    private static final String TAG = AccessibilityHelper.class.getSimpleName();

    private static boolean skipStopReport = false;
    private static WeakReference<View> reminderView;

    public static boolean isAccessibilityServiceEnabled(Context context, String packageName, String className) {
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
            return false;
        }
        try {
            // The global switch must be on. A service listed while accessibility is off counts as
            // off.
            if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
                return false;
            }
            String services = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(services)) {
                return false;
            }
            // unflattenFromString expands a short ".Class" to its full name, so className must be
            // given in full.
            for (String item : services.split(":")) {
                ComponentName cn = ComponentName.unflattenFromString(item);
                if (cn != null && packageName.equals(cn.getPackageName()) && className.equals(cn.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }
        return false;
    }

    public static void sendCommand(String command, List<String> packages) {
        sendCommandFrom(command, packages, false);
    }

    /**
     * Hands the command to the running service on the main thread; without the service nothing
     * happens. fromQuickBoost: the details screens are opened through QuickBoostActivity.
     */
    public static void sendCommandFrom(final String command, List<String> packages, final boolean fromQuickBoost) {
        // Copied now, so later changes to the caller's list do not reach the service.
        final ArrayList<String> list = packages == null ? new ArrayList<String>() : new ArrayList<String>(packages);
        // Posted even when called on the main thread, so the command runs after the current
        // message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MonitorAccessibilityService service = MonitorAccessibilityService.getInstance();
                if (service != null) {
                    service.onCommand(command, list, fromQuickBoost);
                } else {
                    // The command is dropped, not kept for a later start of the service.
                    NLog.w(TAG, "no accessibility service for %s", command);
                }
            }
        });
    }

    /**
     * The service confirms the system uninstall dialog of these packages.
     */
    public static void showUninstallView(ArrayList<String> packages) {
        sendCommand("uninstall", packages);
    }

    public static void disableUninstallAccess() {
        sendCommand("disable_uninstall", null);
    }

    /**
     * Brings the app's screen in front again, so the uninstall dialogs opened next stack on it.
     */
    public static void openUninstallBackActivity(Context context) {
        WeakReference<BaseActivity> ref = BaseActivity.getCurrentActivity();
        BaseActivity activity = ref == null ? null : ref.get();
        if (activity != null) {
            Intent intent = new Intent(context, activity.getClass());
            // REORDER_TO_FRONT brings back the running instance instead of a new one. NEW_TASK
            // lets a non-activity context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            ActivityLauncher.startActivity(context, intent);
        }
    }

    /**
     * Quick uninstall confirms the dialogs only in automatic mode.
     */
    public static boolean isAutoUninstall() {
        return BoostPrefs.getInstance().getBoolean2("acs_auto_uninstall", false);
    }

    public static void setAutoUninstall(boolean auto) {
        BoostPrefs.getInstance().putBoolean("acs_auto_uninstall", auto);
    }

    public static boolean isAcsClosed() {
        // Just the inverse of the auto-uninstall switch.
        return !isAutoUninstall();
    }

    /**
     * The quick uninstall tip shows until the user closes it; 0 shows it again.
     */
    public static boolean shouldShowTip() {
        // Any stored time other than 0 hides the tip.
        return BoostPrefs.getInstance().getLong2("acs_tip_closed_time", 0L) == 0L;
    }

    /**
     * In seconds.
     */
    public static void setTipClosedTime(long time) {
        BoostPrefs.getInstance().putLong("acs_tip_closed_time", time);
    }

    /**
     * Set when a screen sends the user to a settings page, so that leaving for it is not counted
     * as leaving the screen.
     */
    public static boolean shouldSkipStopReport() {
        return skipStopReport;
    }

    public static void setSkipStopReport(boolean skip) {
        skipStopReport = skip;
    }

    /**
     * Opens the accessibility settings with a banner telling which service to turn on.
     */
    public static void openAccessibilitySettings(Activity activity) {
        // Nothing is shown if the settings screen could not be opened.
        if (startSettings(activity)) {
            OverlayController.getInstance().show(createGuideView(activity), 500);
        }
    }

    /**
     * Opens the accessibility settings with a reminder that stays over them until the service is
     * turned on (the caller may cancel its timed hide).
     */
    public static void openAccessibilitySettingsWithRemind(Activity activity) {
        if (startSettings(activity)) {
            View view = createGuideView(activity);
            // Held weakly so the overlay's view is not kept alive here. hideReminder reads it.
            reminderView = new WeakReference<View>(view);
            ToastOverlay.getInstance().addView(view, false, 0);
            ToastOverlay.getInstance().show(view, 0, 7000);
        }
    }

    /**
     * Like the two above, a moment later, so the caller's popup can close first.
     */
    public static void openAccessibilitySettingsDelayed(final Activity activity, final boolean remind) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skipped if the activity finished during the 200 ms wait.
                if (activity.isFinishing()) {
                    return;
                }
                if (remind) {
                    openAccessibilitySettingsWithRemind(activity);
                } else {
                    openAccessibilitySettings(activity);
                }
            }
        }, 200);
    }

    /**
     * Called by the service once it is on.
     */
    public static void hideReminder() {
        View view = reminderView == null ? null : reminderView.get();
        if (view != null) {
            ToastOverlay.getInstance().hide();
            // Cleared so that a second call does not hide the toast overlay again.
            reminderView = null;
        }
        // The banner of openAccessibilitySettings is hidden whether or not a reminder was up.
        OverlayController.getInstance().hide();
    }

    private static boolean startSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // NO_HISTORY drops the settings screen from the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        return ActivityLauncher.startActivity(activity, intent);
    }

    private static View createGuideView(Context context) {
        // Inflated with no parent, so the layout params of the root are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.boost_access_guide, null);
        TextView text = (TextView) view.findViewById(R.id.boost_access_guide_text);
        text.setText(context.getString(R.string.boost_access_guide, context.getString(R.string.boost_access_service_label)));
        return view;
    }
}
