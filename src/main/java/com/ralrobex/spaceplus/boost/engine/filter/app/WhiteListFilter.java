package com.ralrobex.spaceplus.boost.engine.filter.app;

import android.content.Context;

import com.ralrobex.spaceplus.boost.helper.ProcessFlags;
import com.ralrobex.spaceplus.boost.rules.ProtectRules;

/**
 * The apps on the user's boost white list.
 */
public class WhiteListFilter {

    public WhiteListFilter(Context context) {
    }

    public boolean contains(String packageName) {
        // Read from ProtectRules on every call, so an edit made in PWLActivity counts at once.
        return ProcessFlags.isWhiteListed(ProtectRules.getInstance().getFlags(packageName));
    }
}
