package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.setting.about.AgreementActivity;
import com.ralrobex.spaceplus.setting.privacy.PrivacyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PrivacyTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Started first so the address carries the bound port. The app's SERVER_BASE_URL then
        // points at it.
        server.start();
        SettingTests.serverAt(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        // Each test gets its own server, and its port is freed here.
        server.shutdown();
    }

    /** The page's WebView, made in code and added to the frame zn. */
    private static WebView webView(PrivacyActivity activity) {
        // The frame's first child is taken as the web view.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.zn)).getChildAt(0);
    }

    @Test
    public void thePolicyAddressFromTheServerLoads() throws Exception {
        SettingTests.online(true);
        String policy = server.url("/policy/v2.html").toString();
        // Only requests whose path starts with "/privacy/line?appName=" get the JSON with code
        // "200" and the policy address as data.
        BlockingQueue<RecordedRequest> asked = SettingTests.answer(server, "/privacy/line?appName=", "{\"code\":\"200\",\"data\":\"" + policy + "\"}");

        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();

        // The request goes out on another thread, so this waits up to 10 s for it.
        assertNotNull(asked.poll(10, TimeUnit.SECONDS));
        // The address is loaded only after the result is posted to the main looper.
        SettingTests.idleUntil(() -> policy.equals(shadowOf(webView(activity)).getLastLoadedUrl()));
    }

    @Test
    public void offlineTheErrorShowsAndRetryLoadsOnceOnline() throws Exception {
        // Offline before the screen is built, so its first load shows the error panel zo with text
        // ut.
        SettingTests.online(false);
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.zo).getVisibility());
        assertEquals(activity.getString(R.string.ut), ((TextView) activity.findViewById(R.id.zp)).getText().toString());

        SettingTests.online(true);
        // The answer is set before the retry click, so the retry meets code "500".
        SettingTests.answer(server, "/privacy/line", "{\"code\":\"500\"}");
        activity.findViewById(R.id.je).performClick();

        // The error panel is hidden as soon as retry is clicked.
        assertEquals(View.GONE, activity.findViewById(R.id.zo).getVisibility());
        // the server refused the address: the built-in page under the server address is loaded
        String fallback = server.url("/policyen.html").toString();
        SettingTests.idleUntil(() -> fallback.equals(shadowOf(webView(activity)).getLastLoadedUrl()));
    }

    @Test
    @Config(qualifiers = "zh")
    public void agreementShowsThePageOfTheLanguage() {
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.wc);
        // With the zh qualifier the page is policycn.html under the address set in setUp. It is
        // loaded during setup, with no idling.
        assertEquals(server.url("/policycn.html").toString(), shadowOf(webView).getLastLoadedUrl());
    }
}
