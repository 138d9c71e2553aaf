package com.ralrobex.spaceplus.boost;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.boost.helper.AccessibilityHelper;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralsadex.framework.log.NLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The accessibility service behind super boost and quick uninstall. For "force_stop" it opens the
 * system details screen of each app, presses its force-stop button and confirms the dialog, then
 * brings the screen that asked back with the stopped apps (category "finish",
 * "stoped_pkgname_list"). For "uninstall" it confirms the system uninstall dialog of the listed
 * apps.
 */
public class MonitorAccessibilityService extends AccessibilityService {

    private static final String TAG = MonitorAccessibilityService.class.getSimpleName();

    private static final String SETTINGS_PACKAGE = "com.android.settings";
    private static final String[] INSTALLER_PACKAGES = {
            "com.android.packageinstaller", "com.google.android.packageinstaller"};
    private static final String[] FORCE_STOP_IDS = {
            "com.android.settings:id/force_stop_button",
            "com.android.settings:id/right_button",
            "com.android.settings:id/button3"};
    private static final String POSITIVE_BUTTON_ID = "android:id/button1";

    private static final int STATE_IDLE = 0;
    private static final int STATE_DETAILS = 1;
    private static final int STATE_CONFIRM = 2;

    /**
     * An app whose screen does not answer within this time is skipped.
     */
    private static final long STEP_TIMEOUT = 5000;
    private static final long NEXT_APP_DELAY = 300;
    private static final long UNINSTALL_TIMEOUT = 20000;

    private static MonitorAccessibilityService instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<String> stopQueue = new LinkedList<String>();
    private final ArrayList<String> stoppedList = new ArrayList<String>();
    private String currentPackage;
    private int stopState = STATE_IDLE;
    private boolean forceStopping = false;
    private boolean fromQuickBoost = false;
    private List<String> forceStopLabels;

    private final ArrayList<String> uninstallList = new ArrayList<String>();
    private boolean uninstallRetried = false;

    private final Runnable stepTimeout = new Runnable() {
        @Override
        public void run() {
            NLog.w(TAG, "no force stop for %s", currentPackage);
            if (stopState != STATE_IDLE) {
                performGlobalAction(GLOBAL_ACTION_BACK);
            }
            stopState = STATE_IDLE;
            nextApp();
        }
    };

    private final Runnable nextAppRunnable = new Runnable() {
        @Override
        public void run() {
            nextApp();
        }
    };

    private final Runnable uninstallTimeout = new Runnable() {
        @Override
        public void run() {
            if (uninstallList.isEmpty()) {
                return;
            }
            if (!uninstallRetried) {
                // The dialogs did not come: the app manager opens them again once.
                uninstallRetried = true;
                sendLocalBroadcast(new Intent("action_correct_uninstall"));
                handler.postDelayed(this, UNINSTALL_TIMEOUT);
            } else {
                uninstallList.clear();
                sendLocalBroadcast(new Intent("action_hide_float_view").putExtra("delay", 0));
            }
        }
    };

    public static MonitorAccessibilityService getInstance() {
        return instance;
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
        AccessibilityHelper.hideReminder();
        sendLocalBroadcast(new Intent("intent_open_access_success"));
    }

    @Override
    public boolean onUnbind(Intent intent) {
        release();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        if (instance == this) {
            instance = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onInterrupt() {
        // This service gives no spoken or haptic feedback that could be interrupted.
    }

    /**
     * Runs a command of AccessibilityHelper, on the main thread.
     */
    public void onCommand(String command, ArrayList<String> packages, boolean fromQuickBoost) {
        NLog.d(TAG, "command %s %s", command, packages);
        if ("force_stop".equals(command)) {
            startForceStop(packages, fromQuickBoost);
        } else if ("close_force_stop_app".equals(command)) {
            if (forceStopping) {
                finishForceStop();
            }
        } else if ("hide_force_stop_view".equals(command)) {
            cancelForceStop();
        } else if ("uninstall".equals(command)) {
            uninstallList.removeAll(packages);
            uninstallList.addAll(packages);
            uninstallRetried = false;
            handler.removeCallbacks(uninstallTimeout);
            handler.postDelayed(uninstallTimeout, UNINSTALL_TIMEOUT);
        } else if ("disable_uninstall".equals(command)) {
            uninstallList.clear();
            handler.removeCallbacks(uninstallTimeout);
        }
    }

    private void startForceStop(ArrayList<String> packages, boolean quick) {
        cancelForceStop();
        fromQuickBoost = quick;
        forceStopping = true;
        stopQueue.addAll(packages);
        nextApp();
    }

    private void cancelForceStop() {
        handler.removeCallbacks(stepTimeout);
        handler.removeCallbacks(nextAppRunnable);
        forceStopping = false;
        stopState = STATE_IDLE;
        currentPackage = null;
        stopQueue.clear();
        stoppedList.clear();
    }

    final void nextApp() {
        handler.removeCallbacks(stepTimeout);
        if (!forceStopping) {
            return;
        }
        currentPackage = stopQueue.poll();
        if (currentPackage == null) {
            finishForceStop();
            return;
        }
        stopState = STATE_DETAILS;
        handler.postDelayed(stepTimeout, STEP_TIMEOUT);
        if (fromQuickBoost) {
            // QuickBoostReceiver opens the screen from the quick boost page.
            sendLocalBroadcast(new Intent("action_launch_activity").putExtra("pkg_name", currentPackage));
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", currentPackage, null));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            ActivityLauncher.startActivity(this, intent);
        }
    }

    /**
     * Brings the screen that showed the rocket back with the apps that were stopped.
     */
    private void finishForceStop() {
        ArrayList<String> stopped = new ArrayList<String>(stoppedList);
        cancelForceStop();
        Class<?> owner = ScanOptimizeManager.getInstance(this).getOwnerClass();
        if (owner == null) {
            return;
        }
        Intent intent = new Intent(this, owner);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("category", "finish");
        intent.putStringArrayListExtra("stoped_pkgname_list", stopped);
        ActivityLauncher.startActivity(this, intent);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event == null || event.getPackageName() == null) {
            return;
        }
        String pkg = event.getPackageName().toString();
        if (forceStopping && stopState != STATE_IDLE && SETTINGS_PACKAGE.equals(pkg)) {
            onSettingsScreen(getRootInActiveWindow());
        } else if (!uninstallList.isEmpty() && isInstaller(pkg)) {
            onUninstallDialog(getRootInActiveWindow());
        }
    }

    private void onSettingsScreen(AccessibilityNodeInfo root) {
        if (root == null) {
            return;
        }
        if (stopState == STATE_DETAILS) {
            AccessibilityNodeInfo button = findForceStopButton(root);
            if (button == null) {
                return;
            }
            if (!button.isEnabled()) {
                // Not running any more.
                onAppStopped();
            } else if (click(button)) {
                stopState = STATE_CONFIRM;
            }
        } else if (stopState == STATE_CONFIRM) {
            AccessibilityNodeInfo ok = findById(root, POSITIVE_BUTTON_ID);
            if (ok != null && click(ok)) {
                onAppStopped();
            }
        }
    }

    private void onAppStopped() {
        handler.removeCallbacks(stepTimeout);
        stopState = STATE_IDLE;
        stoppedList.add(currentPackage);
        ScanOptimizeManager.getInstance(this).addStoppedApp(currentPackage,
                PackageUtils.getAppName(this, currentPackage));
        performGlobalAction(GLOBAL_ACTION_BACK);
        handler.postDelayed(nextAppRunnable, NEXT_APP_DELAY);
    }

    private void onUninstallDialog(AccessibilityNodeInfo root) {
        if (root == null) {
            return;
        }
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        for (String pkg : new ArrayList<String>(uninstallList)) {
            String label = PackageUtils.getAppName(this, pkg);
            if (containsText(texts, label) || containsText(texts, pkg)) {
                AccessibilityNodeInfo ok = findById(root, POSITIVE_BUTTON_ID);
                if (ok != null && click(ok)) {
                    uninstallList.remove(pkg);
                    handler.removeCallbacks(uninstallTimeout);
                    if (!uninstallList.isEmpty()) {
                        handler.postDelayed(uninstallTimeout, UNINSTALL_TIMEOUT);
                    }
                }
                return;
            }
        }
    }

    private static boolean isInstaller(String pkg) {
        for (String installer : INSTALLER_PACKAGES) {
            if (installer.equals(pkg)) {
                return true;
            }
        }
        return false;
    }

    private AccessibilityNodeInfo findForceStopButton(AccessibilityNodeInfo root) {
        for (String id : FORCE_STOP_IDS) {
            AccessibilityNodeInfo node = findById(root, id);
            if (node != null) {
                return node;
            }
        }
        return findByText(root, getForceStopLabels());
    }

    /**
     * The button's text as the Settings app of this phone writes it, and in the app's language.
     */
    private List<String> getForceStopLabels() {
        if (forceStopLabels == null) {
            forceStopLabels = new ArrayList<String>();
            try {
                Resources res = getPackageManager().getResourcesForApplication(SETTINGS_PACKAGE);
                int id = res.getIdentifier("force_stop", "string", SETTINGS_PACKAGE);
                if (id != 0) {
                    forceStopLabels.add(res.getString(id));
                }
            } catch (Exception e) {
                NLog.w(TAG, "settings labels: %s", e);
            }
            forceStopLabels.add(getString(R.string.boost_force_stop_label));
        }
        return forceStopLabels;
    }

    private static AccessibilityNodeInfo findById(AccessibilityNodeInfo node, String id) {
        if (node == null) {
            return null;
        }
        if (id.equals(node.getViewIdResourceName())) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findById(node.getChild(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AccessibilityNodeInfo findByText(AccessibilityNodeInfo node, List<String> labels) {
        if (node == null) {
            return null;
        }
        CharSequence text = node.getText();
        if (text != null) {
            for (String label : labels) {
                if (label.equalsIgnoreCase(text.toString().trim())) {
                    return node;
                }
            }
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            AccessibilityNodeInfo found = findByText(node.getChild(i), labels);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collectTexts(AccessibilityNodeInfo node, List<String> texts) {
        if (node == null) {
            return;
        }
        if (!TextUtils.isEmpty(node.getText())) {
            texts.add(node.getText().toString());
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            collectTexts(node.getChild(i), texts);
        }
    }

    private static boolean containsText(List<String> texts, String part) {
        if (TextUtils.isEmpty(part)) {
            return false;
        }
        for (String text : texts) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clicks the node, or its nearest clickable parent (the text of a button is often a child of
     * it).
     */
    private static boolean click(AccessibilityNodeInfo node) {
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        return node != null && node.isEnabled() && node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
    }

    private void sendLocalBroadcast(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
