/*
 * Shared base for update checkers, plus static helpers that download and install the APK.
 * Subclasses hold the screen in a weak reference, track one current dialog, and check
 * isActivityAlive before showing anything. startDownloadOrPrompt checks the URL, the context and
 * the network, then either prompts through DownloadDialogFragment or calls downloadApk.
 * downloadApk installs an existing file, or enqueues a download and watches it with a
 * DownloadObserver until DownloadCompleteListener unregisters it.
 */
package com.ralrobex.spaceplus.setting.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.setting.update.settings.UpdateConfig;
import com.ralrobex.spaceplus.setting.update.bean.UpdateResponseBean;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.download.DownloadObserver;
import com.ralrobex.spaceplus.util.download.FileDownloadUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.network.NetworkHelper;

import java.io.File;
import java.lang.ref.WeakReference;

import retrofit2.Callback;

public abstract class UpdateHelper implements Callback<UpdateResponseBean> {
    private static final String TAG = UpdateHelper.class.getSimpleName();
    /**
     * Weak so the checker does not keep a finished activity in memory; it is null after
     * detachContext.
     */
    protected WeakReference<Context> contextRef;
    protected UpdateConfig updateConfig = UpdateConfig.getInstance();
    /**
     * Only the latest dialog is tracked; dismissDialog and the subclass's dismissProgress close
     * this one.
     */
    protected Dialog dialog = null;
    public void attachContext(Context context){
        contextRef = new WeakReference<>(context);
    }

    /**
     * Drops the screen and closes its dialog, so the checker keeps nothing of a destroyed activity.
     */
    public void detachContext(){
        dismissDialog();
        contextRef = null;
    }

    /**
     * Requires the context to be an Activity, or the cast throws. Returns false after
     * detachContext, once the activity is collected, or while it is finishing.
     */
    public boolean isActivityAlive(){
        boolean result = false;

        if(contextRef != null){
            Activity context = (Activity)contextRef.get();
            result = (context!=null && !context.isFinishing());
        }
        return result;
    }

    public void dismissDialog(){
        // Only a showing dialog is dismissed, and dismiss errors are logged instead of thrown.
        if(dialog != null && dialog.isShowing()){
            try{
                dialog.dismiss();
            }catch (Exception ex){
                NLog.printStackTrace(ex);
            }
        }
    }



    /**
     * 开始下载更新
     */
    public static void startDownloadOrPrompt(Context context, String url, String version, String info) {
        // Checks run in order: an empty URL or a null context does nothing, no network shows the
        // no-network prompt, a connection without Wi-Fi shows the Wi-Fi prompt, and only on Wi-Fi
        // does the download start directly.
        if (url == null || url.isEmpty()) {
            NLog.d(TAG, "url is null");
        } else {
            if (context == null) {
                NLog.d(TAG, "context is null");
            } else if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
                NLog.d(TAG, "network is null");
                DownloadDialogFragment.showNoNetworkDialog(context, info, url, version);
            } else if (!NetworkHelper.sharedHelper().isWifiActive()) {
                NLog.d(TAG, "network is not wifi");
                DownloadDialogFragment.showWifiDialog(context, info, url, version);
            } else {
                downloadApk(context, url, version);
            }
        }
    }

    /**
     * 开始下载
     */
    public static void downloadApk(Context context, String url, String version) {
        File file;
        // External app storage is used when it is mounted; otherwise an "update" folder in
        // internal storage is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = SpaceApplication.getContext().getExternalFilesDir("update");
        } else {
            file = new File(SpaceApplication.getContext().getFilesDir(), "update");
        }
        StringBuilder builder = new StringBuilder();
        // The file name joins two string resources with an underscore and adds ".apk", with the
        // version formatted into the second resource.
        builder.append(ResourceUtils.getString3(R.string.a08)).append("_").append(ResourceUtils.getFormattedString(R.string.a2t, version)).append(".apk");
        NLog.d(TAG, builder.toString());
        String filepath = file.getPath() + "/" + builder;

        File apk = new File(filepath);
        NLog.d(TAG, filepath.toString());
        // An existing file with this name is installed without a new download.
        if (apk.exists()) {
            NLog.d(TAG, "file exists");
            FileDownloadUtils.installApk(context, Uri.fromFile(apk));
        } else {
            long id = FileDownloadUtils.enqueueDownload(url, file, builder.toString());
            // An id of -1 is treated as a failed enqueue, and then no observer is registered.
            if (id != -1L) {
                DownloadObserver observer = new DownloadObserver(id);
                observer.setListener(new DownloadCompleteListener(context, observer));
                Uri uri = Uri.parse("content://downloads/");
                // With notifyForDescendants set to true, changes under any download URI reach the
                // observer. DownloadCompleteListener unregisters it on success, failure or
                // removal.
                context.getContentResolver().registerContentObserver(uri, true, observer);
            }
        }
    }


}
