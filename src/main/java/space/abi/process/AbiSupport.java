package space.abi.process;

import android.app.Application;
import android.os.Build;

import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.config.BuildInfo;

import java.io.FileInputStream;

/**
 * Where the native part of the junk engine can run: the device's ABI must have its library, and
 * the engine's settings are kept by the app's main process.
 */
public class AbiSupport {

    private static final String TAG = AbiSupport.class.getSimpleName();
    /** Library of the native scanner, com.ralrobex.natv. */
    private static final String LIBRARY = "natv";

    /**
     * Both flags are set only once; a failed load is never retried, so isSupported stays false for
     * the life of the process.
     */
    private static volatile boolean loadTried = false;
    private static volatile boolean loaded = false;
    private static String processName;

    /**
     * Loads the native library once.
     */
    public static synchronized void load() {
        if (loadTried) {
            return;
        }
        // Set before loading, so a failure is not retried on every call.
        loadTried = true;
        try {
            // Throwable is caught because a missing library raises UnsatisfiedLinkError, an Error
            // rather than an Exception.
            System.loadLibrary(LIBRARY);
            loaded = true;
        } catch (Throwable t) {
            // Logs the primary ABI, the first of SUPPORTED_ABIS, or "?" when the list is empty.
            NLog.d(TAG, "no native scanner for %s: %s", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "?", t.getMessage());
        }
    }

    public static boolean isSupported() {
        load();
        return loaded;
    }

    /**
     * True in the app's service process (name ending in ":service").
     */
    public static boolean isServiceProcess() {
        String name = getProcessName();
        // An unknown name counts as not the service process.
        return name != null && name.endsWith(":service");
    }

    /**
     * Warns in test builds when the engine's settings are touched outside the main process.
     */
    public static void checkProcess() {
        String name = getProcessName();
        // Any name with a colon is a secondary process; the warning appears only in test builds.
        if (name != null && name.indexOf(':') >= 0 && BuildInfo.isTestBuild()) {
            NLog.w(TAG, "junk settings used in process %s", name);
        }
    }

    /**
     * Cached once found; a null answer is tried again on the next call.
     */
    private static synchronized String getProcessName() {
        if (processName == null) {
            // Application.getProcessName exists from API 28; older versions read /proc.
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                processName = readCmdline();
            }
            // Falls back to the package name, the default name of the main process.
            if (processName == null && BaseApplication.getContext() != null) {
                processName = BaseApplication.getContext().getPackageName();
            }
        }
        return processName;
    }

    private static String readCmdline() {
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/self/cmdline");
            // A name longer than 256 bytes is cut.
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            // cmdline holds NUL-separated arguments; the first, the process name, ends at the
            // first NUL.
            while (end < n && buf[end] != 0) {
                end++;
            }
            // read gives -1 for an empty file, which returns null here.
            return n > 0 ? new String(buf, 0, end) : null;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
