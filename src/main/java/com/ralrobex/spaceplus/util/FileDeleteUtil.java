/*
 * Mostly deletes files and directory trees, alongside helpers for cached strings, storage
 * statistics, percentages, app enabled state and string trimming. Directory walks list entries
 * with DirectoryScanner down to 128 levels and remove each file through deleteSingleFile, which
 * falls back to MediaFileDeleter on API 19 and later and, when asked, to root deletion. An
 * optional DotAnimator is consulted through bit flags for per-file vetoes and progress callbacks.
 * A positive day count keeps recently modified files inside recently modified directories. The
 * static currentFile tracks the directory being walked and is reset to null when a walk ends.
 */
package com.ralrobex.spaceplus.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.appmgr.tips.ReflectUtil;
import com.ralrobex.spaceplus.appmgr.uninstall.MediaFileDeleter;
import com.ralrobex.spaceplus.base.db.CacheDbHelper;
import com.ralrobex.spaceplus.base.db.FallbackValue;
import com.ralrobex.spaceplus.base.db.QueryStatus;
import com.ralrobex.spaceplus.base.utils.root.RootChecker;
import com.ralrobex.spaceplus.junk.engine.DotAnimator;
import com.ralrobex.spaceplus.junk.engine.bean.StorageVolumes;
import com.ralrobex.spaceplus.junk.engine.util.DirectoryListing;
import com.ralrobex.spaceplus.junk.engine.util.DirectoryScanner;
import com.ralrobex.spaceplus.junk.engine.util.StringList;
import com.ralrobex.spaceplus.main.bean.StorageInfo;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.io.File;
import java.util.ArrayList;

public class FileDeleteUtil {

    private static Context appContext = null;
    private static volatile File currentFile = null;


    /**
     * Returns the cached value when the query finds one; when it finds none and the status is
     * invalid, FallbackValue's value replaces resVal; otherwise the caller's resVal comes back
     * unchanged.
     */
    public static String resolveCachedString(String table, String key, String defVal, int type, String resVal) {
        QueryStatus status = new QueryStatus();
        String cached = CacheDbHelper.getInstance().queryString(table, key, type, null, status);
        if (cached != null) {
            resVal = cached;
        } else if (!status.isValid()) {
            resVal = new FallbackValue(null).getValue();
        }
        return resVal;
    }

    /**
     * Passes no status object, so a failed query can't be told apart from a missing entry here.
     */
    public static String queryCache(String key, String defVal, int type, String appkey) {
        return CacheDbHelper.getInstance().queryString(key, defVal, type, appkey, null);
    }

    public static boolean isAvailable() {
        return true;
    }

    /**
     * Combines disk stats over every storage path StorageVolumes reports; returns null if the path
     * list is null.
     */
    public static StorageInfo getDefaultJunkItems() {
        StorageInfo ret = null;
        StorageVolumes targets = new StorageVolumes();
        ArrayList<String> stores = targets.getAllStoragePaths();
        if (stores != null) {
            ret = DiskStatsUtils.getCombinedStats(stores);
        }
        return ret;
    }

    /**
     * Same as getDefaultJunkItems but limited to external storage paths.
     */
    public static StorageInfo getOtherJunkItems() {
        StorageInfo ret = null;
        StorageVolumes targets = new StorageVolumes();
        ArrayList<String> exStorage = targets.getExternalStoragePaths();
        if (exStorage != null) {
            ret = DiskStatsUtils.getCombinedStats(exStorage);
        }
        return ret;
    }

    /**
     * Negative n or non-positive all throws in test builds and logs and returns 0 otherwise.
     */
    public static int computePercent(long n, long all) {
        if (n < 0 || all <= 0) {
            if (BuildInfo.isTestBuild()) {
                throw new IllegalArgumentException("n:" + n + " all:" + all);
            } else {
                Log.w("CP", "n:" + n + " all:" + all);
            }
            return 0;
        }

        if (0 == n) {
            return 0;
        }
        // Rounds to the nearest whole percent: n=1, all=3 gives 33.3 and so 33, n=2, all=3 gives
        // 66.7 and so 67; n above all yields more than 100, e.g. 3 of 2 gives 150.
        return (int) Math.round(((double) (100 * n)) / all);
    }

    /**
     * Returns 1 when applicationInfo.enabled is true, 0 when it is false and enabledSetting equals
     * COMPONENT_ENABLED_STATE_DISABLED_USER, and -1 otherwise, including an unknown package or a
     * field ReflectUtil could not read.
     */
    public static int getAppEnabledState(Context ctx, String pkgName) {
        int enState = -1;

        PackageInfo pi = PackageUtils.getPackageInfo(ctx, pkgName);
        if (pi == null) {
            return enState;
        }

        Boolean enabled = (Boolean) ReflectUtil.getFieldValue(pi.applicationInfo, "enabled");
        Integer enabledSetting = (Integer) ReflectUtil.getFieldValue(pi.applicationInfo, "enabledSetting");
        if (enabled == null) {
            return enState;
        } else {
            if (enabled) {
                enState = 1;
            } else {
                if (enabledSetting == null) {
                    return enState;
                }

                int setCode = enabledSetting;
                enState = setCode == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                        ? 0 : -1;
            }

            return enState;
        }
    }

    /**
     * Drops leading characters up to the first one TextUtils.isGraphic accepts and keeps
     * everything after it, trailing whitespace included: "  ab c " becomes "ab c ". Null, empty or
     * all non-graphic input returns "".
     */
    public static String trimToGraphic(String src) {
        String retVal = "";
        if (TextUtils.isEmpty(src)) {
            return retVal;
        }
        boolean firstGraphShowed = false;
        char[] chars = src.toCharArray();
        StringBuilder reRet = new StringBuilder();
        for (char ch : chars) {
            if (!firstGraphShowed && TextUtils.isGraphic(ch)) {
                firstGraphShowed = true;
                reRet.append(ch);
            } else if (firstGraphShowed) {
                reRet.append(ch);
            }
        }
        retVal = reRet.toString();
        return retVal;
    }

    /**
     * A day count of 0 turns off the modification-age filter.
     */
    public static void deleteFile(File path, DotAnimator o) {
        deleteFileWithFlags(path, o, 0);
    }

    /**
     * Forwards with isDeepFolder true, mediaProtected false and protectOutsideFiles true, so files
     * are deleted, the top directory is removed and root fallback is allowed.
     */
    public static void deleteFileWithFlags(File path, DotAnimator o, int flags) {
        final boolean handlePolicy = ((o != null && (o.getFlags() & (int) (1 << 6)) != 0) || path != null);
        deleteFileInternal(path, o, true, false, true, flags);
    }

    //遍历文件或者文件夹并删除
    private static void deleteFileInternal(File path, DotAnimator o, final boolean isDeepFolder,
                                           final boolean mediaProtected, final boolean protectOutsideFiles, int flags) {

        if (null == path) {
            return;
        }

        // Without a DotAnimator the path is first removed directly, which succeeds for a file or
        // an empty directory, and is walked only if that fails; with one, the direct attempt is
        // short-circuited so every entry goes through its callbacks.
        if ((!protectOutsideFiles && mediaProtected && isDeepFolder)
                || o != null || !deleteSingleFile(path, null, true, 0)) {
            if (path.isFile()) {
                if (protectOutsideFiles) {
                    deleteSingleFile(path, o, true, 0);
                }
            } else {
                try {
                    // Walks with parentIsDir false so the top directory isn't removed inside the
                    // walk but below; an Error such as a stack overflow ends the walk quietly, and
                    // currentFile is cleared either way.
                    deleteDirEntries(path, false, o, protectOutsideFiles, 128, flags);
                } catch (Error err) {
                } finally {
                    currentFile = null;
                }

                // With the arguments deleteFileWithFlags passes, mediaProtected is false, so this
                // removal always runs.
                if (!mediaProtected || !isDeepFolder) {
                    path.delete();

                    // On API 19 and later a directory that File.delete left behind is retried
                    // through MediaFileDeleter with the application's content resolver.
                    if (Build.VERSION.SDK_INT >= 19 && path.exists()) {
                        try {
                            MediaFileDeleter deleter = new MediaFileDeleter(getAppContext().getContentResolver(), path);
                            deleter.deleteFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // onFolderDeleted is reported whether or not the directory was actually removed.
                if (o != null) {
                    o.onFolderDeleted(path.getPath());
                }
            }
        }
    }

    /**
     * Falls back to the application instance on first call and caches it in the static field.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            appContext = SpaceApplication.getInstance();
        }
        return appContext;
    }


    private static void deleteDirEntries(File path, boolean parentIsDir, DotAnimator tool,
                                         final boolean protectOutSideFiles, int maxdepth, int flags) {

        // The post-decrement gives children one less than this level: starting at 128, the top
        // gets 128 and level 127 gets 1, so 128 levels are processed and deeper ones are left in
        // place, which then keeps their parents from being removed.
        boolean goDown = maxdepth-- > 0;

        if (!goDown) {
            return;
        }

        currentFile = path;

        if (tool != null) {
            // Bit 0 of the animator flags asks for an onEnterFolder callback per directory.
            if ((tool.getFlags() & (int) (1 << 0)) == (int) (1 << 0)) {
                tool.onEnterFolder(path.getPath());
            }
        }

        DirectoryListing longIndexer = DirectoryScanner.open(path.getPath());
        if (longIndexer != null) {
            StringList files = null;
            try {
                // Files are deleted only when protectOutSideFiles is set; subfolders are walked
                // either way.
                if (protectOutSideFiles) {
                    files = longIndexer.getFiles();
                    if (files != null) {
                        int specialFlags = flags;

                        // The day count is passed on only if the directory has files, flags is
                        // positive and not 65535, and the directory itself changed within that
                        // many days; with flags=3, a directory touched 1 day ago keeps files
                        // younger than 3 days, while one touched 10 days ago passes 0 and loses
                        // all its files.
                        if (!(files.size() > 0 && flags > 0 && flags != 65535
                                && (System.currentTimeMillis() - path.lastModified()) < (long) flags * 24 * 60 * 60 * 1000)) {
                            specialFlags = 0;
                        }

                        for (String f : files) {
                            File dp = new File(FilePathUtil.appendSeparator(path.getPath()) + f);

                            deleteSingleFile(dp, tool, true, specialFlags);
                        }

                        // The list is cleared and nulled so the same variable can hold the folder
                        // list and the finally block clears only whichever list is still held.
                        files.clear();
                        files = null;
                    }
                }

                files = longIndexer.getFolders();
                if (files != null) {
                    for (String f : files) {
                        final File dp = new File(FilePathUtil.appendSeparator(path.getPath()) + f);

                        deleteDirEntries(dp, true, tool, protectOutSideFiles, maxdepth, flags);
                    }
                }
            } finally {
                if (files != null) {
                    files.clear();
                }
                // The listing is closed even when a delete or recursion throws.
                longIndexer.close();
            }
        }

        // Only nested directories remove themselves here; the top is left to the caller.
        if (parentIsDir) {
            path.delete();

            if (Build.VERSION.SDK_INT >= 19 && path.exists()) {
                try {
                    MediaFileDeleter deleter = new MediaFileDeleter(getAppContext().getContentResolver(), path);
                    deleter.deleteFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only when the file was removed by File.delete, MediaFileDeleter or root.
     * Animator bits: 3 enables the shouldDelete veto, 1 the onDeleteFile call, 2 size reporting
     * and 5 onFileProcessed; a vetoed or too-recent file returns false before any of the later
     * steps.
     */
    private static boolean deleteSingleFile(File path, DotAnimator tool, boolean checkAssist, int dayFlags) {
        boolean bFailed = true;
        long fileLen = 0;
        boolean contine = true;
        if (tool != null) {
            if ((tool.getFlags() & (int) (1 << 3)) == (int) (1 << 3) && !tool.shouldDelete(path.getPath())) {
                contine = false;
            }

            if (contine && dayFlags > 0 && dayFlags != 65535
                    && (System.currentTimeMillis() - path.lastModified()) < (long) dayFlags * 24 * 60 * 60 * 1000) {
                contine = false;
            }

            if (contine && (tool.getFlags() & (int) (1 << 1)) == (int) (1 << 1)) {
                tool.onDeleteFile(path.getPath());
            }

            // Size is reported only for a file that passed the checks and when bit 2 is set, and
            // it is read before the delete since a removed file reports length 0.
            if (contine && !((tool.getFlags() & (int) (1 << 2)) == (int) (1 << 2))) {
            } else {
                if (contine) {
                    fileLen = path.length();
                    tool.onDeleteSize(fileLen);
                }
            }
        } else {
            if (dayFlags > 0 && dayFlags != 65535
                    && (System.currentTimeMillis() - path.lastModified()) < (long) dayFlags * 24 * 60 * 60 * 1000) {
                return false;

            }
        }

        if (!contine) {
            return false;
        }

        // normalDelete holds whether File.delete failed, and the media fallback runs only in that
        // case.
        boolean normalDelete = !path.delete();
        if (Build.VERSION.SDK_INT >= 19 && normalDelete) {
            try {
                MediaFileDeleter deleter = new MediaFileDeleter(getAppContext().getContentResolver(), path);
                normalDelete = !deleter.deleteFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        bFailed = normalDelete;
        // Root deletion is tried only when checkAssist is set and root access is available; the
        // quiet delete path passes false, so it never uses root.
        if (checkAssist && bFailed) {
            RootChecker rooter = RootChecker.getInstance();
            if (rooter.hasRootAccess()) {
                boolean usrelper = rooter.deleteByRoot(path.getPath());
                bFailed = !usrelper;
            }
        }

        // onFileProcessed fires after any attempted delete, successful or not.
        if (tool != null && (tool.getFlags() & (int) (1 << 5)) == (int) (1 << 5)) {
            tool.onFileProcessed(path.getPath());
        }

        return !bFailed;
    }


    /**
     * A day count of 0 turns off the modification-age filter.
     */
    public static void deleteFileQuietly(File path, DotAnimator o) {
        deleteFileQuietlyWithFlags(path, o, 0);
    }

    /**
     * Unlike deleteFileWithFlags there is no direct first attempt, and files are never removed
     * through root.
     */
    public static void deleteFileQuietlyWithFlags(File path, DotAnimator o, int flags) {
        final boolean handlePolicy = ((o != null && (o.getFlags() & (int) (1 << 6)) != 0) || path != null);
        deleteFileOrDir(path, o, true, flags);
    }

    /**
     * @param flags     days,以天为单位,修改时间在多少天以内的文件不会被删除
     */
    private static void deleteFileOrDir(File top, DotAnimator o, boolean useAssist, int flags) {
        // A single file is deleted without an age check; a directory is walked and removed, with
        // an Error ending the walk quietly and currentFile cleared in every case.
        if (top != null) {
            if (top.isFile()) {
                deleteSingleFile(top, o, false, 0);
            } else {
                try {
                    deleteDirectoryTree(top, o, 128, flags);
                } catch (Error e) {
                    return;
                } finally {
                    currentFile = null;
                }
            }

        }
    }


    /**
     * Same depth rule and per-directory age window as deleteDirEntries, but files are always
     * deleted, no onEnterFolder callback is made, and every directory including the top one tries
     * to remove itself.
     */
    private static void deleteDirectoryTree(File top, DotAnimator o, int maxDepth, int flags) {
        boolean goDown = maxDepth-- > 0;
        if (!goDown) {
            return;
        }

        currentFile = top;
        DirectoryListing longIndexer = DirectoryScanner.open(top.getPath());
        if (longIndexer != null) {
            StringList files = null;
            try {
                files = longIndexer.getFiles();
                if (files != null) {
                    int specialFlags = flags;

                    if (!(files.size() > 0 && flags > 0 && flags != 65535
                            && (System.currentTimeMillis() - top.lastModified()) < (long) flags * 24 * 60 * 60 * 1000)) {
                        specialFlags = 0;
                    }

                    for (String f : files) {
                        File dp = new File(FilePathUtil.appendSeparator(top.getPath()) + f);
                        deleteSingleFile(dp, o, false, specialFlags);
                    }
                    files.clear();
                    files = null;
                }

                files = longIndexer.getFolders();
                if (files != null) {
                    for (String f : files) {
                        File dp = new File(FilePathUtil.appendSeparator(top.getPath()) + f);
                        deleteDirectoryTree(dp, o, maxDepth, flags);
                    }
                }
            } finally {
                if (files != null) {
                    files.clear();
                }
                longIndexer.close();
            }
        }
        // File.delete on a directory still holding kept or too-deep entries returns false, and
        // that result is ignored.
        top.delete();
    }
}
