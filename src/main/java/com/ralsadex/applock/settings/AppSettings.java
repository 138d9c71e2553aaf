/*
 * Stores the app's settings, each under a fixed string key, through typed get and put helpers
 * inherited from AppConfig; every getter passes a default that is returned while its key has never
 * been written. One shared instance is created lazily and reused by every caller, such as
 * ManageSpaceActivity and UsageAccess, which both write the jump-to-setting flag through it.
 * Several AppConfig methods are overridden to use keys held here. hasAnyAccount combines two
 * stored addresses with the device's Google account.
 */
package com.ralsadex.applock.settings;

import android.content.Context;
import android.text.TextUtils;

import com.ralsadex.applockpubliclibrary.library.config.AppConfig;
import com.ralsadex.applockpubliclibrary.library.module.function.EmailValidator;

public class AppSettings extends AppConfig {

    private static AppSettings instance;

    /**
     * Context from the first getInstance2 call, kept for the life of the instance.
     */
    private Context context;

    private static final String APP_CHANGE = "app_change";

    private static final String EMAIL = "emailAddress";

    private static final String GMAIL = "gmailAddress";

    private static final String KEY_FINGER_PRINT = "finger_print";

    private static final String KEY_FIRST_LOCK_WINDOW_SHOW = "first_lock_window_show";

    private static final String KEY_ONE_TIME_EVENT_FLAG = "one_time_event_flag";

    private static final String KEY_INVISIBLE_PATTERN = "invisible_pattern";

    private static final String KEY_RANDOM_PIN = "random_pin";
    
    private static final String KEY_VIBRATION_ENABLE = "vibration_enable";

    private AppSettings(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; the context passed on
     * any later call is ignored.
     */
    public static synchronized AppSettings getInstance2(Context context) {
        if (instance == null) {
            instance = new AppSettings(context);
        }
        return instance;
    }

    public boolean isAppChange() {
        return getBoolean(APP_CHANGE, false);
    }

    public void setAppChange(boolean isAppChange) {
        putBoolean(APP_CHANGE, isAppChange);
    }

    /**
     * Stored under set_password, which reads as false while unset.
     */
    @Override
    public void setPasswordSet(boolean isSet) {
        putBoolean("set_password", isSet);
    }

    @Override
    public boolean isPasswordSet() {
        return getBoolean("set_password", false);
    }

    public void setShowMain(boolean isClick) {
        putBoolean("show_main", isClick);
    }

    public boolean isShowMain() {
        return getBoolean("show_main", false);
    }

    public void setEmailAddress(String s) {
        putString(EMAIL, s);
    }

    /**
     * Empty string when never set, which hasAnyAccount treats as no address.
     */
    public String getEmailAddress() {
        return getString(EMAIL, "");
    }

    public void setGmailAddress(String s) {
        putString(GMAIL, s);
    }

    public String getGmailAddress() {
        return getString(GMAIL, "");
    }

    public void setLockPackageTemp(String packageName) {
        putString("lockPackage_temp", packageName);
    }

    public int getUpdateDialogTimes() {
        return getInt("show_update_dialog_times", 0);
    }

    public void setUpdateDialogTimes(int times) {
        putInt("show_update_dialog_times", times);
    }

    public int getUpdateDialogDate() {
        return getInt("show_update_dialog_date", 0);
    }

    public void setUpdateDialogDate(int date) {
        putInt("show_update_dialog_date", date);
    }

    public void setDownloadId(long downloadId) {
        putLong("download_id", downloadId);
    }

    /**
     * 0 while no download id has been stored.
     */
    public long getDownloadId() {
        return getLong("download_id", 0L);
    }

    public void setFirstRequestPermission(boolean isSet) {
        putBoolean("first_request_permission", isSet);
    }

    public boolean isFirstRequestPermission() {
        return getBoolean("first_request_permission", false);
    }

    public void setLastUpdateVersion(int version) {
        putInt("last_update_version", version);
    }

    public int getLastUpdateVersion() {
        return getInt("last_update_version", 0);
    }

    public void setVerificationCode(String code) {
        putString("verification_code", code);
    }

    public String getVerificationCode() {
        return getString("verification_code", "");
    }

    public void setRecommendAppsFixed(boolean isFixedRecommendApps) {
        putBoolean("recommend_apps_fixed", isFixedRecommendApps);
    }

    public boolean isRecommendAppsFixed() {
        return getBoolean("recommend_apps_fixed", false);
    }

    /**
     * Checks in order and stops at the first non-empty value: stored email, stored Gmail, then the
     * Google account from EmailValidator, which is the only use of the context argument. E.g. with
     * no stored addresses and a Google account on the device, the third check returns true.
     */
    public boolean hasAnyAccount(Context context) {
        if (!TextUtils.isEmpty(getEmailAddress())) {
            return true;
        }
        if (!TextUtils.isEmpty(getGmailAddress())) {
            return true;
        }
        if (!TextUtils.isEmpty(EmailValidator.getGoogleAccount(context))) {
            return true;
        }
        return false;
    }

    public boolean isFingerPrint() {
        return getBoolean(KEY_FINGER_PRINT, false);
    }

    public void setFingerPrint(boolean isFinger) {
        putBoolean(KEY_FINGER_PRINT, isFinger);
    }

    // unlock level 1 is unlocked with a PIN
    @Override
    public boolean isUnlockLevelOne() {
        // Any level other than 1 or 2 makes both this and isUnlockLevelTwo false, and then
        // ManageSpaceActivity starts neither unlock screen.
        return getUnlockLevel() == 1;
    }

    // unlock level 2 is unlocked with a pattern
    @Override
    public boolean isUnlockLevelTwo() {
        return getUnlockLevel() == 2;
    }

    @Override
    public int getOneTimeEventFlag() {
        // 0 until a flag is stored.
        return getInt(KEY_ONE_TIME_EVENT_FLAG, 0);
    }

    @Override
    public void setOneTimeEventFlag(int eventFlag) {
        putInt(KEY_ONE_TIME_EVENT_FLAG, eventFlag);
    }

    public boolean isFirstLockWindowShow() {
        // Defaults to true, unlike most flags here, so it reads true until
        // setFirstLockWindowShow(false) is called.
        return getBoolean(KEY_FIRST_LOCK_WINDOW_SHOW, true);
    }

    public void setFirstLockWindowShow(boolean isFirstLockWindowShow) {
        putBoolean(KEY_FIRST_LOCK_WINDOW_SHOW, isFirstLockWindowShow);
    }

    public boolean isInvisiblePattern() {
        // Also defaults to true while unset.
        return getBoolean(KEY_INVISIBLE_PATTERN, true);
    }

    public void setInvisiblePattern(boolean isInvisiblePattern) {
        putBoolean(KEY_INVISIBLE_PATTERN, isInvisiblePattern);
    }

    public boolean isRandomPin() {
        return getBoolean(KEY_RANDOM_PIN, false);
    }

    public void setRandomPin(boolean isRandomPin) {
        putBoolean(KEY_RANDOM_PIN, isRandomPin);
    }
    
    public boolean isVibrationEnable() {
        // Off until it is enabled.
        return getBoolean(KEY_VIBRATION_ENABLE, false);
    }
    
    public void setVibrationEnable(boolean isVibrationEnable) {
        putBoolean(KEY_VIBRATION_ENABLE, isVibrationEnable);
    }

    public void setApplockIsAvailable(String flag) {
        putString("applockIsAvailable", flag);
    }
}
