/*
 * Persists cloud-delivered configuration and a few app-state values in the private "share"
 * SharedPreferences, through the put/get helpers inherited from PreferenceStore. Each
 * configuration bean is serialized with Gson under its own key and read back by deserializing that
 * key; read errors are printed and turn into null. The notice-bar bean is parsed once into a
 * public field, and its section getters reuse that instance. Saving the pop-window bean also hands
 * its oneKeySpeed and gp sections to BoostHelper and RateConfig.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.boost.helper.BoostHelper;
import com.ralrobex.spaceplus.main.notification.PreferenceStore;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlDisplayBean;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlNoticeBarBean;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlPopWindowBean;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlSettingBean;
import com.ralrobex.spaceplus.setting.control.bean.CloudControlWordingBean;
import com.ralrobex.spaceplus.setting.rate.RateConfig;
import com.google.gson.Gson;

public class CloudControlPrefs extends PreferenceStore {
    private static final String TAG = CloudControlPrefs.class.getSimpleName();

    private static CloudControlPrefs instance = null;
    private SharedPreferences prefs;

    private CloudControlPrefs() {

    }

    /**
     * Creates the single instance lazily; the second null check inside the class lock stops two
     * threads that both passed the first check from each building one.
     */
    public static CloudControlPrefs getInstance() {
        if (instance == null) {
            synchronized(CloudControlPrefs.class) {
                if (instance == null)
                    instance = new CloudControlPrefs();
            }
        }
        return instance;
    }

    @Override
    public SharedPreferences getPreferences() {
        // Opens the preferences on first use from SpaceApplication.getInstance(), so the
        // application object must exist before any get or put runs.
        if (prefs == null) {
            prefs = SpaceApplication.getInstance().getSharedPreferences("share", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public void setLastVersionName(String name) {
        putString("last_version_name", name);
    }

    public String getLastVersionName() {
        return getString2("last_version_name", "");
    }

    public void setHaveShowGuide(boolean haveShow) {
        putBoolean("haveShowGuide", haveShow);
    }


    public boolean isEnterApp() {
        //第一次进入app，模拟enterApp为true
        return getBoolean2("enterApp", true);
    }

    public void setEnterApp(boolean enterApp) {
        putBoolean("enterApp", enterApp);
    }

    public int getVersion() {
        return getInt2("version", 0);
    }

    public void setVersion(int version) {
        putInt("version", version);
    }

    public int getJunkScan() {
        return getInt2("junkScan", 0);
    }

    public void setJunkScan(int junkScan) {
        putInt("junkScan", junkScan);
    }

    /**
     * Defaults to true, so the tip counts as showable until setShowSelectTip(false) has been
     * stored.
     */
    public boolean isShowSelectTip() {
        return getBoolean2("showSelectTip", true);
    }

    public void setShowSelectTip(boolean show) {
        putBoolean("showSelectTip", show);
    }

    /**
     * A null bean is ignored and leaves the previously stored JSON in place; a serialization error
     * is printed and nothing is written.
     */
    public void saveDisplayBean(CloudControlDisplayBean bean) {
        long currTime = System.currentTimeMillis();
        if (bean != null) {
            try {
                Gson gson = new Gson();
                putString("cloud_common_control_display", gson.toJson(bean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



    }

    public void saveWordingBean(CloudControlWordingBean bean) {
        long currTime = System.currentTimeMillis();
        if (bean != null) {
            try {
                Gson gson = new Gson();
                putString("cloud_common_control_wording", gson.toJson(bean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other save methods there is no null check, so a null bean is passed straight to
     * Gson.
     */
    public void saveSettingBean(CloudControlSettingBean bean) {
        try {
            Gson gson = new Gson();
            putString("cloud_common_control_setting", gson.toJson(bean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Uses null as the default so a missing key skips parsing; malformed JSON is caught and also
     * yields null.
     */
    public CloudControlSettingBean getSettingBean() {
        CloudControlSettingBean bean = null;
        try {
            String jsobStr = getString2("cloud_common_control_setting", null);
            bean = jsobStr == null ? null : new Gson().fromJson(jsobStr, CloudControlSettingBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    /**
     * A missing key or empty stored string returns null without invoking Gson.
     */
    public CloudControlWordingBean getWordingBean() {
        try {
            String jsobStr = getString2("cloud_common_control_wording", "");
            if (!TextUtils.isEmpty(jsobStr)) {
                return new Gson().fromJson(jsobStr, CloudControlWordingBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveNoticeBarBean(CloudControlNoticeBarBean bean) {
        long currTime = System.currentTimeMillis();
        if (bean != null) {
            try {
                Gson gson = new Gson();
                putString("cloud_common_control_noticebar", gson.toJson(bean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same contract as getWordingBean: empty or missing JSON and parse failures both return null.
     */
    public CloudControlNoticeBarBean getNoticeBarBean() {
        try {
            long currTime = System.currentTimeMillis();
            String jsobStr = getString2("cloud_common_control_noticebar", "");
            if (!TextUtils.isEmpty(jsobStr)) {
                return new Gson().fromJson(jsobStr, CloudControlNoticeBarBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * The JSON is written before the two apply calls, so it stays stored even if
     * applyOneKeySpeedConfig throws, in which case applyCloudBean is skipped.
     */
    public void savePopWindowBean(CloudControlPopWindowBean bean) {
        if (bean != null) {
            try {
                Gson gson = new Gson();
                putString("cloud_common_control_popwindow", gson.toJson(bean));
                BoostHelper.applyOneKeySpeedConfig(bean.oneKeySpeed);
                RateConfig.applyCloudBean(bean.gp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string when no language has been stored.
     */
    public String getLoadLang() {
        String result = getString2("cloud_common_control_load_lang", "");
        return result;
    }

    public void setLoadLang(String language) {
        putString("cloud_common_control_load_lang", language);
    }

    public void setLastLoadTime(long time) {
        putLong("last_load_time", time);
    }


    /**
     * Parsed notice-bar bean, filled by ensureNoticeBarLoaded; saveNoticeBarBean writes only the
     * preference and does not touch this field.
     */
    public CloudControlNoticeBarBean noticeBar ;
    /**
     * Reads only while the field is null; if the stored JSON is missing or unparseable the field
     * stays null and the next call tries again.
     */
    public void ensureNoticeBarLoaded(){
         if(noticeBar == null){
             noticeBar = getNoticeBarBean();
         }
    }
    /**
     * Each section getter loads the bean if needed and returns null when the bean or that section
     * is absent.
     */
    public CloudControlNoticeBarBean.NoticeBarCommonBean getNoticeBarCommon(){
        ensureNoticeBarLoaded();
        return noticeBar != null && noticeBar.common != null && noticeBar.common != null ? noticeBar.common : null;
    }

    public CloudControlNoticeBarBean.NoticeBarRubbishBean getNoticeBarRubbish(){
        ensureNoticeBarLoaded();
        return noticeBar!= null && noticeBar.rubbish != null ? noticeBar.rubbish: null;
    }
    public CloudControlNoticeBarBean.NoticeBarRamBean getNoticeBarRam(){
        ensureNoticeBarLoaded();
        return noticeBar!= null && noticeBar.ram != null ? noticeBar.ram :null;
    }

    public CloudControlNoticeBarBean.NoticeBarCPUBean getNoticeBarCpu(){
        ensureNoticeBarLoaded();
        return noticeBar != null && noticeBar.cpu != null ? noticeBar.cpu: null;
    }


    public CloudControlNoticeBarBean.NoticeBarAppMgtBean getNoticeBarAppMgt(){
        ensureNoticeBarLoaded();
        return noticeBar!= null && noticeBar.appmgt != null ? noticeBar.appmgt : null;
    }
}
