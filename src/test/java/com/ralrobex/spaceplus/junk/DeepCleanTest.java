package com.ralrobex.spaceplus.junk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.cleanmgr.CleanMgrHelper;
import com.ralrobex.spaceplus.junk.deepclean.CleanListener;
import com.ralrobex.spaceplus.junk.deepclean.DeepCleanManager;
import com.ralrobex.spaceplus.junk.engine.bean.JunkGroupTitle;
import com.ralrobex.spaceplus.junk.engine.bean.JunkInfo;
import com.ralrobex.spaceplus.junk.engine.bean.JunkItem;
import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * J3: the deep clean screen lists its four cards; the big files card opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepCleanTest {

    @Test
    public void bigFilesCardOpensItsPage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        JunkAdvancedActivity page = Robolectric.buildActivity(JunkAdvancedActivity.class).setup().get();
        // This idles for 30 rounds, about 3 s of looper time, with no condition; the card count is
        // asserted afterwards.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        RecyclerView cards = (RecyclerView) page.findViewById(R.id.gg);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        // There are four cards, and the one at position 3 is expected to open the big files page.
        assertEquals(4, cards.getAdapter().getItemCount());
        cards.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(JunkAdvancedBigFilesActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Cleaning the checked app caches of the deep page, where an app's row holds a full cache
     * entry and an empty one: the app's row empties at the first entry and is taken out once.
     */
    @Test
    public void cleaningAppCachesWithAnEmptyEntryRemovesTheRowOnce() {
        JunkInfo app = new JunkInfo();
        app.setType(JunkInfo.TYPE_CACHE);
        app.setSortOrder(0);
        app.setJunkItems(new ArrayList<JunkItem>());
        // The two entries have 4096 and 0 bytes. The size is appended to the path so the paths
        // differ, for example ".../cache4096" and ".../cache0".
        for (long size : new long[]{4096, 0}) {
            JunkItem item = new JunkItem(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE_ADV);
            item.setPath("/sdcard/Android/data/com.example.app/cache" + size);
            item.setSize(size);
            app.getJunkItems().add(item);
        }
        // The app's size is 4096 + 0, the sum of its entries.
        app.size = 4096;
        app.setChecked(true);
        JunkGroupTitle caches = new JunkGroupTitle();
        CleanMgrHelper.fillGroups(Collections.singletonList(app), Collections.singletonList(caches), 2);
        // The listener does nothing. It is removed in finally so it cannot reach later tests that
        // run in the same JVM.
        CleanListener listener = new CleanListener() {
            public void onItemRemoved(int type, int count) {}
            public void onTypeUpdated(int type) {}
            public void onTypeCleaned(int type) {}
            public void onSizeUpdated(long size) {}
        };
        DeepCleanManager.registerListener(listener);
        try {
            // The freed size must be 4096, since the empty entry adds nothing.
            assertEquals(4096L, DeepCleanManager.cleanTitle(4096, caches)[0]);
        } finally {
            DeepCleanManager.unregisterListener(listener);
        }
        assertTrue(caches.getChildren().isEmpty());
    }
}
