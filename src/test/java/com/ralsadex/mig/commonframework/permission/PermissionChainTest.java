package com.ralsadex.mig.commonframework.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.ralrobex.spaceplus.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionChainTest {

    /**
     * The anonymous child below sets this flag.
     */
    private boolean childRan;

    @Test
    public void deniedPermissionIsRequestedAndTheChildRunsOnceGranted() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The helper is assigned to the activity's field before the chain starts.
        activity.permissionHelper = new ViewPermissionAction(activity, null, permission);
        new ChainedAction(activity, activity.permissionHelper) {
            @Override
            public void execute() {
                childRan = true;
            }
        }.start();

        // The permission starts out not granted, so starting the chain requests it and holds the
        // child back.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{permission}, request.requestedPermissions);
        assertFalse(childRan);

        // The permission is granted in the app as well as in the result array, so the two agree.
        shadowOf(activity.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(childRan);
    }
}
