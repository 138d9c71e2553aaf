package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.setting.feedback.FeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Every test sends to this test's own server and runs as online.
        SettingTests.serverAt(server.url("/").toString());
        SettingTests.online(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static FeedbackActivity fill(String content, String contact) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The first category is expected to go out as the fbItems value "11".
        activity.onItemSelected(0);
        ((EditText) activity.findViewById(R.id.fp)).setText(content);
        ((EditText) activity.findViewById(R.id.ft)).setText(contact);
        return activity;
    }

    @Test
    public void theFormAndTheLogsAreSentAndSuccessClosesTheScreen() throws Exception {
        // The crash directory is under external files when storage is mounted, otherwise under
        // internal files.
        boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        File crashDir = new File(mounted ? SettingTests.app().getExternalFilesDir(null) : SettingTests.app().getFilesDir(), "crash");
        crashDir.mkdirs();
        FileWriter crash = new FileWriter(new File(crashDir, "crash-1.txt"));
        crash.write("java.lang.NullPointerException");
        crash.close();
        BlockingQueue<RecordedRequest> sent = SettingTests.answer(server, "/feedback/submit", "{\"code\":\"200\"}");
        FeedbackActivity activity = fill("Cleaning leaves junk", "me@example.com");

        activity.findViewById(R.id.fx).performClick();

        // poll returns null after 10 seconds with no request, which fails on the next line.
        RecordedRequest request = sent.poll(10, TimeUnit.SECONDS);
        String body = request.getBody().readUtf8();
        // A multipart part's headers end with a blank line (CRLF CRLF). DOTALL lets .*? cross
        // those header lines to the value 11.
        assertTrue(Pattern.compile("name=\"fbItems\".*?\r\n\r\n11\r\n", Pattern.DOTALL).matcher(body).find());
        assertTrue(body.contains("Cleaning leaves junk"));
        assertTrue(body.contains("me@example.com"));
        // Zip entry names are stored uncompressed, so the crash file's name shows up in the raw
        // body.
        assertTrue(body.contains("filename=\"feedback.zip\""));
        assertTrue(body.contains("crash-1.txt"));
        // A response code of "200" closes the screen.
        SettingTests.idleUntil(activity::isFinishing);
    }

    @Test
    public void aRefusalShowsTheToastAndKeepsTheScreen() throws Exception {
        // Code "500" counts as a refusal: a toast, and the screen stays open.
        SettingTests.answer(server, "/feedback/submit", "{\"code\":\"500\"}");
        FeedbackActivity activity = fill("Boost does nothing", "");

        activity.findViewById(R.id.fx).performClick();

        SettingTests.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.jb), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingKeepsADraftInTheRightFields() {
        FeedbackActivity activity = fill("The app is slow", "me@example.com");
        // Back saves a draft, which the next instance restores into the same fields.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("The app is slow", ((EditText) again.findViewById(R.id.fp)).getText().toString());
        assertEquals("me@example.com", ((EditText) again.findViewById(R.id.ft)).getText().toString());
    }
}
