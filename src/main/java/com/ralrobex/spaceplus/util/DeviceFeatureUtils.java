/*
 * Answers whether the device has a camera, a calendar, a file picker or a gallery, each by asking
 * the package manager of the SpaceApplication context and logging the verdict under TAG. The
 * camera, file manager and gallery checks resolve an intent with MATCH_DEFAULT_ONLY and count the
 * matching activities. The calendar check looks for installed packages instead. The methods share
 * no state and can be called in any order.
 */
package com.ralrobex.spaceplus.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralsadex.framework.log.NLog;

import java.util.List;

public class DeviceFeatureUtils {
    private static final String TAG = DeviceFeatureUtils.class.getSimpleName();

    public static boolean hasCamera(){
        // Any non-empty list of activities that handle the still-image camera action counts as a
        // camera; a null list is treated the same as an empty one.
        Intent cameraIntent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
        List<ResolveInfo> allApps = SpaceApplication.getContext().getApplicationContext()
                .getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean bRet = (allApps != null && !allApps.isEmpty());
        NLog.v(TAG,"相机是否存在:"+bRet);
        return bRet;
    }

    public static boolean hasCalendar(){
        // Matches a fixed list of known calendar package names rather than an intent, so a
        // calendar app with any other package name yields false.
        String[] calendatPackageNames = { "com.android.calendar"// android原生
                , "com.google.android.calendar"// Google
                , "com.htc.calendar" // Htc
                , "com.yulong.android.calendar" // 酷派
                , "com.lenovo.app.Calendar" // 联想
                , "com.lenovo.calendar" //联想
        };

        boolean bRet = false;
        // Stops at the first installed package; the array order changes only how many lookups are
        // made, not the result.
        for (String calendarPackageName : calendatPackageNames){
            if (PackageUtils.isAppInstalled(SpaceApplication.getContext(), calendarPackageName)) {
                bRet = true;
                break;
            }
        }
        NLog.v(TAG,"日历是否存在:"+bRet);
        return bRet;
    }

    public static boolean hasFileManager(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setType("file/*");
        PackageManager packageManager = null;
        boolean bRet = false;
        packageManager = SpaceApplication.getContext().getApplicationContext().getPackageManager();
        if (packageManager != null) {
            // Any exception from the query is swallowed and leaves bRet false, so a failed query
            // reads as no file manager.
            try {
                List<ResolveInfo> allApps = packageManager
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (allApps != null && !allApps.isEmpty()) {
                    bRet = true;
                }

            } catch (Exception e) {
            }
        }
        NLog.v(TAG,"文件是否存在:"+bRet);
        return bRet;
    }

    public static boolean hasGallery(){
        // Looks for an activity that can view the MediaStore external images collection; as in the
        // file manager check, a failed query reports no gallery.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        PackageManager packageManager = null;
        boolean bRet = false;
        packageManager = SpaceApplication.getContext().getApplicationContext().getPackageManager();
        if (packageManager != null) {
            try {
                List<ResolveInfo> allApps = packageManager
                        .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (allApps != null && !allApps.isEmpty()) {
                    bRet = true;
                }

            } catch (Exception e) {
            }
        }
        NLog.v(TAG,"相册是否存在:"+bRet);
        return  bRet;
    }
}
