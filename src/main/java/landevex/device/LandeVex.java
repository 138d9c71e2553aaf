/*
 * Entry point for event reporting. init stores the application context, builds the device and uid
 * JSON and initializes LogUploader with them. onEvent returns at once if reporting is disabled or
 * init has not set the context. Otherwise it puts a freshly built device JSON under he and a
 * one-event array under d.et, and passes the result to LogUploader.getInstance().report.
 * buildEventArray turns the parameter map into name and value entries.
 */
package landevex.device;

import android.content.Context;

import landevex.core.upload.LogUploader;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandeVex  {
	private static Context appContext = null;
	/**
	 * Set to true here and never changed in this class, so in practice only a missing context
	 * stops onEvent.
	 */
	private static boolean enabled = true;

	public static void init(Context context) {
		try {
			if (enabled) {
				// The application context is stored rather than the caller's context, so the
				// static field does not hold an activity.
				appContext = context.getApplicationContext();
				JSONObject deviceJson = DeviceJsonBuilder.buildDeviceJson(appContext);
				// Any exception, including a failed device lookup, is printed and init returns.
				LogUploader.init(context, context.getPackageName(), deviceJson.toString(), DeviceJsonBuilder.getUidJson(context.getApplicationContext()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onEvent(String action, Map<String, String> jsonMap) {
		if (!enabled || appContext == null) {
			return;
		}
		try {
			JSONObject landevexJson = new JSONObject();
			// The device JSON is rebuilt for every event, so the timestamp and network type
			// reflect the moment of sending.
			JSONObject deviceJson = DeviceJsonBuilder.buildDeviceJson(appContext);
			JSONObject detailJson = new JSONObject();
			JSONArray eventsJson = buildEventArray(action, jsonMap);
			// Null only when buildEventArray caught an exception; in that case nothing is
			// reported.
			if (eventsJson != null) {
				landevexJson.put("he", deviceJson);
				detailJson.put("et", eventsJson);
				landevexJson.put("d", detailJson);
				LogUploader.getInstance().report(landevexJson);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private static JSONArray buildEventArray(String action, Map<String, String> paramsMap) {
		try {
			// The event time is in whole seconds, while the device t field is in milliseconds.
			String detailTime = Long.toString(System.currentTimeMillis() / 1000);
			JSONArray eventsJson = new JSONArray();
			JSONObject eventJson = new JSONObject();
			JSONArray paramsJson = new JSONArray();
			eventJson.put("en", action);
			eventJson.put("ett", detailTime);
			eventJson.put("prop", "");
			eventJson.put("fir", "");
			eventJson.put("io", "");
			// With no parameters, rlt is an empty string; otherwise it is an array with one object
			// per map entry, for example {level: "3"} gives rlt [{nae: level, vae: 3, vpe:
			// string}].
			if (paramsMap == null || paramsMap.isEmpty()) {
				eventJson.put("rlt", "");
				eventsJson.put(eventJson);
			} else {
				Iterator<Map.Entry<String, String>> iterator = paramsMap.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> next = iterator.next();

					String key = next.getKey();
					String value = next.getValue();
					JSONObject paramJson = new JSONObject();
					paramJson.put("nae", key);
					// A null map value leaves vae out of its entry, because org.json put removes
					// the key when the value is null.
					paramJson.put("vae", value);
					paramJson.put("vpe", "string");
					paramsJson.put(paramJson);
				}
				eventJson.put("rlt", paramsJson);
				eventsJson.put(eventJson);
			}
			return eventsJson;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
