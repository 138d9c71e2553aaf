/*
 * Holds one cleaned item's icon path, display name, cleaned size and package name as a
 * serializable value, with a text form for logging.
 */
package com.ralrobex.spaceplus.setting.history.bean;

import java.io.Serializable;

/**
 * 历史信息item
 */
public class CleanHistoryInfoBean implements Serializable {
    // 路径
    public String icon;
    // 功能名称
    public String cleanName;
    // 清理数据大小
    public double cleanSize;
    // 软件清理必须包名
    public String packageName;

    @Override
    public String toString() {
        // The text form labels icon as appIconUrl and cleanName as appName.
        return "CleanHistoryInfoBean{" +
                "appIconUrl='" + icon + '\'' +
                ", appName='" + cleanName + '\'' +
                ", cleanSize=" + cleanSize +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
