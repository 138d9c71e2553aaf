package com.ralsadex.security.virusengine.entry;

/**
 * An installed app to scan.
 */
public class AppEntry {
    public boolean silent;
    public int scanType;
    public String packageName;
    public String appName;
    public String versionName;
    /**
     * The key the verdict cache stores and looks up this app's verdict under.
     */
    public String key;
    public String iconId;
    public int versionCode;
    public String apkPath;
}
