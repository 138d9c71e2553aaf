package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralrobex.spaceplus.setting.recommend.RecommendManager;
import com.ralrobex.spaceplus.setting.recommend.RecommendPrefs;
import com.ralrobex.spaceplus.setting.recommend.bean.AppRecommendDisplayBean;
import com.ralrobex.spaceplus.setting.recommend.bean.RecommendDisplayBean;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.junk.JunkAdvancedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // both singletons keep the preferences of the application they first saw (an earlier test's)
        SettingTests.setStatic(RecommendPrefs.class, "instance", null);
        SettingTests.setStatic(RecommendManager.class, "instance", null);
        server.start();
        SettingTests.serverAt(server.url("/").toString());
        SettingTests.online(true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // the fetched list would stay in the manager and decide later tests' recommendation cards
        SettingTests.setStatic(RecommendPrefs.class, "instance", null);
        SettingTests.setStatic(RecommendManager.class, "instance", null);
    }

    @Test
    public void theFetchedListIsCachedAndPicksTheCards() throws Exception {
        BlockingQueue<RecordedRequest> sent = SettingTests.answer(server, "/recommend/list?channel=", "{\"code\":\"0\",\"data\":[{\"functionNumber\":\"10002\"},"
                + "{\"functionNumber\":\"10004\"},{\"functionNumber\":\"10005\"}]}");

        RecommendManager.getInstance().refresh();

        assertNotNull(sent.poll(10, TimeUnit.SECONDS));
        SettingTests.idleUntil(() -> {
            Set<String> stored = SettingTests.app().getSharedPreferences("clean_recommend", Context.MODE_PRIVATE)
                    .getStringSet("clean_recommend_network", null);
            return stored != null && stored.size() == 3;
        });
        // the security card first, then the junk card
        List<RecommendDisplayBean> result = RecommendManager.getInstance().getSortedDisplays();
        assertEquals(2, result.size());
        assertTrue(result.get(0) instanceof AppRecommendDisplayBean);
        assertEquals(JunkActivity.class, result.get(1).target);
        // the junk result screen offers advanced cleaning
        List<RecommendDisplayBean> junk = RecommendManager.getInstance().getDisplays("10002");
        assertEquals(JunkAdvancedActivity.class, junk.get(junk.size() - 1).target);
    }

    @Test
    public void openingTheBoostScreenLeavesTheFetchedListAsItWas() throws Exception {
        BlockingQueue<RecordedRequest> sent = SettingTests.answer(server, "/recommend/list?channel=", "{\"code\":\"0\",\"data\":[{\"functionNumber\":\"10004\"}]}");
        RecommendManager.getInstance().refresh();
        assertNotNull(sent.poll(10, TimeUnit.SECONDS));
        SettingTests.idleUntil(() -> SettingTests.app().getSharedPreferences("clean_recommend", Context.MODE_PRIVATE)
                .getStringSet("clean_recommend_network", null) != null);

        RecommendManager.getInstance().getDisplays("10001");
        // only the security card: the boost screen's auto boost and junk cards stay on that screen
        List<RecommendDisplayBean> result = RecommendManager.getInstance().getSortedDisplays();
        assertEquals(1, result.size());
        assertTrue(result.get(0) instanceof AppRecommendDisplayBean);
    }
}
