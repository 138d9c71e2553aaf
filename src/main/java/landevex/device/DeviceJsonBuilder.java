/*
 * Builds the JSON objects that describe this device for uploads: a one-key uid object from
 * DeviceInfo.getDeviceId, and a larger object of short keys filled from the DeviceInfo getters. A
 * JSONException is printed, and the object built so far is returned.
 */
package landevex.device;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceJsonBuilder {
	public static JSONObject getUidJson(Context context){
		JSONObject uidJson = null;
		try {
			uidJson = new JSONObject();
			uidJson.put("uid", DeviceInfo.getDeviceId(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return uidJson;
	}
	public static JSONObject buildDeviceJson(Context context) {
		JSONObject deviceJson = null;
		try {
			deviceJson = new JSONObject();
			// Each key holds one getter's result: ve the version code, vn the version name, l
			// language, s package, o OS version, p country, m model, b brand, t the millisecond
			// timestamp.
			deviceJson.put("ve", DeviceInfo.getAppVersionCode(context));
			deviceJson.put("vn", DeviceInfo.getAppVersionName(context));
			deviceJson.put("l", DeviceInfo.getLanguage3());
			deviceJson.put("s", DeviceInfo.getPackageName(context));
			deviceJson.put("o", DeviceInfo.getOsVersion());
			deviceJson.put("p", DeviceInfo.getCountry3());
			deviceJson.put("m", DeviceInfo.getModel());
			deviceJson.put("b", DeviceInfo.getBrand());
			deviceJson.put("t", DeviceInfo.getTimestamp());
			deviceJson.put("ai", DeviceInfo.getAppId(context));
			deviceJson.put("sv", DeviceInfo.getSdkVersion());
			// nw holds the network label, hw the width*height text, ad the Android ID and mc the
			// MAC address.
			deviceJson.put("nw", DeviceInfo.getNetworkType(context));
			deviceJson.put("hw", DeviceInfo.getScreenSize(context));
			deviceJson.put("ad", DeviceInfo.getAndroidId(context));
			deviceJson.put("mc", DeviceInfo.getMacAddress3(context));
			// The last five keys are always the literal text 0.
			deviceJson.put("me", "0");
			deviceJson.put("im", "0");
			deviceJson.put("g","0");
			deviceJson.put("ln","0");
			deviceJson.put("la","0");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceJson;
	}
}
