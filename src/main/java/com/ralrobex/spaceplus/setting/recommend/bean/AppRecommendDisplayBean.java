/*
 * Holds a recommendation that points at another app by package name rather than at an activity in
 * this app. A click either launches the installed app or opens its store page, depending on
 * `state`. `updateActionState` re-checks whether the package is installed and switches `state` and
 * the button label to match. Calling it before the item is shown or clicked keeps `doAction`
 * consistent with the device.
 */
package com.ralrobex.spaceplus.setting.recommend.bean;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.util.ExternalLinks;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralrobex.spaceplus.util.ActivityLauncher;

public class AppRecommendDisplayBean extends RecommendDisplayBean {
    public String packageName;
    public String tipName;//提示名字
    /**
     * Starts as OPEN; DisplayFactory overwrites it from an install check when it builds the bean.
     */
    public RecommendStatus state = RecommendStatus.OPEN;

    /**
     * 推荐的内容是否有有效，主要用于应用推荐的界面判定按钮显示。
     */
    public enum RecommendStatus {
        //安装并启动
        OPEN,
        //下载并启动
        DOWNLOAD
    }

    @Override
    public String toString() {
        return "RecommendDisplayBean{" +
                "icon=" + icon +
                ", name='" + name + '\'' +
                ", target=" + target +
                '}';
    }

    /**
     * 更新需要打开的按钮的状态
     */
    public void updateActionState(){
        // With no package name nothing is checked, so state and actionName keep the values set at
        // construction.
        if(!TextUtils.isEmpty(packageName)){
            // Only a mismatch is corrected: for example, a bean in DOWNLOAD whose app has since
            // been installed becomes OPEN with the cb label, and an OPEN bean whose app was
            // removed becomes DOWNLOAD with c9.
            if(state == RecommendStatus.DOWNLOAD){
                boolean installed = PackageUtils.isAppInstalled(SpaceApplication.getContext(), packageName);
                if(installed){
                    state = RecommendStatus.OPEN;
                    actionName = ResourceUtils.getString3(R.string.cb);
                }
            }else if(state == RecommendStatus.OPEN){
                boolean installed = PackageUtils.isAppInstalled(SpaceApplication.getContext(), packageName);
                if(!installed){
                    state = RecommendStatus.DOWNLOAD;
                    actionName = ResourceUtils.getString3(R.string.c9);
                }
            }
        }
    }

    /**
     * 执行动作
     */
    @Override
    public void doAction(Activity activity) {
        // A null or finishing activity cannot host a launch, so the click is ignored.
        if(null == activity || activity.isFinishing()){
            return;
        }
        if(state == RecommendStatus.OPEN){
            openApp(activity,packageName);
        }else if(state == RecommendStatus.DOWNLOAD){
            // The extra argument is a ready-encoded referrer fragment that ExternalLinks appends
            // to the store request.
            openGooglePlay(activity,packageName,"&referrer=utm_source%3Dcom.apps.go.clean.boost.master%26utm_medium%3Dscan%2520results%26utm_content%3Dkeep%2520infected%2520files%2520away%2520from%2520you");
        }
    }

    private static void openGooglePlay(Activity activity, String packageName, String referrer) {
        if (!TextUtils.isEmpty(packageName) && null != activity && !activity.isFinishing()) {
            ExternalLinks.openGooglePlay(activity, packageName, referrer);
        }
    }

    private static void openApp(Activity activity, String packageName) {
        if (!TextUtils.isEmpty(packageName) && null != activity && !activity.isFinishing()) {
            // The package manager returns null when the package has no launchable activity or is
            // absent, and then nothing is started.
            Intent intent =
                    activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // The target is another app, so it is started in its own task rather than on top
                // of this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityLauncher.startActivity(activity,intent);
            }
        }
    }
}
