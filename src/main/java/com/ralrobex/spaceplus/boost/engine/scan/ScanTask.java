/*
 * Base for scan tasks, holding the context and typed options; subclasses report through scan's
 * callback and identify themselves with getType.
 */
package com.ralrobex.spaceplus.boost.engine.scan;

import android.content.Context;

public abstract class ScanTask<T extends ScanItem> {

    protected Context context;
    protected T item;

    public ScanTask(Context context, T item) {
        this.context = context;
        this.item = item;
    }

    public boolean isEnabled() {
        return item.enabled;
    }

    public abstract void scan(ScanCallback callback);

    public abstract int getType();
}
