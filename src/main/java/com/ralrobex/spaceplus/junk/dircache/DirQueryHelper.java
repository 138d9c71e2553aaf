/*
 * Builds directory query records from a digest and turns finished query results into a sorted,
 * duplicate-free list of junk paths relative to the resolver's root. Type 3 results map the
 * returned child names through JunkPathResolver. Type 5 results are listed on disk under
 * root/dirName through ScanCache, and each entry goes through an optional PathFilter that can drop
 * it.
 */
package com.ralrobex.spaceplus.junk.dircache;

import android.text.TextUtils;

import com.ralrobex.spaceplus.junk.cache.JunkPathResolver;
import com.ralrobex.spaceplus.junk.engine.util.FileListResult;
import com.ralrobex.spaceplus.junk.engine.util.FileNameList;
import com.ralrobex.spaceplus.util.ScanCache;
import com.ralrobex.spaceplus.util.StringBuilderCache;
import com.ralrobex.spaceplus.util.StringUtils;
import com.ralrobex.spaceplus.util.codec.PackageNameCodec;
import com.ralsadex.framework.log.NLog;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

import space.cloud.query.FileQueryData;
import space.cloud.query.FileQueryResult;
import space.cloud.query.model.dir.DirQueryInnerData;

public class DirQueryHelper {
    private static final String TAG = DirQueryHelper.class.getSimpleName();

    /**
     * Shared builder reused for subpath assembly; its length is reset before each use.
     */
    static StringBuilderCache builderCache = new StringBuilderCache();

    /**
     * Returns null without a digest. Otherwise it returns a record with an empty result, the given
     * content and name, and inner data derived from the name.
     */
    public static FileQueryData buildDirQuery(MessageDigest md, String name, String content) {
        FileQueryData info = null;
        if (md == null) {
            return info;
        }
        info = new FileQueryData();
        DirQueryInnerData innerData = getDirQueryInnerData(md, name);
        info.result = new FileQueryResult();
        info.content = content;
        info.innerData = innerData;
        info.dirName = name;
        return info;
    }

    /**
     * With one decoded package, both fields hold it. With several, packageName comes from a
     * separate codec call and packageNames joins them with '+', so {"a","b"} gives "a+b". If
     * decoding yields null, only dirName is set.
     */
    public static DirQueryInnerData getDirQueryInnerData(MessageDigest md, String dirname) {
        DirQueryInnerData innerData = null;
        innerData = new DirQueryInnerData();

        NLog.d(TAG, "getDirQueryInnerData dirname = " + dirname);
        String [] packages = PackageNameCodec.getPackageNames(md, dirname);
        innerData.dirName = dirname;
        if(null != packages){
            if(packages.length == 1){
                innerData.packageName = packages[0];
                innerData.packageNames = packages[0];
            }else {
                innerData.packageName = PackageNameCodec.getPackageName(md, dirname);
                StringBuilder sb = new StringBuilder();
                boolean first = true;
                for(String p : packages){
                    if(first){
                        first = false;
                    }else {
                        sb.append('+');
                    }
                    sb.append(p);
                }
                innerData.packageNames = sb.toString();
            }
        }
        return innerData;
    }

    /**
     * Only tasks with errorCode 0 and result type 3 or 5 contribute. Returns null, not an empty
     * list, when nothing is found.
     */
    public static Collection<String> collectJunkPaths(Collection<FileQueryData> tasks,
                                                      JunkPathResolver pathResolver, PathFilter pathFilter) {
        String rootPath = pathResolver.getRootPath();
        // Skips the root plus one separator: root "/r" (length 2) gives 3, so "/r/a/b" becomes
        // "a/b".
        int rootPrefixLen = rootPath.length() + 1;
        Collection<String> paths = null;
        // The TreeSet drops duplicates found by several tasks and keeps the paths sorted.
        TreeSet<String> tempPaths = new TreeSet<String>();
        for (FileQueryData fileTask : tasks) {
            boolean done = (fileTask.errorCode == 0)
                    && ((fileTask.result.type == 3) || (fileTask.result.type == 5));
            if (!done) {
                continue;
            }
            // 根据类型判断
            if (fileTask.result.type == 3) {
                resolvePaths(pathResolver, fileTask.dirName, fileTask.result.childNames, tempPaths);
            } else if (fileTask.result.type == 5) {
                String path = rootPath + File.separator;
                path += fileTask.dirName;
                scanDirectory(rootPath, rootPrefixLen, path, fileTask.result.childNames, tempPaths, pathFilter);
            }
        }
        if (!tempPaths.isEmpty()) {
            paths = new ArrayList<String>(tempPaths.size());
            paths.addAll(tempPaths);
        }
        return paths;
    }

    /**
     * A child named "." lists basePath itself; every other name lists basePath/name, in sorted
     * order with duplicates merged. Returns true whenever childNames is non-empty, whatever was
     * listed.
     */
    private static boolean scanDirectory(String rootPath, int rootPrefixLen, String basePath,
                                         Collection<String> childNames, Collection<String> paths, PathFilter pathFilter) {
        boolean rt = false;
        if ((childNames != null) && !childNames.isEmpty()) {
            TreeSet<String> subDir = null;
            boolean self = false;
            rt = true;
            for (String name : childNames) {
                if (name.compareTo(".") == 0) {
                    self = true;
                } else {
                    if (subDir == null) {
                        subDir = new TreeSet<String>();
                    }
                    subDir.add(name);
                }
            }
            // ScanCache is given this filter, whose accept keeps only entries flagged as
            // directories.
            AcceptAllFilter acceptAll = new AcceptAllFilter();
            if (self) {
                listFiles(new File(basePath), rootPrefixLen, acceptAll, null, paths, pathFilter);
            }
            if (subDir != null) {
                StringBuilder builder = builderCache.get();
                for (String subName : subDir) {
                    // Resets the shared builder so the previous subpath is not kept.
                    builder.setLength(0);
                    builder.append(basePath).append(File.separator).append(subName);
                    String subPath = builder.toString();
                    listFiles(new File(subPath), rootPrefixLen, acceptAll, null, paths, pathFilter);
                }
            }
        }
        return rt;
    }

    /**
     * Adds each non-empty path the resolver builds from basePath and a child name; returns true
     * when childNames is non-empty.
     */
    private static boolean resolvePaths(JunkPathResolver pathResolver, String basePath,
                                        Collection<String> childNames, Collection<String> paths) {
        boolean rt = false;
        if ((childNames != null) && !childNames.isEmpty()) {
            rt = true;
            for (String name : childNames) {
                String path = pathResolver.resolvePath(basePath, name);
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
        }
        return rt;
    }

    /**
     * Entries whose lower-cased name is in skipList are skipped; callers in this class pass null.
     * Each entry becomes dir/name with the root prefix cut off, and is kept unless the filter
     * excludes it.
     */
    private static void listFiles(File dir, int rootPrefixLen, AcceptAllFilter acceptAll,
                                  TreeSet<String> skipList, Collection<String> paths, PathFilter pathFilter) {
        FileListResult result = ScanCache.loadResult(dir.getPath(), acceptAll);

        if (null != result) {
            FileNameList names = result.getNames();
            if (names != null) {
                final int N = names.size();
                for (int i = 0; i < N; i++) {
                    String name = names.get(i);
                    if ((skipList != null)
                            && skipList.contains(StringUtils.toLowerCaseAscii(name))) {
                        continue;
                    }
                    File f = new File(dir, name);
                    String p = f.getPath();
                    p = p.substring(rootPrefixLen);
                    if (!isExcluded(p, pathFilter)) {
                        paths.add(p);
                    }
                }
                // The name list is cleared and the result released after the loop; nothing here
                // keeps a reference to either.
                names.clear();
            }
            result.release();
        }
    }

    /**
     * A null filter excludes nothing; otherwise a true result from accept means the path is
     * dropped.
     */
    private static boolean isExcluded(String path, PathFilter pathFilter) {
        if (pathFilter == null) {
            return false;
        }
        return pathFilter.accept(path);
    }

}
