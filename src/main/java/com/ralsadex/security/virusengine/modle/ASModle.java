package com.ralsadex.security.virusengine.modle;

/**
 * The host app.
 */
public class ASModle {
    /**
     * Gson uses field names as JSON keys, so these capitalized names are the keys sent.
     */
    public String PackageName;
    public int VersionCode;
    public String VersionName;
    public String VDLibVersion;
}
