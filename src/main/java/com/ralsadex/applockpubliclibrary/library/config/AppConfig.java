/*
 * Names the typed settings the app lock keeps. Each getter and setter pair maps to a fixed key and
 * default in ConfigStore, so every read and write goes through the config provider rather than a
 * field. One shared instance is built from the first Context passed in. Callers depend on the
 * defaults: an exit time of -1 means unset, the lock reads as open, and the unlock level reads as
 * 1 until something is stored.
 */
package com.ralsadex.applockpubliclibrary.library.config;

import android.content.Context;

public class AppConfig extends ConfigStore {
  private static AppConfig instance;

  /**
   * Synchronized so that only one instance is created; once it exists, later calls ignore their
   * context argument.
   */
  public synchronized static AppConfig getInstance(Context context) {
    if (instance == null) {
      instance = new AppConfig(context);
    }
    return instance;
  }

  protected AppConfig(Context context) {
    super(context);
  }

  public long getLastDay() {
    return getLong("mobo_last_day", 0);
  }

  public void setLastDay(long curDay) {
    putLong("mobo_last_day", curDay);
  }

  public String getLastUnlockPackage() {
    return getString("lupn", "");
  }

  public void setLastUnlockPackage(String packageName) {
    putString("lupn", packageName);
  }

  public String getApplyTheme() {
    return getString("apply_theme", "");
  }

  /**
   * Set exit time
   */
  public void setExitTime(long time) {
    putLong("exitTime", time);
  }

  /**
   * Get exit time
   */
  public long getExitTime() {
    return getLong("exitTime", -1);
  }

  public void setJumpToSettingFlag(boolean flag) {
    putBoolean("jumpToSettingFlag", flag);
  }

  public boolean isJumpToSettingFlag() {
    return getBoolean("jumpToSettingFlag", false);
  }

  public String getPinPassword() {
    return getString("pinp", "");
  }

  public void setPinPassword(String password) {
    putString("pinp", password);
  }

  public String getPatternPassword() {
    return getString("patp", "");
  }

  public void setPatternPassword(String password) {
    putString("patp", password);
  }

  public boolean isLockOpen() {
    return getBoolean("bOpen", true);
  }

  public void setLockOpen(boolean bOpen) {
    putBoolean("bOpen", bOpen);
  }

  public void setUnlockLevel(int level) {
    putInt("UL", level);
  }

  public int getUnlockLevel() {
    return getInt("UL", 1);
  }

  public boolean isUnlockLevelOne() {
    // Compares against getUnlockLevel, so with nothing stored the default of 1 makes this true and
    // isUnlockLevelTwo false.
    return 1 == getUnlockLevel() ? true : false;
  }

  public boolean isUnlockLevelTwo() {
    return 2 == getUnlockLevel() ? true : false;
  }

  public void setVisibleActivityCount(int visibleActivity) {
    putInt("visiblevActivity", visibleActivity);
  }

  public int getVisibleActivityCount() {
    return getInt("visiblevActivity", 0);
  }

  public void setLockPatternWindow(Class t) {
    putObject("lockPatternWindow", t);
  }

  public Class getLockPatternWindow() {
    // Passes null as the expected type, so the ConfigStore filter refuses any Serializable class
    // it meets while reading. That failure is caught and gives null.
    return getObject("lockPatternWindow", null);
  }

  public void setLockPinWindow(Class t) {
    putObject("lockPinWindow", t);
  }

  public Class getLockPinWindow() {
    return getObject("lockPinWindow", null);
  }

  public int getOneTimeEventFlag() {
    return getInt("one_time_event_flag", 0);
  }

  public void setOneTimeEventFlag(int flag) {
    putInt("one_time_event_flag", flag);
  }

  public boolean isFlagEnabled(String key, int event, int ntfId, int time) {
    return getBoolean(buildFlagKey(key, event, ntfId, time), false);
  }

  public void setFlagEnabled(String key, int event, int ntfId, int time, boolean falg) {
    putBoolean(buildFlagKey(key, event, ntfId, time), falg);
  }

  /**
   * Joins the parts as key|event,ntfId,time. For example, isFlagEnabled("ntf", 2, 5, 30) reads the
   * entry "ntf|2,5,30". Each combination is a separate boolean that defaults to false.
   */
  private String buildFlagKey(String key, int event, int ntfId, int time) {
    StringBuffer sb = new StringBuffer(key);
    sb.append("|").append(event).append(",").append(ntfId).append(",").append(time);

    return sb.toString();
  }

  public void setPasswordSet(boolean selected) {
    putBoolean("set_password", selected);
  }

  public boolean isPasswordSet() {
    return getBoolean("set_password", false);
  }
}
