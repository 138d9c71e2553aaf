package com.ralsadex.security.virusengine.modle;

/**
 * The security SDK.
 */
public class HiSecuritySDKModle {
    /**
     * Gson writes these under the keys as written, e.g. "ProductName".
     */
    public String ProductName;
    public int VersionCode;
    public String VersionName;
    public String VDLibVersion;
}
