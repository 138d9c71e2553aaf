package com.ralrobex.spaceplus.antivirus.receiver;

/**
 * 注册监听程序卸载广播
 *
 */

public interface PackageRemovedListener {
    /**
     * 当有应用程序卸载时，包名
     *
     * @param packageName
     */
    public void onPackageRemoved(String packageName);
}
