/*
 * Serializable entry for one app in an uninstall list; only the package name and sortable size can
 * be read, and nothing in this class assigns any field.
 */
package com.ralrobex.spaceplus.appmgr.uninstall;

import java.io.Serializable;

public class UninstallMultiItem implements Serializable {


    private static final long serialVersionUID = 4136671969397677191L;
    /**
     * The category and type codes below are not referenced by this class's own code.
     */
    public static final int MULTI_APP_BROWSER = 0;
    public static final int MULTI_APP_LAUNCHER = 1;
    public static final int MULTI_APP_INPUT_METHOD = 2;
    public static final int MULTI_APP_UNUSED = 3;

    public static final int TYPE_MULTI = 1;
    public static final int TYPE_UNUSED = 2;

    private boolean mIsCheck = false;

    private String mAppName;
    private String mPackName;
    private String mVersionName;
    private String mInstallStr;
    private int mUnuseDay;
    private long mRemainSize;
    private int mType;
    private long mSortAbleSize;
    private long mInternalSize;
    private long mExternalSize;


    public String getPackName() {
        return mPackName;
    }

    public long getSortAbleSize() {
        return mSortAbleSize;
    }
}
