package com.ralrobex.spaceplus.base.utils.dbupdate;

/*
目的：里面做监听
功能：里面做监听
 */
public interface DownloadListener {

    /** 当下载进度更新时被回调. */
    public void onProgress(int currentSize);
}
