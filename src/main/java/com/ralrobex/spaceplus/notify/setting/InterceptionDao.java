package com.ralrobex.spaceplus.notify.setting;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.util.codec.PackageNameCodec;
import com.ralsadex.framework.log.NLog;
import com.ralsadex.mig.commonframework.base.BaseApplication;
import com.ralsadex.mig.commonframework.config.BuildInfo;

/**
 * Read access to the default interception package table.
 */
public class InterceptionDao {

    private InterceptionDbHelper dbHelper;

    public InterceptionDao() {
        dbHelper = new InterceptionDbHelper(BaseApplication.getContext());
    }

    /**
     * Looks up the encoded package name in the default table.
     * @param pkg package name
     * @return false if the package is listed, true otherwise or on a query error
     */
    public boolean isPackageIntercepted(String pkg) {
        boolean ret = true;
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            // Rows hold encoded names, so the lookup encodes pkg the same way before matching.
            cursor = database.query("default_interception_pkg", new String[]{"pkgname"}, "pkgname=?", new String[]{PackageNameCodec.encode(pkg)}, null, null, null);
            if (cursor.moveToFirst()) {
                ret = false;
            }
        } catch (Exception e) {
            ret = true;
            if(BuildInfo.isDebug()) {
                NLog.printStackTrace(e);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }

}
