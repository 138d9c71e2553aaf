/*
 * Reads the app's build and distribution settings once, in a static initializer, from manifest
 * meta-data, the application flags and package info, and serves them through static getters. The
 * channel string is loaded first, and every channel-derived flag and code is computed from it.
 * Because of this, BaseApplication must have set its context before this class is first touched.
 * The fields are set only by the loaders run from the initializer, so the values do not change
 * after class loading.
 */
package com.ralsadex.mig.commonframework.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;

@SuppressWarnings({"ConstantConditions", "StringEquality"})
public class BuildInfo {

    private static final String tag = BuildInfo.class.getSimpleName();

    private static boolean testBuild;
    private static boolean debug;
    private static String channel;
    private static String appKey;
    private static String channelCode;
    private static boolean cnDev;
    private static boolean hawk;
    private static boolean tclApps;
    private static boolean specialChannel;
    private static boolean marketChannel;
    private static boolean systemChannel;
    private static boolean overseaPreloaded;
    private static boolean xu;
    private static String versionName;
    private static int versionCode;

    static {
        // loadChannel must stay first: the switches and equalsIgnoreCase calls below act on
        // channel and would throw if it were still null.
        loadChannel();
        loadTestFlag();
        loadDebugFlag();
        loadChannelCode();
        loadCnDevFlag();
        loadHawkFlag();
        loadSpecialFlag();
        loadTclAppsFlag();
        loadMarketFlag();
        loadOverseaPreloadedFlag();
        loadVersionInfo();
        loadAppKey();
        loadXuFlag();
        loadSystemChannelFlag();
    }

    private static void loadChannel() {
        String ch = readMetaData(BaseApplication.getContext(), "CHANNEL");
        // Missing CHANNEL meta-data becomes an empty string, which maps to channel code "" and
        // leaves every channel flag false.
        channel = ch == null ? "" : ch;
    }

    private static void loadTestFlag() {
        String mb = readMetaData(BaseApplication.getContext(), "ISTEST");
        // Case-insensitive: "test" or the literal text "${ISTEST_VALUE}" both mark a test build,
        // while null or any other value gives false.
        testBuild = "TEST".equalsIgnoreCase(mb) || "${ISTEST_VALUE}".equalsIgnoreCase(mb);
    }

    private static void loadDebugFlag() {
        ApplicationInfo appInfo = BaseApplication.getContext().getApplicationInfo();
        // True only when the installed package carries the debuggable flag, whatever the channel
        // is.
        debug = appInfo != null && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static void loadAppKey() {
        String ch = readMetaData(BaseApplication.getContext(), "APP_KEY");
        appKey = ch == null ? "" : ch;
    }

    private static void loadChannelCode() {
        // Case-sensitive exact match, unlike the flag loaders below, which ignore case. For
        // example, "hawk" gives "1010", but "Hawk" falls to the default "" while isHawk() is still
        // true.
        switch (channel) {
            case "xu":
                channelCode = "1012";
                break;
            case "overseaPreloaded":
                channelCode = "3002";
                break;
            case "overseaMarket":
                channelCode = "4001";
                break;
            case "tclapps":
                channelCode = "1011";
                break;
            case "hawk":
                channelCode = "1010";
                break;
            // Several channels, including the literal "${CHANNEL_VALUE}", share code "1001".
            case "${CHANNEL_VALUE}":
            case "devCN":
            case "liteOneGP":
            case "dev":
            case "buildVersion":
            case "hawkGP":
                channelCode = "1001";
                break;
            case "liteOneQQ":
                channelCode = "1009";
                break;
            case "tracker":
                channelCode = "1013";
                break;
            case "usercare":
                channelCode = "1014";
                break;
            case "spreadapps":
                channelCode = "1015";
                break;
            case "fota":
                channelCode = "1016";
                break;
            case "phoneGuardGP":
                channelCode = "1017";
                break;
            case "cnapps":
                channelCode = "1018";
                break;
            case "silentapps":
                channelCode = "1019";
                break;
            case "cleanerAndroid":
                channelCode = "1020";
                break;

            default:
                channelCode = "";
        }
    }

    private static void loadCnDevFlag() {
        // Case-sensitive like the channel-code switch; only devCN and liteOneQQ set it.
        switch (channel) {
            case "devCN":
            case "liteOneQQ":
                cnDev = true;
                break;
            default:
                cnDev = false;
        }
    }

    private static void loadHawkFlag() {
        hawk = channel.equalsIgnoreCase("hawk");
    }

    private static void loadSpecialFlag() {
        // "hawk" sets both hawk and specialChannel, while "hawkGP" sets only this flag and gets
        // channel code "1001".
        specialChannel = channel.equalsIgnoreCase("hawkGP") || channel.equalsIgnoreCase("hawk")
                || channel.equalsIgnoreCase("xu") || channel.equalsIgnoreCase("cleanerAndroid");

    }

    private static void loadXuFlag() {
        xu = channel.equalsIgnoreCase("xu");
    }

    private static void loadTclAppsFlag() {
        tclApps = channel.equalsIgnoreCase("tclapps");
    }

    private static void loadMarketFlag() {
        // "tclapps" therefore sets both tclApps and marketChannel.
        marketChannel = channel.equalsIgnoreCase("tclapps") || channel.equalsIgnoreCase("overseaMarket");
    }

    private static void loadSystemChannelFlag() {
        // Each of these six channels also has its own code in loadChannelCode (1013 to 1017 and
        // 1019). cnapps, coded 1018, is not one of them.
        systemChannel = channel.equalsIgnoreCase("tracker") || channel.equalsIgnoreCase("usercare") ||
                channel.equalsIgnoreCase("spreadapps")    || channel.equalsIgnoreCase("fota") ||
                channel.equalsIgnoreCase("phoneGuardGP")|| channel.equalsIgnoreCase("silentapps");

    }

    public static String getAppKey() {
        return appKey;
    }

    private static void loadOverseaPreloadedFlag() {
        overseaPreloaded = channel.equalsIgnoreCase("overseaPreloaded");
    }

    private static void loadVersionInfo() {
        Context mContext = BaseApplication.getContext();
        // The package manager lookup sits inside the try, so any failure leaves versionName "" and
        // versionCode 0 instead of aborting class loading.
        try {
            PackageInfo info = mContext
                    .getPackageManager().getPackageInfo(mContext.getPackageName(),
                            0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            versionName = "";
            versionCode = 0;
        }
    }

    public static boolean isTestBuild() {
        return testBuild;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static String getChannel() {
        return channel;
    }

    public static String getChannelCode() {
        return channelCode;
    }

    public static boolean isCnDev() {
        return cnDev;
    }

    public static boolean isHawk() {
        return hawk;
    }

    public static boolean isMarketChannel() {
        return marketChannel;
    }

    public static boolean isSpecialChannel() {
        return specialChannel;
    }

    public static boolean isSystemChannel() {
        return systemChannel;
    }
    public static boolean isOverseaPreloaded() {
        return overseaPreloaded;
    }

    public static boolean isXu() { return xu; }

    public static String getVersionName() {
        return versionName;
    }

    public static int getVersionCode() {
        return versionCode;
    }

    // Returns the meta-data value under name through toString, so a numeric manifest value comes
    // back as its text. It returns null when the key or the whole meta-data bundle is absent.
    public static String readMetaData(Context context, String name) {
        // Outside the try: a null context throws here instead of being logged, and inside the
        // static initializer that fails class loading.
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = null;
            if (appInfo != null && appInfo.metaData != null) {
                value = appInfo.metaData.get(name);
            }
            return value == null ? null : value.toString();
        } catch (Exception e) {
            NLog.printStackTrace(e);
            NLog.w("ContextUtils", "Could not read the name(%s) in the manifest file.", name);
            return null;
        }
    }
}
