package com.ralrobex.spaceplus.setting;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.ralsadex.framework.network.NetworkHelper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * What the settings tests share: the server address, the network state, waiting for pool threads.
 */
public final class SettingTests {

    /**
     * Only static helpers, so no instances.
     */
    private SettingTests() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the app's server setting (manifest meta-data SERVER_BASE_URL) at the given address. */
    static void serverAt(String url) {
        // The package info held by the shadow package manager is edited, so the app sees the
        // address when it next reads its meta-data.
        ApplicationInfo info = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).applicationInfo;
        // A manifest with no meta-data leaves the bundle null, so one is made.
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("SERVER_BASE_URL", url);
    }

    /**
     * A rule that points the app at a server of the test's own, which drops each request as an
     * unreachable backend does: the stand-in on the manifest's address, if it runs, decides nothing.
     */
    public static ExternalResource ownServer() {
        final MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every connection is dropped at once, so each request fails the way it would
                // against an unreachable backend.
                return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
            }
        });
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                server.start();
                // The address is taken after start so it carries the bound port.
                serverAt(server.url("/").toString());
            }

            @Override
            protected void after() {
                try {
                    server.shutdown();
                } catch (IOException e) {
                    // after() cannot throw checked exceptions, so the IOException is wrapped.
                    throw new UncheckedIOException(e);
                }
            }
        };
    }

    /** Wi-Fi when online, no active network otherwise; the network helper starts afresh. */
    static void online(boolean online) throws Exception {
        // The cached helper is cleared, so the next one is built afresh after the new network
        // state.
        Field helper = NetworkHelper.class.getDeclaredField("sharedHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until the condition holds (pool threads post their results there). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // 10 s of wall-clock time at most, with 20 ms sleeps that let pool threads run between
        // looper passes.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Runs what the last change posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /**
     * Answers the requests under the path with the JSON body and queues them for the test; the others
     * (the app's report uploads) get an empty 200.
     */
    static BlockingQueue<RecordedRequest> answer(MockWebServer server, final String path, final String body) {
        final BlockingQueue<RecordedRequest> taken = new LinkedBlockingQueue<RecordedRequest>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The path includes the query, so a prefix such as "/privacy/line?appName="
                // matches only requests whose query begins that way.
                if (!request.getPath().startsWith(path)) {
                    // An empty 200 for every other request, so uploads do not fail.
                    return new MockResponse();
                }
                taken.add(request);
                return json(body);
            }
        });
        // Filled on the server's thread. Tests poll it with a timeout.
        return taken;
    }

    /** Sets a static field of a class, e.g. a BuildInfo flag read once at start. */
    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // A null target means the field is static. Field.set refuses static final fields even
        // after setAccessible.
        field.set(null, value);
    }
}
