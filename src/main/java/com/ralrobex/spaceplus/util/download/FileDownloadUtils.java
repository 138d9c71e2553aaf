/*
 * Wraps the system DownloadManager. It queues downloads into a chosen directory, checks whether a
 * url is already in progress, and reads the byte counts and status of one download, which
 * DownloadObserver uses. It also launches the package installer for a finished APK, opens the
 * app's store page, and recognises store urls.
 */
package com.ralrobex.spaceplus.util.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.apps.go.clean.boost.master.R;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.ActivityUtil;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import com.ralsadex.mig.commonframework.config.LanguageProvider;

public class FileDownloadUtils {

    /**
     * Resolved once when the class is first used, so SpaceApplication.getContext() must already
     * return a context by then.
     */
    public static DownloadManager downloadManager = (DownloadManager) SpaceApplication.getContext().getSystemService
            (Context.DOWNLOAD_SERVICE);

    public static final String TAG = FileDownloadUtils.class.getSimpleName();

    /**
     * @param saveDir    保存文件的目录
     * @param fileName   保存文件的名字
     */
    public static  long enqueueDownload(String url, File saveDir, String fileName) {
        // -1 is returned when the Request cannot be built from the url or when the save directory
        // neither exists nor can be created.
        long downLoadId = -1;
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = null;
        try {
            // DownloadManager.Request throws IllegalArgumentException for a Uri that is not http
            // or https, and that case is logged and returns -1.
            request = new DownloadManager.Request(uri);
        } catch (Exception e) {
            NLog.printStackTrace(e);
            return downLoadId;
        }
        // Missing parent directories are created. The destination is saveDir/fileName as a file
        // Uri.
        if (saveDir.exists() || saveDir.mkdirs()) {
            Uri fileUri = Uri.withAppendedPath(Uri.fromFile(saveDir), fileName);
            request.setDestinationUri(fileUri);
            downLoadId = downloadManager.enqueue(request);
        }
        return downLoadId;
    }

    /**
     * True while a download of this url is queued, running or paused.
     */
    public static boolean isDownloading(String url) {
        // The status filter is a bitmask, so OR-ing the three flags matches any of the three
        // states.
        DownloadManager.Query query = new DownloadManager.Query().setFilterByStatus(
                DownloadManager.STATUS_PENDING | DownloadManager.STATUS_RUNNING | DownloadManager.STATUS_PAUSED);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            while (c != null && c.moveToNext()) {
                // The first row whose COLUMN_URI equals the url ends the search. The finally block
                // still closes the cursor on that early return.
                if (TextUtils.equals(url, c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)))) {
                    return true;
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Shows a short toast with the downloading string.
     */
    public static void showDownloadingTip(Context context) {
        Toast.makeText(context, R.string.setting_update_downloading, Toast.LENGTH_SHORT).show();
    }

    /**
     * @return int arrays
     * <ul><li>0:current downloaded bytes</li><li>1:total bytes</li><li>2:download status</li></ul>
     */
    static int[] queryProgress(long downloadId) {
        // The defaults are -1 for both byte counts and 0 for the status. They stay in place when
        // no row matches the id, and DownloadObserver reads that 0 as a removed download.
        int[] bytesAndStatus = new int[]{
                -1, -1, 0
        };
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        if (query == null) {
            NLog.d(TAG, "query is null");
        }
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            // Only the first row is read. Filtering by id yields at most one row.
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    public static boolean installApk(Context context, Uri localUri) {
        // A null Uri starts nothing and returns false. Otherwise an activity is always started and
        // true is returned.
        if (localUri == null) {
            NLog.w("ContextUtils", "download complete intent has no path param");
            return false;
        }
        //执行安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(localUri, "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, and Android
        // requires it for startActivity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static void openStore(Context activity) {
        String pkgName = LanguageProvider.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //尝试谷歌商店
        intent.setClassName("com.android.vending", "com.google.android.finsky.activities.MainActivity");
        intent.setData(Uri.parse("market://details?id=" + pkgName));
        if (!ActivityUtil.startActivitySafely(activity, intent)) {

            //尝试浏览器打开
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" +
                    "details?id=" + pkgName));
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtil.startActivitySafely(activity, browserIntent);
        }
    }

    public static boolean isPlayStoreUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("https://play.google.com") || url.startsWith
                ("http://play.google.com") || url.startsWith("market:"));
    }

}
