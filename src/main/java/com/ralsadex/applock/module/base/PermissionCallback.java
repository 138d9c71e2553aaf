package com.ralsadex.applock.module.base;

/**
 * Receives permission results from BaseActivity, whether they were decided immediately or by the
 * system dialog.
 */
public interface PermissionCallback {

    /**
     * request permission result callback method
     */
    void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
