package com.ralsadex.applock.utils;

import android.content.Context;
import android.os.Build;

import com.ralsadex.applock.AppLockHelper;

/**
 * A checker class for the access the app lock needs.
 */
public class PermissionChecker {

  /**
   * Check if the access required on the running Android version is granted.
   */
  public static boolean hasPermission(Context context) {
    // Before Lollipop a set password is treated as enough. From Lollipop on, usage stats access is
    // required.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return AppLockHelper.hasPasswordSet(context);
    } else {
      return AppLockHelper.hasUsageStatsAccess(context);
    }
  }
}
