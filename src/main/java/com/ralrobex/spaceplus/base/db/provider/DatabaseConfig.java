package com.ralrobex.spaceplus.base.db.provider;

import android.content.Context;

import com.ralrobex.spaceplus.base.db.DbConfig;
import com.ralrobex.spaceplus.base.db.TableBinding;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntiVirusDatabase;
import com.ralrobex.spaceplus.base.db.antivirus_ignore.AntiVirusTables;
import com.ralrobex.spaceplus.base.db.app.AppDatabase;
import com.ralrobex.spaceplus.base.db.app.TableRegistry;
import com.ralrobex.spaceplus.base.db.cleanpath.AdvFolderTables;
import com.ralrobex.spaceplus.base.db.cleanpath.CleanPathDbHelper;
import com.ralrobex.spaceplus.base.db.junk.JunkDbHelper;
import com.ralrobex.spaceplus.base.db.junk.JunkTableRegistry;
import com.ralrobex.spaceplus.base.db.pkgcache.PkgCacheDbHelper;
import com.ralrobex.spaceplus.base.db.pkgcache.PkgCacheTableRegistry;

/**
 * The database configuration of a type id: its file name and version, with the tables of its
 * registry. Unknown ids give null.
 */
public class DatabaseConfig {

    /**
     * Returns the helper itself as the DbConfig, with every table of the registry registered on
     * it.
     */
    public static DbConfig create(Context context, int type) {
        BaseDbHelper helper;
        TableDefinitions definitions;
        switch (type) {
            case 2:
                helper = new CleanPathDbHelper(context);
                definitions = new AdvFolderTables();
                break;
            case 7:
                helper = new PkgCacheDbHelper(context);
                definitions = new PkgCacheTableRegistry();
                break;
            case 9:
                helper = new AppDatabase(context);
                definitions = new TableRegistry();
                break;
            case 12:
                helper = new JunkDbHelper(context);
                definitions = new JunkTableRegistry();
                break;
            case 13:
                helper = new AntiVirusDatabase(context);
                definitions = new AntiVirusTables();
                break;
            // Any other id, such as 1 or 8, gives null, so callers must check.
            default:
                return null;
        }
        // Tables are registered in the order the registry lists them.
        for (TableBinding<?> binding : definitions.getTableDefs()) {
            helper.register(binding.key, binding.table, binding.migration);
        }
        return helper;
    }
}
