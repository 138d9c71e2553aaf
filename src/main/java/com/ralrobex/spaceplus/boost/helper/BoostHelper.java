package com.ralrobex.spaceplus.boost.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.boost.BoostPrefs;
import com.ralrobex.spaceplus.boost.MonitorAccessibilityService;
import com.ralrobex.spaceplus.boost.engine.data.ProcessModel;
import com.ralrobex.spaceplus.boost.engine.process.BoostProcessEntry;
import com.ralrobex.spaceplus.boost.engine.process.CleanProtect;
import com.ralrobex.spaceplus.boost.engine.process.ProcessScanOptions;
import com.ralrobex.spaceplus.boost.engine.scan.BoostScanEngine;
import com.ralrobex.spaceplus.boost.engine.scan.ScanListenerAdapter;
import com.ralrobex.spaceplus.boost.engine.scan.ScanParams;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlPopWindowBean;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.SizeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Boost settings shared by the screens that scan or stop apps.
 */
public class BoostHelper {

    /**
     * The full process scan every boost screen runs: enriched, with memory, through the shared
     * data manager.
     */
    public static ScanParams buildBoostTask() {
        ScanParams params = new ScanParams();
        params.flags = 1;
        ProcessScanOptions options = new ProcessScanOptions();
        options.enabled = true;
        options.scanMemory = true;
        options.scanLevel = 1;
        options.cloudQuery = true;
        params.extras.put(1, options);
        return params;
    }

    /**
     * Wall-clock time of the last boost.
     */
    public static long getOneBstTime() {
        return BoostPrefs.getInstance().getLong2("one_bst_time", 0L);
    }

    public static void setOneBstTime(long time) {
        BoostPrefs.getInstance().putLong("one_bst_time", time);
    }

    /**
     * Minutes after a boost within which the quick boost does not boost again.
     */
    public static int getOneBstGap() {
        return BoostPrefs.getInstance().getInt2("one_bst_gap", 30);
    }

    /**
     * Takes the cloud's one-key boost spacing (minutes, as text) as the gap.
     */
    public static void applyOneKeySpeedConfig(CloudControlPopWindowBean.OneKeySpeedBean bean) {
        if (bean != null && !TextUtils.isEmpty(bean.gap)) {
            // Spaces are trimmed before parsing: " 45" stores a gap of 45 minutes. A null or empty
            // gap keeps the old value.
            BoostPrefs.getInstance().putInt("one_bst_gap", Integer.parseInt(bean.gap.trim()));
        }
    }

    /**
     * Whether the last quick boost inside the gap offered super boost.
     */
    public static boolean isSuperWindowEnabled() {
        return BoostPrefs.getInstance().getBoolean2("super_window_enabled", false);
    }

    public static void setSuperWindowEnabled(boolean enabled) {
        BoostPrefs.getInstance().putBoolean("super_window_enabled", enabled);
    }

    /**
     * Super boost is offered while it is not on (service enabled and mode 3).
     */
    public static boolean shouldShowSuperWindow() {
        Context context = SpaceApplication.getContext();
        // Counts as on only with mode 3 and the service enabled. Any other mode, or the service
        // off, means the window is shown.
        boolean on = BoostPrefs.getInstance().getSuperAccelerateState() == 3
                && AccessibilityHelper.isAccessibilityServiceEnabled(context, context.getPackageName(),
                MonitorAccessibilityService.class.getName());
        return !on;
    }

    /**
     * The apps of a scan result that a boost stops by itself: user apps it may stop (not on the
     * white list, unless they eat abnormal memory) that the scan checked.
     */
    public static List<ProcessModel> filterBoostCandidates(Object result) {
        if (!(result instanceof BoostProcessEntry) || ((BoostProcessEntry) result).getProcessModels() == null) {
            return null;
        }
        List<ProcessModel> candidates = new ArrayList<ProcessModel>();
        ProtectRules rules = ProtectRules.getInstance();
        for (ProcessModel model : ((BoostProcessEntry) result).getProcessModels()) {
            // Hidden, system and unchecked apps are never taken, even when forceClean is set.
            if (model.hidden || model.isSystemApp() || !model.isChecked()) {
                continue;
            }
            int flags = rules.getFlags(model.getPackageName());
            // forceClean bypasses the rules. Otherwise the app must not be white-listed and must
            // be cleanable.
            if (model.isForceClean() || (!ProcessFlags.isWhiteListed(flags) && ProcessFlags.isCleanable(flags))) {
                candidates.add(model);
            }
        }
        return candidates;
    }

    /**
     * "Freed X", the size highlighted.
     */
    public static SpannableStringBuilder buildTipsText(Context context, long size) {
        String sizeText = SizeFormatter.formatSize(size);
        String text = context.getString(R.string.boost_quick_saved, sizeText);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The size is found by text search. If the formatted string does not contain it verbatim,
        // no span is set.
        int start = text.indexOf(sizeText);
        if (start >= 0) {
            builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor2(R.color.qk)), start,
                    start + sizeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static String getSuperOpenTips() {
        return ResourceUtils.getString3(R.string.boost_quick_super_tips);
    }

    /**
     * The one-key clean of the main screen.
     */
    public static void launchOneKeyBoost(Context context) {
        Intent intent = new Intent("action_one_key_boost");
        intent.setClassName(context, "com.ralrobex.spaceplus.main.MainActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * Percent of the memory in use.
     */
    public static int getBoostPercent() {
        return ProcessMemory.getUsedMemoryPercent();
    }

    /**
     * Boost without a screen (the main screen's dial): scans, stops the candidates and tells the
     * callback on the main thread how much memory they held.
     */
    public static void startBoost(final BoostCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new BoostScanEngine(SpaceApplication.getContext(), buildBoostTask()).startScan(new ScanListenerAdapter() {
            @Override
            public void onUpdate(int type, Object data) {
                // A result that is not a process entry gives null, and the callback gets 0.
                List<ProcessModel> candidates = filterBoostCandidates(data);
                long size = 0;
                if (candidates != null && !candidates.isEmpty()) {
                    // Recorded before any kill, for the whole candidate list.
                    CleanProtect.record(candidates);
                    // Set only when something is to be stopped, so a boost with nothing to stop
                    // leaves the gap untouched.
                    setOneBstTime(System.currentTimeMillis());
                    for (ProcessModel model : candidates) {
                        ProcessKiller.kill(model);
                        // The size is taken from the scan. It is not measured after the kill.
                        size += model.getMemorySize();
                    }
                }
                final long cleanupSize = size;
                // Runs once per onUpdate. A scan that updates twice reports twice.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(cleanupSize);
                    }
                });
            }
        });
    }
}
