package app.report.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.text.TextUtils;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Static helpers that read device, app and locale details for reports, mostly falling back to
 * "not_found".
 */
public class DeviceInfo {

    /**
     * Joins the Android ID with the Wi-Fi MAC, or with "0" when no MAC is available, e.g. ID
     * "a1b2" and no MAC gives "a1b2" + "0".
     */
    public static String getUid(Context context) {
        String uid =  Settings.System.getString(context.getContentResolver(), Secure.ANDROID_ID)
                ;
        // Needs the Wi-Fi service; on a device without it this call can throw out of getUid.
        String mac = getMacAddress2(context);

        return uid + (TextUtils.isEmpty(mac) ? "0" : mac);
    }

    public static String getAndroidId(Context context) {

        return Settings.System.getString(context.getContentResolver(), Secure.ANDROID_ID);
    }


    /**
     * Calling code must hold the Wi-Fi state permission; the lint warning is suppressed, not
     * satisfied.
     */
    @SuppressLint("MissingPermission")
    public static String getMacAddress2(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    public static String getVersionName(Context context) {

        // Stays "not_found" only when the package lookup fails.
        String name = "not_found";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            name =  info.versionName;

        }

        catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return name;

    }

    public static String getVersionCode(Context context) {
        // Returns an empty string, not "not_found", when the package lookup fails.
        String version = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // The integer code is turned into text so every header field is a string.
            version = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }
        return version;
    }

    public static String getLanguage2() {

        String language = "not_found";
        try {
            language =  Locale.getDefault().getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return language;

    }

    @SuppressLint("NewApi")
    public static String getPackageName(Context context) {

        return  context.getPackageName();
    }

    public static String getOsVersion() {
        String os = "not_found";
        try {
            os = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return os;
    }

    public static String getCountry2() {
        String country = "not_found";
        try {
            country = Locale.getDefault().getCountry();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return country;
    }


    public static String getModel() {

        String model = "not_found";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    public static String getBrand() {
        String brand = "not_found";
        try {
            brand = Build.BRAND;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brand;
    }

    public static String getTimestamp() {

        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Set from the app id in EventReporter.init; null until then.
     */
    private static String channel ;
    public static String getChannel() {

        return channel;
    }
    public static void setChannel(String value) {
        channel = value;
    }

    public static String getSdkVersion() {

        // A fixed value sent as the "sv" field; it never changes at run time.
        return "20161107";

    }

    public static String getNetworkType(Context context) {
        String network = "not_found";
        try {
            // Only Wi-Fi, 2G, 3G and 4G are named; the codes for none (0) and other (99) leave
            // "not_found".
            switch (NetworkUtil.getNetworkType(context)) {
                case NetworkUtil.NET_TYPE_WIFI :
                    network = "WIFI";
                    break;
                case NetworkUtil.NET_TYPE_2G:
                    network = "2G";
                    break;
                case NetworkUtil.NET_TYPE_3G:
                    network = "3G";
                    break;
                case NetworkUtil.NET_TYPE_4G:
                    network = "4G";
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return network;
    }


    public static String getScreenSize(Context context) {
        String size = "not_found";
        try {
            // The screen is read twice, once for each value.
            String width = String.valueOf(getScreenPixels(context)[0]);
            String height = String.valueOf(getScreenPixels(context)[1]);

            // For a point of x=1080, y=1920 the array is [1920, 1080], so the text becomes
            // "1080*1920".
            size = height + "*" + width;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * get resolution
     */
    public static int[] getScreenPixels(Context context) throws Exception {

        int[] resolution = new int[2];

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Point point = new Point();

        // From API 17 the real size includes system decoration areas; older versions report the
        // usable area only.
        if (Build.VERSION.SDK_INT >= 17) {

            wm.getDefaultDisplay().getRealSize(point);

        } else {

            wm.getDefaultDisplay().getSize(point);

        }

        // Index 0 holds the height (y) and index 1 the width (x).
        resolution[0] = point.y;
        resolution[1] = point.x;

        return resolution;
    }

}
