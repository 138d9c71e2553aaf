/*
 * Finds other launchable apps that serve the same kind of config provider and reports this app to
 * them. It lists the packages with a launcher activity and skips its own. For each one it probes
 * the provider for a non-empty applockIsAvailable value. When one answers, it records that package
 * in a static field and inserts this app's package name under mutex_callback_packagename there. A
 * failure for one package only skips that package.
 */
package com.ralsadex.applockpubliclibrary.library.module.mutex;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

public class MutexRegistrar {
  private static String mutexPackage;

  public static void register(Context context) {
    // Cleared first so that a run which finds nothing leaves an empty value; when several packages
    // answer, the last one found wins.
    mutexPackage = "";
    try {
      PackageManager pm = context.getPackageManager();
      Intent mainIntent = MutexRegistrar.getMainIntent();
      List<ResolveInfo> resolves = pm.queryIntentActivities(mainIntent, 0);

      if (resolves != null) {
        if (resolves.size() > 0) {
          for (ResolveInfo info : resolves) {
            try {
              String packageName = info.activityInfo.applicationInfo.packageName;
              if (packageName.equals(context.getPackageName())) {
                continue;
              }
              // Reads the value through getType the same way ConfigStore does, using key
              // applockIsAvailable and string tag 4.
              Uri uri = Uri.parse("content://" + packageName + ".configprovicer/applockIsAvailable/4");
              String type = context.getContentResolver().getType(uri);

              if (!TextUtils.isEmpty(type)) {
                mutexPackage = packageName;
                ContentValues contentValues = new ContentValues();
                contentValues.put("config_key", "mutex_callback_packagename");
                contentValues.put("config_value", context.getPackageName());
                contentValues.put("cong_what", "4");
                // Uses the same column names as ConfigStore.insertConfig, so the value is stored
                // in the other app's provider as a string entry.
                context.getContentResolver().insert(Uri.parse("content://" + packageName + ".configprovicer"), contentValues);
              }
            } catch (Exception e) {
              // skip packages whose provider can't be reached
            }
          }
        }
      }
    } catch (Exception e) {
      // A failure outside the per-package loop, such as in the package query, clears the recorded
      // package again.
      mutexPackage = "";
    }
  }

  private static Intent getMainIntent() {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_LAUNCHER);
    return intent;
  }
}
