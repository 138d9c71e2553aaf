/*
 * Gathers the feedback form, image attachments and optional device logs, then submits them off the
 * UI thread. The constructor fixes every path: under the external cache when external storage is
 * mounted, otherwise under internal storage. In the background, the task deletes the previous
 * run's leftovers and recreates the four attachment folders. It then writes the pictures and, if
 * the activity's includeContact flag is set, copies the crash, ANR and deletion logs. If anything
 * was written it zips the folder, then passes the form fields and the zip file to the activity's
 * sessionStore. The exception it returns, null on success, decides what the UI shows.
 */
package com.ralrobex.spaceplus.setting.feedback;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.base.exception.TaskException;
import com.ralrobex.spaceplus.base.exception.TaskException.TaskError;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsEvent;
import com.ralrobex.spaceplus.base.utils.analytics.AnalyticsManager;
import com.ralrobex.spaceplus.base.utils.root.RootChecker;
import com.ralrobex.spaceplus.junk.engine.bean.StorageVolumes;
import com.ralrobex.spaceplus.junk.engine.JunkLogger;
import com.ralrobex.spaceplus.setting.feedback.bean.FeedbackItemBean;
import com.ralrobex.spaceplus.util.DeviceUtils;
import com.ralrobex.spaceplus.util.FileUtils;
import com.ralrobex.spaceplus.util.ImageUtils;
import com.ralrobex.spaceplus.util.FilePathUtil;
import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FeedbackSubmitTask extends AsyncTask<Void, Void, TaskException> {

    private File cacheDir;
    private File feedbackDir;
    private File feedbackZip;
    private File pictureDir;
    /**
     * Folder the app's crash logs are read from, which differs from crashCopyDir, the copy
     * destination inside the upload folder.
     */
    private File crashDir;
    private File crashCopyDir;
    private File anrDir;
    private File fileDelDir;
    /**
     * Lives under JunkLogger.logDirectory rather than the cache, so clearOldFiles never deletes
     * it.
     */
    private File deletedFilesLog;

    final FeedbackActivity activity;

    public FeedbackSubmitTask(final FeedbackActivity activity) {
        this.activity = activity;
        // External and internal storage are chosen together, so cache and crash folders always
        // come from the same storage.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = activity.context.getExternalCacheDir();
            crashDir = new File(activity.context.getExternalFilesDir(null), "crash");
        } else {
            cacheDir = activity.context.getCacheDir();
            crashDir = new File(activity.context.getFilesDir(), "crash");
        }
        feedbackDir = new File(cacheDir, "feedback/");
        feedbackZip = new File(cacheDir, "feedback.zip");
        pictureDir = new File(feedbackDir, "picture");
        crashCopyDir = new File(feedbackDir, "crash");
        anrDir = new File(feedbackDir, "anr");
        fileDelDir = new File(feedbackDir, "fileDel");
        deletedFilesLog = new File(JunkLogger.logDirectory, "fileDel.txt");
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground; showResult hides the frame again on both
        // outcomes.
        activity.imageFrame.setVisibility(View.VISIBLE);
    }

    @Override
    protected TaskException doInBackground(Void... params) {
        return sendFeedback(params);
    }

    @Override
    protected void onPostExecute(TaskException result) {
        showResult(result);
    }

    protected TaskException sendFeedback(Void... params) {
        TaskException backException = null;
        String selectTypeId = activity.selectedIdsString();
        String detailText = activity.contentText;
        String contactText = activity.contactEmail;
        String systemVersion = DeviceUtils.getOsVersion();
        String deviceModel = DeviceUtils.getModel();
        // Clearing must come before the writes, otherwise files from an earlier attempt would be
        // counted, zipped and uploaded again.
        clearOldFiles();
        ensureDirs();
        savePictures();
        // Without this flag no logs are copied, so the upload can hold only pictures.
        if (activity.includeContact) {
            collectLogs();
        }
        try {
            String packageName = activity.context.getPackageName();
            PackageInfo packageInfo = activity.context.getPackageManager().getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            // With no attachments nothing is zipped. Because clearOldFiles deleted feedbackZip, no
            // archive from an earlier run is left at that path when it is passed on.
            if (countFeedbackFiles() > 0) {
                FileUtils.zipFolder(feedbackDir);
            }
            activity.sessionStore.submitFeedback(selectTypeId, detailText, "Email", contactText, versionName, systemVersion, deviceModel, feedbackZip);
        } catch (final Exception e) {
            if (e instanceof TaskException) {
                backException = (TaskException) e;
            } else {
                backException = new TaskException(TaskError.resultIllegal.toString());
            }
        }
        // 上传成功与否
        if (backException == null) {
            // Success and failure send different analytics events, keyed only on whether
            // backException is still null.
            AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("6,1,3"));
        } else {
            AnalyticsManager.getInstance().sendEvent(new AnalyticsEvent("6,1,4"));
        }
        return backException;
    }

    protected void showResult(TaskException exception) {
        activity.imageFrame.setVisibility(View.GONE);
        // On failure the form keeps its content, so the user can retry after the toast.
        if (exception != null) {
            activity.showToastRes(R.string.jb);
        } else {
            // 提交成功后重置表单
            resetForm();
            // RESULT_OK tells the caller the feedback went through before the activity closes.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * 获得意见反馈附带的文件数量
     */
    private int countFeedbackFiles() {
        // A missing folder lists as null and counts as zero. For example, two pictures and one
        // crash copy give 3, which triggers the zip.
        int count = 0;
        String[] pictureList = pictureDir.list();
        if (pictureList != null) {
            count += pictureList.length;
        }
        String[] crashList = crashCopyDir.list();
        if (crashList != null) {
            count += crashList.length;
        }
        String[] anrList = anrDir.list();
        if (anrList != null) {
            count += anrList.length;
        }
        String[] delList = fileDelDir.list();
        if (delList != null) {
            count += delList.length;
        }
        return count;
    }

    /**
     * 清理旧的文件
     */
    private void clearOldFiles() {
        // Only plain files at the top level are removed; the subfolders stay and are emptied one
        // by one below.
        File[] fileList = feedbackDir.listFiles();
        if (fileList != null) {
            for (File file : fileList) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
        File[] pictureList = pictureDir.listFiles();
        if (pictureList != null) {
            for (File file : pictureList) {
                file.delete();
            }
        }
        File[] crashList = crashCopyDir.listFiles();
        if (crashList != null) {
            for (File file : crashList) {
                file.delete();
            }
        }
        File[] anrList = anrDir.listFiles();
        if (anrList != null) {
            for (File file : anrList) {
                file.delete();
            }
        }
        File[] delList = fileDelDir.listFiles();
        if (delList != null) {
            for (File file : delList) {
                file.delete();
            }
        }
        // Deleted separately because it sits beside feedbackDir in cacheDir, not inside it.
        feedbackZip.delete();
    }

    /**
     * 确保所需的目录都存在
     */
    private void ensureDirs() {
        // mkdirs also creates feedbackDir itself, since it is the parent of all four folders.
        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        if (!crashCopyDir.exists()) {
            crashCopyDir.mkdirs();
        }
        if (!anrDir.exists()) {
            anrDir.mkdirs();
        }
        if (!fileDelDir.exists()) {
            fileDelDir.mkdirs();
        }
    }

    /**
     * 保存图片文件
     */
    private void savePictures() {
        for (int i = 0; i < activity.imageUris.size(); i++) {
            // Files are named by position in imageUris (picture0.jpg, picture1.jpg and so on), so
            // names are unique within one run.
            File picture = new File(pictureDir, "picture" + i + ".jpg");
            Bitmap bitmap = ImageUtils.decodeScaledBitmap(activity.imageUris.get(i), 400, 800);
            ImageUtils.saveBitmap(picture, bitmap, 50);
        }
    }

    /**
     * 保存手机日志文件
     */
    private void collectLogs() {
        copyCrashLogs();
        copyAnrTraces();
        writeDeletedFilesLog();
    }

    /**
     * 拷贝 crash 目录下的最新的文件至相应的目录
     */
    private void copyCrashLogs() {
        OutputStream os = null;
        InputStream is = null;
        try {
            // 获取最新的 3 份 crash 日志
            File[] crashLogs = crashDir.listFiles();
            List<File> latestCrashLogs = new ArrayList<File>();
            if (crashLogs != null) {
                for (File crashFile : crashLogs) {
                    String fileName = crashFile.getName();
                    // 过滤垃圾文件
                    if (fileName.startsWith("crash-") && fileName.endsWith(".txt")) {
                        latestCrashLogs.add(crashFile);
                    }
                }
            }
            // File ordering is by pathname, so after reversing, the names that sort last come
            // first. For example, crash-1.txt to crash-5.txt give crash-5, crash-4, crash-3. With
            // three or fewer, the listing order is kept and all are copied.
            if (latestCrashLogs.size() > 3) {
                Collections.sort(latestCrashLogs);
                Collections.reverse(latestCrashLogs);
            }
            // At most three files are copied, each under its own name in crashCopyDir.
            for (int i = 0; i < latestCrashLogs.size() && i < 3; i++) {
                File crashFile = latestCrashLogs.get(i);
                File copyFile = new File(crashCopyDir, crashFile.getName());
                is = new FileInputStream(crashFile);
                os = new FileOutputStream(copyFile);
                FilePathUtil.copy(is, os);
            }
        } catch (Exception e) {
            // Any failure is only logged, and the remaining copies in the loop are skipped.
            NLog.e(FeedbackActivity.TAG12, "-->::eee" + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public void copyAnrTraces() {
        // 以下为收集anr日志
        try {
            // Fixed system path; the exists, canRead and isFile checks make this step do nothing
            // when the file cannot be used.
            final File tracesFile = new File("/data/anr/traces.txt");
            if (tracesFile.exists() && tracesFile.canRead() && tracesFile.isFile()) {
                // 文件过大时只清空，不拷贝
                if (tracesFile.length() > 5 * 1024 * 1024) {
                    // The limit is 5 * 1024 * 1024 = 5,242,880 bytes. Only a writable file is
                    // emptied, by deleting and recreating it, and chmod 666 then gives every user
                    // read and write access.
                    if (tracesFile.canWrite()) {
                        tracesFile.delete();
                        tracesFile.createNewFile();
                        Runtime.getRuntime().exec("chmod 666 " + tracesFile.getAbsolutePath());
                    }
                } else {
                    // A smaller traces file is copied whole as anr.txt.
                    File recordFile = new File(anrDir, "anr.txt");
                    FileOutputStream x11AnrOutputStream = new FileOutputStream(recordFile);
                    FileInputStream x11AnrInputStream = new FileInputStream(tracesFile);
                    FilePathUtil.copy(x11AnrInputStream, x11AnrOutputStream);
                    x11AnrInputStream.close();
                    x11AnrOutputStream.close();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 记录文件删除记录
     */
    private void writeDeletedFilesLog() {
        FileOutputStream os = null;
        InputStream is = null;
        try {
            // With no deletion log there is nothing to write, so fileDelDir stays empty and adds
            // nothing to countFeedbackFiles.
            if (deletedFilesLog.exists() == false) return;

            File delRecord = new File(fileDelDir, "fileDel.txt");
            os = new FileOutputStream(delRecord);
            is = new FileInputStream(deletedFilesLog);
            // The output is written in order: device summary, a section header, the raw deletion
            // log, then the installed-app list, all as UTF-8.
            os.write(buildDeviceInfo().getBytes("utf-8"));
            os.write("\n\n-------------------------删除记录-------------------------\n".getBytes("utf-8"));
            FilePathUtil.copy(is, os);
            os.write(buildAppList().getBytes("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 组装机器信息
     */
    private String buildDeviceInfo() {

        StringBuilder sb = new StringBuilder();
        sb.append("-------------------------手机状态信息-------------------------").append("\n");
        sb.append("机型：").append(DeviceUtils.getModel()).append("\n");
        sb.append("系统版本：").append(DeviceUtils.getOsVersion()).append("\n");
        // Each entry is written as one label-value line ending in a newline, for pasting above the
        // deletion log.
        sb.append("是否root：").append(String.valueOf(RootChecker.getInstance().isRooted())).append("\n");
        List<String> sdCard = new StorageVolumes().getExternalSdCards();
        // Prints true only for a non-null, non-empty list of external SD cards.
        sb.append("是否有外置SD卡：").append(sdCard != null && !sdCard.isEmpty() ? "true" : "false").append("\n");
        sb.append("Space版本：").append(BuildInfo.getVersionName()).append("\n"); // 客户端版本
        sb.append("数据库版本：").append(AppConfig.getInstance().getDbVersion()).append("\n"); // 数据库版本
        return sb.toString();
    }

    /**
     * 应用信息列表
     */
    private String buildAppList() {
        StringBuilder sb = new StringBuilder();
        List<PackageInfo> sysList = new ArrayList<PackageInfo>();
        List<PackageInfo> thirdList = new ArrayList<PackageInfo>();
        // A null package list yields an empty string, so nothing is appended after the deletion
        // log.
        List<PackageInfo> packageList = InstalledAppScanner.getInstance().getInstalledPackages();
        if (packageList != null) {
            for (PackageInfo packageInfo : packageList) {
                boolean isSysApp = InstalledAppScanner.isSystemApp(packageInfo.applicationInfo);
                // Packages are split by InstalledAppScanner.isSystemApp so the system and
                // third-party sections are each printed together.
                if (isSysApp) {
                    sysList.add(packageInfo);
                } else {
                    thirdList.add(packageInfo);
                }
            }

            // A section header appears only when that group has entries. Each entry is one
            // "packageName : label" line.
            if (!sysList.isEmpty()) {
                sb.append("\n").append("-------------------------系统应用-------------------------");
                for (PackageInfo packageInfo : sysList) {
                    sb.append("\n").append(packageInfo.packageName).append(" : ").append(packageInfo.applicationInfo.loadLabel(activity.getPackageManager()));
                }
                sb.append("\n");
            }

            if (!thirdList.isEmpty()) {
                sb.append("\n").append("-------------------------第三方应用-------------------------");
                for (PackageInfo packageInfo : thirdList) {
                    sb.append("\n").append(packageInfo.packageName).append(" : ").append(packageInfo.applicationInfo.loadLabel(activity.getPackageManager()));
                }
            }
        }
        return sb.toString();
    }

    /**
     * 提交成功后重置表单
     */
    private void resetForm() {
        // Clears every category selection so a reopened form starts unchecked.
        for (FeedbackItemBean feedbackItem : activity.feedbackItems) {
            feedbackItem.isSelected = false;
        }
        activity.setTextSafely(activity.contentEdit, "");
        boolean contactInclude = activity.contactCheck.isChecked();
        // Stores the checkbox state as "true" or "false" together with the current email.
        activity.draftStore.resetContactInfo(String.valueOf(contactInclude), activity.contactEmail);

        // 清理图片
        if (activity.imageUris.size() < activity.imageContainer.getChildCount()) {
            // Removes the view at index 0 once per image, so it must run before imageUris.clear().
            // For example, 2 images and 3 children leave 1 child.
            for (int i = 0; i < activity.imageUris.size(); i++) {
                if (activity.imageContainer.getChildAt(0) != null) {
                    activity.imageContainer.removeViewAt(0);
                }
            }
        }
        activity.imageUris.clear();
        activity.addImageButton.setVisibility(View.VISIBLE);
        activity.imageHint.setVisibility(View.VISIBLE);
    }
}
