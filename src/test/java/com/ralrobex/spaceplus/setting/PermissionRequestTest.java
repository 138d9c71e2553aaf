package com.ralrobex.spaceplus.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.junk.JunkActivity;
import com.ralrobex.spaceplus.util.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    @Test
    public void withoutPermissionItAsksAndOnceGrantedOpensTheJunkScreen() {
        // "1004" must reach JunkActivity.pageId after the grant.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionRequestActivity.class)
                .putExtra(ActivityLauncher.EXTRA_FROM, "1004");
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class, intent)
                .setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // While the request is open the screen stays up.
        assertFalse(activity.isFinishing());
        // Drops what was started during setup, so the next started activity is the one that
        // follows the grant.
        shadowOf(activity).clearNextStartedActivities();

        // The permission is granted in the application before the result arrives, so a recheck of
        // the permission also sees it granted.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(JunkActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1004", JunkActivity.pageId);
        // The screen closes once it has handed over to the junk screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedForGoodTheButtonOpensTheAppSettings() {
        // Built without the "from" extra, since only the settings button is checked here.
        PermissionRequestActivity activity = Robolectric.buildActivity(PermissionRequestActivity.class)
                .setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // No rationale after a denial: the user ticked "don't ask again".
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Only activities started by the button click are wanted.
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.permission_request_grant).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The screen stays open so the user can come back from the settings.
        assertFalse(activity.isFinishing());
    }
}
