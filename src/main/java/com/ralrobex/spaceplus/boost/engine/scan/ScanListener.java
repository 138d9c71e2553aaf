/*
 * Engine-level scan listener; every call carries the task type, which is 1 for process scans.
 */
package com.ralrobex.spaceplus.boost.engine.scan;

public interface ScanListener {

    void onStart(int type);
    /**
     * 扫描进度更新
     */
    void onUpdate(int type, Object data);

    /**
     * 扫描过程
     */
    void onProgress(int type, Object data);

    /**
     * 扫描项目完成
     */
    void onComplete(int type, Object data);
}
