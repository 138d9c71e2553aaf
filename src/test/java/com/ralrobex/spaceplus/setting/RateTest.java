package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.setting.rate.RateConfig;
import com.ralrobex.spaceplus.setting.rate.RateDialog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateTest {

    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        SettingTests.online(true);
        // the prompt runs on store builds only
        SettingTests.setStatic(BuildInfo.class, "marketChannel", true);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
    }

    @After
    public void tearDown() throws Exception {
        SettingTests.setStatic(BuildInfo.class, "marketChannel", false);
    }

    @Test
    public void noPromptWithoutACleanThatCounts() {
        RateConfig.setCleanSize("20 MB");
        RateConfig.setSizeExcludeMm(20L * 1024 * 1024);
        assertNull(new RateDialog(activity).showAuto());
    }

    @Test
    public void aBigCleanBringsThePromptAndRateOpensTheStoreForGood() {
        RateConfig.setCleanSize("200 MB");
        RateConfig.setSizeExcludeMm(200L * 1024 * 1024);

        RateDialog dialog = new RateDialog(activity).showAuto();
        assertNotNull(dialog);
        dialog.reportShown();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.me).performClick();

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), store.getDataString());
        RateConfig.setCleanSize("500 MB");
        RateConfig.setSizeExcludeMm(500L * 1024 * 1024);
        assertEquals(-1, RateConfig.checkShowType());
    }
}
