/*
 * Static helpers that read device, app, locale, network and screen details for reports. Most
 * getters return the text not_found when their lookup throws, but getAppVersionCode falls back to
 * an empty string. getDeviceId joins the Android ID with the Wi-Fi MAC address, using 0 when the
 * MAC is empty. getNetworkType turns NetworkUtils codes into labels, and getScreenSize formats the
 * display as width*height.
 */
package landevex.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import java.util.Locale;

public class DeviceInfo {
	public static String getDeviceId(Context context) {
		String androidId = Settings.System.getString(
				context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		String macAddressStr = getMacAddress3(context);
		macAddressStr = TextUtils.isEmpty(macAddressStr) ? "0" : macAddressStr;
		// Example: Android ID abc with an empty MAC gives abc0; a null Android ID becomes the text
		// null in the result.
		return androidId + macAddressStr;
	}

	public static String getAndroidId(Context context) {
		return Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	}

	public static String getMacAddress3(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// A runtime failure here is not caught inside this class and reaches the caller.
		return wifiManager.getConnectionInfo().getMacAddress();
	}

	public static String getAppVersionName(Context context) {
		String versionName = "not_found";
		try {
			// If the package lookup throws NameNotFoundException, the result stays not_found.
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getAppVersionCode(Context context) {
		String versionCode = "";
		try {
			// versionCode is an int that is turned into text; on failure the result is an empty
			// string, not not_found.
			versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static String getLanguage3() {
		String language = "not_found";
		try {
			language = Locale.getDefault().getLanguage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return language;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getOsVersion() {
		String osVersion = "not_found";
		try {
			osVersion = Build.VERSION.RELEASE;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return osVersion;
	}
	
	public static String getCountry3() {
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

	public static String getAppId(Context context) {
		String appId = "not_found";
		try {
			// Always returns the fixed literal assigned here.
			appId = "YOUR_APP_ID";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appId;
	}

	public static String getSdkVersion() {
		// Returns a fixed version string that is sent with every device JSON.
		return "20161107";
	}

	public static String getNetworkType(Context context) {
		String networkTypeStr = "not_found";
		try {
			int networkType = NetworkUtils.getNetworkType(context);
			// Unknown and disconnected fall through without a label, as does any code not listed,
			// so they all report not_found.
			switch (networkType) {
				case NetworkUtils.NETWORK_TYPE_WIFI:
					networkTypeStr = "WIFI";
					break;

				case NetworkUtils.NETWORK_TYPE_2G:
					networkTypeStr = "2G";
					break;

				case NetworkUtils.NETWORK_TYPE_3G:
					networkTypeStr = "3G";
					break;

				case NetworkUtils.NETWORK_TYPE_4G:
					networkTypeStr = "4G";
					break;

				case NetworkUtils.NETWORK_TYPE_UNKNOWN:
				case NetworkUtils.NETWORK_TYPE_DISCONNECTED:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkTypeStr;
	}

	public static String getScreenSize(Context context) {
		String screenSizeStr = "not_found";
		try {
			// getScreenDimensions is called twice, with index 0 as height and 1 as width; the text
			// puts width first, for example 1080*1920.
			int height = getScreenDimensions(context)[0];
			int width = getScreenDimensions(context)[1];
			screenSizeStr = "" + width + "*" + height;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return screenSizeStr;
	}

	public static int[] getScreenDimensions(Context context) throws Exception {
		int[] dimentions = new int[2];

		Point point = new Point();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		// API 17 and above use getRealSize, which includes system decoration; older levels use
		// getSize.
		if (Build.VERSION.SDK_INT >= 17) {
			wm.getDefaultDisplay().getRealSize(point);
		} else {
			wm.getDefaultDisplay().getSize(point);
		}
		// Height is stored first, which is the order getScreenSize reads.
		dimentions[0] = point.y;
		dimentions[1] = point.x;

		return dimentions;
	}
}
