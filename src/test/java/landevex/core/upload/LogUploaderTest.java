package landevex.core.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import landevex.device.LandeVex;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        // The meta-data is set before init so the base URL is read from it. The URL ends in "/".
        ApplicationInfo app = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        if (app.metaData == null) {
            app.metaData = new Bundle();
        }
        app.metaData.putString("SERVER_BASE_URL", server.url("/").toString());
        LandeVex.init(context);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void refusedEventGoesOutAgainWithTheNext() throws Exception {
        // The first upload is refused with 503, and the second is accepted.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));

        LandeVex.onEvent("lock_open", Collections.singletonMap("pkg", "com.x"));
        // takeRequest gives null after 20 s with no request, which is why the result is checked
        // for null.
        RecordedRequest first = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull(first);
        assertEquals("/log/upload", first.getPath());
        String refused = first.getBody().readUtf8();
        assertTrue(refused, refused.contains("\"en\":\"lock_open\"") && refused.contains("\"vae\":\"com.x\""));

        // This event sends the refused one again with it in the same body.
        LandeVex.onEvent("lock_close", null);
        // No null check here, so a timeout fails with a NullPointerException.
        String next = server.takeRequest(20, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(next, next.contains("\"en\":\"lock_open\"") && next.contains("\"en\":\"lock_close\""));
    }
}
