package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.setting.update.NewVersionDialog;
import com.ralrobex.spaceplus.setting.update.StatusDialog;
import com.ralrobex.spaceplus.setting.update.UpdateChecker;
import com.ralrobex.spaceplus.setting.update.UpdateChecker2;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final MockWebServer server = new MockWebServer();
    private ActivityController<AppCompatActivity> controller;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        SettingTests.serverAt(server.url("/").toString());
        SettingTests.online(true);
        controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        SettingTests.setStatic(BuildInfo.class, "marketChannel", true); // the manifest's channel
    }

    private String version(long innerVersion, int popup) {
        return "{\"code\":\"200\",\"data\":{\"innerVersion\":" + innerVersion + ",\"version\":\"1.1\",\"apkSize\":\"9 MB\","
                + "\"description\":\"fixes\",\"downloadUrl\":\"" + server.url("/SpaceCleaner_1.1.apk") + "\",\"popup\":" + popup + "}}";
    }

    /** A build outside the store downloads the APK itself (a store build's Update opens the link). */
    @Test
    public void aNewerVersionBringsTheDialogAndItsApkIsDownloadedAndInstalled() throws Exception {
        SettingTests.setStatic(BuildInfo.class, "marketChannel", false);
        BlockingQueue<RecordedRequest> asked = SettingTests.answer(server, "/update/latest?clientId=", version(2, 2));

        new UpdateChecker().attachContext(activity);

        assertNotNull(asked.poll(10, TimeUnit.SECONDS));
        SettingTests.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.zh).performClick();

        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadowDm = shadowOf(dm);
        assertEquals(1, shadowDm.getRequestCount());
        DownloadManager.Request request = null;
        for (long id = 0; request == null && id < 10; id++) {
            request = shadowDm.getRequest(id);
        }
        assertEquals(server.url("/SpaceCleaner_1.1.apk").toString(), shadowOf(request).getUri().toString());

        // the download finishes: the observer on the downloads hands the file to the installer
        ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        for (ContentObserver observer : shadowOf(activity.getContentResolver())
                .getContentObservers(Uri.parse("content://downloads/"))) {
            observer.onChange(false);
        }
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /** Mobile data comes up while the screen is stopped behind the no-network dialog. */
    @Test
    public void mobileDataWhileStoppedTurnsTheNoNetworkDialogIntoTheMobileDataPrompt() throws Exception {
        SettingTests.setStatic(BuildInfo.class, "marketChannel", false);
        SettingTests.answer(server, "/update/latest?clientId=", version(2, 2));
        new UpdateChecker().attachContext(activity);
        SettingTests.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NewVersionDialog);
        SettingTests.online(false);
        ShadowDialog.getLatestDialog().findViewById(R.id.zh).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.xs).getVisibility());

        controller.pause().saveInstanceState(new Bundle()).stop();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        controller.start().resume();

        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.xs).getVisibility());
    }

    @Test
    public void theManualCheckSaysWhenThereIsNoNewVersion() throws Exception {
        SettingTests.answer(server, "/update/latest", version(1, 2));

        new UpdateChecker2().attachContext(activity);

        SettingTests.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof StatusDialog && dialog.isShowing()
                    && activity.getString(R.string.zz).equals(((TextView) dialog.findViewById(R.id.zb)).getText().toString());
        });
    }
}
