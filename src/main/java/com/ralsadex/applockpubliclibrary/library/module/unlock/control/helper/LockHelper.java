package com.ralsadex.applockpubliclibrary.library.module.unlock.control.helper;

import android.content.Intent;

/**
 * Shows the unlock screen for a locked app. The intent carries "pkgname" and "appName"; the two
 * objects are the monitor to report an unlock to and the password manager to check against.
 */
public interface LockHelper {

    /**
     * Both objects are handed on unchanged to the screen that is shown.
     */
    void show(Intent intent, Object monitor, Object passwordManager);

    boolean bShow();

    void remove();

    void cleanCache();
}
