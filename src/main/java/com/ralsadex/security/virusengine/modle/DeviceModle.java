package com.ralsadex.security.virusengine.modle;

/**
 * The device.
 */
public class DeviceModle {
    /**
     * Field names, capitals included, become the JSON keys as written.
     */
    public String Brand;
    public String Model;
    public int AndroidSDK;
    public String IMEI;
    public String AndroidID;
    public String Language;
    public String Country;
    public int Network;
}
