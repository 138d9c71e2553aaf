package com.ralsadex.applock.module.setting.activity;

import static com.ralsadex.applock.AppLockTests.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.ralsadex.applock.AppLockTests;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.cloud.api.CloudUrlBuilder;
import com.ralsadex.applock.module.launch.activity.SplashSetProtectInfoActivity;
import com.ralsadex.applock.settings.AppSettings;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The mail request is read off a local server, and the test takes the code from what the activity
 * sent. It has no other way to learn the code.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgetPassWordActivityTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        AppLockTests.reset();
        AppSettings.getInstance2(app()).setEmailAddress("owner@example.com");
        // One reply is queued for the one mail request this test expects.
        server.enqueue(new MockResponse().setBody("{\"success\": true, \"msg\": \"mail sent\"}"));
        server.start();
        // These are static fields, so every setUp points them at this run's server. The host
        // carries the port because the port changes from run to run.
        CloudUrlBuilder.scheme = "http";
        CloudUrlBuilder.host = server.getHostName() + ":" + server.getPort();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Request fields are sent as Base64 text without line breaks.
     */
    private static String decode(String field) {
        return new String(Base64.decode(field, Base64.NO_WRAP));
    }

    @Test
    public void theMailedCodeOpensSettingANewPasswordAndAWrongOneIsRefused() throws Exception {
        ForgetPassWordActivity activity = Robolectric.buildActivity(ForgetPassWordActivity.class).setup().get();
        activity.findViewById(ViewIds.bt_send).performClick();

        RecordedRequest mail = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("/applock/api/v1.0/retrieve_password", mail.getPath());
        JSONObject body = new JSONObject(mail.getBody().readUtf8());
        assertEquals("owner@example.com", decode(body.getString("email")));
        String code = decode(body.getString("verificationCode"));
        // The toast appears only after the reply comes back, so the test waits for it.
        AppLockTests.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Code sent, check your mail", ShadowToast.getTextOfLatestToast());

        EditText input = (EditText) activity.findViewById(ViewIds.edit_text);
        // The wrong entry can never equal the mailed code. If the code is 123456, 654321 is typed
        // instead.
        input.setText(code.equals("123456") ? "654321" : "123456");
        activity.findViewById(ViewIds.bt_next).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.error_text).getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());

        input.setText(code);
        activity.findViewById(ViewIds.bt_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashSetProtectInfoActivity.class.getName(), next.getComponent().getClassName());
        // The extra must be present. A missing extra would read as the default 0.
        assertEquals(1, next.getIntExtra("type", 0));
    }
}
