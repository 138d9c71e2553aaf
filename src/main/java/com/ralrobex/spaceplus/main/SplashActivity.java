/*
 * Starts the app. It first checks free storage, then either shows the privacy-consent layout or,
 * if consent was already given, waits one second and opens the main screen or the guide. Whatever
 * the storage result, it also fetches cloud configuration on a network thread into
 * CloudControlPrefs, records install times, reports a start event and starts the junk scanner. The
 * enter button stores consent, opens MainActivity, saves the version name that later starts
 * compare against, and may start the quick-notification task.
 */
package com.ralrobex.spaceplus.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.appmanager.AppUsedTracker;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.BaseActivity;
import com.ralrobex.spaceplus.base.utils.DataReport.DataReporter;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.base.utils.analytics.bean.PageTimeEvent;
import com.ralrobex.spaceplus.junk.scan.JunkScanner;
import com.ralrobex.spaceplus.main.notification.NotifyParamStore;
import com.ralrobex.spaceplus.main.prefs.StartupPrefs;
import com.ralrobex.spaceplus.notify.quick.QuickNotificationManager;
import com.ralrobex.spaceplus.notify.quick.task.QuickNotifyTask;
import com.ralrobex.spaceplus.setting.control.api.CloudControlApi;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlResponseBean;
import com.ralrobex.spaceplus.setting.notifybar.QuickNotifyBarActivity;
import com.ralrobex.spaceplus.setting.privacy.PrivacyActivity;
import com.ralrobex.spaceplus.setting.update.StatusDialog;
import com.ralrobex.spaceplus.util.ActivityLauncher;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralrobex.spaceplus.util.DeviceUtils;
import com.ralrobex.spaceplus.util.ResourceUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.common.annotation.ViewInject;
import com.ralsadex.mig.commonframework.config.BuildInfo;
import com.ralsadex.mig.commonframework.config.LanguageProvider;
import com.ralsadex.mig.commonframework.config.ThreadPool;

import retrofit2.Response;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    final String tag = SplashActivity.class.getSimpleName();
    @ViewInject(id = R.id.j9)
    LinearLayout contentLayout;
    @ViewInject(id = R.id.j_)
    Button enterButton;
    @ViewInject(id = R.id.ja)
    TextView privacyText;
    /**
     * Created while the activity is built on the main thread, so the delayed runnable in onCreate
     * runs there; onDestroy clears it.
     */
    private Handler handler = new Handler();
    boolean started = true;
    //记录启动页花费了多少时间；
    @Override
    protected void onStopHook() {
        super.onStopHook();
        // The elapsed time is sent as a decimal string.
        PageTimeEvent event = new PageTimeEvent("1", "1004", String.valueOf(getElapsedTime()));
        DataReporter.getInstance().report(event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b8);
        contentLayout = (LinearLayout) findViewById(R.id.j9);
        // Below the storage threshold the consent flow never runs and only the StatusDialog is
        // shown. The cloud fetch, install-time records and start report below still run.
        if(hasEnoughStorage()) {
            // Analytics is initialised on the thread pool so the splash screen does not wait for
            // it.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    AnalyticsManager.getInstance().init(SpaceApplication.getInstance());
                }
            });
            CloudControlPrefs.getInstance().setEnterApp(true);
            // Runs once per version code, on first start or after an upgrade. It saves the new
            // code and resets the junk-scan value to 0.
            if (CloudControlPrefs.getInstance().getVersion() != BuildInfo.getVersionCode()) {
                CloudControlPrefs.getInstance().setVersion(BuildInfo.getVersionCode());
                CloudControlPrefs.getInstance().setJunkScan(0);
            }
            setupPrivacyViews();
            if (!StartupPrefs.getInstance().isPrivacyAgreed()) {//加载隐私页面
                contentLayout.setVisibility(View.VISIBLE);
                // Reports that the consent page was shown; the user leaves it only through
                // onClick.
                PageEvent event = new PageEvent("1", "1001", "3", "2");
                DataReporter.getInstance().report(event);
            } else {
                // Consent is already stored; the layout stays hidden while the one-second delay
                // runs, and the flag is written again with the same value.
                contentLayout.setVisibility(View.INVISIBLE);
                StartupPrefs.getInstance().setPrivacyAgreed(true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A new version first shows its guide, which then opens the main screen.
                        if (BuildInfo.getVersionName().equals(CloudControlPrefs.getInstance().getLastVersionName())) {
                            openMainActivity();
                        } else {
                            ActivityLauncher.startActivity(SplashActivity.this, GuideActivity.class);
                        }
                        // Called after the next activity is started, so the splash screen does not
                        // stay on the back stack.
                        finish();
                    }
                }, 1000);
            }
        }else{
            StatusDialog.createNoUpdateDialog(SplashActivity.this);
        }
        // Runs in both storage branches.
        requestCloudConfig();
        AppUsedTracker.markInstallTime();
        // The push chain waits a day from this first start (MainActivity reads it).
        if (NotifyParamStore.getInstance().getAppFirstInstallTime() == 0) {
            NotifyParamStore.getInstance().setAppFirstInstallTime(System.currentTimeMillis());
        }
        // This start event is reported on every create, whether or not the storage check passed.
        PageEvent event = new PageEvent("1", "1004", "", "1");
        DataReporter.getInstance().report(event);
        JunkScanner.getInstance().start();
    }

    private void setupPrivacyViews() {
        enterButton.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        String s2 = ResourceUtils.getString3(R.string.yb);
        String s3 = ResourceUtils.getString3(R.string.y_);
        String s4 = ResourceUtils.getString3(R.string.yc);
        String s5 = ResourceUtils.getString3(R.string.ya);
        String str = "<html><body><font color="+ResourceUtils.getColor2(R.color.rz)+">" + s2
                + " </font><font color="+ResourceUtils.getColor2(R.color.fs)+">" + s3 + " </font><font " +
                "color="+ResourceUtils.getColor2(R.color.fs)+">" + s4 + " " +
                "</font><font color="+ResourceUtils.getColor2(R.color.fs)+">" + s5 +
                "</font></body></html>";
        privacyText.setText(android.text.Html.fromHtml(str));
    }

    /**
     * Does all its work on the network pool, and any exception is caught and printed, so a failed
     * fetch leaves the stored config as it was. Nothing is saved unless code is "0" and data is
     * non-null. Each section is then saved on its own if present. The load time and language are
     * recorded only when display, noticeBar, popupWindow and wording are all present.
     */
    public void fetchCloudConfig() {
        ThreadPool.executeNetwork(new Runnable() {
            @Override
            public void run() {
                CloudControlApi cloudApi = CloudControlApi.getInstance();
                try {
                    Response<CloudControlResponseBean> response = cloudApi.fetchCloudConfig();
                    if (response != null) {
                        CloudControlResponseBean responseBean = response.body();
                        NLog.d(tag, "getNotifyBarCtrlCongifInfoNew responseBean = %s", responseBean);
                        if (responseBean != null) {
                            if ("0".equals(responseBean.code)
                                    && responseBean.data != null) {
                                // setting is not part of this check, so a response without it
                                // still counts as a full load.
                                if (responseBean.data.display != null
                                        && responseBean.data.noticeBar != null
                                        && responseBean.data.popupWindow != null
                                        && responseBean.data.wording != null) {
                                    CloudControlPrefs.getInstance()
                                            .setLastLoadTime(System.currentTimeMillis());//记录上次加载时间
                                    CloudControlPrefs.getInstance().setLoadLang(
                                            LanguageProvider.getLanguage(SpaceApplication.getContext()));//记录上次加载语言
                                }

                                if (responseBean.data.display != null) {
                                    CloudControlPrefs.getInstance().saveDisplayBean(responseBean.data.display);
                                }

                                if (responseBean.data.noticeBar != null) {
                                    CloudControlPrefs.getInstance().saveNoticeBarBean(responseBean.data.noticeBar);
                                }

                                if (responseBean.data.popupWindow != null) {
                                    CloudControlPrefs.getInstance().savePopWindowBean(
                                            responseBean.data.popupWindow);
                                }

                                if (responseBean.data.wording != null) {
                                    CloudControlPrefs.getInstance().saveWordingBean(responseBean.data.wording);
                                }

                                if (responseBean.data.setting != null) {
                                    CloudControlPrefs.getInstance().saveSettingBean(responseBean.data.setting);
                                }
                                // Reloads the saved notice-bar bean into the shared noticeBar
                                // field, so readers of that field see the new config. A failure
                                // here is printed without undoing the saves above.
                                try {
                                    CloudControlPrefs.getInstance().noticeBar = CloudControlPrefs.getInstance().getNoticeBarBean();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Delegates to fetchCloudConfig; the request runs asynchronously, so onCreate does not wait
     * for it.
     */
    private void requestCloudConfig() {
        fetchCloudConfig();
    }

    /**
     * The threshold is 10 * 1024 * 1024 = 10,485,760, in whatever unit
     * DeviceUtils.getAvailableSize returns. A value exactly at the threshold counts as enough.
     */
    boolean hasEnoughStorage(){
        long avail = DeviceUtils.getAvailableSize();
        if(avail < 10 * 1024 * 1024){
            return false;
        }
        return true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed runnable so it cannot start another activity or call finish
        // after this one is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * startActivity only queues the launch; MainActivity is created later on the main thread,
     * after these static fields are set, so it sees shouldReportStart and pageId.
     */
    final void openMainActivity() {
        ActivityLauncher.startActivity(this, new Intent(this, MainActivity.class));
        MainActivity.shouldReportStart = true;
        MainActivity.pageId = "1004";
    }

    @Override
    public void onClick(View v) {
        // j_ is the enter button and ja is the privacy text, matching the ViewInject ids above.
        switch (v.getId()) {
            case R.id.j_:
                StartupPrefs.getInstance().setPrivacyAgreed(true);
                openMainActivity();
                PageEvent event = new PageEvent("1", "1001", "1", "2");
                DataReporter.getInstance().report(event);
                MainActivity.pageId = "1004";
                //记录下上次的版本号
                CloudControlPrefs.getInstance().setLastVersionName(BuildInfo.getVersionName());


                // Because the version name was just saved, a later start with the same version
                // takes the delayed path straight to MainActivity and skips the guide.
                if (QuickNotifyBarActivity.isNotifyBarEnabled()) {
                    QuickNotifyTask.start(this);
                    String icon = "1";
                    // More than six quick items gives icon "2"; for example, 7 items gives "2" and
                    // 6 items gives "1".
                    if (QuickNotificationManager.getInstance().getItems().size() > 6) {
                        icon = "2";
                    }

                    PageEvent event12 = new PageEvent("null", "5021", "1",
                            "1", icon) ;
                    DataReporter.getInstance().report(event12);

                    QuickNotificationManager.getInstance().refresh(SplashActivity.this);
                }
                finish();
                break;
            case R.id.ja:
                // Opens the privacy page without finishing, so going back returns to the consent
                // screen.
                Intent intent = new Intent();
                intent.setClass(this, PrivacyActivity.class);
                PageEvent event1 = new PageEvent("1", "1001", "2", "2");
                DataReporter.getInstance().report(event1);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
