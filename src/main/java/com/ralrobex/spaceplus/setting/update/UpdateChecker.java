/*
 * Checks the server for a newer app build and decides whether to show the new-version dialog.
 * attachContext starts the flow: with a network it submits a CheckTask to ThreadPool, whose result
 * comes back through handler to handleResponse or handleFailure. Without a network, or on a failed
 * or rejected reply, showForceUpdateDialog falls back to the version bean saved earlier. Popup
 * decisions use state kept in UpdateStore: the saved beans, the last popup time, the last prompted
 * version and a popup count, which shouldShowDialog reads and handleResponse updates.
 */
package com.ralrobex.spaceplus.setting.update;

import android.content.Context;
import android.os.Handler;

import com.ralrobex.spaceplus.base.exception.TaskException;
import com.ralrobex.spaceplus.main.menu.MainPointHelper;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;
import com.ralrobex.spaceplus.setting.update.bean.UpdateBean;
import com.ralrobex.spaceplus.setting.update.bean.UpdateResponseBean;
import com.ralrobex.spaceplus.util.DialogUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.framework.network.NetworkHelper;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import retrofit2.Call;
import retrofit2.Response;
import com.ralsadex.mig.commonframework.config.BuildInfo;

/**
 * APP更新
 *
 */
public class UpdateChecker extends UpdateHelper {
    public static final String TAG = UpdateChecker.class.getSimpleName();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the checker, so
     * request results and dialogs run on that thread.
     */
    Handler handler = new Handler();

    void handleResponse(Response<UpdateResponseBean> response) {
        // Any dialog this checker showed earlier is closed first; handleFailure does the same.
        dismissDialog2();
        try {
            // A non-success status, or an exception while checking it, falls back to the stored
            // force-update bean.
            if (!response.isSuccessful()) {
                NLog.e(TAG, "update is fail");
                showForceUpdateDialog();
                return;
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
            showForceUpdateDialog();
            return;
        }
        UpdateResponseBean entity = response.body();
        NLog.e(TAG, "onResponse check version update bean = %s", entity);
        if (entity == null) {
            this.showForceUpdateDialog();
        } else {
            try {
                // A TaskException from checkResponse rejects the reply and takes the same
                // fallback.
                updateConfig.checkResponse(response);
            } catch (TaskException e) {
                e.printStackTrace();
                showForceUpdateDialog();
                return;
            }
            UpdateBean updateBean = entity.data;
            if (updateBean == null) {
                NLog.d(TAG, "no new Version");
            } else {
                int currentInnerVerion = BuildInfo.getVersionCode();
                NLog.d(TAG, "server apk version = %d, client apk version = %d", updateBean.innerVersion, currentInnerVerion);
                // Only a server build newer than the installed one is handled; an equal or older
                // one ends here without a dialog.
                if (updateBean.innerVersion > currentInnerVerion) {
                    UpdateBean lastNewVersion = UpdateStore.getInstance().getNewVersionBean();
                    // A bean equal to the saved newVersion one skips the bookkeeping below, so
                    // repeated identical replies go straight to the popup decision.
                    NLog.d(TAG, "lastNewVersion bean = %s", lastNewVersion);
                    // 判断读取的最新版本和上次记录的最新版本是否一致
                    if (updateBean != null && !updateBean.equals(lastNewVersion)) {
                        NLog.d(TAG, "本次服务器拉取的版本信息和上次不一致");
                        UpdateStore.getInstance().saveNewVersionBean(updateBean);
                        // 弹窗相关逻辑
                        if (updateBean.popup > 0) {
                            // Any positive popup value makes this the saved popup bean that
                            // shouldShowDialog and showForceUpdateDialog read.
                            UpdateStore.getInstance().saveShowVersionBean(updateBean);
                        } else {
                            if(isActivityAlive()) {
                                MainPointHelper.incrementMainPoint(contextRef.get());
                            }
                            AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("7,3,1"));
                            UpdateBean lastShowVersion = UpdateStore.getInstance().getShowVersionBean();
                            NLog.d(TAG, "lastShowVersion bean = %s", lastShowVersion);
                            if (lastShowVersion != null) {
                                // With popup 0 the saved popup bean is cleared when it is at least
                                // as new as this one: saved 120 with fetched 118 clears it, saved
                                // 115 keeps it.
                                if (updateBean.innerVersion <= lastShowVersion.innerVersion) {
                                    UpdateStore.getInstance().saveShowVersionString("");
                                }
                            }
                        }
                    }

                    // 判断是否需要展示弹窗
                    boolean isNeedShowDialog = this.shouldShowDialog(updateBean);
                    NLog.d(TAG, "isNeedShowDialog = %b", isNeedShowDialog);
                    // The decision runs even when the bean was unchanged, and it was given the
                    // fetched bean, whose popupTotalCount sets the count limit.
                    if (isNeedShowDialog) {
                        boolean isAlive = isActivityAlive();
                        // Returning here before saving time and count means a dialog that could
                        // not be shown uses none of the allowed popups.
                        if (!isAlive) {
                            NLog.d(TAG, "context不存在 return");
                            return;
                        }
                        // 保存本次弹窗时间
                        UpdateStore.getInstance().saveUpdateShowTime(System.currentTimeMillis() / 1000);
                        // 累计弹窗次数
                        int count = UpdateStore.getInstance().getShowVersionCount();
                        // Example: on the first prompt of a newer version shouldShowDialog has
                        // reset the count to 0, so it is saved here as 1.
                        UpdateStore.getInstance().saveShowVersionCount(count + 1);
                        NLog.d(TAG, "show dialog forceUpdate = %b", UpdateBean.isForceUpdate(updateBean));
                        // 执行弹窗显示
                        this.dialog = NewVersionDialog.showNewVersionDialog(contextRef.get(), updateBean.version, updateBean.apkSize, updateBean.description,
                            updateBean.downloadUrl, UpdateBean.isForceUpdate(updateBean));
                    }
                }

            }
        }
    }


    /**
     * Network or conversion errors from CheckTask end here and take the same stored-bean fallback
     * as a rejected reply.
     */
    void handleFailure(String message) {
        dismissDialog2();
        // 版本更新服务器错误.
        NLog.d(TAG, "checkUpdate onFailure");
        this.showForceUpdateDialog();
        NLog.e(TAG, "update fail cause: " + message);
    }

    private void dismissDialog2() {
        DialogUtils.dismiss(dialog);
    }

    @Override
    public void onResponse(Call<UpdateResponseBean> call, Response<UpdateResponseBean> response) {

    }

    @Override
    public void onFailure(Call<UpdateResponseBean> call, Throwable t) {

    }


    /**
     * Entry point of a check: after super.attachContext runs, the request starts only when
     * NetworkHelper reports a network.
     */
    @Override
    public void attachContext(Context context) {
        super.attachContext(context);
        NLog.d(TAG, "BackgroundUpdate checkUpdate");
        if (NetworkHelper.sharedHelper().isNetworkAvailable()) {
            requestUpdate();
        } else {
            NLog.d(TAG, "checkUpdate not network");
            showForceUpdateDialog();
        }
    }

    private void requestUpdate() {
        ThreadPool.execute(new CheckTask(this));
    }

    /**
     * Shows a dialog only from the saved popup bean, and only when it is newer than the installed
     * build, marked force update and the activity is alive; unlike handleResponse it saves no
     * popup time or count. Example: saved inner version 120, installed 118, force update set,
     * dialog shown.
     */
    private void showForceUpdateDialog() {
        UpdateBean updateBean = UpdateStore.getInstance().getShowVersionBean();
        NLog.d(TAG, "checkForcev2 updateBean = %s", updateBean);
        if (updateBean != null) {
            long currentInnerVerion = BuildInfo.getVersionCode();
            if (updateBean.innerVersion > currentInnerVerion) {
                if(UpdateBean.isForceUpdate(updateBean) && isActivityAlive()) {
                    this.dialog = NewVersionDialog.showNewVersionDialog(contextRef.get(), updateBean.version, updateBean.apkSize, updateBean.description,
                        updateBean.downloadUrl, UpdateBean.isForceUpdate(updateBean));
                }
            }
        }
    }


    /**
     * 判断是否需要显示更新弹窗
     *
     * @return : true 展示弹窗, false不展示弹窗
     */
    private boolean shouldShowDialog(final UpdateBean dialogBean) {
        // Returns true only for popup 2, for popup 1 with a newer prompted version, or for popup 1
        // with the same version outside the interval and under the count limit. A missing popup
        // bean, popup 0, any other popup value, an older version or an exception gives false. It
        // reads the saved popup bean, not the fetched one, except for popupTotalCount.
        boolean result = true;
        try {
            UpdateBean showVersionBean = UpdateStore.getInstance().getShowVersionBean();
            NLog.d(TAG, "dialogBean  = %s", showVersionBean);
            if (showVersionBean == null) {
                result = false;
            } else {
                // 上次做过弹窗操作的时间戳
                long lastShowTime = UpdateStore.getInstance().getUpdateShowTime();
                // 当前时间
                long currentTime = System.currentTimeMillis() / 1000;

                NLog.d(TAG, "dialogBean.dialogBean.popup = %d, pop interval = %d", showVersionBean.popup, showVersionBean.popupTimeInterval);
                if (showVersionBean.popup == 2) {
                    // 每次服务器返回都需要弹窗
                    return true;
                } else if (showVersionBean.popup == 0) {
                    // 不需要弹窗
                    return false;
                } else {
                    NLog.d(TAG, "show interval = %d, interval thresold = %d", currentTime - lastShowTime, showVersionBean.popupTimeInterval);
                    if (showVersionBean.popup == 1) {
                        // 服务器没有配置默认2周时间
                        if (showVersionBean.popupTimeInterval == 0) {
                            // The default, 1209600 seconds or fourteen days, goes only into the
                            // copy just read and is not saved, so it applies again on each call.
                            showVersionBean.popupTimeInterval = 1209600;
                        }
                        // 上次提示过的版本号
                        long lastInnerVersion = UpdateStore.getInstance().getLastShowVersion();
                        NLog.d(TAG, "lastShowInnerVerion = %d", lastInnerVersion);
                        // The last prompted version defaults to 0, so the first popup-1 bean takes
                        // the newer-version branch below.
                        if (showVersionBean.innerVersion == lastInnerVersion) {
                            // Elapsed time is in seconds. If the clock reads earlier than the
                            // saved time, elapsed is negative and the count check decides instead.
                            // Example: saved 1,000,000, now 2,300,000, elapsed 1,300,000 exceeds
                            // 1,209,600, so the count is checked.
                            NLog.d(TAG, "和上次提示的版本号一致， 判断时间间隔");
                            // 不在弹窗时间间隔内，不允许弹窗
                            if ((currentTime - lastShowTime) <= showVersionBean.popupTimeInterval && currentTime >= lastShowTime) {
                                NLog.d(TAG, "不满足时间间隔，不允许弹窗");
                                return false;
                            } else {
                                // 判断累积次数
                                int count = UpdateStore.getInstance().getShowVersionCount();
                                int thresoldValue = 3;
                                if (dialogBean.popupTotalCount != 0) {
                                    thresoldValue = dialogBean.popupTotalCount;
                                }
                                NLog.d(TAG, "count = %d, thresoldValue = %d", count, thresoldValue);
                                // Example: limit 3 with count 2 allows a popup, which
                                // handleResponse then records as count 3, so the next one is
                                // refused.
                                if (count < thresoldValue) {
                                    NLog.d(TAG, "在弹窗时间间隔范围内,次数少于%d次允许弹窗", thresoldValue);
                                    return true;
                                } else {
                                    NLog.d(TAG, "在弹窗时间间隔范围内,但次数不满足要求, 不允许弹窗");
                                    return false;
                                }
                            }
                        } else if (showVersionBean.innerVersion > lastInnerVersion) {
                            NLog.d(TAG, "和上次提示的版本不一致， 次数清0");
                            // A newer prompted version is remembered and its count restarts at 0;
                            // an older one falls through to false.
                            UpdateStore.getInstance().saveLastShowVersion(showVersionBean.innerVersion);
                            UpdateStore.getInstance().saveShowVersionCount(0);
                            return true;
                        }
                    }
                }
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
