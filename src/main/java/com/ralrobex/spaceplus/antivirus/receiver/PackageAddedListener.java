package com.ralrobex.spaceplus.antivirus.receiver;

/**
 * 注册监听程序安装广播
 *
 */
public interface PackageAddedListener {
    /**
     * 当有应用程序安装时，包名
     *
     * @param packageName
     */
    public void onPackageAdded(String packageName);
}
