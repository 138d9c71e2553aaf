/*
 * Plain result holder pairing scanned APK models with residual APK models.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import com.ralrobex.spaceplus.junk.engine.bean.APKModel;

import java.util.List;

public class ApkScanResult {
    public List<APKModel> apkModels;
    public List<APKModel> residualModels;
}
