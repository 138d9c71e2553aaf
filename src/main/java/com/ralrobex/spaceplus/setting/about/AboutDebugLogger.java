/*
 * Runs off the UI thread after ten icon taps in AboutActivity. It logs, under AboutActivity's tag,
 * the package and app name, the build and channel flags, the version, and the configured server
 * base URLs. Then it tries an update-check request and a data-report request. Both requests sit in
 * one try block, so an exception in the update check skips the report request, and the stack trace
 * is printed instead of rethrown.
 */
package com.ralrobex.spaceplus.setting.about;

import android.util.Log;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.analytics.mgmt.ReportSender;
import com.ralrobex.spaceplus.setting.update.settings.UpdateConfig;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import org.json.JSONObject;
import com.ralrobex.spaceplus.base.utils.AppUtils;

final class AboutDebugLogger implements Runnable {
    @Override
    public void run() {
        Log.i(AboutActivity.TAG11, "-->:: 包名：" + SpaceApplication.getInstance().getPackageName());
        Log.i(AboutActivity.TAG11, "-->:: 应用名：" + ResourceUtils.getString3(R.string.a08));

        Log.i(AboutActivity.TAG11, "-->:: 测试版本：" + BuildInfo.isTestBuild());
        Log.i(AboutActivity.TAG11, "-->:: 渠道名字：" + BuildInfo.getChannel());
        Log.i(AboutActivity.TAG11, "-->:: 渠道Id：" + BuildInfo.getChannelCode());

        Log.i(AboutActivity.TAG11, "-->:: 国内版本：" + BuildInfo.isCnDev());
        Log.i(AboutActivity.TAG11, "-->:: 海外非GP市场版本：" + BuildInfo.isSpecialChannel());
        Log.i(AboutActivity.TAG11, "-->:: 阿尔卡特推广版本：" + BuildInfo.isSystemChannel());
        Log.i(AboutActivity.TAG11, "-->:: GP版本：" + BuildInfo.isMarketChannel());
        Log.i(AboutActivity.TAG11, "-->:: 预装版本：" + BuildInfo.isOverseaPreloaded());

        Log.i(AboutActivity.TAG11, "-->:: VersionName：" + BuildInfo.getVersionName());
        Log.i(AboutActivity.TAG11, "-->:: VersionCode：" + BuildInfo.getVersionCode());

        UpdateConfig updateConfig = UpdateConfig.getInstance();

        // Only the first configured base URL is logged. This line sits outside the try, so an
        // exception here ends run before any request is made.
        Log.i(AboutActivity.TAG11, "-->:: 服务器基地址：" + updateConfig.getBaseUrls()[0]);
        Log.i(AboutActivity.TAG11, "-->:: 数据上报基地址：" + updateConfig.getReportBaseUrl());
        Log.i(AboutActivity.TAG11, "-->:: 反馈服务器基地址：" + updateConfig.getFeedbackBaseUrl());

            // The same build values are read again as request arguments, and the version code is
            // sent as a decimal string.
            String cid = BuildInfo.getChannelCode();
        String channel = BuildInfo.getChannel();
        int versionCode = BuildInfo.getVersionCode();
        try {
                Log.i(AboutActivity.TAG11, "-->:: 尝试请求网络更新接口");
                updateConfig.checkUpdate(cid, String.valueOf(versionCode), channel).execute();

                Log.i(AboutActivity.TAG11, "-->:: 尝试请求数据上报接口");
                // The report payload is a one-key JSON object whose "appkey" value is the app
                // version.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appkey", AppUtils.getAppVersion());
                ReportSender.create().sendJson(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
