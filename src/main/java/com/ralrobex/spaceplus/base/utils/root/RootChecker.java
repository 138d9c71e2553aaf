package com.ralrobex.spaceplus.base.utils.root;

import android.text.TextUtils;

import com.ralrobex.spaceplus.util.CloseUtils;
import com.ralsadex.framework.log.NLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Root detection and the few file operations the cleaner runs through su: listing the dalvik
 * cache, sizing and deleting paths the app cannot reach itself.
 */
public class RootChecker {
    private static final String TAG = "RootChecker";

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su",
            "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/xbin/su",
            "/data/local/bin/su", "/data/local/su"
    };

    private static final String DALVIK_CACHE = "/data/dalvik-cache";

    private static volatile RootChecker instance;

    /**
     * Null until su has been tried once.
     */
    private Boolean rootAccess;

    public static RootChecker getInstance() {
        if (instance == null) {
            synchronized (RootChecker.class) {
                if (instance == null) {
                    instance = new RootChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Whether an su binary is installed.
     */
    public boolean isRooted() {
        return findSu() != null;
    }

    /**
     * Existence only; a found su says nothing about whether access is granted.
     */
    private static String findSu() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return path;
            }
        }
        return null;
    }

    /**
     * Whether su runs commands as uid 0 for this app; asked once, then remembered.
     */
    public synchronized boolean hasRootAccess() {
        if (rootAccess == null) {
            // Set before trying, so a failed or refused su is remembered as false and not retried.
            rootAccess = false;
            if (isRooted()) {
                ArrayList<String> out = runAsRoot("id");
                // Only the first output line of "id" is checked.
                rootAccess = out != null && !out.isEmpty() && out.get(0).contains("uid=0");
            }
        }
        return rootAccess;
    }

    /**
     * Full paths of the dalvik cache entries; empty without root access.
     */
    public ArrayList<String> getRootFiles() {
        ArrayList<String> files = new ArrayList<String>();
        if (!hasRootAccess()) {
            return files;
        }
        ArrayList<String> names = runAsRoot("ls " + DALVIK_CACHE);
        if (names != null) {
            for (String name : names) {
                if (!TextUtils.isEmpty(name)) {
                    // Each name is joined to the folder and trimmed.
                    files.add(DALVIK_CACHE + "/" + name.trim());
                }
            }
        }
        return files;
    }

    /**
     * Size in bytes of a file read through su; 0 when it cannot be read.
     */
    public long getFileSize(String path) {
        if (!hasRootAccess()) {
            return 0L;
        }
        // "stat -c %s" prints the size in bytes; empty or non-numeric output gives 0.
        ArrayList<String> out = runAsRoot("stat -c %s " + quote(path));
        if (out == null || out.isEmpty()) {
            return 0L;
        }
        try {
            return Long.parseLong(out.get(0).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * True when the path is gone afterwards.
     */
    public boolean deleteByRoot(String path) {
        if (TextUtils.isEmpty(path) || !hasRootAccess()) {
            return false;
        }
        // rm's output is ignored; success is judged by the ls that follows.
        runAsRoot("rm -rf " + quote(path));
        ArrayList<String> out = runAsRoot("ls -d " + quote(path));
        // ls -d prints the path only while it exists, and stderr is not read, so empty output
        // means gone. A null result from su also returns true.
        return out == null || out.isEmpty();
    }

    private static String quote(String path) {
        // Single quotes stop the shell expanding anything; an embedded quote becomes '\'' e.g.
        // it's gives 'it'\''s'.
        return "'" + path.replace("'", "'\\''") + "'";
    }

    /**
     * The command's standard output lines, or null when su cannot be run.
     */
    private static ArrayList<String> runAsRoot(String command) {
        String su = findSu();
        if (su == null) {
            return null;
        }
        Process process = null;
        BufferedReader reader = null;
        try {
            // su -c hands the command to a shell, hence the quoting of paths.
            process = new ProcessBuilder(su, "-c", command).start();
            // Closing stdin keeps su from waiting on input.
            process.getOutputStream().close();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            ArrayList<String> lines = new ArrayList<String>();
            String line;
            // Only standard output is read.
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            // Waits after stdout is drained, so the process has finished writing.
            process.waitFor();
            return lines;
        } catch (Exception e) {
            NLog.w(TAG, "su %s failed: %s", command, e);
            return null;
        } finally {
            CloseUtils.closeQuietly(reader);
            if (process != null) {
                // Destroyed on every path, also after a failure.
                process.destroy();
            }
        }
    }
}
