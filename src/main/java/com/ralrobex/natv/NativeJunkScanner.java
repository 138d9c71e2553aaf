/*
 * Declares the Java side of a native file-system scan. Every method is static and native, so its
 * body runs in compiled native code and each call passes root paths, scan modes, a ScanItem, path
 * lists and callback, filter or settings objects straight across the boundary. The long arrays are
 * passed by reference, so the native code and Java see the same array contents while a call runs.
 */
package com.ralrobex.natv;

import android.os.Environment;

import com.ralrobex.spaceplus.junk.engine.junk.ScanProgressListener;
import space.sdk.scan.ScanItem;

import java.util.List;

// Native entry points of the file system junk scanner.
public class NativeJunkScanner {
    /**
     * Evaluated once, when the class is first initialised, from the external storage directory.
     * Later changes to that directory are not picked up.
     */
    private static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static native void a(String rootPath, int scanMode, ScanItem item,
                                long[] cancelLike, List<String> ignorePrefixes);

    public static native boolean a(String rootPath, int scanMode, ScanItem item, List<String> blacklist, List<String> whitelist);

    public static native void b(String rootPath, int scanMode, ScanItem item,
                                long[] cancelLike, List<String> ignorePrefixes,
                                ScanCallback callback, ScanFilter listener,
                                boolean enableListener, int maxDepth, long cancelCheckInterval,
                                ScanProgressListener progressListener);

    public static native void b(String rootPath,  int scanMode, ScanItem item,
                                long[] cancelLike, List<String> ignorePrefixes,
                                ScanCallback callback, boolean enableListener, List<String> whitelist);

    public static native void b(String path, ScanItem item,
                                long[] cancelLike, ScanCallback scanCallback, ScanFilter listener, boolean outputLog, List<String> ignorePrefixes);

    public static native void c(int[] rule, List<String> rootPaths, int scanMode,
                                int maxDepth, List<String> contentWhitelist, List<String> nameWhitelist,
                                List<String> targetTypes, List<String> whitelist,
                                ScanCallback callback, boolean enableListener, String deviceLocale,
                                ScanSettings settings, List<String> blackPaths, boolean queryPackageStats, boolean accessTimeAvailable);

}
