package com.ralrobex.spaceplus.util;

import com.ralrobex.spaceplus.app.SpaceApplication;

public class DataPaths {

    /**
     * The app's databases folder, where the downloaded rule databases are kept.
     */
    public static String getDataPath() {
        // "rules" is only a name for getDatabasePath; the file need not exist, only its parent
        // folder is used.
        return SpaceApplication.getContext().getDatabasePath("rules").getParentFile().getAbsolutePath();
    }
}
