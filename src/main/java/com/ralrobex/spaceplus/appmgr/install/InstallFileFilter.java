/*
 * Accepts only files, never directories, whose non-empty name ends in .apk in any letter case, for
 * listing candidate package archives.
 */
package com.ralrobex.spaceplus.appmgr.install;

import android.text.TextUtils;

import com.ralrobex.spaceplus.junk.engine.util.FileNameFilter;

class InstallFileFilter implements FileNameFilter {
    final InstallRemainInfo info;

    InstallFileFilter(InstallRemainInfo info) {
        this.info = info;
    }

    @Override
    public boolean accept(String path, String name, boolean isDir) {
        return !isDir && !TextUtils.isEmpty(name) && name.toLowerCase().endsWith(".apk");
    }
}
