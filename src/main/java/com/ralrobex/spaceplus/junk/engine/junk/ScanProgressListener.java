package com.ralrobex.spaceplus.junk.engine.junk;

/**
 * 扫描进行过程的监听器
 */
public interface ScanProgressListener {

    /**
     * Called once before any progress is reported.
     */
    void onStart();

    /**
     * @param progress 当前进度
     * @param total    总数
     */
    void onProgress(int progress, int total);

}
