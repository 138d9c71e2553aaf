package com.ralrobex.spaceplus.junk.engine.bean;

import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The cached files of one app taken together, under the app's package name.
 */
public class CacheJunkBean extends BaseJunkBean {

    private final String packageName;
    private final List<String> paths = new ArrayList<String>();

    public CacheJunkBean(String packageName) {
        super(JunkRequest.EM_JUNK_DATA_TYPE.SDCACHE);
        this.packageName = packageName;
    }

    /**
     * Size is a running total: adding the same path twice counts its length twice.
     */
    public void addPath(String path, long length) {
        paths.add(path);
        size += length;
    }

    @Override
    public String getName() {
        return packageName;
    }

    @Override
    public List<String> getPaths() {
        // The live list is returned; changing it changes the paths but not the size.
        return paths;
    }
}
