/*
 * Installs a database file delivered as a 7z archive. The constructor works out the expected .db
 * or .filter file from the archive name, and DbUpdateTask decides whether a download is needed.
 * The static helpers then check the archive, validate the extracted file, and record the outcome
 * in AppConfig and DbUpdatePrefs. A saved version marks an update as finished, while each failure
 * raises a counter kept per key.
 */
package com.ralrobex.spaceplus.base.utils.dbupdate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.base.db.clouddatabase.bean.UpdateDbBean$DataBean;
import com.hu.andun7z.AndUn7z;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.io.File;

public class DbDownloader extends DownloadTaskBase {
    static final String TAG = DbDownloader.class.getSimpleName();

    // 解压后的数据库文件，文件名不符合命名规则时为null
    File dbFile;

    /**
     * A name without the .7z suffix, or whose inner name doesn't end in .db or .filter, leaves
     * dbFile null. For example, "rules.db.7z" gives iDir/rules.db, and "rules.zip" gives null.
     */
    public DbDownloader(Context context, String path, File iDir, int flag) throws Exception{
        super(context,path,iDir,flag);
        if (fileName == null)
            return;
        if(fileName.toLowerCase().endsWith(".7z")){
            String dbName = fileName.substring(0,fileName.length()-".7z".length());
            if(dbName.toLowerCase().endsWith(".db") || dbName.toLowerCase().endsWith(".filter")) {
                dbFile = new File(iDir, dbName );
            }
        }
    }

    public static void startDownload(Context iCtx , String path, int flag, UpdateDbBean$DataBean bean){
        new Thread(new DbUpdateTask(bean,iCtx,path,flag),TAG).start();
    }

    /**
     * The archive is kept while a retry is still allowed, so the next run finds it and comes
     * straight back here without downloading again.
     */
    static void onDownloadFinished(String key,DbDownloader downloader,UpdateDbBean$DataBean bean){
        if(!downloader.isArchiveCorrupt()){//检查zip包
            replaceDatabase(downloader,bean);
            downloader.archiveFile.delete();
        }else{
            if(!retryDownload(key,bean)){
                downloader.archiveFile.delete();
            }
        }
    }

    /**
     * Expects dbFile to be non-null. The version is saved whether or not the file was valid.
     */
    static void replaceDatabase(DbDownloader downloader,UpdateDbBean$DataBean bean){
        if (downloader.isDbValid()){//检查数据库
            if (BuildInfo.isTestBuild()){
                NLog.i(TAG,"检查和替换数据库成功 type: "+ bean.versionType+"url: "+bean.url);
            }
            // Only a valid file becomes the recorded name for this versionType.
            AppConfig.getInstance().saveDbFileName(bean.versionType, downloader.dbFile.getName());
        }else{
            if (BuildInfo.isTestBuild()){
                NLog.i(TAG,"数据库命名有问题或者数据库打开失败！ type: "+ bean.versionType+"url: "+bean.url);
            }
            downloader.dbFile.delete();
        }
        //其实只是记录了版本号，当版本号变化的时候才会重新下载
        AppConfig.getInstance().saveVersion(bean.versionType,bean.versionId);
    }

    static boolean retryDownload(String key,UpdateDbBean$DataBean bean){
        boolean downloadAgain = false;
        int count = DbUpdatePrefs.getInstance().getInt(key,0);//先去看看之前失败多少次了
        ++count;//下载失败则加1
        // Failures 1 to 10 are stored and allowed another try. The 11th failure saves the version
        // instead and leaves the stored count at 10.
        if(count > 10){
            AppConfig.getInstance().saveVersion(bean.versionType,bean.versionId);
        }else{
            DbUpdatePrefs.getInstance().putInt(key,count);//记录下再错误多少次
            downloadAgain = true;
            if (BuildInfo.isTestBuild()){
                NLog.i(TAG,"下载数据库不成功，现在重连次数为 "+count+" url:"+bean.url);
            }
        }
        return downloadAgain;
    }



    //    解压zip包是否完好
    private boolean isArchiveCorrupt(){
        // 7z the file
        boolean un7zed = false;
        try {
            // Any Exception or Error from AndUn7z.a is swallowed and reported as a corrupt
            // archive.
            un7zed = AndUn7z.a(archiveFile.getAbsolutePath(), archiveFile.getParent());
        }catch (Exception e){}
        catch (Error e){}
        return !un7zed;
    }

        //    检查解压出来的数据库是否完好
    private boolean isDbValid(){
        if(dbFile.exists()) {
            //文件后缀如果是.filter则不用讨论
            if(dbFile.getName().toLowerCase().endsWith(".filter")){
                return true;
            }

            // The size is taken before opening. If opening changes the file's length, the file is
            // rejected below.
            long wholeLen = dbFile.length();

            SQLiteDatabase db = null;
            try {
                // Any Throwable while opening makes the file invalid, and replaceDatabase then
                // deletes it.
                db = new UpdateDbHelper(context, dbFile.getName()).getReadableDatabase();
            }catch (Throwable e){
                return false;
            }

            if(db != null){
                db.close();
            }
            if(wholeLen == dbFile.length()){
                return true;
            }
        }
        return false;
    }
}
