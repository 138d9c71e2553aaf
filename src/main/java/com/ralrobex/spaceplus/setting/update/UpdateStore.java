/*
 * Keeps the update check's state in the private SharedPreferences file "update": the last fetched
 * version bean and the one that drives popups, both as Gson JSON. It also keeps the last popup
 * time in seconds, the last prompted inner version and a popup count. Access goes through one
 * lazily created instance, and the inherited PreferenceStore getters and putters read and write
 * these keys.
 */
package com.ralrobex.spaceplus.setting.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.main.notification.PreferenceStore;
import com.ralrobex.spaceplus.setting.update.bean.UpdateBean;
import com.google.gson.Gson;
import com.ralsadex.framework.log.NLog;

public class UpdateStore extends PreferenceStore {

    private static final String TAG = UpdateChecker.TAG;

    private static UpdateStore instance = null;

    private UpdateStore() {
    }

    private SharedPreferences prefs;

    @Override
    public SharedPreferences getPreferences() {
        // The preference file is opened on first use from the application context.
        if (prefs == null) {
            prefs = SpaceApplication.getContext().getSharedPreferences("update", Context.MODE_PRIVATE);
        }
        return prefs;
    }


    public static UpdateStore getInstance() {
        // Creation is synchronized on the class so concurrent first calls share one instance.
        synchronized (UpdateStore.class) {
            if (instance == null) {
                instance = new UpdateStore();
            }
        }
        return instance;
    }


    public UpdateBean getShowVersionBean() {
        String json = getString2("showVersion", "");
        // An empty or unreadable value yields null, so storing an empty string through
        // saveShowVersionString acts as clearing the popup bean.
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, UpdateBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    public void saveShowVersionBean(UpdateBean bean) {
        // A serialization failure is swallowed and leaves the previous value in place.
        try {
            String json = new Gson().toJson(bean);
            NLog.d(TAG, "saveShowVersionBean = %s", json);
            putString("showVersion", json);
        } catch (Exception e) {
        }
    }

    public void saveShowVersionString(String value) {
        NLog.d(TAG, "saveShowVersionString = %s", value);
        putString("showVersion", value);
    }

    public UpdateBean getNewVersionBean() {
        String json = getString2("newVersion", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, UpdateBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    /**
     * @param bean 保存新版本通知信息
     */
    public void saveNewVersionBean(UpdateBean bean) {
        try {
            String json = new Gson().toJson(bean);
            NLog.d(TAG, "saveNewVersionBean = %s", json);
            putString("newVersion", json);
        } catch (Exception e) {
        }
    }


    public long getUpdateShowTime() {
        // Stored in seconds by UpdateChecker; 0 when no popup has been recorded.
        return getLong2("updateShowTime", 0l);
    }

    public void saveUpdateShowTime(long time) {
        putLong("updateShowTime", time);
    }


    public long getLastShowVersion() {
        return getLong2("last_show_version_key", 0);
    }

    public void saveLastShowVersion(long version) {
        putLong("last_show_version_key", version);
    }


    public int getShowVersionCount() {
        // Counts popups for the current prompted version; UpdateChecker resets it to 0 when a
        // newer inner version is first prompted.
        return getInt2("show_version_count", 0);
    }


    public void saveShowVersionCount(int showVersionCount) {
        putInt("show_version_count", showVersionCount);
    }
}
