package com.ralrobex.spaceplus.junk.engine.bean;

import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A junk entry on the external storage that is not an app's cache: a leftover folder of a removed
 * app, an advertising folder, a temporary or empty folder, a useless thumbnail or a big file.
 */
public class AppJunkInfo extends BaseJunkBean {

    private String path;
    /**
     * Several folders of one entry; when not empty it replaces path in getPaths.
     */
    private List<String> pathList;
    private String name;
    private String label;
    private String appName;
    private String packageName;
    private int level;
    private int count;
    /**
     * Entries can be selected unless this is switched off.
     */
    private boolean selectable = true;
    private int cacheType;
    private String cachePath;
    private long cleanSize;
    private long totalCount;
    /**
     * Always a list, never replaced; callers add to the list getFileList returns.
     */
    private List<JunkFileInfo> fileList = new ArrayList<JunkFileInfo>();
    private String categoryName;
    private String typeName;
    private int cleanLevel;
    private String detail;
    private String extraInfo;

    public AppJunkInfo(JunkRequest.EM_JUNK_DATA_TYPE junkType) {
        super(junkType);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<String> getPathList() {
        return pathList;
    }

    public void addPath(String p) {
        // The list is made on the first add.
        if (pathList == null) {
            pathList = new ArrayList<String>();
        }
        pathList.add(p);
    }

    @Override
    public List<String> getPaths() {
        List<String> ret = new ArrayList<String>();
        // An empty path list falls back to the single path; with neither set the result is an
        // empty list.
        if (pathList != null && !pathList.isEmpty()) {
            ret.addAll(pathList);
        } else if (path != null) {
            ret.add(path);
        }
        return ret;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAppName() {
        // Falls back to the label when no app name was set.
        return appName != null ? appName : label;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * 2 when the entry is an app cache folder (whitelisted in the cache list), else a leftover.
     */
    public int getCacheType() {
        return cacheType;
    }

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }

    public String getCachePath() {
        // The entry's own path stands in when no cache path was set.
        return cachePath != null ? cachePath : path;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public long getCleanSize() {
        return cleanSize;
    }

    public void setCleanSize(long cleanSize) {
        this.cleanSize = cleanSize;
    }

    public boolean hasSize() {
        // Zero and negative sizes both count as no size.
        return size > 0;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public List<JunkFileInfo> getFileList() {
        return fileList;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getCleanLevel() {
        return cleanLevel;
    }

    public void setCleanLevel(int cleanLevel) {
        this.cleanLevel = cleanLevel;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public String toString() {
        return "AppJunkInfo{" + junkType + ", " + name + ", " + path + ", " + size + "}";
    }
}
