/*
 * Opens the system uninstall screen for packages by firing an ACTION_DELETE intent with a package:
 * URI, one intent per package.
 */
package com.ralrobex.spaceplus.appmgr.tips;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;

import java.util.List;

public class AppUninstallHelper {

    public static void uninstallPackages(Context context, List<InstalledPackageInfo> packages) {
        // Fires one request per package in list order without waiting for any result; a null list
        // throws.
        for (int i = 0; i < packages.size(); i++) {
            uninstallPackage(context, packages.get(i).packageName);
        }
    }

    public static void uninstallPackage(Context context, String pkgName) {
        Uri packageNameUri = Uri.parse("package:" + pkgName);
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(packageNameUri);
        startIntentSafely(context,intent);
    }

    /**
     * Retries with FLAG_ACTIVITY_NEW_TASK when the first start throws, which lets a non-Activity
     * context launch it. Returns false only if both attempts throw. The added flag stays on the
     * caller's intent.
     */
    public static boolean startIntentSafely(Context context,Intent intent) {
        boolean started = true;
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e1) {
                started = false;
            }
        }

        return started;
    }

}
