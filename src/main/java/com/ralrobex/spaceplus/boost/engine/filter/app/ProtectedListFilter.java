package com.ralrobex.spaceplus.boost.engine.filter.app;

import android.content.Context;

import com.ralrobex.spaceplus.boost.helper.ProcessFlags;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;

/**
 * The apps the protect rules keep whatever the user chose: parts of the system that stopping
 * would break, and this app.
 */
public class ProtectedListFilter {

    public ProtectedListFilter(Context context) {
    }

    public boolean contains(String packageName) {
        int flags = ProtectRules.getInstance().getFlags(packageName);
        // The system flag or the hidden flag puts an app here; the white list alone does not.
        return ProcessFlags.isSystemFlagSet(flags) || ProcessFlags.isHidden(flags);
    }
}
