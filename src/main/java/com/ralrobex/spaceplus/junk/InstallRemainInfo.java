package com.ralrobex.spaceplus.junk;

/**
 * One APK that an install left on the storage, as the install leftover prompt lists it.
 */
public class InstallRemainInfo {
    public String appName;
    public String pkgName;
    public String installerPkgName;
    /**
     * Path of the leftover APK; fileSize is that file's size.
     */
    public String filePath;
    public long fileSize;
    /** The install replaced an earlier version of the package. */
    public boolean isByUser;
}
