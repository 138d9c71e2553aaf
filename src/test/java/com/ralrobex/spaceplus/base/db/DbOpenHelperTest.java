package com.ralrobex.spaceplus.base.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ralrobex.spaceplus.base.d.AppConfig;
import com.ralrobex.spaceplus.base.db.provider.DatabaseConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbOpenHelperTest {

    @Test
    public void upgradeKeepsRowsAndAddsMissingTables() {
        Context context = RuntimeEnvironment.getApplication();
        String name = AppConfig.getInstance().getDatabaseName();
        // openOrCreateDatabase does not create missing parent folders.
        context.getDatabasePath(name).getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name), null);
        // A database at version 10 that has only this table and one row.
        old.execSQL("CREATE TABLE CacheWhiteList (id INTEGER PRIMARY KEY AUTOINCREMENT, process_name TEXT, title TEXT, checked INTEGER)");
        old.execSQL("INSERT INTO CacheWhiteList (process_name, title, checked) VALUES (?, ?, ?)", new Object[]{"com.x", "X", 1});
        old.setVersion(10);
        old.close();

        // Opening it runs the upgrade from 10 to 11. The row must survive, and the two tables it
        // lacked must exist empty.
        DbOpenHelper helper = new DbOpenHelper(context, DatabaseConfig.create(context, 9));
        SQLiteDatabase db = helper.openDatabase();
        assertEquals(11, db.getVersion());
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "CacheWhiteList"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "JunkApkWhiteList"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "ResidualFileWhiteList"));
        // Closed, so later tests can open the same file.
        helper.closeDatabase();
    }
}
