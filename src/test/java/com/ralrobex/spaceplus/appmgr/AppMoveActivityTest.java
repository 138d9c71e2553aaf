package com.ralrobex.spaceplus.appmgr;

import static com.ralrobex.spaceplus.appmgr.AppMgrTests.app;
import static com.ralrobex.spaceplus.appmgr.AppMgrTests.idleUntil;
import static com.ralrobex.spaceplus.appmgr.AppMgrTests.installApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.ViewGroup;

import com.apps.go.clean.boost.master.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppMoveActivityTest {

    /**
     * On a listed model with a real SD card, the app that can sit on the card is listed, and the
     * button opens its system details screen.
     */
    @Test
    public void listsMovableAppsAndOpensTheirDetails() throws Exception {
        AppMgrTests.reset();
        // A model the app lists for moving apps. The test depends on the model being on that list.
        ShadowBuild.setModel("8030Y");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Not emulated, so the external storage counts as a real SD card.
        ShadowEnvironment.setIsExternalStorageEmulated(false);
        PackageInfo onSd = installApp("com.example.maps", "Maps", 30 << 20, 10 << 20, 0L, false);
        // The flag is set on the registered info, and installPackage stores it again so the
        // package manager reports the app as on the card.
        onSd.applicationInfo.flags |= ApplicationInfo.FLAG_EXTERNAL_STORAGE;
        shadowOf(app().getPackageManager()).installPackage(onSd);
        // The code opens the details screen only when the system has one.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "InstalledAppDetails";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.example.maps")), settings);
        final AppMoveActivity activity = Robolectric.buildActivity(AppMoveActivity.class,
                new Intent(app(), AppMoveActivity.class)).setup().get();
        final ViewGroup list = (ViewGroup) activity.findViewById(R.id.en);
        // Only the app on the card is expected in the list.
        idleUntil(() -> list.getChildCount() == 1);
        // The row must be selected before the button acts on it.
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.eo).performClick();
        Intent details = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.maps", details.getDataString());
    }
}
