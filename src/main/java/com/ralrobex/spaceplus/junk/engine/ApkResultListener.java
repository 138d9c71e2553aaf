package com.ralrobex.spaceplus.junk.engine;

import com.ralrobex.spaceplus.junk.engine.bean.APKModel;

import java.io.File;

/**
 * Receives each APK file parsed, with its model (null when it could not be parsed).
 */
public interface ApkResultListener {
    /**
     * Also called for files that could not be parsed, with apk null.
     */
    void onApkScanned(File file, APKModel apk);
}
