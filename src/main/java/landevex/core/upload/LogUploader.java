package landevex.core.upload;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import landevex.core.BaseLogListener;

/**
 * Uploads the event logs of the app. Each report is sent at once with the app key and the user
 * id; logs the server did not take wait and go out with the next report.
 */
public class LogUploader {
    private static LogUploader instance;

    private final String appKey;
    private final String deviceJson;
    private final JSONObject uidJson;
    private final List<JSONObject> waiting = new ArrayList<JSONObject>();

    private LogUploader(String appKey, String deviceJson, JSONObject uidJson) {
        this.appKey = appKey;
        this.deviceJson = deviceJson;
        this.uidJson = uidJson;
    }

    /**
     * Called once by the event logger with the app key and the device and user ids it sends.
     */
    public static synchronized void init(Context context, String appKey, String deviceJson, JSONObject uidJson) {
        instance = new LogUploader(appKey, deviceJson, uidJson);
    }

    public static synchronized LogUploader getInstance() {
        return instance;
    }

    /**
     * Queues the log and sends all queued logs in the background.
     */
    public void report(JSONObject log) {
        List<JSONObject> batch;
        synchronized (waiting) {
            waiting.add(log);
            batch = new ArrayList<JSONObject>(waiting);
            waiting.clear();
        }
        new ReportTask(new Batch(batch)).execute();
    }

    /**
     * The logs of one send; they go back to the queue when the server refuses them.
     */
    private class Batch extends BaseLogListener {
        private final List<JSONObject> logs;

        Batch(List<JSONObject> logs) {
            this.logs = logs;
        }

        @Override
        public String getData() {
            try {
                JSONObject data = new JSONObject();
                data.put("appkey", appKey);
                data.put("u", uidJson);
                data.put("device", new JSONObject(deviceJson));
                JSONArray array = new JSONArray();
                for (JSONObject log : logs) {
                    array.put(log);
                }
                data.put("logs", array);
                return data.toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onResult(int httpCode) {
            if (httpCode < 200 || httpCode >= 300) {
                synchronized (waiting) {
                    waiting.addAll(0, logs);
                }
            }
        }
    }
}
