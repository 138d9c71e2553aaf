/*
 * Builds the report's app, AV engine, device and SDK models. readEnvironment returns the string
 * map from DeviceInfoReader, which the three map-based builders read by fixed keys; buildSdkModel
 * uses only constants.
 */
package com.ralsadex.security.virusengine.util;

import android.content.Context;

import com.ralsadex.security.virusengine.AppContext;
import com.ralsadex.security.virusengine.modle.ASModle;
import com.ralsadex.security.virusengine.modle.AVEngineModle;
import com.ralsadex.security.virusengine.modle.DeviceModle;
import com.ralsadex.security.virusengine.modle.HiSecuritySDKModle;

import java.util.Map;

public class ModelFactory {

    public static Map readEnvironment(Context context) {
        return DeviceInfoReader.readInfo(context);
    }

    /**
     * The package name comes from the shared AppContext, not from the map. A missing versionCode
     * leaves the field unset, while a present but non-numeric value makes Integer.parseInt throw
     * NumberFormatException to the caller.
     */
    public static ASModle buildAppModel(Map<String, String> envInfo) {
        ASModle model = new ASModle();
        model.PackageName = AppContext.getInstance().getContext().getPackageName();
        if (envInfo.get("versionCode") != null) {
            model.VersionCode = Integer.parseInt(envInfo.get("versionCode"));
        }
        // A fixed library version constant, independent of the environment map.
        model.VDLibVersion = "2016071301";
        model.VersionName = envInfo.get("versionName");
        return model;
    }

    public static AVEngineModle buildAvEngineModel(Map<String, String> result) {
        AVEngineModle model = new AVEngineModle();
        model.Name = result.get("avengineName");
        return model;
    }

    public static DeviceModle buildDeviceModel(Map<String, String> result) {
        DeviceModle deviceModle = new DeviceModle();
        deviceModle.Brand = result.get("brand");
        deviceModle.Model = result.get("model");
        // androidSdk and network follow the same rule as versionCode: an absent key leaves the
        // field unset, and a non-numeric value throws.
        if (result.get("androidSdk") != null) {
            deviceModle.AndroidSDK = Integer.parseInt(result.get("androidSdk"));
        }
        deviceModle.IMEI = result.get("imei");
        deviceModle.AndroidID = result.get("androidId");
        deviceModle.Language = result.get("language");
        deviceModle.Country = result.get("country");
        if (result.get("network") != null) {
            deviceModle.Network = Integer.parseInt(result.get("network"));
        }
        return deviceModle;
    }

    /**
     * Every value is hard-coded, and nothing is read from the device or the map.
     */
    public static HiSecuritySDKModle buildSdkModel() {
        HiSecuritySDKModle sdkModle = new HiSecuritySDKModle();
        sdkModle.ProductName = "Clean";
        sdkModle.VersionCode = 1;
        sdkModle.VersionName = "1.0";
        sdkModle.VDLibVersion = "20161107";
        return sdkModle;
    }
}
