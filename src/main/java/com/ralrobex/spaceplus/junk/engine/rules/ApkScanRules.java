package com.ralrobex.spaceplus.junk.engine.rules;

import com.ralrobex.spaceplus.junk.engine.task.DotAnimator;

/**
 * The folders where downloaded APK files are usually kept, beside the volume root itself.
 */
public class ApkScanRules {

    /**
     * The paths are relative to a volume root.
     */
    private static final DotAnimator[] ROOT_RULES = {
            new DotAnimator("Download", 4, 0, 8, 0),
            new DotAnimator("Android/data", 3, 0, 6, 0),
            new DotAnimator("UCDownloads", 3, 0, 6, 0),
            new DotAnimator("QQBrowser", 2, 0, 4, 0),
            new DotAnimator("tencent/tassistant/apk", 2, 0, 4, 0),
            new DotAnimator("baidu/AppSearch/downloads", 2, 0, 4, 0),
            new DotAnimator("360Download", 2, 0, 4, 0),
    };

    public static DotAnimator[] getRootRules() {
        // A copy of the array, so callers cannot replace or reorder the shared entries; the
        // DotAnimator objects themselves are shared.
        return ROOT_RULES.clone();
    }
}
