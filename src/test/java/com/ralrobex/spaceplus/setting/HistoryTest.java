package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.apps.go.clean.boost.master.R;
import com.google.gson.Gson;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.setting.history.HistoryActivity;
import com.ralrobex.spaceplus.setting.history.adapter.HistoryAdapter;
import com.ralrobex.spaceplus.setting.history.bean.HistoryAddBean;
import com.ralrobex.spaceplus.setting.history.bean.HistoryAddInfoBean;
import com.ralrobex.spaceplus.setting.history.bean.HistoryTypeAddBean;
import com.ralrobex.spaceplus.setting.history.sync.HistoryManager;
import com.ralrobex.spaceplus.setting.history.view.expandable.model.ExpandableGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * This is 86,400,000 ms.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private static HistoryAddInfoBean app(String pkg, double mb) {
        HistoryAddInfoBean bean = new HistoryAddInfoBean();
        bean.packageName = pkg;
        bean.cleanName = pkg;
        bean.cleanSize = mb;
        // 1 MB is 1048576 bytes, so 2.5 MB gives 2621440.
        bean.mCleanByteSize = (long) (mb * 1048576);
        bean.icon = "";
        return bean;
    }

    /**
     * This builds one clean record as JSON, the form stored in the "historydata" string set.
     */
    private static String day(long time, HistoryAddInfoBean... apps) {
        HistoryTypeAddBean type = new HistoryTypeAddBean();
        type.cleanType = 2;
        type.dataList = new ArrayList<HistoryAddInfoBean>(Arrays.asList(apps));
        HistoryAddBean bean = new HistoryAddBean();
        bean.cleanTime = time;
        bean.cleanHistoryObjList = new ArrayList<HistoryTypeAddBean>(Arrays.asList(type));
        bean.refreshData();
        return new Gson().toJson(bean);
    }

    @Test
    public void theDaysShowNewestFirstWithTheirApps() {
        long now = System.currentTimeMillis();
        // A HashSet has no order, so the order shown comes from the screen's own sorting.
        Set<String> days = new HashSet<String>(Arrays.asList(day(now - 3 * DAY, app("a.old", 5)),
                day(now, app("b.big", 9), app("c.small", 2))));
        SettingTests.app().getSharedPreferences("history", Context.MODE_PRIVATE).edit()
                .putStringSet("historydata", days).commit();

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        HistoryAdapter adapter = (HistoryAdapter) ((RecyclerView) activity.findViewById(R.id.fz)).getAdapter();

        // the newest day, open with its apps (largest first), then the older day, closed
        assertEquals(4, adapter.getItemCount());
        assertEquals(now, (long) ((HistoryAddBean) ((ExpandableGroup) adapter.getItem(0)).getData()).cleanTime);
        assertEquals("b.big", ((HistoryAddInfoBean) adapter.getItem(1)).packageName);
        assertEquals("c.small", ((HistoryAddInfoBean) adapter.getItem(2)).packageName);
        assertEquals(now - 3 * DAY, (long) ((HistoryAddBean) ((ExpandableGroup) adapter.getItem(3)).getData()).cleanTime);
    }

    @Test
    public void anEmptyHistoryOffersAScan() {
        // Storage access is granted first. The button is then expected to start JunkActivity and
        // finish this screen.
        shadowOf((Application) SettingTests.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();

        activity.findViewById(R.id.y3).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JunkActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCleanKeepsItsTenLargestAppsUnderItsDay() throws Exception {
        List<HistoryAddInfoBean> apps = new ArrayList<HistoryAddInfoBean>();
        // Twelve apps of 1 to 12 MB each.
        for (int i = 1; i <= 12; i++) {
            apps.add(app("app" + i, i));
        }
        // The save happens off the test thread, so the wait below polls the prefs until the set is
        // non-empty.
        HistoryManager.getInstance().addHistory(apps, System.currentTimeMillis());

        SettingTests.idleUntil(() -> !SettingTests.app().getSharedPreferences("history", Context.MODE_PRIVATE)
                .getStringSet("historydata", new HashSet<String>()).isEmpty());
        List<HistoryAddBean> stored = HistoryManager.parseHistorySet(SettingTests.app()
                .getSharedPreferences("history", Context.MODE_PRIVATE).getStringSet("historydata", null), HistoryAddBean.class);
        assertEquals(1, stored.size());
        List<HistoryAddInfoBean> kept = stored.get(0).cleanHistoryObjList.get(0).dataList;
        assertEquals(10, kept.size());
        // Sizes 12 down to 3 sum to 75. The two smallest, 1 and 2, are dropped.
        assertEquals(12 + 11 + 10 + 9 + 8 + 7 + 6 + 5 + 4 + 3, stored.get(0).allCleanSize, 0.001);
    }
}
