package com.ralrobex.spaceplus.base.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralsadex.framework.network.NetworkHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class CloudDbUpdateTest {
    /**
     * The versionType in the query reply and the key under which AppConfig keeps the installed
     * version. Both must match, or the update finds no entry for this database.
     */
    private static final int TYPE_CLEAN_PATH = 1;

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
        // Points both the query and the archive download at the mock server.
        app.metaData.putString("SERVER_BASE_URL", server.url("/").toString());
        // the connection helper starts afresh, as in a new process
        Field helper = NetworkHelper.class.getDeclaredField("sharedHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported as active, the condition under which these tests
        // expect the update to reach the server.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** The backend stand-in's archive: a database that SQLite wrote, without Android's locale table. */
    @Test
    public void newerVersionIsDownloadedUnpackedAndSaved() throws Exception {
        // Installed version 9 is older than the 10 the query offers, so a download must follow.
        AppConfig.getInstance().saveVersion(TYPE_CLEAN_PATH, "9");
        // Replies are served in the order queued: the query reply first, then the archive bytes.
        server.enqueue(json(query("10")));
        server.enqueue(new MockResponse().setBody(new Buffer().write(
                Files.readAllBytes(new File("stubs/server/files/cleanpath.db.7z").toPath()))));

        new UpdateDbStrategy().run();

        // takeRequest blocks until a request arrives, so these lines also wait until the download
        // has been requested.
        assertEquals("/libraryUpdate/query", server.takeRequest().getPath());
        assertEquals("/files/cleanpath.db.7z", server.takeRequest().getPath());
        // Unpacking and saving run on a DbDownloader thread after the bytes arrive. Without the
        // join, the asserts below would race it.
        joinDownloads();
        File db = context.getDatabasePath("cleanpath.db");
        assertEquals("10", AppConfig.getInstance().getDbVersion(TYPE_CLEAN_PATH));
        assertTrue(db.exists());
        // The archive is deleted once it has been unpacked.
        assertFalse(new File(db.getPath() + ".7z").exists());
        assertEquals("cleanpath.db", AppConfig.getInstance().getDatabaseName(TYPE_CLEAN_PATH));
        SQLiteDatabase opened = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor rows = opened.rawQuery("select description from adv_path", null);
        assertTrue(rows.moveToFirst());
        assertEquals("ad cache folder", rows.getString(0));
        rows.close();
        opened.close();
    }

    @Test
    public void sameVersionDownloadsNothing() throws Exception {
        AppConfig.getInstance().saveVersion(TYPE_CLEAN_PATH, "10");
        server.enqueue(json(query("10")));

        new UpdateDbStrategy().run();

        // Equal versions mean only the query is sent.
        assertEquals(1, server.getRequestCount());
        assertFalse(context.getDatabasePath("cleanpath.db.7z").exists());
        assertEquals("10", AppConfig.getInstance().getDbVersion(TYPE_CLEAN_PATH));
    }

    @Test
    public void damagedArchiveIsNotInstalled() throws Exception {
        AppConfig.getInstance().saveVersion(TYPE_CLEAN_PATH, "9");
        server.enqueue(json(query("10")));
        // A body that cannot be unpacked.
        server.enqueue(new MockResponse().setBody("not a 7z archive"));

        new UpdateDbStrategy().run();
        // Both requests are taken first, so the download thread exists before joinDownloads looks
        // for it.
        server.takeRequest();
        server.takeRequest();
        joinDownloads();

        // The installed version stays 9 and no database file appears.
        assertEquals("9", AppConfig.getInstance().getDbVersion(TYPE_CLEAN_PATH));
        assertFalse(context.getDatabasePath("cleanpath.db").exists());
    }

    /** Waits for the download threads that the update started. */
    private static void joinDownloads() throws InterruptedException {
        // A thread that has already ended is not listed. join waits at most 20 s per thread, so a
        // hung download ends in failed asserts rather than a hung run.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("DbDownloader".equals(thread.getName())) {
                thread.join(20000);
            }
        }
    }

    private String query(String versionId) {
        // One entry whose url is the mock server's archive path, the second request the tests
        // expect.
        return "{\"code\":\"200\",\"data\":[{\"versionName\":\"v\",\"versionId\":\"" + versionId
                + "\",\"versionType\":" + TYPE_CLEAN_PATH + ",\"url\":\"" + server.url("/files/cleanpath.db.7z") + "\"}]}";
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
