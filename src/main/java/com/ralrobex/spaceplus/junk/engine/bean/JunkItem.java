package com.ralrobex.spaceplus.junk.engine.bean;

import android.util.SparseArray;

import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;
import com.ralrobex.spaceplus.junk.engine.task.ScanRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * A cache entry of one app: its system cache (no path) or a cache folder on the external storage.
 */
public class JunkItem extends BaseJunkBean {

    private String path;
    private String packageName;
    private String appName;
    private String description;
    private int type;
    private int cleanType;
    private long fileCount;
    private long folderCount;
    private int routeId;
    private ScanRecord scanInfo;
    /**
     * Created on the first setExtra; until then every key yields null.
     */
    private SparseArray<String> extras;

    public JunkItem(JunkRequest.EM_JUNK_DATA_TYPE junkType) {
        super(junkType);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getName() {
        // Falls back to the package name when no app name is set.
        return appName != null ? appName : packageName;
    }

    @Override
    public List<String> getPaths() {
        List<String> ret = new ArrayList<String>();
        // A system cache entry has no path, so the clean gets no path to delete for it.
        if (path != null) {
            ret.add(path);
        }
        return ret;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 1 for a system cache of an installed app, 4 for a cache folder on the external storage.
     */
    public int getType() {
        // Separate from the junk data type inherited from BaseJunkBean.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCleanType() {
        return cleanType;
    }

    public void setCleanType(int cleanType) {
        this.cleanType = cleanType;
    }

    public long getFileCount() {
        return fileCount;
    }

    public void setFileCount(long fileCount) {
        this.fileCount = fileCount;
    }

    public long getFolderCount() {
        return folderCount;
    }

    public void setFolderCount(long folderCount) {
        this.folderCount = folderCount;
    }

    /**
     * Files and folders together: 12 files and 3 folders give 15.
     */
    public long getCount() {
        return fileCount + folderCount;
    }

    /**
     * The route of the rule database that named this folder, 0 when no rule did.
     */
    public int getRouteId() {
        // JunkChild uses a non-zero route to mark an entry named by a rule.
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public ScanRecord getScanInfo() {
        return scanInfo;
    }

    public void setScanInfo(ScanRecord scanInfo) {
        this.scanInfo = scanInfo;
    }

    public String getExtra(int key) {
        return extras == null ? null : extras.get(key);
    }

    public void setExtra(int key, String value) {
        if (extras == null) {
            extras = new SparseArray<String>();
        }
        extras.put(key, value);
    }

    @Override
    public String toString() {
        return "JunkItem{" + junkType + ", " + packageName + ", " + path + ", " + size + "}";
    }
}
