package com.ralrobex.spaceplus.base.utils.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.ralrobex.spaceplus.base.utils.analytics.bean.PageEvent;
import com.ralrobex.spaceplus.setting.about.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ReportUploadTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo app = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        if (app.metaData == null) {
            app.metaData = new Bundle();
        }
        app.metaData.putString("SERVER_BASE_URL", server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void openingAScreenUploadsItsPageEvent() throws Exception {
        // One reply for each of up to three uploads the screen start may send.
        for (int i = 0; i < 3; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));
        }
        Robolectric.buildActivity(AboutActivity.class).setup();

        // other reports of the start may go out first: look for the screen's page event
        String body = "";
        // Reads at most three requests and stops at the first carrying the page event. Only the
        // last body read is checked below.
        for (int i = 0; i < 3 && !body.contains("\"pageid\":\"5008\""); i++) {
            RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("POST /report/upload", request.getMethod() + " " + request.getPath());
            body = request.getBody().readUtf8();
        }
        // The body is the failure message, so a mismatch shows the payload.
        assertTrue(body, body.startsWith("[") && body.contains("\"eventname\":\"space_page\"")
                && body.contains("\"pageid\":\"5008\"") && body.contains("\"uuid\":"));
    }

    @Test
    public void refusedReportIsKeptAndSentAgain() throws Exception {
        // The first upload is refused with 503, the second accepted.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));
        AnalyticsManager.getInstance().sendEvents(
                Collections.<AnalyticsEvent2>singletonList(new PageEvent("1", "2", "kept", "2")), false);

        // The upload gets 503, and the event stays cached.
        AnalyticsManager.getInstance().uploadPending();
        // Sends the kept event again and gets the 200.
        AnalyticsManager.getInstance().uploadCached();

        assertEquals(2, server.getRequestCount());
        server.takeRequest();
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"label\":\"kept\""));
        // Once accepted, nothing stays cached, so this call sends no request.
        AnalyticsManager.getInstance().uploadCached();
        assertEquals(2, server.getRequestCount());
    }
}
