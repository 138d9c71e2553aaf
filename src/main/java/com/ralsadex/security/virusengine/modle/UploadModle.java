package com.ralsadex.security.virusengine.modle;

import java.util.ArrayList;

/**
 * A scan report as it is uploaded.
 */
public class UploadModle {
    /**
     * The Gson keys equal these names, e.g. "APKs" and "AS".
     */
    public ArrayList<ApkModle> APKs;
    public ASModle AS;
    public AVEngineModle AVEngine;
    public DeviceModle Device;
    public String ReportDateTime;
    public HiSecuritySDKModle HiSecuritySDK;
}
