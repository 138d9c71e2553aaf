package com.ralrobex.spaceplus.setting.update.bean;

import android.text.TextUtils;

/**
 * A published version of the app. popup: 0 no dialog, 1 a dialog every popupTimeInterval seconds
 * (at most popupTotalCount times), 2 a dialog on every check; forceUpdate 1 closes the app when the
 * user declines.
 */
public class UpdateBean {
    /**
     * The numeric version; version holds the text form.
     */
    public long innerVersion;
    public String version;
    public String apkSize;
    public String description;
    public String downloadUrl;
    public int popup;
    public int popupTimeInterval;
    public int popupTotalCount;
    public int forceUpdate;

    /**
     * Static so a null bean, meaning no published version, reads as no forced update.
     */
    public static boolean isForceUpdate(UpdateBean bean) {
        return bean != null && bean.forceUpdate == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UpdateBean)) {
            return false;
        }
        UpdateBean other = (UpdateBean) o;
        // Every field counts, so a changed interval, count or text makes a different update.
        return innerVersion == other.innerVersion && popup == other.popup
                && popupTimeInterval == other.popupTimeInterval && popupTotalCount == other.popupTotalCount
                && forceUpdate == other.forceUpdate && TextUtils.equals(version, other.version)
                && TextUtils.equals(apkSize, other.apkSize) && TextUtils.equals(description, other.description)
                && TextUtils.equals(downloadUrl, other.downloadUrl);
    }

    @Override
    public int hashCode() {
        // Uses only innerVersion and downloadUrl, a subset of what equals compares, so equal beans
        // always hash alike. The long is folded the way Long.hashCode folds it.
        return (int) (innerVersion ^ (innerVersion >>> 32)) * 31 + (downloadUrl == null ? 0 : downloadUrl.hashCode());
    }

    @Override
    public String toString() {
        return "UpdateBean{innerVersion=" + innerVersion + ", version=" + version + ", popup=" + popup
                + ", forceUpdate=" + forceUpdate + ", downloadUrl=" + downloadUrl + "}";
    }
}
