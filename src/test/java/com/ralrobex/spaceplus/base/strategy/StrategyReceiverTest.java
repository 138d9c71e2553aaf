package com.ralrobex.spaceplus.base.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;

import com.ralsadex.framework.network.NetworkHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class StrategyReceiverTest {
    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start();
        context = RuntimeEnvironment.getApplication();
        ApplicationInfo app = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        if (app.metaData == null) {
            app.metaData = new Bundle();
        }
        app.metaData.putString("SERVER_BASE_URL", server.url("/").toString());
        // the process-wide singletons start afresh, as in a new process
        setStatic(NetworkHelper.class, "sharedHelper", null);
        // StrategyExecutor's constructor is private. A fresh instance replaces INSTANCE so nothing
        // queued by an earlier test carries over.
        Constructor<StrategyExecutor> executor = StrategyExecutor.class.getDeclaredConstructor();
        executor.setAccessible(true);
        setStatic(StrategyExecutor.class, "INSTANCE", executor.newInstance());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void wifiConnectionRunsTheQueuedDatabaseCheck() throws Exception {
        // An empty data list answers the query with no update, so this one reply is all the test
        // needs.
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"code\":\"200\",\"data\":[]}"));
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);

        // delivered as the system does: to the receiver the manifest declares for the action
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The manifest must declare exactly one receiver for CONNECTIVITY_ACTION. None or a second
        // one fails here.
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(change, 0);
        assertEquals(1, receivers.size());
        // Built by class name with its no-argument constructor, as the system would build it.
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance();
        receiver.onReceive(context, change);
        // Runs whatever onReceive posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // The query may be sent from another thread. takeRequest gives null after 20 s, which the
        // next assert turns into a failure.
        RecordedRequest request = server.takeRequest(20, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/libraryUpdate/query", request.getPath());
    }

    /**
     * Works on private static fields too. A static final field cannot be set this way.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
