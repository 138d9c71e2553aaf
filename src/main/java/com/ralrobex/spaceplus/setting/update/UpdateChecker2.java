/*
 * Runs an update check that the user starts. attachContext shows an error-state dialog when
 * offline; otherwise it schedules a CheckRunnable and shows a loading dialog. The worker posts its
 * result to handler, so handleResponse or handleFailure run on that handler's thread, dismiss the
 * loading dialog held in dialog, and show the next dialog only if the activity is still alive. A
 * newer version is stored in the "update" preferences and offered through NewVersionDialog.
 */
package com.ralrobex.spaceplus.setting.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.exception.TaskException;
import com.ralrobex.spaceplus.setting.update.bean.UpdateBean;
import com.ralrobex.spaceplus.setting.update.bean.UpdateResponseBean;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.network.NetworkHelper;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 手动检测升级
 */

public class UpdateChecker2 extends UpdateHelper {
    static final String TAG = UpdateChecker2.class.getSimpleName();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the checker, so
     * that thread must have one; results posted by CheckRunnable run there.
     */
    Handler handler =  new Handler();
    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        NLog.e(TAG, "HandUpdate checkUpdate");
        // When offline, no request is made and the error-state dialog is shown instead.
        if (!NetworkHelper.sharedHelper().isNetworkAvailable()) {
            if (isActivityAlive()) {
                dialog = StatusDialog.createTimeoutDialog(contextRef.get());
            }
            return;
        }

        if (isActivityAlive()) {
            startUpdate();
        }
    }

    private void startUpdate() {
        // The request starts 500 ms later on the pool; the loading dialog stored next is the one
        // that dismissProgress later closes.
        ThreadPool.executeDelayed(new CheckRunnable(this), 500L);
        dialog = StatusDialog.createLoadingDialog(contextRef.get(), null);
    }

    @Override
    public void onResponse(Call<UpdateResponseBean> call, Response<UpdateResponseBean> response) {
        // Not used: the check runs synchronously in CheckRunnable
    }

    @Override
    public void onFailure(Call<UpdateResponseBean> call, Throwable t) {
        // Not used: the check runs synchronously in CheckRunnable
    }

    /**
     * time is the installed version code passed by CheckRunnable. Failures show
     * createErrorDialog's dialog, while missing data or no newer version shows the retry dialog.
     */
    final void handleResponse(Response<UpdateResponseBean> response, long time) {
        dismissProgress();
        try {
            if (!response.isSuccessful()) {

                NLog.e(TAG, "update is fail");
                NLog.e(TAG, String.valueOf(response.code()));
                if (isActivityAlive()) {
                    dialog = StatusDialog.createErrorDialog(contextRef.get());
                }
                return;
            }
            // checkResponse may reject the body with a TaskException, which is handled like an
            // HTTP failure.
            updateConfig.checkResponse(response);
        } catch (TaskException e) {
            NLog.printStackTrace(e);
            if (isActivityAlive()) {
                NLog.e(TAG, "update is fail");
                NLog.e(TAG, response.body().code);
                dialog = StatusDialog.createErrorDialog(contextRef.get());
            }
            return;
        }

        UpdateResponseBean respone = response.body();
        if (respone == null) {
            NLog.e(TAG, "update is fail, respone is null");
            if (isActivityAlive()) {
                dialog = StatusDialog.createErrorDialog(contextRef.get());
            }
            return;
        }

        UpdateBean data = respone.data;

        if (data == null) {
            if (isActivityAlive()) {
                dialog = StatusDialog.createRetryDialog(contextRef.get());
                NLog.d(TAG, "no new Version");
            }
            return;
        }


        // Example: with installed code 120, an innerVersion of 125 is stored and offered, while an
        // innerVersion of 120 or lower falls through to the retry dialog.
        if (data.innerVersion > time) {
            SharedPreferences sp = SpaceApplication.getContext().getSharedPreferences("update", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            UpdateBean newVersion = null;
            UpdateBean showVersion = null;

            Gson gson = new GsonBuilder().create();
            try {
                // A parse failure only logs and leaves the bean null, and the checks below accept
                // a null bean.
                newVersion = gson.fromJson(sp.getString("newVersion", ""), UpdateBean.class);
            } catch (Exception  e) {
                NLog.d(TAG, "bean is null");
            }
            try {
                showVersion = gson.fromJson(sp.getString("showVersion", ""), UpdateBean.class);
            } catch (Exception  e) {
                NLog.d(TAG, "bean is null");
            }
            // Preferences change only when the server data differs from the stored newVersion. A
            // popup value above zero records it as showVersion; otherwise a stored showVersion is
            // cleared when its innerVersion is at least the new one, for example stored 130 and
            // new 125.
            if (!data.equals(newVersion)) {
                editor.putString("newVersion", gson.toJson(data));
                if (data.popup > 0) {
                    editor.putString("showVersion", gson.toJson(data));
                } else if (showVersion != null && data.innerVersion <= showVersion.innerVersion) {
                    editor.putString("showVersion", "");
                }
            }
            // apply writes in the background, and the dialog below does not wait for it.
            editor.apply();

            if (isActivityAlive()) {
                NewVersionDialog newVersionDialog = NewVersionDialog.showNewVersionDialog(contextRef.get(), data.version, data.apkSize, data.description, data.downloadUrl, UpdateBean.isForceUpdate(data));
                dialog = newVersionDialog;

            }
        }
        else {
            if (isActivityAlive()) {
                dialog = StatusDialog.createRetryDialog(contextRef.get());
                NLog.d(TAG, "no new Version");
            }
        }

    }

    /**
     * reason is the exception message and may be null, in which case nothing is logged.
     */
    void handleFailure(String reason) {
        dismissProgress();
        if (isActivityAlive()) {
            dialog = StatusDialog.createErrorDialog(contextRef.get());
            if (reason != null) {
                NLog.e(TAG, "update fail cause: " + reason);
            }
        }
    }

    private void dismissProgress() {
        // Closes whatever dialog is currently stored, which on these paths is the loading dialog.
        DialogUtils.dismiss(dialog);
    }

}
