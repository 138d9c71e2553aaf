package com.ralrobex.spaceplus.junk.scan;

import com.ralrobex.spaceplus.junk.cleanmgr.CleanManagerImpl;
import com.ralrobex.spaceplus.junk.cleanmgr.EngineStartMode;
import com.ralrobex.spaceplus.util.PermissionUtils2;
import com.ralsadex.framework.log.NLog;

/**
 * The scan the app runs in the background when it starts: it measures the junk so the main screen
 * and the notifications know the stored junk size, and leaves its results for the junk screen to
 * take over. It needs the storage permission and runs on the junk screen's engine.
 */
public class JunkScanner {

    private static final String TAG = JunkScanner.class.getSimpleName();
    /**
     * One instance for the whole process.
     */
    private static final JunkScanner INSTANCE = new JunkScanner();

    public static JunkScanner getInstance() {
        return INSTANCE;
    }

    private JunkScanner() {
    }

    public void start() {
        // Without the permission nothing starts; the log is the only trace.
        if (!PermissionUtils2.hasExternalStoragePermission()) {
            NLog.d(TAG, "no storage permission, no background scan");
            return;
        }
        // The pre-scan mode marks this run as one whose results the junk screen takes over.
        CleanManagerImpl.getInstance().startScan(EngineStartMode.MODE_PRE_SCAN_FIRST_INSTALL);
    }
}
