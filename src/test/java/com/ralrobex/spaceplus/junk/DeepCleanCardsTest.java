package com.ralrobex.spaceplus.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.AppMgrTests;
import com.ralrobex.spaceplus.junk.engine.junk.JunkCleanContext;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.junk.engine.task.BigFileScanTask;
import com.ralrobex.spaceplus.util.intent.IntentDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * J3: the deep clean cards open their pages; a cache row opens its details; the cache and leftover
 * pages delete the checked folders, the unused apps page uninstalls the checked app; the big files
 * card lists a big file.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepCleanCardsTest {

    private static File write(String path) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[8192]);
        out.close();
        return f;
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Clicks a card of the deep clean page and returns the page it starts. */
    private static Intent openCard(JunkAdvancedActivity page, int position, Class<?> expected) {
        laidOut((RecyclerView) page.findViewById(R.id.gg)).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Presses the OK button of the latest (confirmation) dialog. */
    private static void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.mi).performClick();
    }

    @Test
    public void cardsOpenTheirPagesWhichCleanOrUninstallTheCheckedRows() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        JunkCleanContext.setPermissionGranted(true); // as the junk screen does once storage is granted
        JunkRequest.clearResults(); // results of earlier tests in this JVM lie in other folders
        Field volumes = BigFileScanTask.class.getDeclaredField("skipPaths"); // kept from the first scan
        volumes.setAccessible(true);
        volumes.set(null, null); // so this test's storage folder is scanned
        AppMgrTests.reset();
        AppMgrTests.installApp("com.example.installed", "Installed", 5 << 20, 1 << 20,
                System.currentTimeMillis() - 60 * 86400000L, false);
        final File cache = write("Android/data/com.example.installed/cache/c.bin").getParentFile();
        final File left = write("Android/data/com.example.removed/files/x.bin").getParentFile().getParentFile();
        File big = write("Movies/v.mp4");
        RandomAccessFile raf = new RandomAccessFile(big, "rw");
        raf.setLength(12 << 20); // big files are 10 MB and more
        raf.close();

        final JunkAdvancedActivity page = Robolectric.buildActivity(JunkAdvancedActivity.class).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.groupTitles.get(0).getChildren().size() > 0 && page.groupTitles.get(1).getChildren().size() > 0
                        && page.groupTitles.get(2).size > 0 && page.groupTitles.get(3).getChildren().size() > 0;
            }
        });
        assertEquals(big.getPath(), page.groupTitles.get(3).getChildren().get(0).description);

        // app caches: check the app's cache entry (confirmed), clean, confirm
        Intent open = openCard(page, 0, JunkAdvancedAppCacheActivity.class);
        JunkAdvancedAppCacheActivity caches = Robolectric.buildActivity(JunkAdvancedAppCacheActivity.class, open).setup().get();
        ExpandableListView list = (ExpandableListView) caches.findViewById(R.id.gb);
        // a tap on the row (beside its check box) opens the cache's details, whose View opens its files
        list.expandGroup(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)) - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ok();
        assertEquals(JunkAdvancedCacheFileActivity.class.getName(), shadowOf(caches).getNextStartedActivity().getComponent().getClassName());
        list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.q3).performClick();
        ok();
        caches.findViewById(R.id.gi).performClick();
        ok();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !cache.exists();
            }
        });

        // leftovers: check the removed app's folder (confirmed), clean, confirm
        open = openCard(page, 1, JunkAdvancedResidualActivity.class);
        ActivityController<JunkAdvancedResidualActivity> shown = Robolectric.buildActivity(JunkAdvancedResidualActivity.class, open).setup();
        JunkAdvancedResidualActivity residuals = shown.get();
        laidOut((RecyclerView) residuals.findViewById(R.id.go)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.q3).performClick();
        ok();
        residuals.findViewById(R.id.gi).performClick();
        ok();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !left.exists();
            }
        });
        // leaving the page lets go of the engine and lists handed to it
        residuals.finish();
        shown.destroy();
        assertNull(IntentDataStore.getInstance().get("JunkEngineWrapper", open));

        // unused apps: check the app, uninstall: the system uninstaller is asked for it
        open = openCard(page, 2, JunkAdvancedUninstallActivity.class);
        final JunkAdvancedUninstallActivity apps = Robolectric.buildActivity(JunkAdvancedUninstallActivity.class, open).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return apps.recyclerView.getAdapter().getItemCount() == 1;
            }
        });
        laidOut(apps.recyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        apps.uninstallButton.performClick();
        assertEquals("package:com.example.installed", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }
}
