package app.report.device;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON objects sent with reports; field names are short keys expected by the receiving
 * side.
 */
public class ReportJson {

    public static JSONObject getUserInfo(Context context) {
        // Returns an object that may lack "uid" when putting it fails.
        JSONObject he = null;
        try {
            he  = new JSONObject();

            he.put("uid", DeviceInfo.getUid(context));

        } catch (JSONException e) {

            e.printStackTrace();
        }

        return he;
    }

    public static JSONObject getDeviceInfo(Context context) {
        // On a JSON failure the object is returned with only the fields put so far.
        JSONObject he = null;
        try {
            he  = new JSONObject();
            he.put("ve", DeviceInfo.getVersionCode(context));
            he.put("vn", DeviceInfo.getVersionName(context));
            he.put("l", DeviceInfo.getLanguage2());

            he.put("s", DeviceInfo.getPackageName(context));

            he.put("o", DeviceInfo.getOsVersion());

            he.put("p", DeviceInfo.getCountry2());

            he.put("m", DeviceInfo.getModel());

            he.put("b", DeviceInfo.getBrand());

            he.put("t", DeviceInfo.getTimestamp());

            // Null until EventReporter.init sets the channel.
            he.put("ai", DeviceInfo.getChannel());

            he.put("sv", DeviceInfo.getSdkVersion());
            he.put("nw", DeviceInfo.getNetworkType(context));
            he.put("hw", DeviceInfo.getScreenSize(context));

            he.put("ad", DeviceInfo.getAndroidId(context));

            he.put("mc", DeviceInfo.getMacAddress2(context));

            // Fixed "0" and 0.00 values fill fields that this code does not collect.
            he.put("me", "0");

            he.put("im", "0");

            he.put("g", "0");
            he.put("ln", 0.00);
            he.put("la", 0.00);


        } catch (JSONException e) {

            e.printStackTrace();
        }

        return he;
    }

}
