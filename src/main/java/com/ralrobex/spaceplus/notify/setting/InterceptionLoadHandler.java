/*
 * Builds the interception list for the settings screen on a worker looper. Message 1 scans the
 * installed activities and skips this app's own package. Each remaining entry becomes an
 * Interception through InterceptAppResolver, using one shared InterceptionDao. The list is then
 * sorted and handed to the activity, which posts it to the main thread. Two analytics events
 * surround the display: the number of scanned entries and the number of enabled system
 * interceptions.
 */
package com.ralrobex.spaceplus.notify.setting;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;
import com.ralrobex.spaceplus.notify.intercept2.InterceptAppResolver;
import com.ralrobex.spaceplus.notify.data.model.Interception;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class InterceptionLoadHandler extends Handler {
    /**
     * Weak, so a pending or running load does not keep a finished activity alive; if the reference
     * has been cleared, the message does nothing.
     */
    private WeakReference<SettingActivity> activityRef;
    /**
     * Set from the main thread in onDestroy and read on the worker thread, which is why it is
     * volatile.
     */
    private volatile boolean cancelled;

    public InterceptionLoadHandler(Looper looper,SettingActivity activity) {
        super(looper);
        activityRef = new WeakReference<>(activity);
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:{
                SettingActivity activity = activityRef.get();
                if (activity != null) {
                    PackageManager pm = BaseApplication.getContext().getPackageManager();
                    List<ResolveInfo> infos =  InstalledAppScanner.getInstance().queryInstalledActivities(pm);
                    // A null scan still reports an event with count "0" but shows nothing, so the
                    // activity's loading view stays up.
                    if(infos != null) {
                        InterceptionDao dao = new InterceptionDao();
                        List<Interception> interceptions = new ArrayList<Interception>();
                        String excludePkg = BaseApplication.getContext().getPackageName();
                        int systemInterceptionCount = 0;
                        for(ResolveInfo info : infos) {
                            // Cancelling only stops the scan. The partial list is still sorted and
                            // both events are still reported; only the display is skipped.
                            if(cancelled) {
                                break;
                            }
                            if(excludePkg.equals(info.activityInfo.packageName)) {
                                continue;
                            }
                            // A null result means the resolver rejected the entry, so it is
                            // neither listed nor counted.
                            Interception interception = InterceptAppResolver.buildInterception(info, dao);
                            if(interception!=null) {
                                interceptions.add(interception);
                                // Only rows that start enabled and belong to system apps are
                                // counted; the second event reports this number.
                                if ((interception.enabled) && (interception.system)) {
                                    systemInterceptionCount++;
                                }
                            }
                        }
                        sortInterceptions(interceptions);

                        PageEvent event = new PageEvent(SettingActivity.getPageId(), "7003", "6", "1",
                                String.valueOf(infos.size()));
                        DataReporter.getInstance().report(event);

                        if(!cancelled) {
                            // showInterceptions posts to the main thread itself, so calling it
                            // from this worker thread is allowed.
                            activity.showInterceptions(interceptions);
                        }

                        PageEvent event1 = new PageEvent(SettingActivity.getPageId(), "7003", "7", "1",
                                String.valueOf(systemInterceptionCount));
                        DataReporter.getInstance().report(event1);
                    } else {
                        PageEvent event = new PageEvent(SettingActivity.getPageId(), "7003", "6", "1", "0");
                        DataReporter.getInstance().report(event);
                    }
                }
                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * Sort order: enabled before disabled, then unpinned before pinned within each group, then
     * label by case-sensitive String comparison. Example: enabled "b", enabled pinned "a" and
     * disabled "c" sort as b, a, c.
     */
    private void sortInterceptions(List<Interception> interceptions) {
        if(interceptions != null) {
            Collections.sort(interceptions, new Comparator<Interception>() {
                @Override
                public int compare(Interception o1, Interception o2) {
                    int i = 1;
                    if(o1.enabled) {
                        if(o2.enabled) {
                            if(o1.pinned) {
                                if(o2.pinned) {
                                    i = o1.label.compareTo(o2.label);
                                } else {
                                    i = 1;
                                }
                            } else {
                                if(o2.pinned) {
                                    i = -1;
                                } else {
                                    i = o1.label.compareTo(o2.label);
                                }
                            }
                        } else {
                            i = -1;
                        }
                    } else {
                        if(o2.enabled) {
                            i = 1;
                        } else {
                            if(o1.pinned) {
                                if(o2.pinned) {
                                    i = o1.label.compareTo(o2.label);
                                } else {
                                    i = 1;
                                }
                            } else {
                                if(o2.pinned) {
                                    i = -1;
                                } else {
                                    i = o1.label.compareTo(o2.label);
                                }
                            }
                        }
                    }
                    return i;
                }
            });
        }
    }
}
