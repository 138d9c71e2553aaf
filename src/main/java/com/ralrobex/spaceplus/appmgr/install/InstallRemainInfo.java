/*
 * Finds the APK archive that installed a given package and records its path and size. The
 * constructor captures the installer package name, the display name and the external storage root.
 * findInstalledApk then asks collectApkDirs for candidate directories, which are built from an
 * asset list of package-to-relative-path lines. It scans each directory's .apk files for one that
 * matches the installed package and version code. Results are kept in public fields that
 * ScanRemainThread may later overwrite.
 */
package com.ralrobex.spaceplus.appmgr.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.ralrobex.spaceplus.app.SpaceApplication;
import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;
import com.ralrobex.spaceplus.junk.engine.bean.APKModel;
import com.ralrobex.spaceplus.junk.engine.util.ApkScanner;
import com.ralrobex.spaceplus.junk.engine.util.DirStatUtil;
import com.ralrobex.spaceplus.junk.engine.util.StringList;
import com.ralrobex.spaceplus.util.CloseUtils;
import com.ralrobex.spaceplus.util.PackageUtils;
import com.ralsadex.framework.log.NLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class InstallRemainInfo {

    public String installPkgName = "";
    public String appName = "";
    public long fileSize = 0;
    public String apkFilePath = "";
    /**
     * This is null when the lookup fails or no installer is reported; collectApkDirs then returns
     * the directories of every listed installed package.
     */
    public String installerPkgName = null;

    private ApkScanner apkScanner = null;
    private String sdcardPath = null;
    Context context = null;

    public InstallRemainInfo(String pkgName) {
        context = SpaceApplication.getContext();
        this.installPkgName = pkgName;

        // Any failure here is swallowed, leaving installerPkgName null.
        try {
            //get app installer package name
            PackageManager pm = context.getPackageManager();
            installerPkgName = pm.getInstallerPackageName(installPkgName);
        } catch (Exception ex) {
        }

        appName = PackageUtils.getAppName(context, installPkgName);
        // Falls back to the package name when no label is found.
        if (TextUtils.isEmpty(appName))
            appName = installPkgName;

        // This root is prefixed to every relative path read from the asset list.
        sdcardPath = Environment.getExternalStorageDirectory().toString();
    }

    public boolean findInstalledApk() {
        ArrayList<String> arrApkDirs = null;

        try {
            arrApkDirs = collectApkDirs(installerPkgName);
        } catch (Exception ex) {
            NLog.printStackTrace(ex);
        }

        // A null or empty directory list, including one from a failed read, ends the search with
        // no result fields changed.
        if (arrApkDirs == null || arrApkDirs.isEmpty())
            return false;

        // Only an archive with exactly the installed version code counts, so archives of older or
        // newer builds are skipped.
        int installedVersionCode = PackageUtils.getVersionCode(context, installPkgName);
        apkScanner = new ApkScanner(SpaceApplication.getContext());
        apkScanner.prepare();

        for (String dir : arrApkDirs) {
            File tmpFile = new File(dir);

            StringList files = DirStatUtil.listEntries(tmpFile.getPath(), new InstallFileFilter(this));
            if (files == null)
                continue;

            try {
                for (String strFile : files) {
                    File file = new File(tmpFile, strFile);
                    if (!file.exists())
                        continue;

                    APKModel scanInfo = apkScanner.scanFile(file);
                    if (scanInfo == null)
                        continue;

                    if (scanInfo.getPackageName().equals(this.installPkgName) &&
                            scanInfo.getVersionCode() == installedVersionCode) {
                        apkFilePath = file.getPath();
                        fileSize = scanInfo.getSize();

                        // The first match wins, and the remaining files and directories are not
                        // scanned.
                        return true;
                    }
                }
            } finally {
                // Each directory listing is cleared after its scan, whether it ended in a match,
                // in exhaustion or in an exception.
                files.clear();
            }
        }//end for dir

        return false;
    }

    /**
     * Returns null when no installed packages are known; otherwise returns a list that is empty if
     * the asset cannot be read.
     */
    private ArrayList<String> collectApkDirs(String exceptKey) {
        List<PackageInfo> pkgInfoList = InstalledAppScanner.getInstance().getInstalledPackages();
        if (pkgInfoList == null || pkgInfoList.isEmpty())
            return null;

        List<String> pkgNamelist = new ArrayList<String>();
        for (PackageInfo info : pkgInfoList) {
            pkgNamelist.add(info.packageName);
        }

        InputStream ins = null;
        InputStreamReader insReader = null;
        BufferedReader buffReader = null;
        HashMap<String, ArrayList<String>> pkgNameInstallPke = new HashMap<String, ArrayList<String>>();

        ArrayList<String> resultPaths = new ArrayList<String>();
        try {
            String line = null;
            ins = SpaceApplication.getContext().getAssets().open("install_apk_path.log");
            insReader = new InputStreamReader(ins, "utf-8");
            buffReader = new BufferedReader(insReader);

            while ((line = buffReader.readLine()) != null) {
                // Skips empty lines and lines made of a single whitespace character.
                if (line.length() == 0 || line.matches("\\s"))
                    continue;

                final String tag = "%&%";
                int tagIndex = line.indexOf(tag);

                // A line needs the separator after at least one character. Together with the
                // emptiness check below, this drops lines with no name or no path; for example,
                // 'a.b%&%/Dl' gives the name 'a.b' and the path '/Dl'.
                if (tagIndex <= 0 || tagIndex >= (line.length() - 1))
                    continue;

                String installPkgName = line.substring(0, tagIndex);
                String installPath = line.substring(tagIndex + tag.length(), line.length());

                if (TextUtils.isEmpty(installPkgName) ||
                        TextUtils.isEmpty(installPath))
                    continue;

                //filter
                if (!pkgNamelist.contains(installPkgName))
                    continue;

                // Only installed packages reach this point. The path is joined to the root by
                // plain concatenation, so '/Dl' under the root '/sdcard' becomes '/sdcard/Dl'.
                String fullInstallPath = sdcardPath + installPath;
                if (!pkgNameInstallPke.containsKey(installPkgName)) {
                    pkgNameInstallPke.put(installPkgName, new ArrayList<String>());
                }

                pkgNameInstallPke.get(installPkgName).add(fullInstallPath);
            }

            // When the installer has its own entries, only its directories are returned. Otherwise
            // the directories of every listed installed package are merged, duplicates included.
            if (!TextUtils.isEmpty(exceptKey) && pkgNameInstallPke.containsKey(exceptKey)) {
                return pkgNameInstallPke.get(exceptKey);
            }

            Iterator<String> iter = pkgNameInstallPke.keySet().iterator();

            while (iter.hasNext()) {
                String key = iter.next();
                ArrayList<String> list = pkgNameInstallPke.get(key);
                if (list != null)
                    resultPaths.addAll(list);
            }

        } catch (Exception ex) {
            // A read error returns resultPaths still empty, since it is filled only after every
            // line has been read.
            ex.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(insReader);
            CloseUtils.closeQuietly(ins);
        }

        return resultPaths;
    }

    @Override
    public String toString() {
        return "InstallRemainInfo{" +
                "mInstallPkgName='" + installPkgName + '\'' +
                ", mAppName='" + appName + '\'' +
                ", mFileSize=" + fileSize +
                ", mApkFilePath='" + apkFilePath + '\'' +
                ", mInstallerPkgName='" + installerPkgName + '\'' +
                ", mSdcardPath='" + sdcardPath + '\'' +
                '}';
    }
}
