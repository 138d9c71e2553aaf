/*
 * Steps of one task's scan, called in the order onStart, onItem, onProcessFound, onFinish.
 */
package com.ralrobex.spaceplus.boost.engine.scan;

public interface ScanCallback {
    /**
     * 开始扫描
     */
    void onStart();

    /**
     * 扫描项
     */
    void onItem(Object info);

    /**
     * 找到进程
     */
    void onProcessFound(Object entry);

    /**
     * 结束扫描
     */
    void onFinish(Object entry);
}
