/*
 * Logs download progress for a DbUpdateTask, tagged with its versionType, in test builds only; it
 * changes no state.
 */
package com.ralrobex.spaceplus.base.utils.dbupdate;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

/*
目的：实现下载监听接口
功能：实现下载监听接口
 */
class DownloadProgressListener implements DownloadListener{
    /**
     * Held only to read the task's bean for the log line.
     */
    final DbUpdateTask task;

    DownloadProgressListener(DbUpdateTask task){
        this.task = task;
    }

    @Override
    public void onProgress(int currentSize) {
        if(BuildInfo.isTestBuild()) {
            NLog.i(DbDownloader.TAG, "type:"+task.bean.versionType+"  already download file Size %d", currentSize);
        }
    }
}
