/*
 * Looks up the user-visible label of an installed package through PackageManager. It returns null
 * when the package is not installed instead of throwing.
 */
package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppLabelUtils {
    public static String getAppLabel(Context context,String packageName){
        String label =null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info =pm.getApplicationInfo(packageName, 0);
            CharSequence labelSec = info.loadLabel(pm);
            label=labelSec.toString();
        } catch (PackageManager.NameNotFoundException e) {

        }
        return label;
    }
}
