/*
 * Keeps the notification-bar quick-switch selection as a comma-separated id string in a private
 * preferences file and turns it into the NotifyItem list shown to the user. getItems builds that
 * list once and falls back to a default selection when fewer than five entries are checked.
 * updateSelection edits the id list that buildItems filled and writes it back. Both paths ask
 * QuickNotificationManager to reload after saving. Some items depend on DeviceFeatureUtils camera,
 * file manager, calendar and gallery checks, so the list length varies by device.
 */
package com.ralrobex.spaceplus.setting.notifybar;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.provider.Settings;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.notify.quick.QuickNotificationManager;
import com.ralrobex.spaceplus.util.DeviceFeatureUtils;
import com.ralrobex.spaceplus.util.PrefsHelper;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 通知栏快捷开关配置
 */
public class QuickNotifyConfig {

    /**
     * Lazily created singleton. The double null check with volatile means only one instance is
     * ever published.
     */
    private static volatile QuickNotifyConfig instance;

    private SharedPreferences prefs;

    /**
     * Filled by getItems. buildItems always adds seven entries, so later calls return this same
     * list without rereading preferences.
     */
    private List<NotifyItem> items = new ArrayList<>();

    /**
     * Ids parsed by buildItems and later edited by updateSelection; it stays empty until
     * buildItems has run.
     */
    private LinkedList<String> selectedIds = new LinkedList<>();

    /**
     * Scratch buffer shared by buildDefaultCheckedIds and updateSelection. Each call resets it
     * with setLength(0), so its contents last only until the next such call.
     */
    private StringBuilder keyBuilder = new StringBuilder();

    /**
     * Not item ids: isTargetDevice matches the Android ID's last character against these four
     * strings.
     */
    private String[] defaultCheckedIds = new String[]{"2", "5", "8", "c"};

    public static QuickNotifyConfig getInstance() {
        if (instance == null) {
            synchronized (QuickNotifyConfig.class) {
                if (instance == null) {
                    instance = new QuickNotifyConfig();
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = SpaceApplication.getContext().getSharedPreferences("space_quick_notify",
                    Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * 获取快捷开关功能状态
     * @return 未配置时返回-1
     */
    public int getEnableState() {
        return getPrefs().getInt("quicknotify_enable", -1);
    }

    /**
     * 修改快捷开关功能状态
     */
    public void setEnableState(int enable) {
        Editor editor = getPrefs().edit();
        editor.putInt("quicknotify_enable", enable);
        PrefsHelper.applyOrCommit(editor);
    }

    public String getCheckedIdsString() {
        return getPrefs()
                .getString("quicknotify_check", buildDefaultCheckedIds());
    }

    public void setCheckedIdsString(String newValue) {
        Editor editor = getPrefs().edit();
        editor.putString("quicknotify_check", newValue);
        PrefsHelper.applyOrCommit(editor);
    }

    public List<NotifyItem> getItems() {
        if (items.size() == 0) {
            buildItems();

            // Only built items are counted, so a stored id with no item on this device adds
            // nothing. An example is 120 without a file manager.
            int checkedCount = 0;
            for (NotifyItem item : items) {
                checkedCount = item.checked ? ++checkedCount : checkedCount;
            }
            // 已选功能少于5项时，重置为默认项
            if (checkedCount < 5) {
                setCheckedIdsString(buildDefaultCheckedIds());
                buildItems();
                QuickNotificationManager.getInstance().reload();
            }
        }
        return items;
    }

    private void buildItems() {
        items.clear();
        String checkedIdsString = getCheckedIdsString();

        String[] checkedIds = checkedIdsString.split(",");
        selectedIds.clear();
        for (String checkedId : checkedIds) {
            selectedIds.add(checkedId);
        }
        // Each NotifyItem reads selectedIds only in its constructor. Its checked flag therefore
        // reflects the selection at build time, and updateSelection does not change it.
        items.add(new NotifyItem(112, R.string.v7, selectedIds, R.drawable.nq,
                R.drawable.np));
        items.add(new NotifyItem(101, R.string.v4, selectedIds, R.drawable.n3,
                R.drawable.n2));
        items.add(new NotifyItem(102, R.string.v_, selectedIds, R.drawable.ne,
                R.drawable.nd));

        items.add(new NotifyItem(106, R.string.vq, selectedIds, R.drawable.o4, R.drawable.o3));

        if (DeviceFeatureUtils.hasCamera()) {
            items.add(new NotifyItem(108, R.string.v6, selectedIds, R.drawable.n9, R.drawable.n8));
        }

        items.add(new NotifyItem(121, R.string.ex, selectedIds, R.drawable.n5,
                R.drawable.n4));
        items.add(new NotifyItem(119, R.string.v2, selectedIds, R.drawable.n1,
                R.drawable.n0));

        if (DeviceFeatureUtils.hasFileManager()) {
            items.add(new NotifyItem(120, R.string.vc, selectedIds, R.drawable.nh,
                    R.drawable.ng));
        }
        items.add(new NotifyItem(117, R.string.v8, selectedIds, R.drawable.nc,
                R.drawable.nb));
        if (DeviceFeatureUtils.hasCalendar()) {
            items.add(new NotifyItem(118, R.string.v5, selectedIds, R.drawable.n7,
                    R.drawable.n6));
        }
        if (DeviceFeatureUtils.hasGallery()) {
            items.add(new NotifyItem(116, R.string.v1, selectedIds, R.drawable.mz,
                    R.drawable.my));
        }
    }

    /**
     * Always yields five ids. The fifth is 108 with a camera, otherwise 121, and buildItems adds
     * either under the same camera result, so the default gives five checked items.
     */
    private String buildDefaultCheckedIds() {
        keyBuilder.setLength(0);
        keyBuilder.append(112).append(",");
        keyBuilder.append(101).append(",");
        keyBuilder.append(102).append(",");
        keyBuilder.append(106).append(",");
        if (DeviceFeatureUtils.hasCamera()) {
            keyBuilder.append(108);
        } else {
            keyBuilder.append(121);
        }
        return keyBuilder.toString();
    }

    /**
     * Works on selectedIds as last filled by buildItems, so getItems should run first. Adding an
     * id already present, or removing an absent one, returns without writing.
     */
    public void updateSelection(boolean isChecked, int itemId) {
        if (isChecked) {
            if (selectedIds.contains(String.valueOf(itemId))) {
                return;
            }
            selectedIds.add(String.valueOf(itemId));
        } else {
            if (!selectedIds.contains(String.valueOf(itemId))) {
                return;
            }
            selectedIds.remove(String.valueOf(itemId));
        }
        // Rejoins with a trailing comma, which is cut before saving, e.g. [112, 101, 106] gives
        // "112,101,106," and is stored as "112,101,106".
        keyBuilder.setLength(0);
        for (String id : selectedIds) {
            keyBuilder.append(id).append(",");
        }
        String checkedIds = keyBuilder.toString();
        // With every id removed the joined string is empty, so nothing is saved and no reload
        // happens.
        if (!TextUtils.isEmpty(checkedIds)) {
            setCheckedIdsString(keyBuilder.substring(0, checkedIds.length() - 1));
            QuickNotificationManager.getInstance().reload();
        }
    }

    /**
     * 按 android_id 的末位字符判断是否为目标设备，测试版始终返回 true
     */
    public boolean isTargetDevice() {
        // 测试版打开
        if (BuildInfo.isTestBuild()) {
            return true;
        }
        // Any exception from the lookup or substring is logged and treated as not a target device.
        try {
            String androidId = Settings.Secure
                    .getString(SpaceApplication.getContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
            if (!TextUtils.isEmpty(androidId)) {
                String lastDigitChar = androidId.substring(androidId.length() - 1, androidId.length());
                return Arrays.asList(defaultCheckedIds).contains(lastDigitChar);
            }
        } catch (Exception e) {
            NLog.printStackTrace(e);
        }

        return false;
    }

    /**
     * 是否为默认列表中的前三项
     */
    public boolean isDefaultItem(int itemId) {
        return itemId == 112 ||
                itemId == 101 ||
                itemId == 102;
    }

    public int getCheckedCount() {
        // getItems runs first so a too-small selection is reset before counting. The result is the
        // number of comma-separated parts in the stored string, including ids with no item here.
        getItems();
        String checkedIdString = getCheckedIdsString();
        return checkedIdString.split(",").length;
    }

}
