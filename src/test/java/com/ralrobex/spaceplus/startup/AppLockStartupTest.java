package com.ralrobex.spaceplus.startup;

import static com.ralsadex.applock.AppLockTests.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.appmgr.AppMgrActivity;
import com.ralrobex.spaceplus.main.MainActivity;
import com.ralrobex.spaceplus.main.MainTests;
import com.ralrobex.spaceplus.setting.SettingTests;
import com.ralsadex.applock.AppLockStringIds;
import com.ralsadex.applock.AppLockTests;
import com.ralsadex.applock.ViewIds;
import com.ralsadex.applock.module.launch.activity.AppListActivity;
import com.ralsadex.applock.module.launch.activity.LaunchActivity;
import com.ralsadex.applock.module.launch.activity.RecommendGuideActivity;
import com.ralsadex.applock.module.launch.activity.SplashSetProtectInfoActivity;
import com.ralsadex.applock.module.lock.locker.view.LockPatternView;
import com.ralsadex.applockpubliclibrary.library.module.function.db.AppLockDao;
import com.ralsadex.applockpubliclibrary.library.module.unlock.control.PasswordManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Robolectric gives each test a new application, so setUp resets the app lock's static state
 * before installing anything.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockStartupTest {
    /** Requests go to a server of the test's own, not to a stand-in that may run on the manifest's address. */
    @Rule
    public final ExternalResource backend = SettingTests.ownServer();

    @Before
    public void setUp() {
        // Reset comes first, or the singletons would keep the previous test's application and
        // preferences.
        AppLockTests.reset();
        // Exactly two launcher apps; the guide below waits for a list of 2 and expects one of them
        // counted as sensitive.
        AppLockTests.installApp("com.whatsapp", "WhatsApp");
        AppLockTests.installApp("com.example.notes", "Notes");
        // Usage access is granted up front so the flow does not stop to ask for it.
        AppLockTests.grantUsageAccess();
        // GET_ACCOUNTS is granted but no account is added, so the pattern step is followed by the
        // security email dialog.
        shadowOf(app()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    /** The app lock's entry with no password yet goes on to the guide. */
    private static Intent guideFrom(Intent launch) {
        // Fails with the class name if the entry stops going through LaunchActivity.
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume; with no password yet it
        // starts the guide from there.
        LaunchActivity launchActivity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        Intent guide = shadowOf(launchActivity).getNextStartedActivity();
        assertEquals(RecommendGuideActivity.class.getName(), guide.getComponent().getClassName());
        return guide;
    }

    @Test
    public void theAppManagersMenuEntryOpensTheGuide() {
        AppMgrActivity appMgr = Robolectric.buildActivity(AppMgrActivity.class).setup().get();
        // Drains every activity started while the screen was created, so the next one read is the
        // one the menu item starts.
        while (MainTests.next(appMgr) != null) {
            // what the app manager opened at its start
        }
        assertTrue(shadowOf(appMgr).clickMenuItem(R.id.a2u));
        guideFrom(shadowOf(appMgr).getNextStartedActivity());
    }

    @Test
    public void firstRunGoesThroughGuidePatternAndEmailToTheAppList() throws Exception {
        // the main screen's tools tab, its app lock row
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.gv)).getChildAt(0)).getChildAt(1).performClick();
        // The click posts its work; a second of looper time lets it run before the started
        // activities are drained.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        while (MainTests.next(main) != null) {
            // what the main screen opened at its start
        }
        MainTests.clickText(main, app().getString(R.string.rr));
        Intent guideIntent = guideFrom(shadowOf(main).getNextStartedActivity());
        final RecommendGuideActivity guide = Robolectric.buildActivity(RecommendGuideActivity.class, guideIntent).setup().get();
        // The guide's list fills off the main thread; waiting for both apps keeps the count text
        // below from being read too early.
        AppLockTests.idleUntil(() -> {
            RecyclerView list = (RecyclerView) guide.findViewById(ViewIds.recommend_app_list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
        });
        // WhatsApp is one of the sensitive apps and comes chosen
        assertEquals("1 sensitive apps found",
                ((TextView) guide.findViewById(ViewIds.sensitive_apps_format)).getText().toString());
        // Gives the guide's delayed work a second of looper time before accept is pressed.
        AppLockTests.idle(1000);
        guide.findViewById(ViewIds.accept_btn).performClick();
        // Accepting writes the chosen app to the lock database before the next screen starts.
        assertTrue(new AppLockDao(app()).isAppLocked("com.whatsapp"));
        Intent setIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(SplashSetProtectInfoActivity.class.getName(), setIntent.getComponent().getClassName());

        // the pattern, twice
        SplashSetProtectInfoActivity splash = Robolectric.buildActivity(SplashSetProtectInfoActivity.class, setIntent).setup().get();
        // Lets the page's posted work run before the tip is read and the pattern is drawn.
        AppLockTests.idle(100);
        // one tip above both pages, the pattern and the PIN
        assertEquals(splash.getString(AppLockStringIds.set_password_tip),
                ((TextView) splash.findViewById(ViewIds.tip_text)).getText().toString());
        LockPatternView pattern = (LockPatternView) splash.findViewById(ViewIds.set_pattern_lock_view);
        // Cells 0, 1, 2, 5: the top row left to right, then down to the middle of the right
        // column; stored as "0125".
        AppLockTests.drawPattern(pattern, 0, 1, 2, 5);
        // The first draw must be taken before the same pattern is drawn again to confirm it.
        AppLockTests.idle(400);
        AppLockTests.drawPattern(pattern, 0, 1, 2, 5);
        AppLockTests.idle(200);
        SharedPreferences prefs = app().getSharedPreferences("applock", Context.MODE_PRIVATE);
        // The pattern is kept as the MD5 of its cell digits under "patp", not as the digits.
        assertEquals(PasswordManager.getMd5("0125"), prefs.getString("patp", ""));
        // "UL" must read 2 once the pattern is confirmed; the default 0 would mean it was never
        // written.
        assertEquals(2, prefs.getInt("UL", 0));

        // no Google account: the security email
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.edit_text)).setText("owner@example.com");
        // Confirming stores the email under "emailAddress" and starts the app list.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("owner@example.com", prefs.getString("emailAddress", ""));
        assertEquals(AppListActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
