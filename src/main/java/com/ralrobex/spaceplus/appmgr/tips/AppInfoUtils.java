/*
 * Gathers package details from PackageManager, building InstalledPackageInfo records with label,
 * version, first install time and storage placement. Install location is resolved in layers. It
 * checks the ApplicationInfo external flag first, then the installLocation field read by
 * reflection, then the package's compiled manifest. When all of these give no answer, it falls
 * back to the system default location read through ActivityThread by reflection. Most lookups
 * catch their own failures and return null, 0, false or -1 instead of throwing, so callers must
 * check for those values.
 */
package com.ralrobex.spaceplus.appmgr.tips;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ralrobex.spaceplus.appmgr.appmanager.bean.InstalledPackageInfo;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AppInfoUtils {
    /**
     * Assumes pi.applicationInfo is non-null, since loadLabel is called on it directly.
     * installInSd reflects only the external-storage flag, as 1 or 0, while locationAuto also
     * weighs the declared and system install locations.
     */
    public static InstalledPackageInfo buildInstalledPackageInfo(Context context, PackageInfo pi) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = pi.applicationInfo;
        InstalledPackageInfo packageInfo = new InstalledPackageInfo(pi.packageName,applicationInfo);
        // Read by reflection; gives 0 when the field cannot be read.
        packageInfo.installTime = getFirstInstallTime(pi);
        String name = applicationInfo.loadLabel(pm).toString();
        packageInfo.appName = name;

        // sourceDir receives the version name; readers of this field get version data, not what
        // the name suggests.
        packageInfo.sourceDir = pi.versionName;
        packageInfo.versionCode = pi.versionCode;
        if ((applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
            packageInfo.installInSd = 1;
        } else {
            packageInfo.installInSd = 0;
        }
        packageInfo.locationAuto = isInstalledOnExternal(context,pi.applicationInfo);
        return packageInfo;
    }

    public static InstalledPackageInfo getInstalledPackageInfo(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 requests no extra data. An unknown package throws NameNotFoundException,
            // which is caught and becomes a null return.
            PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            if (pi != null) {
                return buildInstalledPackageInfo(context, pi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable icon;
        try {
            PackageManager localPackageManager = context.getPackageManager();
            icon = localPackageManager.getApplicationIcon(packageName);
            return icon;
        } catch (Exception e) {
            NLog.e("AppInfoUtils", e.getMessage());
        } catch (Error e) {
            NLog.e("AppInfoUtils", e.getMessage());
        }
        return null;
    }


    /**
     * True when the flag puts the app on external storage. Otherwise it uses the declared install
     * location: 0 (auto) and prefer-external count as external, internal-only counts as internal,
     * and -1 (unknown) defers to the system default.
     */
    public static boolean isInstalledOnExternal(Context context, ApplicationInfo appInfo) {
        boolean isExternal = false;
        if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
            isExternal = true;
        } else {
            int location = getInstallLocation(context,appInfo.packageName);
            // Stays false if any reflective step fails, so a failed lookup counts as internal.
            boolean preferExternal = false;
            if (location == 0 || location == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL) {
                isExternal = true;
            } else if (location == -1) {
                // Fall back to the system-wide default install location
                try {
                    // Calls the static getPackageManager on ActivityThread by reflection, then
                    // getInstallLocation on the returned object, to read the device-wide default
                    // location.
                    Class<?> serviceManager = Class
                            .forName("android.app.ActivityThread");
                    Method getPackageManager = serviceManager.getMethod(
                            "getPackageManager", new Class[0]);

                    Object pmInstance = getPackageManager.invoke(null);
                    Class<?> pmClass = pmInstance.getClass();
                    Method getInstallLocation = pmClass.getMethod(
                            "getInstallLocation", new Class[0]);
                    int currentLocation = ((Integer) getInstallLocation
                            .invoke(pmInstance)).intValue();
                    preferExternal = (PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL == currentLocation);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                isExternal = preferExternal;
            }
        }

        return isExternal;
    }

    /**
     * Tries the ApplicationInfo field first and reads the manifest only when that gives -2. The
     * manifest reader returns -1 when it finds nothing, so callers see -1 rather than -2 for an
     * unknown location.
     */
    public static int getInstallLocation(Context context,String packageName) {
        int installLocation = getInstallLocationFromInfo(context,packageName);
        // -2 means the value could not be read from the ApplicationInfo
        if (installLocation == -2) {
            installLocation = getInstallLocationFromManifest(context,packageName);
        }
        return installLocation;
    }

    public static int getInstallLocationFromInfo(Context context,String packageName) {
        int result = -2;
        // An unresolvable package leaves the -2 value in place.
        ApplicationInfo appInfo = PackageUtils.getApplicationInfo(context, packageName);
        if (appInfo != null) {
            // A null result keeps -2. A non-null value is cast to Integer, which assumes the field
            // holds an int.
            Object objInstallLocation = ReflectUtil.getFieldValue(appInfo,
                    "installLocation");
            if (objInstallLocation != null) {
                result = ((Integer) objInstallLocation).intValue();
            }
        }

        return result;
    }


    /**
     * Walks the target package's binary manifest with a pull parser and stops at the first
     * installLocation attribute on a tag whose name ends in manifest. Numeric values are used as
     * they are, and the three known names map to PackageInfo constants. Any other value, a missing
     * attribute or a failure returns -1.
     */
    public static int getInstallLocationFromManifest(Context context,String packageName) {
        int loction = -1;
        XmlResourceParser parser = null;
        try {
            parser = context.createPackageContext(packageName, 0)
                    .getAssets().openXmlResourceParser("AndroidManifest.xml");
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch (parser.getEventType()) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().endsWith("manifest")) {
                            for (int i = 0; i < parser.getAttributeCount(); i++) {
                                if (parser.getAttributeName(i).equalsIgnoreCase("installLocation")) {
                                    // A digits-only value such as "2" is parsed directly, giving
                                    // 2, the prefer-external constant. An empty value passes
                                    // isDigitsOnly and makes Integer.valueOf throw, which the
                                    // outer catch turns into -1.
                                    if (TextUtils.isDigitsOnly(parser.getAttributeValue(i))) {
                                        loction = Integer.valueOf(parser.getAttributeValue(i));
                                    } else if (parser.getAttributeValue(i).equals("auto")) {
                                        loction = PackageInfo.INSTALL_LOCATION_AUTO;
                                    } else if (parser.getAttributeValue(i).equals("internalOnly")) {
                                        loction = PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY;
                                    } else if (parser.getAttributeValue(i).equals("preferExternal")) {
                                        loction = PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL;
                                    }
                                    // Stops scanning attributes once installLocation is seen, even
                                    // when its value was not recognised.
                                    break;
                                }
                            }
                        }
                        break;
                }
                // Leaves the loop as soon as a location is known, so the rest of the document is
                // not parsed.
                if (loction != -1) {
                    break;
                }
                parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (parser != null) {
                // Closing in finally releases the parser on both success and failure.
                parser.close();
            }
        }
        return loction;
    }

    public static long getFirstInstallTime(PackageInfo pi) {
        long time = 0;
        try {
            // getField finds public fields only; any failure while reading leaves the result at 0.
            Field f = pi.getClass().getField("firstInstallTime");
            f.setAccessible(true);
            time = f.getLong(pi);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Excludes both preinstalled system apps and updated system apps; a null info counts as not a
     * user app.
     */
    public static boolean isUserApp(ApplicationInfo appInfo) {
        boolean isUser = false;
        if (appInfo != null && ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                && (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)) {
            isUser = true;
        }
        return isUser;
    }

    public static boolean isCurrentApp(ApplicationInfo appInfo) {
        // Compares against this application's own package name; a null info gives false.
        return appInfo == null ? false : BaseApplication.getContext().getPackageName().equals(appInfo.packageName);
    }

    /**
     * Returns null when the package is unknown or its label is null. The outer catch covers a
     * failure in obtaining the PackageManager, such as a null context.
     */
    public static String getAppLabel(Context context,String pkgName) {
        String appLabel = null;
        try {
            //获取到包管理器
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo info = pm.getApplicationInfo(pkgName,
                        PackageManager.GET_META_DATA);
                //获取应用程序的label
                CharSequence label = pm.getApplicationLabel(info);
                if (label != null) {
                    appLabel = label.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                NLog.printStackTrace(e);
            } catch (Exception e) {
                NLog.printStackTrace(e);
            }
        } catch (Exception e) {
        }
        return appLabel;
    }

}
