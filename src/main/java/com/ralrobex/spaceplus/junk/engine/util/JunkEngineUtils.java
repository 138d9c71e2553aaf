package com.ralrobex.spaceplus.junk.engine.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * What the junk engine knows of the device's storage layout.
 */
public class JunkEngineUtils {

    /**
     * The external storage lies on the data partition (it is emulated there), so its space is the
     * data partition's and must not be counted twice.
     */
    public static final boolean sdcardDataSame = isSdcardOnData();

    /**
     * Emulated storage is taken as lying on data without measuring. Otherwise equal total and free
     * bytes on both mounts are taken as one partition. Any failure, such as missing external
     * storage, counts as separate.
     */
    private static boolean isSdcardOnData() {
        try {
            if (Environment.isExternalStorageEmulated()) {
                return true;
            }
            StatFs data = new StatFs(Environment.getDataDirectory().getPath());
            StatFs sd = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return data.getTotalBytes() == sd.getTotalBytes() && data.getAvailableBytes() == sd.getAvailableBytes();
        } catch (Exception e) {
            return false;
        }
    }
}
