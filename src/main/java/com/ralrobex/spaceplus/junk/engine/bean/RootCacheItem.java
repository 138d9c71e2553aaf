package com.ralrobex.spaceplus.junk.engine.bean;

import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A cache folder inside an app's private data directory, reachable only with root.
 */
public class RootCacheItem extends BaseJunkBean {

    private String packageName;
    private String appName;
    private final List<String> paths = new ArrayList<String>();

    public RootCacheItem() {
        super(JunkRequest.EM_JUNK_DATA_TYPE.ROOTCACHE);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public String getName() {
        return appName != null ? appName : packageName;
    }

    /**
     * Unlike the cache and video beans, adding a path leaves the size unchanged; it is set apart.
     */
    public void addPath(String path) {
        paths.add(path);
    }

    @Override
    public List<String> getPaths() {
        // The live list is returned; changes to it change what the clean deletes.
        return paths;
    }
}
