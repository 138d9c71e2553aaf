package com.ralrobex.spaceplus.junk.engine.bean;

import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * An APK file found on the external storage. type is 4 when its package is not installed and 2
 * when it is; installState then tells whether the file is older (0), the same (1) or newer (2).
 */
public class APKModel extends BaseJunkBean {

    /**
     * 4 for a package not installed, 2 for an installed one; isUseless reads it.
     */
    public int type;
    private String path;
    private String fileName;
    private String packageName;
    private String label;
    private String versionName;
    private int versionCode;
    private int installedVersionCode;
    private boolean installed;
    /**
     * Compared with the installed version: 0 older, 1 the same, 2 newer.
     */
    private int installState;
    private long lastModified;
    private int mediaType;
    private long mediaDate;
    private long mediaId;

    public APKModel() {
        super(JunkRequest.EM_JUNK_DATA_TYPE.APKFILE);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public List<String> getPaths() {
        List<String> ret = new ArrayList<String>();
        // A model without a path gives an empty list, never a list holding null.
        if (path != null) {
            ret.add(path);
        }
        return ret;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getName() {
        // Falls back to the file name when no label was read.
        return label != null ? label : fileName;
    }

    public String getAppName() {
        return getName();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        // A null is stored as the empty string.
        this.versionName = versionName == null ? "" : versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getInstalledVersionCode() {
        return installedVersionCode;
    }

    public void setInstalledVersionCode(int installedVersionCode) {
        this.installedVersionCode = installedVersionCode;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public int getInstallState() {
        return installState;
    }

    public void setInstallState(int installState) {
        this.installState = installState;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * The file's size, the same value as the inherited size.
     */
    public long getApkSize() {
        return size;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public long getMediaDate() {
        return mediaDate;
    }

    public void setMediaDate(long mediaDate) {
        this.mediaDate = mediaDate;
    }

    public long getMediaId() {
        return mediaId;
    }

    public void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * An APK of an uninstalled package, or one not newer than the installed version, is junk.
     */
    public boolean isUseless() {
        // Only a newer APK of an installed package is kept: type 2 with installState 2; a type 4
        // file is junk whatever its installState.
        return type == 4 || installState != 2;
    }

    @Override
    public String toString() {
        return "APKModel{" + packageName + ", " + path + ", " + size + ", type " + type + "}";
    }
}
