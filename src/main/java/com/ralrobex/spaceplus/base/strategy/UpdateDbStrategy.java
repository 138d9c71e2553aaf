/*
 * Checks for newer cloud database versions over Wi-Fi at most once per interval. It starts a
 * download for each version type whose remote id is higher than the local one. The last check time
 * is kept in shared preferences, and state is set to FINISH at the end of every run.
 */
package com.ralrobex.spaceplus.base.strategy;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.base.db.clouddatabase.CloudDbUpdater;
import com.ralrobex.spaceplus.base.db.clouddatabase.bean.UpdateDbBean;
import com.ralrobex.spaceplus.base.db.clouddatabase.bean.UpdateDbBean$DataBean;
import com.ralrobex.spaceplus.base.utils.dbupdate.DbDownloader;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.network.NetworkHelper;
import com.ralsadex.mig.commonframework.config.BuildInfo;

public class UpdateDbStrategy extends BaseStrategy {
    private static final String TAG = UpdateDbStrategy.class.getSimpleName();

    /**
     * The parent directory of an app database path, that is, the directory where the app keeps its
     * databases; downloads are passed this path.
     */
    private final String cachePath = SpaceApplication.getInstance().getDatabasePath("123").getParent();
    /**
     * The interval is 60,000 ms in test builds and 86,400,000 ms, one day, otherwise.
     */
    private static int         checkIntervalMillis = BuildInfo.isTestBuild() ? 60 * 1000 : 24 * 60 * 60 * 1000;

    /**
     * The private preferences file holds "lately_net_time", the time of the last check that
     * started no download.
     */
    private SharedPreferences prefs =  SpaceApplication.getInstance().getSharedPreferences("db_conn_sp_name",Context.MODE_PRIVATE);

    @Override public void query(BaseStrategy caller) {
        boolean has_download = false;
        // Both Wi-Fi and the interval must pass; otherwise query skips straight to setting FINISH.
        boolean is_check = NetworkHelper.sharedHelper().isWifiActive() && isCheckDue();
        if (is_check) {
            UpdateDbBean chk_info = null;
            CloudDbUpdater cloudDbUpdater = new CloudDbUpdater();
            try {
                // If the fetch throws, the exception is logged and chk_info stays null, so nothing
                // is downloaded and the check time is still saved below.
                chk_info = cloudDbUpdater.fetchUpgradeRecord();
            } catch (Exception e) {
                NLog.printStackTrace(e);
            }

            if (chk_info != null && chk_info.data != null) {
                for (UpdateDbBean$DataBean data : chk_info.data) {
                    // Both ids are compared as longs. For example, a remote versionId "12" against
                    // a stored "10" starts a download, while "10" against "10" does not.
                    if (Long.parseLong(data.versionId) > Long.parseLong(AppConfig.getInstance().getDbVersion(data.versionType))) {
                        if (BuildInfo.isTestBuild()){ NLog.i(TAG, "准备下载 "+data.versionType+" url: "+data.url); }
                        has_download = true;
                        DbDownloader.startDownload(SpaceApplication.getContext(),cachePath, 1, data);
                    } else {
                        if (BuildInfo.isTestBuild()){ NLog.i(TAG, "不需要下载 "+data.versionType+" url: "+data.url); }
                    }
                }
            }

            // The time is saved only when no download started, so after a download the next Wi-Fi
            // run checks again at once instead of waiting out the interval.
            if (!has_download) {
                prefs.edit().putLong("lately_net_time",System.currentTimeMillis()).apply();
            }
        }

        // Runs on every path, so the executor can submit this strategy again later.
        caller.setState(StateValue.FINISH);
    }

    /**
     * A missing preference reads as 0, so a first run is always due. For example, with a one-day
     * interval, a check saved 23 hours ago gives 82,800,000, which is not greater than 86,400,000,
     * so it is not due.
     */
    private boolean isCheckDue() {
        long lately_check_time = prefs.getLong("lately_net_time", 0);
        long curr_time = System.currentTimeMillis();
        long e = curr_time - lately_check_time;
        if (e > checkIntervalMillis) {
            return true;
        }
        return false;
    }
}
