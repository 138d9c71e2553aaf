package app.report.device;

import app.report.task.ReportClient;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry point: init must run before track sends anything.
 */
public class EventReporter {

    private static boolean enabled = true;
    private static Context appContext;

    public static void init(Context context,String  appId) {
        // Thrown outside the try block, so it reaches the caller; other init failures are only
        // printed.
        if (TextUtils.isEmpty(appId)) throw new IllegalArgumentException("The appId of BI can not be null!");
        try {
            if (enabled) {

                DeviceInfo.setChannel(appId);
                // The application context is kept so no activity is held by this static field.
                appContext = context.getApplicationContext();
                JSONObject he = ReportJson.getDeviceInfo(appContext);

                ReportClient.init(context, context.getPackageName(),he.toString(),ReportJson.getUserInfo(context.getApplicationContext()));

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static void track(String eventName, Map<String,String> keyvalues) {
        // Calls made before a successful init are silently dropped.
        if (enabled && appContext != null) {
            try {
                JSONObject root = new JSONObject();
                JSONObject he = ReportJson.getDeviceInfo(appContext);

                JSONObject d = new JSONObject();
                // Device info is rebuilt on every event, so its timestamp and network type are
                // current.
                JSONArray et = buildEvents(eventName,keyvalues);

                // A null event list means building failed, and nothing is sent.
                if (et != null) {
                    root.put("he", he);
                    d.put("et", et);
                    root.put("d", d);

                    ReportClient.getInstance().send(root);
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
    }

    private static JSONArray buildEvents(String eventCode,Map<String,String> keyvalues) {
        JSONArray result = null;
        try {

            // Event time is in whole seconds, e.g. 1700000000123 ms gives "1700000000".
            String eventTime = java.lang.Long.toString(System.currentTimeMillis() / 1000);

            result = new JSONArray();

            JSONObject event = new JSONObject();
            JSONArray rlt = new JSONArray();

            event.put("en", eventCode);
            event.put("ett", eventTime);
            event.put("prop", "");
            event.put("fir", "");
            event.put("io", "");
            // Each map entry becomes one name/value pair typed as "string".
            if (keyvalues != null && !keyvalues.isEmpty()) {

                for (Map.Entry<String, String> map: keyvalues.entrySet()) {

                    JSONObject json = new JSONObject();
                    json.put("nae", map.getKey());
                    json.put("vae", map.getValue());
                    json.put("vpe", "string");
                    rlt.put(json);
                }
                event.put("rlt", rlt);
                result.put(event);

            } else {

                // With no key-values a single empty placeholder pair is sent, so "rlt" is never an
                // empty array.
                JSONObject json = new JSONObject();
                json.put("nae", "");
                json.put("vae", "");
                json.put("vpe", "");
                rlt.put(json);
                event.put("rlt", rlt);
                result.put(event);
            }

        } catch (Exception e) {

            e.printStackTrace();
            // Any failure discards the partial list so the caller sends nothing.
            result = null;
        }

        return result;
    }

}
