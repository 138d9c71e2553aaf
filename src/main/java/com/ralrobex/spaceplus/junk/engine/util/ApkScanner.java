/*
 * Turns APK files on disk into APKModel records and compares them with installed packages. prepare
 * should run first to load the installed package list and the cache DAO. buildModel and
 * buildModelFromFile lazily load the path-keyed cache, fill in file facts and hand off to
 * processModel. processModel reuses cached package data when path, size and modification time
 * match; otherwise it parses the archive through PackageManager. Freshly parsed models go into
 * apkCache and their paths into packageNames, and saveCache writes both back through the DAO.
 */
package com.ralrobex.spaceplus.junk.engine.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.apps.go.clean.boost.master.R;
import com.ralrobex.spaceplus.base.db.apk.cache.ApkCacheDao;
import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.bean.PendingFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ApkScanner {
    public static final String TAG = ApkScanner.class.getSimpleName();

    private static int processId = android.os.Process.myPid();
    private int threadId = android.os.Process.myTid();

    /**
     * Keyed by absolute file path; null until the first buildModel or buildModelFromFile call.
     */
    private android.support.v4.util.ArrayMap<String, APKModel> apkCache = null;
    /**
     * Paths of models parsed in this run, added only when the cache entry was missing or stale.
     */
    private List<String> packageNames = null;

    private boolean cancelled = false;

    private Context context = null;

    private List<PackageInfo> installedPackages = null;
    private ApkCacheDao cacheDb = null;

    public ApkScanner(Context context) {
        this.context = context;
    }

    /**
     * Returns true at once when both are already loaded, without resetting cancelled. Any
     * exception while loading returns false.
     */
    public boolean prepare() {
        if (context == null)
            return false;

        if (installedPackages != null && cacheDb != null)
            return true;
        try {
            if (installedPackages == null) {
                installedPackages = InstalledAppScanner.getInstance().getInstalledPackages();
            }
            if (cacheDb == null)
                cacheDb = ApkCacheDao.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        cancelled = false;
        return true;
    }

    /**
     * Two models match only when path, size and last-modified time are all equal. A null on either
     * side counts as different, which forces a fresh parse.
     */
    private boolean isSameApk(APKModel a, APKModel b) {
        if (a == null || b == null)
            return false;

        boolean result = true;

        do {
            if (!a.getPath().equals(b.getPath())) {
                result = false;
                break;
            }

            if (a.getSize() != b.getSize()) {
                result = false;
                break;
            }

            if (a.getLastModified() != b.getLastModified()) {
                result = false;
                break;
            }
        } while (false);

        return result;
    }

    /**
     * Returns true when the archive cannot be read at all. That leaves the package name empty, so
     * processModel rejects the model. Returns false only when the label is null or something
     * throws.
     */
    private boolean loadPackageInfo(APKModel model) throws PackageManager.NameNotFoundException {
        boolean result = false;

        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(model.getPath(), 0);
            if (pi != null) {
                ApplicationInfo appInfo = pi.applicationInfo;
                // Both source paths point at the archive so loadLabel can read its resources even
                // though the package is not installed.
                appInfo.sourceDir = model.getPath();
                appInfo.publicSourceDir = model.getPath();

                if (appInfo != null) {
                    model.setPackageName(appInfo.packageName);
                }

                CharSequence applabel = appInfo.loadLabel(pm);
                if (applabel == null)
                    return result;

                model.setLabel(applabel.toString());

                model.setVersionName(pi.versionName);
                model.setVersionCode(pi.versionCode);
            }

            result = true;
        } catch (Throwable t) {
        }

        return result;
    }

    /**
     * Ready only when the DAO exists and reports itself up to date.
     */
    public boolean isCacheReady() {
        return (cacheDb != null) && cacheDb.upToDate;
    }

    public void saveCache() {

        if (cacheDb != null) {
            cacheDb.save(apkCache, packageNames);
        }

    }

    private boolean isScannable(String path) {
        return true;
    }

    private void logSkipped(String path) {
    }

    /**
     * Any exception from buildModel is swallowed, so callers see only a model or null.
     */
    public APKModel scanEntry(PendingFile apkFile) {
        APKModel model = null;
        if (isScannable(apkFile.getFile().getAbsolutePath())) {
            try {
                model = buildModel(apkFile);
            } catch (Exception e) {
            }

            logSkipped(apkFile.getFile().getAbsolutePath());
        }

        return model;
    }

    /**
     * Same as scanEntry, for a plain File without media info.
     */
    public APKModel scanFile(File file) {
        APKModel model = null;
        if (isScannable(file.getAbsolutePath())) {
            try {
                model = buildModelFromFile(file);
            } catch (Exception e) {
            }

            logSkipped(file.getAbsolutePath());
        }

        return model;
    }

    // Replaces the raw label of the alipay log monitor package with a readable one.
    private void fixLabel(APKModel apk) {
        if (apk == null) {
            return;
        }
        if (!TextUtils.isEmpty(apk.getLabel())) {
            if (apk.getLabel().compareToIgnoreCase("com.alipay.mobile.command.logMonitor") == 0) {
                apk.setLabel(context.getString(R.string.cl));
            }
        }
    }

    /**
     * Returns false when parsing failed, the scan was cancelled, or no package name was found. An
     * exception partway through is only printed, and the method still returns true.
     */
    private boolean processModel(APKModel model) {

        try {
            APKModel cachedCopy = apkCache.get(model.getPath());

            boolean cacheVoid = true;
            boolean needSync = !isSameApk(model, cachedCopy);

            // The cached copy is used only when it exists and isSameApk agrees; otherwise the
            // archive is parsed again.
            if (cachedCopy != null && !needSync) {
                cacheVoid = false;
            }

            boolean success = true;
            if (cacheVoid) {
                success = loadPackageInfo(model);
            } else {
                model.setLabel(cachedCopy.getLabel());
                model.setVersionName(cachedCopy.getVersionName());
                model.setVersionCode(cachedCopy.getVersionCode());

                model.setPackageName(cachedCopy.getPackageName());
            }

            if (!success)
                return false;

            fixLabel(model);

            if (cancelled)
                return false;

            if (TextUtils.isEmpty(model.getPackageName())) {
                return false;
            }

            boolean isInstalledPackage = false;

            int state = 0;

            if (installedPackages != null) {
                for (PackageInfo pi : installedPackages) {
                    if (cancelled)
                        break;

                    if (pi.applicationInfo.packageName.equals(model.getPackageName())) {
                        isInstalledPackage = true;

                        model.setInstalledVersionCode(pi.versionCode);
                        // State 0 means older than installed, 2 newer and 1 equal. Version codes
                        // decide first; version names, compared case-insensitively, only break
                        // ties. Archive code 5 against installed 3 gives 2.
                        if (model.getVersionCode() < pi.versionCode) {
                            state = 0;
                        } else if (model.getVersionCode() > pi.versionCode) {
                            state = 2;
                        } else {
                            if (model.getVersionName().compareToIgnoreCase(pi.versionName) == 0) {
                                state = 1;
                            } else if (model.getVersionName().compareToIgnoreCase(pi.versionName) < 0) {
                                state = 0;
                            } else {
                                state = 2;
                            }
                        }
                        break;
                    }
                }

                // Only fresh parses go into the cache, and only when the installed list was
                // loaded.
                if (cacheVoid) {
                    if (packageNames == null)
                        packageNames = new ArrayList<String>();

                    apkCache.put(model.getPath(), model);
                    packageNames.add(model.getPath());
                }

                if (cancelled)
                    return false;
            }

            model.setInstalled(isInstalledPackage);
            // Type 4 marks an APK whose package is not installed; type 2 marks one whose package
            // is installed.
            if (!isInstalledPackage) {
                model.type = 4;
            } else {
                model.setInstallState(state);
                model.type = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    public APKModel buildModel(PendingFile entry) {
        APKModel apk = null;
        File f = entry.getFile();

        if (apkCache == null) {
            if (cacheDb != null)
                apkCache = cacheDb.load();
            if (apkCache == null) {
                apkCache = new android.support.v4.util.ArrayMap<String, APKModel>();
            }
        }
        // File.length is 0 for both empty and missing files, so either yields null.
        if (f.length() > 0) {
            apk = new APKModel();
            apk.setSize(f.length());
            apk.setPath(f.getAbsolutePath());
            apk.setFileName(f.getName());
            apk.setLastModified(f.lastModified());
            // Media type, date and id are copied from the entry's media info, so getMediaInfo must
            // not return null here.
            apk.setMediaType(entry.getMediaInfo().getMediaType());
            apk.setMediaDate(entry.getMediaInfo().getDateTaken());
            apk.setMediaId(entry.getMediaInfo().getId());

            if (!processModel(apk)) {
                apk = null;
            }
        }

        return apk;
    }

    /**
     * Same as buildModel, but without the media fields.
     */
    public APKModel buildModelFromFile(File f) {
        APKModel apk = null;

        if (apkCache == null) {
            if (cacheDb != null)
                apkCache = cacheDb.load();
            if (apkCache == null) {
                apkCache = new android.support.v4.util.ArrayMap<String, APKModel>();
            }
        }
        if (f.length() > 0) {
            apk = new APKModel();
            apk.setSize(f.length());
            apk.setPath(f.getAbsolutePath());
            apk.setFileName(f.getName());
            apk.setLastModified(f.lastModified());

            if (!processModel(apk)) {
                apk = null;
            }
        }

        return apk;
    }
}
