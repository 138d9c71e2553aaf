/*
 * Keeps a lazily created, process-wide UpdateSettings object along with an update tag built from
 * the application's package name.
 */
package com.ralrobex.spaceplus.setting.update.settings;

import com.ralrobex.spaceplus.app.SpaceApplication;

public class UpdateSettings {
    private static UpdateSettings instance;

    public static final String[] SUFFIXES = {"-journal", "-wal", "-shm"};

    /**
     * Evaluated when the class loads, so SpaceApplication must already provide a context before
     * this class is first touched.
     */
    private static final String UPDATE_TAG = SpaceApplication.getContext().getPackageName()
            + ".update.UpdateManager";

    private String value;

    private boolean flag = false;
    private int count = 0;
    private static String pendingValue = null;

    /**
     * The method is synchronized so that two threads calling it first at once cannot create two
     * instances.
     */
    public static synchronized UpdateSettings getInstance() {
        if (instance == null) instance = new UpdateSettings();
        return instance;
    }

    public String getValue() {
        return value;
    }

}
