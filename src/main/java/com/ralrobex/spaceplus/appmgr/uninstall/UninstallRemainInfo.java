/*
 * Finds the leftover files an app leaves on shared storage and totals their size.
 * loadRemainInfoFromCloud asks the residual cloud query for the package's known paths and hands
 * the result to handleQueryData. That method resets the totals, passes each matched item through
 * collectRemainItem and addRemainPath, and may append root-only files. Along the way the app name
 * can be replaced by the name most cloud items agree on. Results live in public fields and in
 * mScanInfo, which the helpers at the end read back, split by the boolean flag.
 */
package com.ralrobex.spaceplus.appmgr.uninstall;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.ralrobex.spaceplus.base.b.AppInfoDao;
import com.ralrobex.spaceplus.base.utils.root.RootChecker;
import com.ralrobex.spaceplus.base.utils.system.InstalledAppScanner;
import com.ralrobex.spaceplus.junk.data.cache.AppNameCache;
import com.ralrobex.spaceplus.junk.data.cache.CacheRuleManager;
import com.ralrobex.spaceplus.junk.residual.ResidualCloudHolder;
import com.ralrobex.spaceplus.junk.engine.RuleConfig;
import com.ralrobex.spaceplus.junk.engine.util.DirStatUtil;
import com.ralrobex.spaceplus.util.FilePathUtil;
import com.ralrobex.spaceplus.util.collection.SafeHashMap;
import com.ralrobex.spaceplus.util.digest.Digester;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import space.cloud.query.PkgQueryData;
import space.cloud.query.PkgQueryItem;
import space.cloud.query.PkgQueryResult;
import space.cloud.util.hash.Md5;
import com.ralrobex.spaceplus.util.codec.PackageNameCodec;

public class UninstallRemainInfo implements Serializable{
    public static final String TAG = UninstallRemainInfo.class.getSimpleName();
	public static boolean DEBUG = true;

	public String mStrPackName = "";
    /**
     * Half of the MD5 of the package name, compared against cloud package hashes in
     * hasMatchingMd5Hash.
     */
    private long mPackageNameMd5Half = 0;
	public String mAppName = "";
    /**
     * True once a name other than the package name is known; applyQueryData then keeps it and
     * holds no vote on cloud names.
     */
    public boolean mIsBestAppName = false;
	public ArrayList<String> mFileList = new ArrayList<>();
	public Map<String, Long> mSizeMap = new SafeHashMap<String, Long>();
    /**
     * Keyed by absolute path; resetScanState does not clear it, so its entries persist across
     * loads on the same instance.
     */
    public Map<String, RemainInfoBuilder> mScanInfo = new SafeHashMap<String, RemainInfoBuilder>();
	public boolean mIsUseScanInfo = true;
	public long mFileSize = 0;
	public long mFoldersCount = 0;
	public long mFilesCount = 0;
    public boolean mbInLibWithoutAlertInfo = false;
    public boolean mbInLibWithAlertInfo = false;
    Context mContext = null;
    private boolean mbIncludeALert = true;
    private String mSdcardPath = null;
    /**
     * While true, which is the default, addRootRemainFiles adds nothing.
     */
    boolean mIsExcludeDalvikCacheFiles = true;
    /**
     * When true, addRemainPath records nothing, even for paths that exist.
     */
    boolean mIsGetRemainPathOnly = false;
    public UninstallRemainInfo(String aStrPackName, Context aContext) {
        mStrPackName = aStrPackName;
        mPackageNameMd5Half = PackageNameCodec.toHalfHash(Md5.toMD52(Digester.computeDigest(aStrPackName)));
        mContext = aContext;
        // Name lookup order: AppNameCache, then the app info database, then the package name
        // itself.
        String appName = AppNameCache.getInstance().queryName(aStrPackName);
        if (TextUtils.isEmpty(appName)) {
            appName = getAppName(aStrPackName);
        }
        mAppName = appName;
        if (!TextUtils.isEmpty(appName) && !appName.equals(aStrPackName)) {
            mIsBestAppName = true;
        }
        mSdcardPath = Environment.getExternalStorageDirectory().toString();
    }


    public static String getAppName(String aPackageName) {
        RemainItemInfo appInfo = AppInfoDao.getInstance().queryAppInfo(aPackageName);
        if (appInfo != null) {
            return appInfo.getDisplayName();
        }
        return aPackageName;
    }


    /**
     * 是否包含警告等级的残余文件
     * param isIncludeAlert 是否包含
     */
    public UninstallRemainInfo setIncludeAlert(boolean isIncludeAlert) {
        mbIncludeALert = isIncludeAlert;
        return this;
    }

    private void resetScanState() {
        mFileSize = 0;
        mFoldersCount = 0;
        mFilesCount = 0;
        mFileList.clear();
        mSizeMap.clear();
    }

    /**
     * Only results with status 3 and a non-null item list are used. When no good name is known
     * yet, each cloud app name gets a RemainStat: count is the number of items naming it, and size
     * is how many of those collectRemainItem accepted.
     */
    protected void applyQueryData(PkgQueryData aPkgQueryData) {
        PkgQueryResult dfpRes = aPkgQueryData.result;
        if (dfpRes == null || dfpRes.items == null) {
            return ;
        }
        if (dfpRes.status == 3) {
            TreeMap<String, RemainStat> remainStatMap = null;
            if (dfpRes.items != null) {
                if (dfpRes.items.size() > 0) {
                    if (!mIsBestAppName) {
                        remainStatMap = new TreeMap<String, RemainStat>();
                    }

                    for (PkgQueryItem item : dfpRes.items) {
                        RemainStat stat = null;
                        if (remainStatMap != null
                                && item.detail != null
                                && item.detail.info != null
                                && item.detail.info.nameInfo != null
                                && !TextUtils.isEmpty(item.detail.info.nameInfo.appName)) {
                            String appName = item.detail.info.nameInfo.appName;
                            stat = remainStatMap.get(appName);
                            if (stat == null) {
                                stat = new RemainStat();
                                remainStatMap.put(appName, stat);
                            }
                            stat.count++;
                        }
                        if (item.matched) {
                            if (DEBUG) {
                                System.out.println(" -- " + item.path);
                            }
                            if (collectRemainItem(item)) {
                                if (stat != null) {
                                    stat.size++;
                                }
                            }
                        }
                    }
                }
            }
            // If the vote yields no name and mAppName is still empty, the package name is used.
            if (remainStatMap != null) {
                String bestAppName = pickBestAppName(remainStatMap);
                if (!TextUtils.isEmpty(bestAppName)) {
                    mAppName = bestAppName;
                }
                if (TextUtils.isEmpty(mAppName)) {
                    mAppName = mStrPackName;
                }
            }
        }
    }

    /**
     * Picks the entry with the largest size and breaks ties by the larger count; on a full tie the
     * earlier key in TreeMap order wins. Example: A(size 2, count 3) and B(size 2, count 5) give
     * B, while C(size 3, count 1) would beat both.
     */
    private String pickBestAppName(TreeMap<String, RemainStat> aStat) {
        String res = null;
        Map.Entry<String, RemainStat> maxCosntEntry = null;
        if (aStat != null) {
            for (Map.Entry<String, RemainStat> entry : aStat.entrySet()) {
                if (maxCosntEntry != null) {
                    RemainStat maxItem = maxCosntEntry.getValue();
                    RemainStat item = (RemainStat) entry.getValue();
                    if (item.size > maxItem.size) {
                        // bigger is better
                    } else if (item.size < maxItem.size) {
                        continue;
                    } else {
                        // [size , count]
                        if (item.count > maxItem.count) {

                        } else {
                            continue;
                        }
                    }
                    maxCosntEntry = entry;
                } else {
                    maxCosntEntry = entry;
                }
            }
        }
        if (maxCosntEntry != null) {
            res = (String) maxCosntEntry.getKey();
        }
        return res;
    }

    /**
     * A null result means the query failed, so nothing is found and false is returned.
     */
    public boolean handleQueryData(PkgQueryData aPkgQueryData) {
        // Returns true when the cloud items added any size or folders, or when root files were
        // added; otherwise false.
        boolean rslt = true;
        if (aPkgQueryData == null) {
            return false;
        }

        resetScanState();
        // The root list is built before the cloud data is applied, and addRootRemainFiles appends
        // it whatever the cloud outcome.
        List<String> rfList = getRootRemainList();
        applyQueryData(aPkgQueryData);
        if (mFileSize > 0 || mFoldersCount > 0) {
            rslt = addRootRemainFiles(true, rfList);
        } else {
            rslt = addRootRemainFiles(false, rfList); // 残余为0时仍扫描ROOT
        }
        return rslt;
    }

    public boolean loadRemainInfoFromCloud() {

        // handleQueryData resets the state again; this earlier reset also covers a null query
        // result, which leaves the totals at zero.
        resetScanState();

        FilePathUtil.refresh();

        // The false and 7000L arguments go to the cloud query unchanged; a null result makes the
        // method return false.
        PkgQueryData pkgQueryData = ResidualCloudHolder.getInstance().getQuery().queryPackage(mStrPackName, false, 7000L);
        NLog.d(TAG, "getUninstallRemainInfoFromCloud db pkgQueryData = " + pkgQueryData);
        boolean rslt = handleQueryData(pkgQueryData);
        NLog.d(TAG, "getUninstallRemainInfoFromCloud dalive cache pkgQueryData = " + pkgQueryData);
        return rslt;
    }

    public boolean loadRemainInfo() {
        return loadRemainInfoFromCloud();
    }

    /**
     * Resolves the cloud path under external storage and, if it exists, adds its stats: slot 0 to
     * size, slot 1 to folders and slot 2 to files. The RemainInfoBuilder instead receives slot 1
     * as timeCost and slot 2 as foldersCount, and the sum helpers read those back. A bare
     * separator is ignored because it would name the storage root itself.
     */
    private void addRemainPath(String aRemain, boolean aDangerouse) {
        if (!TextUtils.isEmpty(aRemain)) {
            if (aRemain.equals(File.separator)) {
                return;
            }
            File remainFile = new File(mSdcardPath + File.separator + aRemain);
            if (remainFile.exists() && !mIsGetRemainPathOnly) {
                long[] rslt = new long[3];
                DirStatUtil.collectStats(remainFile.getAbsolutePath(), rslt, null);
                mFileList.add(remainFile.getAbsolutePath());
                mFileSize += rslt[0];
                mFoldersCount += rslt[1];
                mFilesCount += rslt[2];
                mSizeMap.put(remainFile.getAbsolutePath(), rslt[0]);
                mScanInfo.put(remainFile.getAbsolutePath(), new RemainInfoBuilder(this).
                        setFileSize(rslt[0]).setTimeCost(rslt[1]).
                        setFoldersCount(rslt[2]).setFlag(aDangerouse));
            }
        }
    }

    /**
     * Works only with root access. It keeps root file paths whose last segment contains the
     * package marker, and returns null when none qualify rather than an empty list.
     */
    private List<String> getRootRemainList() {
        List<String> rsltDangerousePathList =  null;
        if (RootChecker.getInstance().hasRootAccess()) {
            ArrayList<String> rootFilesList = RootChecker.getInstance().getRootFiles();
            if (!rootFilesList.isEmpty()) {
                Iterator<String> ite = rootFilesList.iterator();
                if (ite != null) {
                    List<String> rootRemainFilesList = new ArrayList<String>();
                    while (ite.hasNext()) {
                        String path = ite.next();
                        if (path != null) {
                            int lastSlashPos = path.lastIndexOf('/');
                            String name = path;
                            if (lastSlashPos >= 0) {
                                name = path.substring(lastSlashPos + 1, path.length());
                            }
                            if (containsPackageMarker(name,mStrPackName)) {
                                rootRemainFilesList.add(path);
                            }

                        }
                    }
                    if (!rootRemainFilesList.isEmpty()) {
                        rsltDangerousePathList = rootRemainFilesList;
                    }
                }
            }
        }
        return rsltDangerousePathList;
    }

    private boolean containsPackageMarker(String name,String pkgname) {
        boolean rlst =  false;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pkgname)) {
            int i = -1;
            do {
                // Moving one past the previous hit before indexOf lets the loop try every later
                // occurrence; the first pass starts at 0.
                i++;
                i = name.indexOf(pkgname, i);
                if (i < 0) { //没有包含包名
                    break;
                }

                if (i > 0
                        && '@' == name.charAt(i - 1)) {
                    int nextCharPos = i + pkgname.length();
                    char nextChar = nextCharPos < name.length() ? name.charAt(nextCharPos) : '\0';
                    switch (nextChar) {
                        case '@':
                        case '-':
                            rlst =  true;
                            break;
                    }
                }
            } while (i >= 0 && rlst == false);
        }

        return rlst;
    }

    /**
     * Keeps orgRlt unless at least one non-empty root path is added, and adds each path's size
     * from RootChecker to mFileSize.
     */
    private boolean addRootRemainFiles(boolean orgRlt,List<String> rootRemainFilesList) {
        boolean rslt = orgRlt;
        if (rootRemainFilesList != null
                && !rootRemainFilesList.isEmpty()
                && !mIsExcludeDalvikCacheFiles) {
            for (String path : rootRemainFilesList) {

                if (!TextUtils.isEmpty(path)) {
                    mFileSize += RootChecker.getInstance().getFileSize(path);
                    mFileList.add(path);
                    rslt = true;
                }
            }
        }
        return rslt;
    }

    /**
     * Returns true whenever the path is passed to addRemainPath, even if that file is absent and
     * adds nothing.
     */
    private boolean collectRemainItem(PkgQueryItem item) {
        boolean rslt = false;
        if (item.matched) {
            mIsUseScanInfo = true;
            if (item.detail != null
                    && item.detail.info != null) {
                boolean isInLibWithoutAlertInfo = false;
                // With name info present, only path types 1 and 2 are kept. Type 1 sets the
                // without-alert flag. Type 2 sets the with-alert flag even when the path is then
                // rejected, and it is kept only while mbIncludeALert is true. Without name info
                // the type is not checked and the path is stored with flag false.
                if (item.detail.info.nameInfo != null) {
                    if (item.detail.info.pathType == 1
                            || item.detail.info.pathType == 2) {
                        if (item.detail.info.pathType == 1) {
                            isInLibWithoutAlertInfo = true;
                        }

                        if (isInLibWithoutAlertInfo) {
                            mbInLibWithoutAlertInfo = true;
                        } else {
                            mbInLibWithAlertInfo = true;
                        }
                        if (isInLibWithoutAlertInfo || mbIncludeALert) {
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }

                boolean match = false;
                int cct = item.detail.info.cleanType;
                // The path is skipped when its clean type is listed under the "cc_r" rule, when it
                // carries another package's hash found in the cache rules, or when one of its
                // regexes fully matches another installed package.
                if (RuleConfig.getInstance().matchesRule("cc_r",String.valueOf(cct))
                        || hasMatchingMd5Hash(mPackageNameMd5Half, item.detail.info.pkgHashes)) {
                    match = true;
                } else {
                    Collection<String> spnames = item.detail.info.pkgRegexes;
                    if (spnames != null && spnames.size() > 0) {
                        Iterator<String> ite = spnames.iterator();
                        while (ite.hasNext()) {
                            String regName = ite.next();
                            if (!TextUtils.isEmpty(regName)) {
                                if (matchesInstalledPackage(regName, mStrPackName)) {
                                    match = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (match) {
                    // 残余路径与规则或其他已安装包匹配，忽略该残余路径
                } else {
                    addRemainPath(item.path, isInLibWithoutAlertInfo);
                    rslt = true;
                }
            }
        }
        return rslt;
    }

    /**
     * A null list gives false, and with CacheRuleManager disabled it returns true, so
     * collectRemainItem skips the path. Otherwise it is true only if some hash other than this
     * package's own is contained in the cache rules. The comparison uses mPackageNameMd5Half,
     * whatever wpacknameMd5 holds.
     */
    public boolean hasMatchingMd5Hash(long wpacknameMd5,
                                      Collection<Long> wrules) {
        boolean rslt = true;
        if (wrules == null) {
            rslt = false;
        } else {
            if (CacheRuleManager.getInstance().isEnabled()) {
                long pkgh = mPackageNameMd5Half;
                rslt = false;
                Iterator<Long> ite = wrules.iterator();
                while (ite.hasNext()) {
                    Long hash = (Long) ite.next();
                    if (hash.longValue() == pkgh) {
                        continue;
                    }
                    if (CacheRuleManager.getInstance().containsHash(hash.longValue())) {
                        rslt = true;
                        break;
                    }
                }
            }
        }
        return rslt;
    }

    /**
     * An invalid pattern returns false. The pattern must match a whole package name, and
     * aExcludePackage never counts, so a path is attributed elsewhere only when a different
     * installed app fits.
     */
    public boolean matchesInstalledPackage(String aRegPattern, String aExcludePackage) {
        boolean rslt = false;
        if (!TextUtils.isEmpty(aRegPattern)) {
            Pattern pattern = null;
            try {
                pattern = Pattern.compile(aRegPattern);
            } catch(Exception e) {
                return false;
            }
            List<PackageInfo> packageInfoList = InstalledAppScanner.getInstance().getInstalledPackages();
            for (PackageInfo pkgInfo : packageInfoList) {
                if (pattern != null && !pkgInfo.packageName.equals(aExcludePackage)) {
                    Matcher isMatch = pattern.matcher(pkgInfo.packageName);
                    if (isMatch != null && isMatch.matches()) {
                        rslt = true;
                        break;
                    }
                }
            }
        }
        return rslt;
    }

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[残余]").append("\n");
		sb.append(" - PKGNAME    : ").append(mStrPackName).append("\n");
		sb.append(" - SIZE       : ").append(mFileSize).append("\n");
		sb.append(" - FILE COUNT : ").append(mFilesCount).append("\n");
		for(String fileName : mSizeMap.keySet()) {
			sb.append(" - ").append(fileName + " = ").append(mSizeMap.get(fileName)).append("\n");
		}
		return sb.toString();
	}

    /**
     * Sums the builder's foldersCount, which addRemainPath fills from stats slot 2 (the slot added
     * to mFilesCount), over entries whose flag equals aFalgType.
     */
    public long sumFilesByType(boolean aFalgType) {
        long vFileCount = 0;
        for (Map.Entry<String, RemainInfoBuilder> entry : mScanInfo.entrySet()) {
            if (aFalgType == entry.getValue().flag) {
                vFileCount += entry.getValue().foldersCount;
            }
        }
        return vFileCount;
    }

    /**
     * Sums timeCost, which holds stats slot 1, the value added to mFoldersCount.
     */
    public long sumScanCountByType(boolean aFalgType) {
        long vTimeCost = 0;
        for (Map.Entry<String, RemainInfoBuilder> entry : mScanInfo.entrySet()) {
            if (aFalgType == entry.getValue().flag) {
                vTimeCost += entry.getValue().timeCost;
            }
        }
        return vTimeCost;
    }

    /**
     * Sums fileSize, the byte total from stats slot 0, for the chosen flag.
     */
    public long sumFoldersByType(boolean aFalgType) {
        long vFileSize = 0;
        for (Map.Entry<String, RemainInfoBuilder> entry : mScanInfo.entrySet()) {
            if (aFalgType == entry.getValue().flag) {
                vFileSize += entry.getValue().fileSize;
            }
        }
        return vFileSize;
    }

    /**
     * Lists the absolute paths in mScanInfo that carry the given flag, in the map's iteration
     * order.
     */
    public ArrayList<String> getPathsByType(boolean aFalgType) {
        ArrayList<String> vPaths = new ArrayList<String>();
        for (Map.Entry<String, RemainInfoBuilder> entry : mScanInfo.entrySet()) {
            if (aFalgType == entry.getValue().flag) {
                vPaths.add(entry.getKey());
            }
        }
        return vPaths;
    }

    /**
     * Resets the shared CacheRuleManager, which every instance consults in hasMatchingMd5Hash.
     */
    public static void clearCache() {
        CacheRuleManager.getInstance().reset();
    }
}
