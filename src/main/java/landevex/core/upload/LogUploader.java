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
    /**
     * Null until init runs, so getInstance returns null before that; a later init replaces the
     * uploader, and logs queued in the old one stay there.
     */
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
        synchronized (waiting) {
            waiting.add(log);
        }
        // Every report starts its own task; tasks run one at a time, so a later task may find the
        // queue already emptied and send nothing.
        new ReportTask(new Batch()).execute();
    }

    /**
     * The logs of one send, taken from the queue when the send starts; they go back to the queue
     * when the server refuses them.
     */
    private class Batch extends BaseLogListener {
        private final List<JSONObject> logs = new ArrayList<JSONObject>();

        /**
         * Null when an earlier send took every queued log.
         */
        @Override
        public String getData() {
            // The queue is taken when the send starts, not when report was called, so one send can
            // carry the logs of several reports.
            synchronized (waiting) {
                logs.addAll(waiting);
                waiting.clear();
            }
            if (logs.isEmpty()) {
                return null;
            }
            try {
                JSONObject data = new JSONObject();
                data.put("appkey", appKey);
                data.put("u", uidJson);
                // deviceJson is parsed on every send; if it is not valid JSON, every send fails
                // here and the logs go back to the queue.
                data.put("device", new JSONObject(deviceJson));
                JSONArray array = new JSONArray();
                for (JSONObject log : logs) {
                    array.put(log);
                }
                data.put("logs", array);
                return data.toString();
            } catch (JSONException e) {
                // Code 0 counts as a failure, so the logs taken above return to the queue.
                onResult(0);
                return null;
            }
        }

        @Override
        public void onResult(int httpCode) {
            if (httpCode < 200 || httpCode >= 300) {
                synchronized (waiting) {
                    // Put back at the front, ahead of logs queued during the send, so older logs
                    // keep going out first.
                    waiting.addAll(0, logs);
                }
            }
        }
    }
}
