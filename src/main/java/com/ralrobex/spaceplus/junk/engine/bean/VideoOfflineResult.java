package com.ralrobex.spaceplus.junk.engine.bean;

import com.ralrobex.spaceplus.junk.engine.junk.JunkRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Offline video files an app downloaded; cleaning them keeps the scanned totals at zero or above.
 */
public class VideoOfflineResult extends BaseJunkBean {

    private final String appName;
    private final List<String> paths = new ArrayList<String>();

    public VideoOfflineResult(String appName) {
        super(JunkRequest.EM_JUNK_DATA_TYPE.VIDEO_OFF);
        this.appName = appName;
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
        return appName;
    }

    @Override
    public List<String> getPaths() {
        return paths;
    }
}
