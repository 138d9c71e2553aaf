/*
 * Adapts a JunkItem source to PathProvider: getPath asks getJunkItem once and returns its first
 * path, or null when there is no item or the path is empty.
 */
package com.ralrobex.spaceplus.junk.engine.task;

import android.text.TextUtils;

public abstract class AbstractPathProvider
        implements PathProvider
{
    @Override
    public String getPath() {
        JunkItem junkItem = getJunkItem();
        if ((junkItem != null) && (!TextUtils.isEmpty(junkItem.getFirstPath()))) {
            return junkItem.getFirstPath();
        }
        return null;
    }

    public abstract JunkItem getJunkItem();
}
