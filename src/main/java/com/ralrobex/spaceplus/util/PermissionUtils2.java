/*
 * Reports whether READ_EXTERNAL_STORAGE is granted to the package name supplied by
 * LanguageProvider, checked through the package manager of the SpaceApplication context.
 */
package com.ralrobex.spaceplus.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralsadex.mig.commonframework.config.LanguageProvider;

public class PermissionUtils2 {
    /**
     * The private constructor keeps this static helper from being instantiated.
     */
    private PermissionUtils2(){};
    private static final String TAG = PermissionUtils2.class.getSimpleName();
    /**
     * Whether the read external storage permission is granted; always true below API 16.
     *
     * @return
     */
    public static boolean hasExternalStoragePermission() {

        if (Build.VERSION.SDK_INT >= 16) {
            PackageManager pm = SpaceApplication.getContext().getPackageManager();
            int hasPerm = pm.checkPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    LanguageProvider.getPackageName());
            // Any result other than PERMISSION_GRANTED returns false.
            if (hasPerm == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }
    

}
