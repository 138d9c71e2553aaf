package com.ralrobex.spaceplus.boost.helper;

import com.ralrobex.spaceplus.boost.rules.ProtectRules;

/**
 * How the protect rules treat an app: 1 kept (on the white list), 2 to be stopped (a rule
 * marks it killable and nothing keeps it), 0 no setting.
 */
public class AppProtectHelper {

    private static AppProtectHelper instance;

    public static synchronized AppProtectHelper getInstance() {
        if (instance == null) {
            instance = new AppProtectHelper();
        }
        return instance;
    }

    public int getProtectType(String packageName) {
        int flags = ProtectRules.getInstance().getFlags(packageName);
        // Being on the white list wins over any kill bit.
        if (ProcessFlags.isWhiteListed(flags)) {
            return 1;
        }
        // A killable app with hasBit400 set gets 0, not 2.
        if (ProcessFlags.canKill(flags) && !ProcessFlags.hasBit400(flags)) {
            return 2;
        }
        return 0;
    }
}
