package com.ralrobex.spaceplus.junk.engine.bean;

import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * A single junk file, known only by its path.
 */
public class FileJunkBean extends BaseJunkBean {

    private String path;

    public FileJunkBean(JunkRequest.EM_JUNK_DATA_TYPE junkType, String path) {
        super(junkType);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String getName() {
        // A path without a slash yields the whole path; one ending in a slash yields an empty
        // name.
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    @Override
    public List<String> getPaths() {
        // A new list on every call; empty when there is no path.
        List<String> ret = new ArrayList<String>();
        if (path != null) {
            ret.add(path);
        }
        return ret;
    }
}
