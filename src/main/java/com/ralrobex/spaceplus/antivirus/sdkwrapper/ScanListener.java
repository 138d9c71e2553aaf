package com.ralrobex.spaceplus.antivirus.sdkwrapper;

import com.ralsadex.security.virusengine.entry.ScanInfo;

/**
 * Receives per-item progress and errors from the engine callback, in whatever order the engine
 * reports them.
 */
public interface ScanListener {

    /**
     * 扫描进度
     *
     * @param i           当前扫描项
     * @param scanInfo    当前扫描项的基本信息
     */
    public void onItemScanned(int i, ScanInfo scanInfo);

    /**
     * 扫描应用总数
     *
     * @param i ---应用包名总数
     */
    public void onTotalCount(int i);


    /**
     * 扫描引擎进度
     */
    public void onProgress(int i);
    /**
     * 扫描引擎出错了
     */
    public void onError(String appPkgName);
}
