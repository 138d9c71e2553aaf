/*
 * Runs one database update on a worker thread and takes one of four paths. It skips a badly named
 * file, reuses an already extracted file, reuses an archive already on disk, or downloads. Each
 * path ends by saving the version, installing through DbDownloader's helpers, or counting a
 * failure under the url-and-version key.
 */
package com.ralrobex.spaceplus.base.utils.dbupdate;

import android.content.Context;

import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.base.db.clouddatabase.bean.UpdateDbBean$DataBean;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.io.File;

/*
目的：做云控的db升级
功能：做云控的db升级
 */
final class DbUpdateTask implements Runnable {
    final Context context;
    final UpdateDbBean$DataBean bean;
    final String filePath;
    final int mode;


    DbUpdateTask(UpdateDbBean$DataBean bean, Context context, String filePath, int mode){
        this.bean = bean;
        this.context = context;
        this.filePath = filePath;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The failure count is kept per url and version, so a new versionId starts again from
        // zero.
        String key = bean.url+" "+bean.versionId;

        final DbDownloader downloader;
        try {
            // A failure while building the downloader counts as a failed attempt, and nothing else
            // is recorded.
            downloader = new DbDownloader(context, bean.url, new File(filePath), mode);
        }catch (Exception e){
            DbDownloader.retryDownload(key,bean);
            return;
        }catch (Error e){
            DbDownloader.retryDownload(key,bean);
            return;
        }

        //2.如果文件名不符合db命名规则不执行下载，直接return;
        if (downloader.dbFile == null){
            if (BuildInfo.isTestBuild()){
                NLog.i(DbDownloader.TAG,"文件命名有问题，就不需要下载更新 url:"+bean.url);
            }
            // Saving the version with no file installed treats this update as finished.
            AppConfig.getInstance().saveVersion(bean.versionType,bean.versionId);
            return;
        }

        if(downloader.dbFile.exists()) {//文件已经存在
            if (BuildInfo.isTestBuild()){
                NLog.i(DbDownloader.TAG,"DB文件已经存在，就不需要下载更新 url:"+bean.url);
            }
            // An existing extracted file is validated and recorded without touching the archive or
            // the failure counter.
            DbDownloader.replaceDatabase(downloader,bean);
        }else{
            //3.判断之前是否已经下载了，不用重新下载
            if (downloader.archiveFile.exists()){
                if (BuildInfo.isTestBuild()){
                    NLog.i(DbDownloader.TAG,"下载的文件已经存在！！不需要下载了 url:"+bean.url);
                }
                DbDownloader.onDownloadFinished(key, downloader,bean);
            }else{
                if (BuildInfo.isTestBuild()){
                    NLog.i(DbDownloader.TAG,"文件命名正确，准备下载 url:"+bean.url);
                }
                //4.真正下载
                try {
                    // The listener only logs. Success is judged afterwards by whether the archive
                    // file exists.
                    downloader.download(new DownloadProgressListener(this));
                    if (downloader.archiveFile.exists()) {
                        if (BuildInfo.isTestBuild()){
                            NLog.i(DbDownloader.TAG,"下载完成 type: "+ bean.versionType+" url:"+bean.url);
                        }
                        DbDownloader.onDownloadFinished(key,downloader,bean);
                    } else {
                        //5.下载结束但文件不存在，记录下版本号
                        AppConfig.getInstance().saveVersion(bean.versionType,bean.versionId);
                    }
                } catch (Exception e) {
                    // Exceptions thrown from onDownloadFinished inside this block are also counted
                    // as download failures.
                    DbDownloader.retryDownload(key,bean);
                }
            }
        }
    }
}
