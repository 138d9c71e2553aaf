package com.ralsadex.applockpubliclibrary.library.module.unlock.control.library;

import android.content.Intent;

/**
 * Shows one unlock window at a time. WindowLockHelper calls these methods by reflection, so their
 * names and parameters must stay as they are.
 */
public interface IXWindowManager {

    /**
     * cls is the window class, which is built through its (Context, Object, Object) constructor.
     */
    void show(Intent intent, Class<?> cls, Object monitor, Object passwordManager);

    boolean bShow();

    void remove();

    void cleanCache();
}
