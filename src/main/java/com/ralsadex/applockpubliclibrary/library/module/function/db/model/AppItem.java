/*
 * Holds one app's lock data and display data. The four fields persisted by AppLockDao are type,
 * lock time, password and package name; in-memory extras include name, description, activity info,
 * a softly held icon and two ranking numbers. Equality depends only on the package name. Some
 * accessors differ from their fields: getScore and setScore use priority, getState and setState
 * use sort, and getAppInfo returns actInfo.
 */
package com.ralsadex.applockpubliclibrary.library.module.function.db.model;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

public class AppItem {
    private int sort;
    private int priority;
    /**
     * String fields start as empty strings, so equals and toString meet null only if a setter
     * stores one.
     */
    private String path = "";
    private String appName = "";
    private String appDesc = "";
    private int appType = 0;// App类型
    private boolean locked = false;
    private long lockTime = 0;
    private String password = "";
    private String pkgName = "";
    private long lastTime = 0L;
    private boolean suggested = false;
    private ActivityInfo actInfo = null;
    /**
     * The Drawable behind this SoftReference may be cleared under memory pressure, so callers must
     * check get() for null. The field itself starts null.
     */
    private SoftReference<Drawable> icon = null;

    public int getScore() {
        return priority;
    }

    public void setScore(int priority) {
        this.priority = priority;
    }

    @Override
    public boolean equals(Object o) {
        // Items match when their package names are equal. A null argument, another type, or a null
        // pkgName on this item throws inside the try and is answered false.
        try {
            AppItem item;
            item = (AppItem) o;
            if (pkgName.equals(item.pkgName))
                return true;
        } catch (Exception ex) {
            return false;
        }

        return false;
    }

    // return true if is locked.
    public boolean isLocked() {
        // isLocked and getLocked both read this same field.
        return locked;
    }

    @Override
    public String toString() {
        // The output is labelled AppBean and uses isLocked and bSuggest for locked and suggested.
        // The icon prints as the SoftReference object, not the Drawable.
        return "AppBean{" +
                "path='" + path + '\'' +
                ", appName='" + appName + '\'' +
                ", appDesc='" + appDesc + '\'' +
                ", appType=" + appType +
                ", isLocked=" + locked +
                ", lockTime=" + lockTime +
                ", password='" + password + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", lastTime=" + lastTime +
                ", bSuggest=" + suggested +
                ", sort=" + sort +
                ", priority=" + priority +
                ", actInfo=" + actInfo +
                ", icon=" + icon +
                '}';
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String name) {
        this.appName = name;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean getLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public long getLockTime() {
        return lockTime;
    }

    public void setLockTime(long lockTime) {
        this.lockTime = lockTime;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPackageName() {
        return pkgName;
    }

    public void setPackageName(String pkgName) {
        this.pkgName = pkgName;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public boolean isSuggested() {
        return suggested;
    }

    public void setSuggested(boolean suggested) {
        this.suggested = suggested;
    }

    public int getState() {
        return sort;
    }

    public void setState(int sort) {
        this.sort = sort;
    }

    public ActivityInfo getAppInfo() {
        return actInfo;
    }

    public void setActivityInfo(ActivityInfo actInfo) {
        this.actInfo = actInfo;
    }

    public SoftReference<Drawable> getIcon() {
        return icon;
    }

    public void setIcon(SoftReference<Drawable> icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return appDesc;
    }

    public void setDescription(String appDesc) {
        this.appDesc = appDesc;
    }

    /**
     * 拷贝AppBean的成员，浅拷贝
     *
     * @param appBean {@link AppItem}
     */
    public void copyFrom(AppItem appBean) {
        // All fourteen fields are copied through getters, so both items end up sharing the same
        // ActivityInfo and SoftReference objects. A null argument throws NullPointerException.
        this.path = appBean.getPath();
        this.actInfo = appBean.getAppInfo();
        this.password = appBean.getPassword();
        this.pkgName = appBean.getPackageName();
        this.priority = appBean.getScore();
        this.appName = appBean.getAppName();
        this.appType = appBean.getAppType();
        this.sort = appBean.getState();
        this.icon = appBean.getIcon();
        this.locked = appBean.getLocked();
        this.suggested = appBean.isSuggested();
        this.lastTime = appBean.getLastTime();
        this.lockTime = appBean.getLockTime();
        this.appDesc = appBean.getDescription();
    }
}
