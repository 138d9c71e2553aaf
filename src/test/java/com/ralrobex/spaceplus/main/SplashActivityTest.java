package com.ralrobex.spaceplus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.main.prefs.StartupPrefs;
import com.ralrobex.spaceplus.setting.update.StatusDialog;
import com.ralrobex.spaceplus.util.CloudControlPrefs;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * A fresh server for each test, started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The package's meta-data may be absent, so a bundle is made. SERVER_BASE_URL then points
        // the app's requests at the mock server.
        ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        if (app.metaData == null) {
            app.metaData = new Bundle();
        }
        app.metaData.putString("SERVER_BASE_URL", server.url("/").toString());
        // Both preference singletons are cleared so each test reads the preferences of its own
        // application.
        MainTests.reset(StartupPrefs.class, "instance");
        MainTests.reset(CloudControlPrefs.class, "instance");
        // 1 GiB free, well above the ten-megabyte limit the last test goes under.
        MainTests.freeSpace(1L << 30);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void firstStartShowsConsentWhoseButtonOpensTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On first start the consent view R.id.j9 is shown, and two seconds pass without any
        // screen opening until its button is pressed.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.j9).getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(MainTests.next(splash));

        splash.findViewById(R.id.j_).performClick();
        assertEquals(MainActivity.class.getName(), MainTests.next(splash));
        assertTrue(StartupPrefs.getInstance().isPrivacyAgreed());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartOpensTheMainScreenAfterASecondAndSavesTheCloudConfig() throws Exception {
        // bigFile's switchOn of "0" must come back as a disabled setting. All other paths answer
        // with code 200.
        final String config = "{\"code\":\"0\",\"data\":{\"display\":{},\"noticeBar\":{},\"popupWindow\":{},"
                + "\"wording\":{},\"setting\":{\"bigFile\":{\"switchOn\":\"0\"}}}}";
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String body = request.getPath().startsWith("/cloud/config") ? config : "{\"code\":\"200\"}";
                return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
            }
        });
        StartupPrefs.getInstance().setPrivacyAgreed(true);
        // The stored version equals this build's, so no guide is shown.
        CloudControlPrefs.getInstance().setLastVersionName(BuildInfo.getVersionName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.j9).getVisibility());
        // 1100 ms is just past the one-second delay before the main screen opens.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), MainTests.next(splash));

        // The cloud config is stored off the main thread, so wait until it appears.
        MainTests.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CloudControlPrefs.getInstance().getSettingBean() != null;
            }
        });
        assertTrue(!CloudControlPrefs.getInstance().getSettingBean().bigFile.isEnabled());
    }

    @Test
    public void aNewVersionFirstShowsTheGuideWhoseLastPageOpensTheMainScreen() {
        StartupPrefs.getInstance().setPrivacyAgreed(true);
        // A stored version other than this build's makes the splash open the guide first.
        CloudControlPrefs.getInstance().setLastVersionName("0.0.1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(GuideActivity.class.getName(), MainTests.next(splash));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ((ViewPager) guide.findViewById(R.id.eh)).setCurrentItem(2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        guide.findViewById(R.id.j_).performClick();
        assertEquals(MainActivity.class.getName(), MainTests.next(guide));
        // Leaving the guide stores this build's version, so the guide is not shown again.
        assertEquals(BuildInfo.getVersionName(), CloudControlPrefs.getInstance().getLastVersionName());
    }

    @Test
    public void underTenMegabytesFreeShowsTheStatusDialogOnly() {
        // 5 MiB, below the ten-megabyte limit.
        MainTests.freeSpace(5L << 20);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StatusDialog);
        assertTrue(dialog.isShowing());
        // Even after two seconds nothing is started; only the status dialog is shown.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(MainTests.next(splash));
    }
}
